/*
 * Holds the same five 3D Secure result fields as ThirdPartyThreeDSecure (ECI, XID, CAVV, protocol
 * version and directory server transaction ID) as a standalone model with no superclass. Its
 * nested enums are separate types from those of ThirdPartyThreeDSecure despite identical constants
 * and wire values. Moving a value between the two classes therefore goes through getValue and
 * fromValue. Gson reads and writes each enum as its wire string through the nested adapters. Here
 * eci is nullable and not marked required, and the requestDate for ModelInterface is left out of
 * equals, hashCode and toString.
 */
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
import java.util.Objects;

import javax.annotation.Nullable;

public class ThirdPartyThreeDSecureAllOf implements ModelInterface {
  /**
   * 3D Secure protocol version.
   */
  @JsonAdapter(ProtocolVersionEnum.Adapter.class)
  public enum ProtocolVersionEnum {
    /**
     * _1 and _2 map to VERSION_1 and VERSION_2 both on the wire and in toString.
     */
    _1("VERSION_1"),
    
    _2("VERSION_2");

    private String value;

    ProtocolVersionEnum(String value) {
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
     * Exact, case-sensitive match on the wire value, e.g. fromValue("VERSION_1") returns _1;
     * anything else, null included, throws IllegalArgumentException.
     */
    public static ProtocolVersionEnum fromValue(String text) {
      for (ProtocolVersionEnum b : ProtocolVersionEnum.values()) {
        if (b.value.equals(text)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + text + "'");
    }

    public static class Adapter extends TypeAdapter<ProtocolVersionEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final ProtocolVersionEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ProtocolVersionEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        return ProtocolVersionEnum.fromValue(value);
      }
    }
  }

  /**
   * Defaults to _2, and since the class has only the implicit no-argument constructor, every new
   * instance starts with VERSION_2.
   */
  public static final String SERIALIZED_NAME_PROTOCOL_VERSION = "protocolVersion";
  @SerializedName(SERIALIZED_NAME_PROTOCOL_VERSION)
  private ProtocolVersionEnum protocolVersion = ProtocolVersionEnum._2;

  /**
   * The E-Commerce Indicator (ECI) represents the authentication level of the transaction.
   */
  @JsonAdapter(EciEnum.Adapter.class)
  public enum EciEnum {
    FULLY_AUTHENTICATED("FULLY_AUTHENTICATED"),
    
    ATTEMPTED_AUTHENTICATION("ATTEMPTED_AUTHENTICATION");

    private String value;

