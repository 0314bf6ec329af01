package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

public class AccountSecureCredentials  implements ModelInterface {
  public static final String SERIALIZED_NAME_ACCOUNTHOLDER_NAME = "accountholderName";
  public static final String SERIALIZED_NAME_ACCOUNT_NUMBER = "accountNumber";
  public static final String SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS = "additionalDataFields";
  public static final String SERIALIZED_NAME_CREDENTIALS_NUMBER = "credentialsNumber";
  public static final String SERIALIZED_NAME_LINKS = "links";
  public static final String SERIALIZED_NAME_MERCHANT_REFERENCE = "merchantReference";
  public static final String SERIALIZED_NAME_SECURITY_CHECK = "securityCheck";
  public static final String SERIALIZED_NAME_TERMINAL = "terminal";
  public static final String SERIALIZED_NAME_USAGE_AGREEMENT = "usageAgreement";

  /**
   * The result of the security checks performed via account verification to determine if the account is valid and in good standing. Depending on the Payment Processor used by the Terminal, the account verification can be performed in two distinct ways:  - A 0.00 (zero) amount transaction or, - A 1.00 (one) currency unit amount transaction followed, when successful, by its voiding (both transactions will appear in your batch).  **Note:** If the account verification fails, the payment credentials are not stored.
   */
  @JsonAdapter(SecurityCheckEnum.Adapter.class)
  public enum SecurityCheckEnum {
    NOT_VALIDATED("NOT_VALIDATED"),

    CVV_VALIDATED("CVV_VALIDATED"),

    ISSUE_NO_VALIDATED("ISSUE_NO_VALIDATED"),

    VALIDATION_FAILED("VALIDATION_FAILED"),

    CARD_NUMBER_VALIDATED("CARD_NUMBER_VALIDATED"),

    BANK_ACCOUNT_VALIDATED("BANK_ACCOUNT_VALIDATED");

    private String value;

    SecurityCheckEnum(String value) {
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
     * Convert a String into SecurityCheckEnum.
     */
    public static SecurityCheckEnum fromValue(String input) {
      // Scans the six constants in order. Unknown, lower-case or null input throws
      // IllegalArgumentException naming the value, so a Gson read fails instead of yielding null.
      for (SecurityCheckEnum b : SecurityCheckEnum.values()) {
        if (b.value.equals(input)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }

    public static class Adapter extends TypeAdapter<SecurityCheckEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final SecurityCheckEnum enumeration) throws IOException {
        // Expects a non-null constant, because getValue is called without a check.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public SecurityCheckEnum read(final JsonReader jsonReader) throws IOException {
        // A JSON null token throws IllegalStateException from nextString before fromValue is
        // reached.
        String value = jsonReader.nextString();
        return SecurityCheckEnum.fromValue(value);
      }
    }
  }

  /**
   * It has been a Card Scheme requirement since 14th October 2017 that you must establish an agreement with the customer before storing their card details for future standing Merchant Initiated Transactions (MITs).  - **UNSCHEDULED**: Transactions that are for a fixed or variable amount that don’t occur on a scheduled or regularly occurring transaction date, but when a pre-defined event happens. - **RECURRING**: Transactions that are processed on a regular fixed interval for a pre agreed or advised amount, where applicable. Recurring transactions don’t have a fixed duration and will continue to be processed until the cardholder cancels the agreement. - **INSTALLMENT**: Transactions that are processed on a regular fixed interval for a pre agreed amount for a single purchase of good or services. Unlike recurring transactions, they do have a fixed duration and must not continue to be processed after the end of the agreed instalment period 
   */
  @JsonAdapter(UsageAgreementEnum.Adapter.class)
  public enum UsageAgreementEnum {
    /**
     * Follows the same pattern as SecurityCheckEnum: each value string equals its constant's name,
     * and matching is exact.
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
     * Convert a String into UsageAgreementEnum.
     */
    public static UsageAgreementEnum fromValue(String input) {
      // Unknown values throw, and so do lower-case spellings such as "recurring".
      for (UsageAgreementEnum b : UsageAgreementEnum.values()) {
        if (b.value.equals(input)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }

    public static class Adapter extends TypeAdapter<UsageAgreementEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final UsageAgreementEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public UsageAgreementEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        return UsageAgreementEnum.fromValue(value);
      }
    }
  }

