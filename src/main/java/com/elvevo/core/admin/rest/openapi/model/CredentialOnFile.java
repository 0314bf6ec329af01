package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Use this element to indicate either that you&#39;re are using a third-party vault and/or that the customer&#39;s account details should be stored as part of the authorization.   **Note:** The secure credentials will only be created if the transaction is approved.
 */
@ApiModel(description = "Use this element to indicate either that you're are using a third-party vault and/or that the customer's account details should be stored as part of the authorization.   **Note:** The secure credentials will only be created if the transaction is approved.")

public class CredentialOnFile implements ModelInterface {
  private Date requestDate;

  /**
   * externalVault starts as false while tokenize starts as null. Under Gson's default settings, a
   * new instance sends externalVault false but no tokenize key. A JSON body without externalVault
   * keeps the false default.
   */
  public static final String SERIALIZED_NAME_EXTERNAL_VAULT = "externalVault";
  @SerializedName(SERIALIZED_NAME_EXTERNAL_VAULT)
  private Boolean externalVault = false;

  public static final String SERIALIZED_NAME_TOKENIZE = "tokenize";
  @SerializedName(SERIALIZED_NAME_TOKENIZE)
  private Boolean tokenize;

  public static final String SERIALIZED_NAME_MERCHANT_REFERENCE = "merchantReference";
  @SerializedName(SERIALIZED_NAME_MERCHANT_REFERENCE)
  private String merchantReference;

  /**
   * It has been a Card Scheme requirement since 14th October 2017 that you must establish an agreement with a new customer before storing their card details for future standing Merchant Initiated Transactions (MITs).  - **UNSCHEDULED**: Transactions that are for a fixed or variable amount that don’t occur on a scheduled or regularly occurring transaction date, but when a pre-defined event happens. - **RECURRING**: Transactions that are processed on a regular fixed interval for a pre agreed or advised amount, where applicable. Recurring transactions don’t have a fixed duration and will continue to be processed until the cardholder cancels the agreement. - **INSTALLMENT**: Transactions that are processed on a regular fixed interval for a pre agreed amount for a single purchase of good or services. Unlike recurring transactions, they do have a fixed duration and must not continue to be processed after the end of the agreed instalment period 
   */
  @JsonAdapter(UsageAgreementEnum.Adapter.class)
  public enum UsageAgreementEnum {
    /**
     * fromValue matches each constant's value string, not name(). Renaming a constant alone leaves
     * the JSON unchanged, but editing the string changes what is accepted and written.
     */
    UNSCHEDULED("UNSCHEDULED"),
    RECURRING("RECURRING"),
    INSTALLMENT("INSTALLMENT");

    private String value;

