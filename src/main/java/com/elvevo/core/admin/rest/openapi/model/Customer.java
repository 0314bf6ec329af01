/*
 * Holds a customer's contact details, preferred notification language and billing and shipping
 * addresses as a model that Gson reads and writes through the JSON keys in the SERIALIZED_NAME
 * constants. Each property has a chaining setter that returns this, a plain setter and a getter,
 * all working on the same private field. The nested enum carries its own Gson adapter, so the
 * language travels as its lowercase code rather than the constant name. equals, hashCode and
 * toString all cover the same eight properties and leave out requestDate.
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

import javax.annotation.Nullable;

/**
 * Customer contact and address details.
 */
@ApiModel(description = "Customer contact and address details.")

public class Customer implements ModelInterface {
  /**
   * Required by ModelInterface; equals, hashCode and toString all skip it, so two customers that
   * differ only in request date compare equal and hash alike.
   */
  private Date requestDate;

  public static final String SERIALIZED_NAME_NAME = "name";
  @SerializedName(SERIALIZED_NAME_NAME)
  private String name;

  public static final String SERIALIZED_NAME_PHONE = "phone";
  @SerializedName(SERIALIZED_NAME_PHONE)
  private String phone;

  public static final String SERIALIZED_NAME_EMAIL = "email";
  @SerializedName(SERIALIZED_NAME_EMAIL)
  private String email;

  /**
   * Kept as a String: this class neither parses nor checks the date, so any text, valid or not, is
   * stored and sent unchanged.
   */
  public static final String SERIALIZED_NAME_DATE_OF_BIRTH = "dateOfBirth";
  @SerializedName(SERIALIZED_NAME_DATE_OF_BIRTH)
  private String dateOfBirth;

  public static final String SERIALIZED_NAME_REFERENCE_NUMBER = "referenceNumber";
  @SerializedName(SERIALIZED_NAME_REFERENCE_NUMBER)
  private String referenceNumber;

  /**
   * The customer&#39;s preferred notification language.<br />The two-letter language code defined by the [ISO 639-1 alpha-2](https://en.wikipedia.org/wiki/List_of_ISO_639-1_codes) standard.
   */
  @JsonAdapter(NotificationLanguageEnum.Adapter.class)
  public enum NotificationLanguageEnum {
    /**
     * The argument is the JSON value, distinct from the constant name: EN is written as "en" and
     * only "en" reads back as EN.
     */
    EN("en"),
    FR("fr");

    private String value;