    EciEnum(String value) {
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
     * Same lookup as ProtocolVersionEnum.fromValue: fromValue("ATTEMPTED_AUTHENTICATION") returns
     * that constant, while unknown or null text throws IllegalArgumentException.
     */
    public static EciEnum fromValue(String text) {
      for (EciEnum b : EciEnum.values()) {
        if (b.value.equals(text)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + text + "'");
    }

    public static class Adapter extends TypeAdapter<EciEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final EciEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public EciEnum read(final JsonReader jsonReader) throws IOException {
        // Reads a string token and maps it through fromValue, so an unexpected ECI value stops
        // deserialization with an exception.
        String value = jsonReader.nextString();
        return EciEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_ECI = "eci";
  @SerializedName(SERIALIZED_NAME_ECI)
  private EciEnum eci;

  public static final String SERIALIZED_NAME_XID = "xid";
  @SerializedName(SERIALIZED_NAME_XID)
  private String xid;

  public static final String SERIALIZED_NAME_CAVV = "cavv";
  @SerializedName(SERIALIZED_NAME_CAVV)
  private String cavv;

  public static final String SERIALIZED_NAME_DS_TRANSACTION_ID = "dsTransactionId";
  @SerializedName(SERIALIZED_NAME_DS_TRANSACTION_ID)
  private String dsTransactionId;


  /**
   * Fluent setter that returns this for chaining, e.g. new
   * ThirdPartyThreeDSecureAllOf().eci(EciEnum.FULLY_AUTHENTICATED).cavv(value).
   */
  public ThirdPartyThreeDSecureAllOf eci(EciEnum eci) {
    this.eci = eci;
    return this;
  }

   /**
   * The E-Commerce Indicator (ECI) represents the authentication level of the transaction.
   * @return eci
  **/
  @Nullable
  @ApiModelProperty(value = "The E-Commerce Indicator (ECI) represents the authentication level of the transaction.")
  public EciEnum getEci() {
    return eci;
  }

  public void setEci(EciEnum eci) {
    this.eci = eci;
  }


  public ThirdPartyThreeDSecureAllOf xid(String xid) {
    this.xid = xid;
    return this;
  }

   /**
   * The Transaction Identifier (XID) is a unique tracking number previously assigned by the merchant and sent in the authentication request.
   * @return xid
  **/
  @Nullable
  @ApiModelProperty(value = "The Transaction Identifier (XID) is a unique tracking number previously assigned by the merchant and sent in the authentication request.")
  public String getXid() {
    return xid;
  }

  public void setXid(String xid) {
    this.xid = xid;
  }


  public ThirdPartyThreeDSecureAllOf cavv(String cavv) {
    this.cavv = cavv;
    return this;
  }

   /**
   * The Cardholder Authentication Value (CAVV) is a cryptographic value derived by the Card Issuer that can provide evidence of the results of payment authentication during an online purchase.<br />Merchants must include this value in each authorisation after attempting or completing 3DS Authentication.
   * @return cavv
  **/
  @Nullable
  @ApiModelProperty(value = "The Cardholder Authentication Value (CAVV) is a cryptographic value derived by the Card Issuer that can provide evidence of the results of payment authentication during an online purchase.<br />Merchants must include this value in each authorisation after attempting or completing 3DS Authentication.")
  public String getCavv() {
    return cavv;
  }

  public void setCavv(String cavv) {
    this.cavv = cavv;
  }


  public ThirdPartyThreeDSecureAllOf protocolVersion(ProtocolVersionEnum protocolVersion) {
    this.protocolVersion = protocolVersion;
    return this;
  }

   /**
   * 3D Secure protocol version.
   * @return protocolVersion
  **/
  @Nullable
  @ApiModelProperty(value = "3D Secure protocol version.")
  public ProtocolVersionEnum getProtocolVersion() {
    return protocolVersion;
  }

  /**
   * Passing null clears the _2 default; the getter then returns null and toString prints null.
   */
  public void setProtocolVersion(ProtocolVersionEnum protocolVersion) {
    this.protocolVersion = protocolVersion;
  }


  public ThirdPartyThreeDSecureAllOf dsTransactionId(String dsTransactionId) {
    this.dsTransactionId = dsTransactionId;
    return this;
  }

   /**
   * Directory Server Transaction ID. Only relevant for protocol version 2.
   * @return dsTransactionId
  **/
  @Nullable
  @ApiModelProperty(value = "Directory Server Transaction ID. Only relevant for protocol version 2.")
  public String getDsTransactionId() {
    return dsTransactionId;
  }

  public void setDsTransactionId(String dsTransactionId) {
    this.dsTransactionId = dsTransactionId;
  }


  /**
   * Satisfies ModelInterface but is not part of equality, hashing or the string form, so instances
   * that differ only in this date are equal.
   */
  private Date requestDate;

  /**
   * @return the request date
   */
  @Override
  public Date getRequestDate() {
    return requestDate;
  }

  /**
   * @param requestDate The request date
   */
  @Override
  public void setRequestDate(Date requestDate) {
    this.requestDate = requestDate;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The classes must match exactly, so an instance is never equal to a ThirdPartyThreeDSecure
    // even when the field values are the same.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ThirdPartyThreeDSecureAllOf thirdPartyThreeDSecureAllOf = (ThirdPartyThreeDSecureAllOf) o;
    // Each field is compared with Objects.equals, so two nulls match, and the enum fields compare
    // as single constant instances.
    return Objects.equals(this.eci, thirdPartyThreeDSecureAllOf.eci) &&
        Objects.equals(this.xid, thirdPartyThreeDSecureAllOf.xid) &&
        Objects.equals(this.cavv, thirdPartyThreeDSecureAllOf.cavv) &&
        Objects.equals(this.protocolVersion, thirdPartyThreeDSecureAllOf.protocolVersion) &&
        Objects.equals(this.dsTransactionId, thirdPartyThreeDSecureAllOf.dsTransactionId);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the five fields used in equals, which keeps hashCode consistent with equals.
    return Objects.hash(eci, xid, cavv, protocolVersion, dsTransactionId);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ThirdPartyThreeDSecureAllOf {\n");
    sb.append("    eci: ").append(toIndentedString(eci)).append("\n");
    sb.append("    xid: ").append(toIndentedString(xid)).append("\n");
    sb.append("    cavv: ").append(toIndentedString(cavv)).append("\n");
    sb.append("    protocolVersion: ").append(toIndentedString(protocolVersion)).append("\n");
    sb.append("    dsTransactionId: ").append(toIndentedString(dsTransactionId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents the continuation lines of nested values by four spaces; the null case has already
    // returned above.
    return o.toString().replace("\n", "\n    ");
  }

}