    UsageAgreementEnum(String value) {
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
     * The match is exact and case-sensitive. "recurring", an unknown word or null all throw
     * IllegalArgumentException, and null is never returned.
     */
    public static UsageAgreementEnum fromValue(String text) {
      for (UsageAgreementEnum b : UsageAgreementEnum.values()) {
        if (b.value.equals(text)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + text + "'");
    }

    public static class Adapter extends TypeAdapter<UsageAgreementEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final UsageAgreementEnum enumeration) throws IOException {
        // Writes the wire value held in value, not the constant name.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public UsageAgreementEnum read(final JsonReader jsonReader) throws IOException {
        // Expects a JSON string. An unknown value makes fromValue throw, so parsing the enclosing
        // object fails instead of leaving usageAgreement null.
        String value = jsonReader.nextString();
        return UsageAgreementEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_USAGE_AGREEMENT = "usageAgreement";
  @SerializedName(SERIALIZED_NAME_USAGE_AGREEMENT)
  private UsageAgreementEnum usageAgreement;

  /**
   * Passing null here replaces the false default with null.
   */
  public CredentialOnFile externalVault(Boolean externalVault) {
    this.externalVault = externalVault;
    return this;
  }

   /**
   * Flag your transactions as credential-on-file while using third-party tokenization mechanisms.<br />Set this flag to indicate that the customer&#39;s payment details are stored in an external vault.
   * @return externalVault
  **/
  @ApiModelProperty(value = "Flag your transactions as credential-on-file while using third-party tokenization mechanisms.<br />Set this flag to indicate that the customer's payment details are stored in an external vault.")
  @Nullable
  public Boolean getExternalVault() {
    return externalVault;
  }

  public void setExternalVault(Boolean externalVault) {
    this.externalVault = externalVault;
  }

  public CredentialOnFile tokenize(Boolean tokenize) {
    this.tokenize = tokenize;
    return this;
  }

   /**
   * Set this flag if you want to store the customer&#39;s payment details using our _Secure Credentials_ tokenization mechanism.
   * @return tokenize
  **/
  @ApiModelProperty(value = "Set this flag if you want to store the customer's payment details using our _Secure Credentials_ tokenization mechanism.")
  @Nullable
  public Boolean getTokenize() {
    return tokenize;
  }

  public void setTokenize(Boolean tokenize) {
    this.tokenize = tokenize;
  }

  /**
   * Nothing in this class requires merchantReference. If it is never set, it stays null.
   */
  public CredentialOnFile merchantReference(String merchantReference) {
    this.merchantReference = merchantReference;
    return this;
  }

   /**
   * If you intend to store the customer&#39;s payment details, send us a reference to identify them on both merchant&#39;s and gateway&#39;s sides.<br />When not provided, the gateway will assign an auto-generated value and return it in the response.
   * @return merchantReference
  **/
  @ApiModelProperty(value = "If you intend to store the customer's payment details, send us a reference to identify them on both merchant's and gateway's sides.<br />When not provided, the gateway will assign an auto-generated value and return it in the response.")
  @Nullable
  public String getMerchantReference() {
    return merchantReference;
  }

  public void setMerchantReference(String merchantReference) {
    this.merchantReference = merchantReference;
  }

  public CredentialOnFile usageAgreement(UsageAgreementEnum usageAgreement) {
    this.usageAgreement = usageAgreement;
    return this;
  }

   /**
   * It has been a Card Scheme requirement since 14th October 2017 that you must establish an agreement with a new customer before storing their card details for future standing Merchant Initiated Transactions (MITs).  - **UNSCHEDULED**: Transactions that are for a fixed or variable amount that don’t occur on a scheduled or regularly occurring transaction date, but when a pre-defined event happens. - **RECURRING**: Transactions that are processed on a regular fixed interval for a pre agreed or advised amount, where applicable. Recurring transactions don’t have a fixed duration and will continue to be processed until the cardholder cancels the agreement. - **INSTALLMENT**: Transactions that are processed on a regular fixed interval for a pre agreed amount for a single purchase of good or services. Unlike recurring transactions, they do have a fixed duration and must not continue to be processed after the end of the agreed instalment period 
   * @return usageAgreement
  **/
  @ApiModelProperty(value = "It has been a Card Scheme requirement since 14th October 2017 that you must establish an agreement with a new customer before storing their card details for future standing Merchant Initiated Transactions (MITs).  - **UNSCHEDULED**: Transactions that are for a fixed or variable amount that don’t occur on a scheduled or regularly occurring transaction date, but when a pre-defined event happens. - **RECURRING**: Transactions that are processed on a regular fixed interval for a pre agreed or advised amount, where applicable. Recurring transactions don’t have a fixed duration and will continue to be processed until the cardholder cancels the agreement. - **INSTALLMENT**: Transactions that are processed on a regular fixed interval for a pre agreed amount for a single purchase of good or services. Unlike recurring transactions, they do have a fixed duration and must not continue to be processed after the end of the agreed instalment period ")
  @Nullable
  public UsageAgreementEnum getUsageAgreement() {
    return usageAgreement;
  }

  public void setUsageAgreement(UsageAgreementEnum usageAgreement) {
    this.usageAgreement = usageAgreement;
  }

  @Override
  public Date getRequestDate() {
    return requestDate;
  }

  @Override
  public void setRequestDate(Date requestDate) {
    this.requestDate = requestDate;
  }

  /**
   * Equality covers the four serialized fields. getClass() means a subclass instance never equals
   * a CredentialOnFile.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CredentialOnFile credentialOnFile = (CredentialOnFile) o;
    return Objects.equals(this.externalVault, credentialOnFile.externalVault) &&
        Objects.equals(this.tokenize, credentialOnFile.tokenize) &&
        Objects.equals(this.merchantReference, credentialOnFile.merchantReference) &&
        Objects.equals(this.usageAgreement, credentialOnFile.usageAgreement);
  }

  @Override
  public int hashCode() {
    // This must hash the same fields equals compares, and the two have to change together.
    return Objects.hash(externalVault, tokenize, merchantReference, usageAgreement);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CredentialOnFile {\n");
    
    sb.append("    externalVault: ").append(toIndentedString(externalVault)).append("\n");
    sb.append("    tokenize: ").append(toIndentedString(tokenize)).append("\n");
    sb.append("    merchantReference: ").append(toIndentedString(merchantReference)).append("\n");
    sb.append("    usageAgreement: ").append(toIndentedString(usageAgreement)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as "null", so an unset usageAgreement or tokenize shows up as that text.
    if (o == null) {
      return "null";
    }
    // Indents continuation lines of a nested value by four spaces. For example, "a\nb" becomes
    // "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
