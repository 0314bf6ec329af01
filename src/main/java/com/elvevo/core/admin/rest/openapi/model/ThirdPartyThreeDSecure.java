/*
 * Carries 3D Secure authentication results as a subtype of ThreeDSecure, adding the ECI, XID,
 * CAVV, protocol version and directory server transaction ID to whatever the superclass holds. Two
 * nested enums each hold a JSON string per constant. Their Gson adapters write that string and
 * read it back through fromValue, which rejects any other text. The constructor fills the
 * inherited serviceProvider with the runtime class's simple name. equals, hashCode and toString
 * combine these fields with the superclass's own versions.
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
import java.util.Objects;

import javax.annotation.Nullable;

public class ThirdPartyThreeDSecure extends ThreeDSecure implements ModelInterface {
  /**
   * 3D Secure protocol version.
   */
  @JsonAdapter(ProtocolVersionEnum.Adapter.class)
  public enum ProtocolVersionEnum {
    /**
     * Constant names differ from their wire values: _1 is written and read as VERSION_1 and _2 as
     * VERSION_2, and toString also yields the wire value rather than the constant name.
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
     * Linear search comparing the wire value exactly, case included: fromValue("VERSION_2")
     * returns _2, while fromValue("_2"), fromValue("version_2") or null all fall through to the
     * IllegalArgumentException.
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
        // Reads the token as a string and delegates to fromValue, so an unrecognised value aborts
        // deserialization with IllegalArgumentException instead of yielding null.
        String value = jsonReader.nextString();
        return ProtocolVersionEnum.fromValue(value);
      }
    }
  }

  /**
   * Initialised to _2, so an instance made with the constructor reports VERSION_2 until it is set
   * otherwise; passing null to the setter clears it.
   */
  public static final String SERIALIZED_NAME_PROTOCOL_VERSION = "protocolVersion";
  @SerializedName(SERIALIZED_NAME_PROTOCOL_VERSION)
  private ProtocolVersionEnum protocolVersion = ProtocolVersionEnum._2;

  /**
   * The E-Commerce Indicator (ECI) represents the authentication level of the transaction.
   */
  @JsonAdapter(EciEnum.Adapter.class)
  public enum EciEnum {
    /**
     * Here the constant names and wire values are identical, so name() and getValue() agree for
     * both ECI constants.
     */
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
     * Same exact-match lookup as ProtocolVersionEnum.fromValue; any other text, null included,
     * throws IllegalArgumentException.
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
        String value = jsonReader.nextString();
        return EciEnum.fromValue(value);
      }
    }
  }

  /**
   * The field has no default, unlike protocolVersion; although getEci is marked required in the
   * API annotation, the field stays null until it is set.
   */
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
   * Default constructor; uses the simple class name as the service provider.
   */
  public ThirdPartyThreeDSecure() {
    // getClass() gives the runtime class, so a subclass instance gets its own simple name, while a
    // direct instance gets "ThirdPartyThreeDSecure".
    serviceProvider = getClass().getSimpleName();
  }

  public ThirdPartyThreeDSecure eci(EciEnum eci) {
    this.eci = eci;
    return this;
  }

   /**
   * The E-Commerce Indicator (ECI) represents the authentication level of the transaction.
   * @return eci
  **/
  @ApiModelProperty(required = true, value = "The E-Commerce Indicator (ECI) represents the authentication level of the transaction.")
  public EciEnum getEci() {
    return eci;
  }

  public void setEci(EciEnum eci) {
    this.eci = eci;
  }


  public ThirdPartyThreeDSecure xid(String xid) {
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


  public ThirdPartyThreeDSecure cavv(String cavv) {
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


  /**
   * Fluent setter; passing null removes the _2 default, after which getProtocolVersion returns
   * null.
   */
  public ThirdPartyThreeDSecure protocolVersion(ProtocolVersionEnum protocolVersion) {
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

  public void setProtocolVersion(ProtocolVersionEnum protocolVersion) {
    this.protocolVersion = protocolVersion;
  }


  public ThirdPartyThreeDSecure dsTransactionId(String dsTransactionId) {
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


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() means an instance of a subclass never equals an instance of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ThirdPartyThreeDSecure thirdPartyThreeDSecure = (ThirdPartyThreeDSecure) o;
    // The five local fields are compared first and super.equals(o) last, so the superclass
    // comparison runs only when all local fields match; each Objects.equals treats two nulls as
    // equal.
    return Objects.equals(this.eci, thirdPartyThreeDSecure.eci) &&
        Objects.equals(this.xid, thirdPartyThreeDSecure.xid) &&
        Objects.equals(this.cavv, thirdPartyThreeDSecure.cavv) &&
        Objects.equals(this.protocolVersion, thirdPartyThreeDSecure.protocolVersion) &&
        Objects.equals(this.dsTransactionId, thirdPartyThreeDSecure.dsTransactionId) &&
        super.equals(o);
  }

  @Override
  public int hashCode() {
    // Folds in super.hashCode() so the hash covers the inherited state that equals checks through
    // super.equals.
    return Objects.hash(eci, xid, cavv, protocolVersion, dsTransactionId, super.hashCode());
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ThirdPartyThreeDSecure {\n");
    // The superclass's toString output is nested first, and toIndentedString shifts its inner
    // lines so they sit under this class's header.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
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
    // Adds four spaces after every newline of a nested value; single-line values such as the enum
    // wire strings pass through unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
