/*
 * A Gson-mapped data model for one custom field configured on a terminal: its data type, its
 * internal and display names, its position, and where it applies (hosted pages, subscriptions,
 * secure credentials, mandatory). The nested TypeEnum and its Adapter turn the type to and from
 * its JSON string. Fluent setters and bean setters assign the same fields, so callers can chain
 * calls or set one value at a time. equals, hashCode and toString cover the eight API fields; the
 * request date from ModelInterface is stored beside them but left out of all three.
 */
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

/**
 * List of additional data fields that can be used when performing transactions or storing secure credentials.
 */
@ApiModel(description = "List of additional data fields that can be used when performing transactions or storing secure credentials.<br />For more information about custom fields, see [Special Fields and Parameters](https://developers.vendor-docs.example/selfcare:api_specification:special_fields_and_parameters#the_custom_fields).")

public class TerminalCustomField implements ModelInterface {
  /**
   * The type of the data the custom field is configured to carry.
   */
  @JsonAdapter(TypeEnum.Adapter.class)
  public enum TypeEnum {
    /**
     * Each constant's wire string is spelled exactly like its Java name, and fromValue matches it
     * case-sensitively, so "string" or "Numeric" in a payload is rejected rather than mapped.
     */
    STRING("STRING"),
    
    NUMERIC("NUMERIC"),
    
    BOOLEAN("BOOLEAN");

    /**
     * The JSON text of the constant; getValue, toString, fromValue and the Adapter all read it, so
     * changing a literal changes the wire format in both directions.
     */
    private String value;