  @SerializedName("terminal")
  private String terminal;

  @SerializedName("usageAgreement")
  private UsageAgreementEnum usageAgreement;

  @SerializedName("merchantReference")
  private String merchantReference;

  @SerializedName("accountholderName")
  private String accountholderName;

  @SerializedName("credentialsNumber")
  private String credentialsNumber;

  @SerializedName("accountNumber")
  private String accountNumber;

  /**
   * Null when the JSON omits it. Callers must handle a missing result as well as
   * VALIDATION_FAILED.
   */
  @SerializedName("securityCheck")
  private SecurityCheckEnum securityCheck;

  /**
   * Null until set. The ArrayList that addAdditionalDataFieldsItem creates keeps insertion order
   * and keeps duplicates.
   */
  @SerializedName("additionalDataFields")
  private List<CustomField> additionalDataFields = null;

  /**
   * Null until set. Which links count as duplicates depends on HypermediaLink's equals and
   * hashCode.
   */
  @SerializedName("links")
  private Set<HypermediaLink> links = null;

  /**
   * Not serialized under a declared name and excluded from equals, hashCode and toString.
   */
  private Date requestDate;

  public AccountSecureCredentials terminal(String terminal) {
    this.terminal = terminal;
    return this;
  }


  /**
   * The terminal which is the credentials&#39; owner. It means that even though the credentials can be shared to perform transactions, update and delete operations can only be requested by owners.
   * @return terminal
   **/
  @ApiModelProperty(required = true, value = "The terminal which is the credentials' owner. It means that even though the credentials can be shared to perform transactions, update and delete operations can only be requested by owners.")
  public String getTerminal() {
    return terminal;
  }

  public void setTerminal(String terminal) {
    this.terminal = terminal;
  }

  public AccountSecureCredentials usageAgreement(UsageAgreementEnum usageAgreement) {
    this.usageAgreement = usageAgreement;
    return this;
  }


  /**
   * It has been a Card Scheme requirement since 14th October 2017 that you must establish an agreement with the customer before storing their card details for future standing Merchant Initiated Transactions (MITs).  - **UNSCHEDULED**: Transactions that are for a fixed or variable amount that don’t occur on a scheduled or regularly occurring transaction date, but when a pre-defined event happens. - **RECURRING**: Transactions that are processed on a regular fixed interval for a pre agreed or advised amount, where applicable. Recurring transactions don’t have a fixed duration and will continue to be processed until the cardholder cancels the agreement. - **INSTALLMENT**: Transactions that are processed on a regular fixed interval for a pre agreed amount for a single purchase of good or services. Unlike recurring transactions, they do have a fixed duration and must not continue to be processed after the end of the agreed instalment period 
   * @return usageAgreement
   **/
  @Nullable
  @ApiModelProperty(value = "It has been a Card Scheme requirement since 14th October 2017 that you must establish an agreement with the customer before storing their card details for future standing Merchant Initiated Transactions (MITs).  - **UNSCHEDULED**: Transactions that are for a fixed or variable amount that don’t occur on a scheduled or regularly occurring transaction date, but when a pre-defined event happens. - **RECURRING**: Transactions that are processed on a regular fixed interval for a pre agreed or advised amount, where applicable. Recurring transactions don’t have a fixed duration and will continue to be processed until the cardholder cancels the agreement. - **INSTALLMENT**: Transactions that are processed on a regular fixed interval for a pre agreed amount for a single purchase of good or services. Unlike recurring transactions, they do have a fixed duration and must not continue to be processed after the end of the agreed instalment period ")
  public UsageAgreementEnum getUsageAgreement() {
    return usageAgreement;
  }

  public void setUsageAgreement(UsageAgreementEnum usageAgreement) {
    this.usageAgreement = usageAgreement;
  }

