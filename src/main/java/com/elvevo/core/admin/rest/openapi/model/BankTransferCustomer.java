/*
 * Holds a customer's phone, email and notification language as a Gson-mapped model, and writes and
 * reads each field under the JSON key in its SERIALIZED_NAME constant. Values are set either
 * through chained methods that return this or through plain setters, and nothing validates them.
 * The nested enum and its adapter convert the language between its lowercase code and the enum
 * constant. Equality, hashing and toString all use the same three fields, while the request date
 * from ModelInterface stays outside them.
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
 * Customer details.
 */
@ApiModel(description = "Customer details.")
public class BankTransferCustomer implements ModelInterface {
  /**
   * The constant fixes the JSON key, so renaming the Java field leaves the wire format unchanged,
   * while changing the constant changes it.
   */
  public static final String SERIALIZED_NAME_PHONE = "phone";
  @SerializedName(SERIALIZED_NAME_PHONE)
  private String phone;

  public static final String SERIALIZED_NAME_EMAIL = "email";
  @SerializedName(SERIALIZED_NAME_EMAIL)
  private String email;

  /**
   * The two-letter language code defined by the [ISO 639-1 alpha-2](https://en.wikipedia.org/wiki/List_of_ISO_639-1_codes) standard.
   */
  @JsonAdapter(NotificationLanguageEnum.Adapter.class)
  public enum NotificationLanguageEnum {
    /**
     * Each constant carries the exact code used on the wire, and fromValue matches it
     * case-sensitively, so "EN" or "En" is rejected.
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
     * Scans every constant and returns the one whose code equals the input. A null input never
     * matches, because equals on a string with null is false, and neither does any other unknown
     * code; both end in IllegalArgumentException, so "de" throws with message Unexpected value
     * 'de'.
     */
    public static NotificationLanguageEnum fromValue(String input) {
      for (NotificationLanguageEnum b : NotificationLanguageEnum.values()) {
        if (b.value.equals(input)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }

    /**
     * The JsonAdapter annotation on the enum makes Gson use this adapter, so the JSON holds the
     * bare code such as "fr" rather than the constant name FR.
     */
    public static class Adapter extends TypeAdapter<NotificationLanguageEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final NotificationLanguageEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public NotificationLanguageEnum read(final JsonReader jsonReader) throws IOException {
        String value =  jsonReader.nextString();
        return NotificationLanguageEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_NOTIFICATION_LANGUAGE = "notificationLanguage";
  @SerializedName(SERIALIZED_NAME_NOTIFICATION_LANGUAGE)
  private NotificationLanguageEnum notificationLanguage;

  /**
   * Carries no SerializedName and takes no part in equals, hashCode or toString, so two customers
   * that differ only in request date compare equal.
   */
  private Date requestDate;

  /**
   * Stores the value and returns this, which allows chains such as new
   * BankTransferCustomer().phone(p).email(e).
   */
  public BankTransferCustomer phone(String phone) {
    this.phone = phone;
    return this;
  }

   /**
   * The customer&#x27;s contact phone number.&lt;br /&gt;If **SMS Cardholder Receipts** feature is enabled in the terminal, We will use this number to automatically send the receipts of eventual transactions.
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

  public BankTransferCustomer email(String email) {
    this.email = email;
    return this;
  }

   /**
   * The customer&#x27;s contact email address.&lt;br /&gt;If **Email Cardholder Receipt** feature is enabled in the terminal, We will use this address to automatically send the receipts of eventual transactions.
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

  public BankTransferCustomer notificationLanguage(NotificationLanguageEnum notificationLanguage) {
    this.notificationLanguage = notificationLanguage;
    return this;
  }

   /**
   * The customer&#x27;s preferred notification language.&lt;br /&gt;The two-letter language code defined by the [ISO 639-1 alpha-2](https://en.wikipedia.org/wiki/List_of_ISO_639-1_codes) standard.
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
  @Override
  public Date getRequestDate() {
    return requestDate;
  }

  @Override
  public void setRequestDate(final Date requestDate) {
    this.requestDate = requestDate;
  }
  /**
   * Uses getClass rather than instanceof, so a subclass instance never equals a plain
   * BankTransferCustomer, and Objects.equals treats two null fields as equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankTransferCustomer bankTransferCustomer = (BankTransferCustomer) o;
    return Objects.equals(this.phone, bankTransferCustomer.phone) &&
        Objects.equals(this.email, bankTransferCustomer.email) &&
        Objects.equals(this.notificationLanguage, bankTransferCustomer.notificationLanguage);
  }

  /**
   * Hashes the same three fields that equals compares, so equal objects get equal hash codes.
   */
  @Override
  public int hashCode() {
    return Objects.hash(phone, email, notificationLanguage);
  }


  /**
   * Nested values pass through toIndentedString so that their multi-line output lines up under
   * this object's field labels.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BankTransferCustomer {\n");
    sb.append("    phone: ").append(toIndentedString(phone)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("    notificationLanguage: ").append(toIndentedString(notificationLanguage)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null prints as the text null instead of throwing. Otherwise each newline gains four spaces
    // after it, so "a\nb" becomes "a\n    b", and the first line is left as is.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