    TypeEnum(String value) {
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
     * Scans values() in declaration order and returns the first constant whose text equals the
     * argument; for example "NUMERIC" returns NUMERIC. Because equals is called on the constant's
     * text, a null argument matches nothing and reaches the IllegalArgumentException instead of a
     * NullPointerException.
     */
    public static TypeEnum fromValue(String value) {
      for (TypeEnum b : TypeEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    public static class Adapter extends TypeAdapter<TypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final TypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public TypeEnum read(final JsonReader jsonReader) throws IOException {
        // An unknown string makes fromValue throw, so the whole deserialization of the enclosing
        // object fails instead of leaving the type null.
        String value = jsonReader.nextString();
        return TypeEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_TYPE = "type";
  @SerializedName(SERIALIZED_NAME_TYPE)
  private TypeEnum type;

  public static final String SERIALIZED_NAME_NAME = "name";
  @SerializedName(SERIALIZED_NAME_NAME)
  private String name;

  public static final String SERIALIZED_NAME_DISPLAY_NAME = "displayName";
  @SerializedName(SERIALIZED_NAME_DISPLAY_NAME)
  private String displayName;

  public static final String SERIALIZED_NAME_DISPLAY_ORDER = "displayOrder";
  /**
   * A boxed Integer, so an absent key stays null and is told apart from an explicit 0.
   */
  @SerializedName(SERIALIZED_NAME_DISPLAY_ORDER)
  private Integer displayOrder;

  public static final String SERIALIZED_NAME_PAYMENT_PAGE = "paymentPage";
  /**
   * This field and the other Boolean flags are boxed, so null (key absent) differs from false.
   * Unboxing a null getter result into a primitive boolean throws NullPointerException.
   */
  @SerializedName(SERIALIZED_NAME_PAYMENT_PAGE)
  private Boolean paymentPage;

  public static final String SERIALIZED_NAME_SUBSCRIPTION = "subscription";
  @SerializedName(SERIALIZED_NAME_SUBSCRIPTION)
  private Boolean subscription;

  public static final String SERIALIZED_NAME_SECURE_CREDENTIALS_ONLY = "secureCredentialsOnly";
  @SerializedName(SERIALIZED_NAME_SECURE_CREDENTIALS_ONLY)
  private Boolean secureCredentialsOnly;

  public static final String SERIALIZED_NAME_MANDATORY = "mandatory";
  @SerializedName(SERIALIZED_NAME_MANDATORY)
  private Boolean mandatory;

  //Request date carried through the model via ModelInterface.
  private Date requestDate;

  /**
   * Leaves every field null. Gson can build instances through this no-argument constructor and
   * then fill in the fields.
   */
  public TerminalCustomField() {
  }

  /**
   * Assigns the field and returns this, so calls chain, e.g. new
   * TerminalCustomField().type(TypeEnum.STRING).name("ref").displayOrder(1). The effect is the
   * same as setType.
   */
  public TerminalCustomField type(TypeEnum type) {
    
    this.type = type;
    return this;
  }

   /**
   * The type of the data the custom field is configured to carry.
   * @return type
  **/
  @ApiModelProperty(required = true, value = "The type of the data the custom field is configured to carry.")

  public TypeEnum getType() {
    // The required flag only feeds the API description; nothing in this class checks it, so this
    // returns null until a value is set or read from JSON.
    return type;
  }


  public void setType(TypeEnum type) {
    this.type = type;
  }


  public TerminalCustomField name(String name) {
    
    this.name = name;
    return this;
  }

   /**
   * Custom field name assigned by the merchant.
   * @return name
  **/
  @ApiModelProperty(required = true, value = "Custom field name assigned by the merchant.")

  public String getName() {
    return name;
  }


  public void setName(String name) {
    this.name = name;
  }


  public TerminalCustomField displayName(String displayName) {
    
    this.displayName = displayName;
    return this;
  }

   /**
   * Friendly name that should be used for receipts and pages.
   * @return displayName
  **/
  @ApiModelProperty(required = true, value = "Friendly name that should be used for receipts and pages.")

  public String getDisplayName() {
    return displayName;
  }


  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }


  public TerminalCustomField displayOrder(Integer displayOrder) {
    
    this.displayOrder = displayOrder;
    return this;
  }

   /**
   * Position of the field in relation to other custom fields.
   * @return displayOrder
  **/
  @ApiModelProperty(required = true, value = "Position of the field in relation to other custom fields.")

  public Integer getDisplayOrder() {
    return displayOrder;
  }


  public void setDisplayOrder(Integer displayOrder) {
    this.displayOrder = displayOrder;
  }


  public TerminalCustomField paymentPage(Boolean paymentPage) {
    
    this.paymentPage = paymentPage;
    return this;
  }

   /**
   * Indicates whether the custom field should be shown on hosted pages.
   * @return paymentPage
  **/
  @ApiModelProperty(required = true, value = "Indicates whether the custom field should be shown on hosted pages.")

  public Boolean getPaymentPage() {
    return paymentPage;
  }


  public void setPaymentPage(Boolean paymentPage) {
    this.paymentPage = paymentPage;
  }


  public TerminalCustomField subscription(Boolean subscription) {
    
    this.subscription = subscription;
    return this;
  }

   /**
   * Indicates whether the custom field should be considered for Subscriptions which is our payment plan / standing order mechanism.
   * @return subscription
  **/
  @ApiModelProperty(required = true, value = "Indicates whether the custom field should be considered for Subscriptions which is our payment plan / standing order mechanism.")

  public Boolean getSubscription() {
    return subscription;
  }


  public void setSubscription(Boolean subscription) {
    this.subscription = subscription;
  }


  public TerminalCustomField secureCredentialsOnly(Boolean secureCredentialsOnly) {
    
    this.secureCredentialsOnly = secureCredentialsOnly;
    return this;
  }

   /**
   * Indicates whether the custom field will **only** serve the purpose of adding additional information to secure cards or accounts.
   * @return secureCredentialsOnly
  **/
  @ApiModelProperty(required = true, value = "Indicates whether the custom field will **only** serve the purpose of adding additional information to secure cards or accounts.")

  public Boolean getSecureCredentialsOnly() {
    return secureCredentialsOnly;
  }


  public void setSecureCredentialsOnly(Boolean secureCredentialsOnly) {
    this.secureCredentialsOnly = secureCredentialsOnly;
  }


  public TerminalCustomField mandatory(Boolean mandatory) {
    
    this.mandatory = mandatory;
    return this;
  }

   /**
   * If enabled, it ensures that a transaction will never be processed without the custom field properly populated.
   * @return mandatory
  **/
  @ApiModelProperty(required = true, value = "If enabled, it ensures that a transaction will never be processed without the custom field properly populated.")

  public Boolean getMandatory() {
    return mandatory;
  }


  public void setMandatory(Boolean mandatory) {
    this.mandatory = mandatory;
  }


  /**
   * Request date from ModelInterface. It is set only through this pair of methods and is not part
   * of equals, hashCode or toString.
   */
  @Override
  public Date getRequestDate() { return this.requestDate; }

  @Override
  public void setRequestDate(Date requestDate) {
    this.requestDate = requestDate;
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut; it also makes x.equals(x) true without comparing any fields.
    if (this == o) {
      return true;
    }
    // Comparing getClass() instead of using instanceof means a subclass instance never equals a
    // plain TerminalCustomField, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TerminalCustomField terminalCustomField = (TerminalCustomField) o;
    // Compares the eight API fields with null-safe Objects.equals, so two nulls count as equal.
    // Two objects that differ only in requestDate are equal.
    return Objects.equals(this.type, terminalCustomField.type) &&
        Objects.equals(this.name, terminalCustomField.name) &&
        Objects.equals(this.displayName, terminalCustomField.displayName) &&
        Objects.equals(this.displayOrder, terminalCustomField.displayOrder) &&
        Objects.equals(this.paymentPage, terminalCustomField.paymentPage) &&
        Objects.equals(this.subscription, terminalCustomField.subscription) &&
        Objects.equals(this.secureCredentialsOnly, terminalCustomField.secureCredentialsOnly) &&
        Objects.equals(this.mandatory, terminalCustomField.mandatory);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields that equals compares, so equal objects get equal hash codes;
    // adding a field to one method requires adding it to the other.
    return Objects.hash(type, name, displayName, displayOrder, paymentPage, subscription, secureCredentialsOnly, mandatory);
  }


  @Override
  public String toString() {
    // Builds a multi-line dump with one "    key: value" line per API field. Each value goes
    // through toIndentedString, so a value whose text spans several lines stays indented under its
    // key.
    StringBuilder sb = new StringBuilder();
    sb.append("class TerminalCustomField {\n");
    
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    displayName: ").append(toIndentedString(displayName)).append("\n");
    sb.append("    displayOrder: ").append(toIndentedString(displayOrder)).append("\n");
    sb.append("    paymentPage: ").append(toIndentedString(paymentPage)).append("\n");
    sb.append("    subscription: ").append(toIndentedString(subscription)).append("\n");
    sb.append("    secureCredentialsOnly: ").append(toIndentedString(secureCredentialsOnly)).append("\n");
    sb.append("    mandatory: ").append(toIndentedString(mandatory)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null rather than throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces; for example "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