    NotificationLanguageEnum(String value) {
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
     * Linear scan with an exact, case-sensitive match on the wire value; "EN", "de" or null find
     * no constant and throw IllegalArgumentException instead of returning null.
     */
    public static NotificationLanguageEnum fromValue(String text) {
      for (NotificationLanguageEnum b : NotificationLanguageEnum.values()) {
        if (b.value.equals(text)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + text + "'");
    }

    public static class Adapter extends TypeAdapter<NotificationLanguageEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final NotificationLanguageEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public NotificationLanguageEnum read(final JsonReader jsonReader) throws IOException {
        // Reads the token as a string and hands it to fromValue, so an unknown code stops
        // deserialization with an exception rather than leaving the field empty.
        String value = jsonReader.nextString();
        return NotificationLanguageEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_NOTIFICATION_LANGUAGE = "notificationLanguage";
  @SerializedName(SERIALIZED_NAME_NOTIFICATION_LANGUAGE)
  private NotificationLanguageEnum notificationLanguage;

  public static final String SERIALIZED_NAME_BILLING_ADDRESS = "billingAddress";
  @SerializedName(SERIALIZED_NAME_BILLING_ADDRESS)
  private Address billingAddress;

  public static final String SERIALIZED_NAME_SHIPPING_ADDRESS = "shippingAddress";
  @SerializedName(SERIALIZED_NAME_SHIPPING_ADDRESS)
  private ShippingAddress shippingAddress;

  /**
   * The chaining setters return the same instance, so a customer can be built in one expression,
   * for example new Customer().name("A").email("b").
   */
  public Customer name(String name) {
    this.name = name;
    return this;
  }

   /**
   * The customer&#39;s full name.
   * @return name
  **/
  @ApiModelProperty(value = "The customer's full name.")
  @Nullable
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Customer phone(String phone) {
    this.phone = phone;
    return this;
  }

   /**
   * The customer&#39;s contact phone number.<br />If **SMS Cardholder Receipts** feature is enabled in the terminal, We will use this number to automatically send the receipts of eventual transactions.
   * @return phone
  **/
  @ApiModelProperty(value = "The customer's contact phone number.<br />If **SMS Cardholder Receipts** feature is enabled in the terminal, We will use this number to automatically send the receipts of eventual transactions.")
  @Nullable
  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public Customer email(String email) {
    this.email = email;
    return this;
  }

   /**
   * The customer&#39;s contact email address.<br />If **Email Cardholder Receipt** feature is enabled in the terminal, We will use this address to automatically send the receipts of eventual transactions.
   * @return email
  **/
  @ApiModelProperty(value = "The customer's contact email address.<br />If **Email Cardholder Receipt** feature is enabled in the terminal, We will use this address to automatically send the receipts of eventual transactions.")
  @Nullable
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public Customer dateOfBirth(String dateOfBirth) {
    this.dateOfBirth = dateOfBirth;
    return this;
  }

   /**
   * Format: &#x60;YYYY-MM-DD&#x60;<br/>The customer&#39;s date of birth.
   * @return dateOfBirth
  **/
  @ApiModelProperty(value = "Format: `YYYY-MM-DD`<br/>The customer's date of birth.")
  @Nullable
  public String getDateOfBirth() {
    return dateOfBirth;
  }

  public void setDateOfBirth(String dateOfBirth) {
    this.dateOfBirth = dateOfBirth;
  }

  public Customer referenceNumber(String referenceNumber) {
    this.referenceNumber = referenceNumber;
    return this;
  }

   /**
   * Sometimes referred to as customer code, it must be sent if provided by the cardholder.
   * @return referenceNumber
  **/
  @ApiModelProperty(value = "Sometimes referred to as customer code, it must be sent if provided by the cardholder.")
  @Nullable
  public String getReferenceNumber() {
    return referenceNumber;
  }

  public void setReferenceNumber(String referenceNumber) {
    this.referenceNumber = referenceNumber;
  }

  public Customer notificationLanguage(NotificationLanguageEnum notificationLanguage) {
    this.notificationLanguage = notificationLanguage;
    return this;
  }

   /**
   * The customer&#39;s preferred notification language.<br />The two-letter language code defined by the [ISO 639-1 alpha-2](https://en.wikipedia.org/wiki/List_of_ISO_639-1_codes) standard.
   * @return notificationLanguage
  **/
  @ApiModelProperty(value = "The customer's preferred notification language.<br />The two-letter language code defined by the [ISO 639-1 alpha-2](https://en.wikipedia.org/wiki/List_of_ISO_639-1_codes) standard.")
  @Nullable
  public NotificationLanguageEnum getNotificationLanguage() {
    return notificationLanguage;
  }

  public void setNotificationLanguage(NotificationLanguageEnum notificationLanguage) {
    this.notificationLanguage = notificationLanguage;
  }

  /**
   * Stores the caller's Address reference as is, so later changes made to that object show through
   * this customer.
   */
  public Customer billingAddress(Address billingAddress) {
    this.billingAddress = billingAddress;
    return this;
  }

   /**
   * Get billingAddress
   * @return billingAddress
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public Address getBillingAddress() {
    return billingAddress;
  }

  public void setBillingAddress(Address billingAddress) {
    this.billingAddress = billingAddress;
  }

  public Customer shippingAddress(ShippingAddress shippingAddress) {
    this.shippingAddress = shippingAddress;
    return this;
  }

   /**
   * Get shippingAddress
   * @return shippingAddress
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public ShippingAddress getShippingAddress() {
    return shippingAddress;
  }

  public void setShippingAddress(ShippingAddress shippingAddress) {
    this.shippingAddress = shippingAddress;
  }

  @Override
  public Date getRequestDate() {
    return requestDate;
  }

  @Override
  public void setRequestDate(Date requestDate) {
    this.requestDate = requestDate;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // a plain Customer, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Customer customer = (Customer) o;
    // The nested addresses and the enum are compared through their own equals via Objects.equals,
    // which also treats two nulls as equal.
    return Objects.equals(this.name, customer.name) &&
        Objects.equals(this.phone, customer.phone) &&
        Objects.equals(this.email, customer.email) &&
        Objects.equals(this.dateOfBirth, customer.dateOfBirth) &&
        Objects.equals(this.referenceNumber, customer.referenceNumber) &&
        Objects.equals(this.notificationLanguage, customer.notificationLanguage) &&
        Objects.equals(this.billingAddress, customer.billingAddress) &&
        Objects.equals(this.shippingAddress, customer.shippingAddress);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal customers always produce the same
    // hash code.
    return Objects.hash(name, phone, email, dateOfBirth, referenceNumber, notificationLanguage, billingAddress, shippingAddress);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Customer {\n");
    
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    phone: ").append(toIndentedString(phone)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("    dateOfBirth: ").append(toIndentedString(dateOfBirth)).append("\n");
    sb.append("    referenceNumber: ").append(toIndentedString(referenceNumber)).append("\n");
    // The enum is printed through its toString, which returns the wire code, so this line shows
    // "en" rather than EN.
    sb.append("    notificationLanguage: ").append(toIndentedString(notificationLanguage)).append("\n");
    sb.append("    billingAddress: ").append(toIndentedString(billingAddress)).append("\n");
    sb.append("    shippingAddress: ").append(toIndentedString(shippingAddress)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A missing property prints as the word null rather than throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first of a nested object's text by four spaces, so an address
    // printed as "class Address {\n    city: X\n}" appears with its inner lines shifted under the
    // billingAddress key.
    return o.toString().replace("\n", "\n    ");
  }

}
