package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Gson model of a terminal's AVS settings. Each Boolean is boxed, so null (not sent) stays
 * distinct from false, and equals treats null and false as different.
 */
public class AddressVerificationSystem implements ModelInterface {
  public static final String SERIALIZED_NAME_ENABLE = "enable";
  
  @SerializedName(SERIALIZED_NAME_ENABLE)
  private Boolean enable;

  public static final String SERIALIZED_NAME_COMPULSORY = "compulsory";
  
  @SerializedName(SERIALIZED_NAME_COMPULSORY)
  private Boolean compulsory;

  public static final String SERIALIZED_NAME_AUTO_DECLINE_ON_FAILURE = "autoDeclineOnFailure";
  
  @SerializedName(SERIALIZED_NAME_AUTO_DECLINE_ON_FAILURE)
  private Boolean autoDeclineOnFailure;

  /**
   * This field defines a configuration for the execution and validation of AVS transactions.  - Exact: At least the first line of the address as well as city and postal code are mandatory. - Postal: Only postal code is mandatory when filling up customer&#39;s billing address. 
   */
  @JsonAdapter(PreferredAddressModeEnum.Adapter.class)
  public enum PreferredAddressModeEnum {
    /**
     * The string given to each constant is the exact JSON value. Renaming a constant leaves the
     * wire format unchanged; changing the string changes it.
     */
    EXACT("EXACT"),
    POSTAL("POSTAL");

    private String value;

    PreferredAddressModeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * The match is exact and case-sensitive. "exact", "" or null finds no constant and throws
     * IllegalArgumentException naming the value.
     */
    public static PreferredAddressModeEnum fromValue(String value) {
      for (PreferredAddressModeEnum b : PreferredAddressModeEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    public static class Adapter extends TypeAdapter<PreferredAddressModeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final PreferredAddressModeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public PreferredAddressModeEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        // An unknown value fails the whole read with the IllegalArgumentException from fromValue;
        // it is not mapped to null.
        return PreferredAddressModeEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_PREFERRED_ADDRESS_MODE = "preferredAddressMode";
  
  @SerializedName(SERIALIZED_NAME_PREFERRED_ADDRESS_MODE)
  private PreferredAddressModeEnum preferredAddressMode;

  /**
   * Single-letter AVS result codes. Each constant serializes as its own letter, and fromValue
   * accepts only these eleven letters in upper case.
   */
  @JsonAdapter(ApprovalCodesEnum.Adapter.class)
  public enum ApprovalCodesEnum {
    Y("Y"),
    A("A"),
    Z("Z"),
    N("N"),
    U("U"),
    R("R"),
    G("G"),
    S("S"),
    F("F"),
    W("W"),
    X("X");

    private String value;

    ApprovalCodesEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    public static ApprovalCodesEnum fromValue(String value) {
      for (ApprovalCodesEnum b : ApprovalCodesEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    public static class Adapter extends TypeAdapter<ApprovalCodesEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final ApprovalCodesEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ApprovalCodesEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        return ApprovalCodesEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_APPROVAL_CODES = "approvalCodes";
  
  @SerializedName(SERIALIZED_NAME_APPROVAL_CODES)
  private Set<ApprovalCodesEnum> approvalCodes = null;

  public AddressVerificationSystem enable(Boolean enable) {
    this.enable = enable;
    return this;
  }

   /**
   * Indicates whether AVS check is available for the terminal and merchants may send cardholder’s billing address for verification.
   * @return enable
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "Indicates whether AVS check is available for the terminal and merchants may send cardholder’s billing address for verification.")

  public Boolean getEnable() {
    return enable;
  }

  public void setEnable(Boolean enable) {
    this.enable = enable;
  }

  public AddressVerificationSystem compulsory(Boolean compulsory) {
    this.compulsory = compulsory;
    return this;
  }

   /**
   * If enabled, it ensures that a transaction will never be processed without billing address information.
   * @return compulsory
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "If enabled, it ensures that a transaction will never be processed without billing address information.")

  public Boolean getCompulsory() {
    return compulsory;
  }

  public void setCompulsory(Boolean compulsory) {
    this.compulsory = compulsory;
  }

  public AddressVerificationSystem autoDeclineOnFailure(Boolean autoDeclineOnFailure) {
    this.autoDeclineOnFailure = autoDeclineOnFailure;
    return this;
  }

   /**
   * Indicates that all AVS non-match will lead to a transaction decline. This is sometimes desirable as not all card issuers will decline a transaction that has failed an AVS check.
   * @return autoDeclineOnFailure
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "Indicates that all AVS non-match will lead to a transaction decline. This is sometimes desirable as not all card issuers will decline a transaction that has failed an AVS check.")

  public Boolean getAutoDeclineOnFailure() {
    return autoDeclineOnFailure;
  }

  public void setAutoDeclineOnFailure(Boolean autoDeclineOnFailure) {
    this.autoDeclineOnFailure = autoDeclineOnFailure;
  }

  public AddressVerificationSystem preferredAddressMode(PreferredAddressModeEnum preferredAddressMode) {
    this.preferredAddressMode = preferredAddressMode;
    return this;
  }

   /**
   * This field defines a configuration for the execution and validation of AVS transactions.  - Exact: At least the first line of the address as well as city and postal code are mandatory. - Postal: Only postal code is mandatory when filling up customer&#39;s billing address. 
   * @return preferredAddressMode
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "This field defines a configuration for the execution and validation of AVS transactions.  - Exact: At least the first line of the address as well as city and postal code are mandatory. - Postal: Only postal code is mandatory when filling up customer's billing address.")

  public PreferredAddressModeEnum getPreferredAddressMode() {
    return preferredAddressMode;
  }

  public void setPreferredAddressMode(PreferredAddressModeEnum preferredAddressMode) {
    this.preferredAddressMode = preferredAddressMode;
  }

  /**
   * Stores the caller's set itself, not a copy. Later changes to that set show here and change
   * hashCode.
   */
  public AddressVerificationSystem approvalCodes(Set<ApprovalCodesEnum> approvalCodes) {
    this.approvalCodes = approvalCodes;
    return this;
  }

  public AddressVerificationSystem addApprovalCodesItem(ApprovalCodesEnum approvalCodesItem) {
    // The set is created lazily on the first add. LinkedHashSet keeps the order in which codes
    // were added and ignores a repeated code.
    if (this.approvalCodes == null) {
      this.approvalCodes = new LinkedHashSet<>();
    }
    this.approvalCodes.add(approvalCodesItem);
    return this;
  }

   /**
   * List of AVS result codes that are considered to be a match. The codes left out of this list will lead to a transaction decline when &#x60;autoDeclineTransactionsOnAvsFailures&#x60; is enabled.
   * @return approvalCodes
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "List of AVS result codes that are considered to be a match. The codes left out of this list will lead to a transaction decline when `autoDeclineTransactionsOnAvsFailures` is enabled.")

  public Set<ApprovalCodesEnum> getApprovalCodes() {
    return approvalCodes;
  }

  public void setApprovalCodes(Set<ApprovalCodesEnum> approvalCodes) {
    this.approvalCodes = approvalCodes;
  }

	/**
	 * Not serialized under a declared name and excluded from equals, hashCode and toString, so it
	 * never affects comparison.
	 */
	private Date requestDate;

  @Override
  public Date getRequestDate() {
    return requestDate;
  }

  @Override
  public void setRequestDate(Date requestDate) {
    this.requestDate = requestDate;
  }
  

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AddressVerificationSystem addressVerificationSystem = (AddressVerificationSystem) o;
    // approvalCodes compare by Set.equals, so order is ignored: a LinkedHashSet and a HashSet
    // holding the same codes are equal.
    return Objects.equals(this.enable, addressVerificationSystem.enable) &&
        Objects.equals(this.compulsory, addressVerificationSystem.compulsory) &&
        Objects.equals(this.autoDeclineOnFailure, addressVerificationSystem.autoDeclineOnFailure) &&
        Objects.equals(this.preferredAddressMode, addressVerificationSystem.preferredAddressMode) &&
        Objects.equals(this.approvalCodes, addressVerificationSystem.approvalCodes);
  }

  @Override
  public int hashCode() {
    return Objects.hash(enable, compulsory, autoDeclineOnFailure, preferredAddressMode, approvalCodes);
  }


  @Override
  public String toString() {
    String sb = "class AddressVerificationSystem {\n" + "    enable: " + toIndentedString(enable) + "\n" + "    compulsory: " + toIndentedString(compulsory) + "\n" + "    autoDeclineOnFailure: " + toIndentedString(autoDeclineOnFailure) + "\n" + "    preferredAddressMode: " + toIndentedString(preferredAddressMode) + "\n" + "    approvalCodes: " + toIndentedString(approvalCodes) + "\n"
        + "}";
    return sb;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Nested values such as the code set print with their inner lines shifted four spaces.
    return o.toString().replace("\n", "\n    ");
  }

}