  public AccountSecureCredentials merchantReference(String merchantReference) {
    this.merchantReference = merchantReference;
    return this;
  }


  /**
   * Unique merchant reference that identifies the stored credentials on both merchant&#39;s and gateway&#39;s sides.  **Note:** Clients must be able to store this value in order to eventually retrieve, update and delete the stored credentials.
   * @return merchantReference
   **/
  @ApiModelProperty(required = true, value = "Unique merchant reference that identifies the stored credentials on both merchant's and gateway's sides.  **Note:** Clients must be able to store this value in order to eventually retrieve, update and delete the stored credentials.")
  public String getMerchantReference() {
    return merchantReference;
  }

  public void setMerchantReference(String merchantReference) {
    this.merchantReference = merchantReference;
  }

  public AccountSecureCredentials accountholderName(String accountholderName) {
    this.accountholderName = accountholderName;
    return this;
  }


  /**
   * The accountholder&#39;s name.
   * @return accountholderName
   **/
  @ApiModelProperty(required = true, value = "The accountholder's name.")
  public String getAccountholderName() {
    return accountholderName;
  }

  public void setAccountholderName(String accountholderName) {
    this.accountholderName = accountholderName;
  }

  public AccountSecureCredentials credentialsNumber(String credentialsNumber) {
    this.credentialsNumber = credentialsNumber;
    return this;
  }


  /**
   * The unique number that should be used to identify the credentials when performing transactions.<br />This token is assigned by the gateway and follows the same format of regular card numbers:  - A six-digit identification number which is &#x60;296753&#x60;. - A variable length (up to 12 digits) individual identifier. - A single check digit calculated using the Luhn algorithm.
   * @return credentialsNumber
   **/
  @ApiModelProperty(required = true, value = "The unique number that should be used to identify the credentials when performing transactions.<br />This token is assigned by the gateway and follows the same format of regular card numbers:  - A six-digit identification number which is `296753`. - A variable length (up to 12 digits) individual identifier. - A single check digit calculated using the Luhn algorithm.")
  public String getCredentialsNumber() {
    return credentialsNumber;
  }

  public void setCredentialsNumber(String credentialsNumber) {
    this.credentialsNumber = credentialsNumber;
  }

  public AccountSecureCredentials accountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
    return this;
  }


  /**
   * Client&#39;s bank account number masked with the character &#x60;*&#x60; except last four digits.
   * @return accountNumber
   **/
  @ApiModelProperty(required = true, value = "Client's bank account number masked with the character `*` except last four digits.")
  public String getAccountNumber() {
    return accountNumber;
  }

  public void setAccountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
  }

  public AccountSecureCredentials securityCheck(SecurityCheckEnum securityCheck) {
    this.securityCheck = securityCheck;
    return this;
  }


  /**
   * The result of the security checks performed via account verification to determine if the account is valid and in good standing. Depending on the Payment Processor used by the Terminal, the account verification can be performed in two distinct ways:  - A 0.00 (zero) amount transaction or, - A 1.00 (one) currency unit amount transaction followed, when successful, by its voiding (both transactions will appear in your batch).  **Note:** If the account verification fails, the payment credentials are not stored.
   * @return securityCheck
   **/
  @Nullable
  @ApiModelProperty(value = "The result of the security checks performed via account verification to determine if the account is valid and in good standing. Depending on the Payment Processor used by the Terminal, the account verification can be performed in two distinct ways:  - A 0.00 (zero) amount transaction or, - A 1.00 (one) currency unit amount transaction followed, when successful, by its voiding (both transactions will appear in your batch).  **Note:** If the account verification fails, the payment credentials are not stored.")
  public SecurityCheckEnum getSecurityCheck() {
    return securityCheck;
  }

  public void setSecurityCheck(SecurityCheckEnum securityCheck) {
    this.securityCheck = securityCheck;
  }

  /**
   * Stores the caller's list itself, not a copy. Later addAdditionalDataFieldsItem calls mutate
   * that list, and they throw if it is unmodifiable.
   */
  public AccountSecureCredentials additionalDataFields(List<CustomField> additionalDataFields) {
    this.additionalDataFields = additionalDataFields;
    return this;
  }

  /**
   * Creates the list on first use. Adding the same field twice stores it twice.
   */
  public AccountSecureCredentials addAdditionalDataFieldsItem(CustomField additionalDataFieldsItem) {
    if (this.additionalDataFields == null) {
      this.additionalDataFields = new ArrayList<>();
    }
    this.additionalDataFields.add(additionalDataFieldsItem);
    return this;
  }


  /**
   * List of custom fields representing the additional information sent by the merchant and stored along with the credentials.
   * @return additionalDataFields
   **/
  @Nullable
  @ApiModelProperty(value = "List of custom fields representing the additional information sent by the merchant and stored along with the credentials.")
  public List<CustomField> getAdditionalDataFields() {
    return additionalDataFields;
  }

  public void setAdditionalDataFields(List<CustomField> additionalDataFields) {
    this.additionalDataFields = additionalDataFields;
  }

  /**
   * Stores the caller's set itself. Later addLinksItem calls mutate it.
   */
  public AccountSecureCredentials links(Set<HypermediaLink> links) {
    this.links = links;
    return this;
  }

  /**
   * Creates a LinkedHashSet on first use. A link equal to one already present is not added again,
   * and the set keeps first-insertion order.
   */
  public AccountSecureCredentials addLinksItem(HypermediaLink linksItem) {
    if (this.links == null) {
      this.links = new LinkedHashSet<>();
    }
    this.links.add(linksItem);
    return this;
  }


  /**
   * List of hypermedia links containing the operations available for the resource.
   * @return links
   **/
  @Nullable
  @ApiModelProperty(value = "List of hypermedia links containing the operations available for the resource.")
  public Set<HypermediaLink> getLinks() {
    return links;
  }

  public void setLinks(Set<HypermediaLink> links) {
    this.links = links;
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
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
    // AccountSecureCredentials.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AccountSecureCredentials accountSecureCredentials = (AccountSecureCredentials) o;
    // Comparing the List is order-sensitive but comparing the Set is not. The same links in
    // another order still compare equal, while the same additional fields in another order do not.
    return Objects.equals(this.terminal, accountSecureCredentials.terminal) &&
        Objects.equals(this.usageAgreement, accountSecureCredentials.usageAgreement) &&
        Objects.equals(this.merchantReference, accountSecureCredentials.merchantReference) &&
        Objects.equals(this.accountholderName, accountSecureCredentials.accountholderName) &&
        Objects.equals(this.credentialsNumber, accountSecureCredentials.credentialsNumber) &&
        Objects.equals(this.accountNumber, accountSecureCredentials.accountNumber) &&
        Objects.equals(this.securityCheck, accountSecureCredentials.securityCheck) &&
        Objects.equals(this.additionalDataFields, accountSecureCredentials.additionalDataFields) &&
        Objects.equals(this.links, accountSecureCredentials.links);
  }

  @Override
  public int hashCode() {
    // Must hash exactly the nine fields that equals compares, so that equal objects share a hash
    // code.
    return Objects.hash(terminal, usageAgreement, merchantReference, accountholderName, credentialsNumber, accountNumber, securityCheck, additionalDataFields, links);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class AccountSecureCredentials {\n");
    
    sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
    sb.append("    usageAgreement: ").append(toIndentedString(usageAgreement)).append("\n");
    sb.append("    merchantReference: ").append(toIndentedString(merchantReference)).append("\n");
    sb.append("    accountholderName: ").append(toIndentedString(accountholderName)).append("\n");
    sb.append("    credentialsNumber: ").append(toIndentedString(credentialsNumber)).append("\n");
    sb.append("    accountNumber: ").append(toIndentedString(accountNumber)).append("\n");
    sb.append("    securityCheck: ").append(toIndentedString(securityCheck)).append("\n");
    sb.append("    additionalDataFields: ").append(toIndentedString(additionalDataFields)).append("\n");
    sb.append("    links: ").append(toIndentedString(links)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null value prints as the text "null". Nested multi-line output, such as a list of custom
    // fields, is indented four spaces after its first line.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
