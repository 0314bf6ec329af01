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
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Request for storing credentials.
 */
public class StoreCredentialsRequest  implements ModelInterface {
  /**
   * This constant is the JSON key for the terminal, and changing the string changes the wire
   * format.
   */
  public static final String SERIALIZED_NAME_TERMINAL = "terminal";
  @SerializedName(SERIALIZED_NAME_TERMINAL)
  private String terminal;

  /**
   * Fluent setters like this one return this, so a request can be built in one chained expression.
   */
  public StoreCredentialsRequest terminal(String terminal) {
    this.terminal = terminal;
    return this;
  }

  /**
   * The terminal number assigned by the gateway. This field indicates the terminal that owns the credentials, even though, it is possible to share credentials with other terminals.See the *Secure Tokens* section in [Integration Settings](https://developers.worldnetpayments.com/selfcare:important_integration_settings) for more details about the sharing feature.
   * @return terminal
   */
  @ApiModelProperty(required = true, value = "The terminal number assigned by the gateway. This field indicates the terminal that owns the credentials, even though, it is possible to share credentials with other terminals.See the *Secure Tokens* section in [Integration Settings](https://developers.worldnetpayments.com/selfcare:important_integration_settings) for more details about the sharing feature.")

  public String getTerminal() {
    // The API model marks this as required, yet neither this class nor its setter rejects null.
    // Under Gson's default settings a null terminal is simply left out of the JSON.
    return terminal;
  }

  public void setTerminal(String terminal) {
    this.terminal = terminal;
  }


  public static final String SERIALIZED_NAME_OPERATOR = "operator";
  @SerializedName(SERIALIZED_NAME_OPERATOR)
  private String operator;

  public StoreCredentialsRequest operator(String operator) {
    this.operator = operator;
    return this;
  }

  /**
   * The operator who initiated the transaction. If not sent in the request, this field will be automatically populated with the API Key alias.
   * @return operator
   */
  @ApiModelProperty(value = "The operator who initiated the transaction. If not sent in the request, this field will be automatically populated with the API Key alias.")
  @Nullable
  public String getOperator() {
    return operator;
  }

  public void setOperator(String operator) {
    this.operator = operator;
  }


  /**
   * It has been a Card Scheme requirement since 14th October 2017 that you must establish an agreement with the customer before storing their card details for future standing Merchant Initiated Transactions (MITs).  - **UNSCHEDULED**: Transactions that are for a fixed or variable amount that don’t occur on a scheduled or regularly occurring transaction date, but when a pre-defined event happens. - **RECURRING**: Transactions that are processed on a regular fixed interval for a pre agreed or advised amount, where applicable. Recurring transactions don’t have a fixed duration and will continue to be processed until the cardholder cancels the agreement. - **INSTALLMENT**: Transactions that are processed on a regular fixed interval for a pre agreed amount for a single purchase of good or services. Unlike recurring transactions, they do have a fixed duration and must not continue to be processed after the end of the agreed instalment period 
   */
  @JsonAdapter(UsageAgreementEnum.Adapter.class)
  public enum UsageAgreementEnum {
    /**
     * These are the same three strings as the processing models in StandingInstructions, but this
     * is a separate type, and constants do not convert between the two.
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
     * The match is exact and case-sensitive on the stored string. Anything else, including null,
     * raises IllegalArgumentException and aborts deserialization of the request.
     */
    public static UsageAgreementEnum fromValue(String value) {
      for (UsageAgreementEnum b : UsageAgreementEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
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

  public static final String SERIALIZED_NAME_USAGE_AGREEMENT = "usageAgreement";
  @SerializedName(SERIALIZED_NAME_USAGE_AGREEMENT)
  private UsageAgreementEnum usageAgreement;

  public StoreCredentialsRequest usageAgreement(UsageAgreementEnum usageAgreement) {
    this.usageAgreement = usageAgreement;
    return this;
  }

  /**
   * It has been a Card Scheme requirement since 14th October 2017 that you must establish an agreement with the customer before storing their card details for future standing Merchant Initiated Transactions (MITs).  - **UNSCHEDULED**: Transactions that are for a fixed or variable amount that don’t occur on a scheduled or regularly occurring transaction date, but when a pre-defined event happens. - **RECURRING**: Transactions that are processed on a regular fixed interval for a pre agreed or advised amount, where applicable. Recurring transactions don’t have a fixed duration and will continue to be processed until the cardholder cancels the agreement. - **INSTALLMENT**: Transactions that are processed on a regular fixed interval for a pre agreed amount for a single purchase of good or services. Unlike recurring transactions, they do have a fixed duration and must not continue to be processed after the end of the agreed instalment period 
   * @return usageAgreement
   */
  @ApiModelProperty(value = "It has been a Card Scheme requirement since 14th October 2017 that you must establish an agreement with the customer before storing their card details for future standing Merchant Initiated Transactions (MITs).  - **UNSCHEDULED**: Transactions that are for a fixed or variable amount that don’t occur on a scheduled or regularly occurring transaction date, but when a pre-defined event happens. - **RECURRING**: Transactions that are processed on a regular fixed interval for a pre agreed or advised amount, where applicable. Recurring transactions don’t have a fixed duration and will continue to be processed until the cardholder cancels the agreement. - **INSTALLMENT**: Transactions that are processed on a regular fixed interval for a pre agreed amount for a single purchase of good or services. Unlike recurring transactions, they do have a fixed duration and must not continue to be processed after the end of the agreed instalment period ")
  @Nullable
  public UsageAgreementEnum getUsageAgreement() {
    return usageAgreement;
  }

  public void setUsageAgreement(UsageAgreementEnum usageAgreement) {
    this.usageAgreement = usageAgreement;
  }


  public static final String SERIALIZED_NAME_MERCHANT_REFERENCE = "merchantReference";
  @SerializedName(SERIALIZED_NAME_MERCHANT_REFERENCE)
  private String merchantReference;

  public StoreCredentialsRequest merchantReference(String merchantReference) {
    this.merchantReference = merchantReference;
    return this;
  }

  /**
   * Unique merchant reference that identifies the stored credentials on both merchant&#39;s and gateway&#39;s sides.&lt;br /&gt;If not provided, we will assign an auto-generated value to the credentials and returns it in the response.
   * @return merchantReference
   */
  @ApiModelProperty(value = "Unique merchant reference that identifies the stored credentials on both merchant's and gateway's sides.<br />If not provided, we will assign an auto-generated value to the credentials and returns it in the response.")
  @Nullable
  public String getMerchantReference() {
    return merchantReference;
  }

  public void setMerchantReference(String merchantReference) {
    this.merchantReference = merchantReference;
  }


  public static final String SERIALIZED_NAME_IP_ADDRESS = "ipAddress";
  @SerializedName(SERIALIZED_NAME_IP_ADDRESS)
  private IpAddress ipAddress;

  public StoreCredentialsRequest ipAddress(IpAddress ipAddress) {
    this.ipAddress = ipAddress;
    return this;
  }

  /**
   * Get ipAddress
   * @return ipAddress
   */
  @ApiModelProperty(value = "")
  @Nullable
  public IpAddress getIpAddress() {
    return ipAddress;
  }

  public void setIpAddress(IpAddress ipAddress) {
    this.ipAddress = ipAddress;
  }


  public static final String SERIALIZED_NAME_CUSTOMER = "customer";
  @SerializedName(SERIALIZED_NAME_CUSTOMER)
  private Customer customer;

  public StoreCredentialsRequest customer(Customer customer) {
    this.customer = customer;
    return this;
  }

  /**
   * Get customer
   * @return customer
   */
  @ApiModelProperty(value = "")
  @Nullable
  public Customer getCustomer() {
    return customer;
  }

  public void setCustomer(Customer customer) {
    this.customer = customer;
  }


  public static final String SERIALIZED_NAME_CUSTOMER_ACCOUNT = "customerAccount";
  @SerializedName(SERIALIZED_NAME_CUSTOMER_ACCOUNT)
  private CardPayload customerAccount;

  public StoreCredentialsRequest customerAccount(CardPayload customerAccount) {
    this.customerAccount = customerAccount;
    return this;
  }

  /**
   * Get customerAccount
   * @return customerAccount
   */
  @ApiModelProperty(required = true, value = "")

  public CardPayload getCustomerAccount() {
    // This is also declared required, with the same caveat: nothing here stops it from being null.
    return customerAccount;
  }

  public void setCustomerAccount(CardPayload customerAccount) {
    this.customerAccount = customerAccount;
  }


  public static final String SERIALIZED_NAME_THREE_D_SECURE = "threeDSecure";
  @SerializedName(SERIALIZED_NAME_THREE_D_SECURE)
  private ThreeDSecure threeDSecure;

  public StoreCredentialsRequest threeDSecure(ThreeDSecure threeDSecure) {
    this.threeDSecure = threeDSecure;
    return this;
  }

  /**
   * Get threeDSecure
   * @return threeDSecure
   */
  @ApiModelProperty(value = "")
  @Nullable
  public ThreeDSecure getThreeDSecure() {
    return threeDSecure;
  }

  public void setThreeDSecure(ThreeDSecure threeDSecure) {
    this.threeDSecure = threeDSecure;
  }


  public static final String SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS = "additionalDataFields";
  @SerializedName(SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS)
  private List<CustomField> additionalDataFields = null;

  /**
   * The given list is stored as-is, not copied. Later addAdditionalDataFieldsItem calls add to
   * that same list, so it must be mutable, and the caller sees the added items too.
   */
  public StoreCredentialsRequest additionalDataFields(List<CustomField> additionalDataFields) {
    this.additionalDataFields = additionalDataFields;
    return this;
  }

  /**
   * The list is created on first use, so items can be added without calling the list setter first.
   * Null items are not filtered out.
   */
  public StoreCredentialsRequest addAdditionalDataFieldsItem(CustomField additionalDataFieldsItem) {
    if (this.additionalDataFields == null) {
      this.additionalDataFields = new ArrayList<CustomField>();
    }
    this.additionalDataFields.add(additionalDataFieldsItem);
    return this;
  }

  /**
   * List of custom fields which are used to add extra information to stored credentials. Their values are going to be stored and used for the requests sent to the terminal&#39;s receipt and validation webhooks.&lt;br /&gt;To understand more visit the section regarding [Special Fields and Parameters](https://developers.worldnetpayments.com/selfcare:api_specification:special_fields_and_parameters).
   * @return additionalDataFields
   */
  @ApiModelProperty(value = "List of custom fields which are used to add extra information to stored credentials. Their values are going to be stored and used for the requests sent to the terminal's receipt and validation webhooks.<br />To understand more visit the section regarding [Special Fields and Parameters](https://developers.worldnetpayments.com/selfcare:api_specification:special_fields_and_parameters).")
  @Nullable
  public List<CustomField> getAdditionalDataFields() {
    return additionalDataFields;
  }

  public void setAdditionalDataFields(List<CustomField> additionalDataFields) {
    this.additionalDataFields = additionalDataFields;
  }


  /**
   * Kept for ModelInterface and left out of equals, hashCode and toString, so it does not affect
   * comparison or logging.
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
    // The getClass check means a subclass instance never equals an instance of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    StoreCredentialsRequest storeCredentials = (StoreCredentialsRequest) o;
    // Every field except requestDate takes part in the comparison. Lists compare element by
    // element, so the order of the custom fields matters.
    return Objects.equals(this.terminal, storeCredentials.terminal) &&
        Objects.equals(this.operator, storeCredentials.operator) &&
        Objects.equals(this.usageAgreement, storeCredentials.usageAgreement) &&
        Objects.equals(this.merchantReference, storeCredentials.merchantReference) &&
        Objects.equals(this.ipAddress, storeCredentials.ipAddress) &&
        Objects.equals(this.customer, storeCredentials.customer) &&
        Objects.equals(this.customerAccount, storeCredentials.customerAccount) &&
        Objects.equals(this.threeDSecure, storeCredentials.threeDSecure) &&
        Objects.equals(this.additionalDataFields, storeCredentials.additionalDataFields);
  }

  @Override
  public int hashCode() {
    // This uses the same fields as equals so equal objects hash alike. When a field is added, add
    // it to both.
    return Objects.hash(terminal, operator, usageAgreement, merchantReference, ipAddress, customer, customerAccount, threeDSecure, additionalDataFields);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class StoreCredentialsRequest {\n");
    sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
    sb.append("    operator: ").append(toIndentedString(operator)).append("\n");
    sb.append("    usageAgreement: ").append(toIndentedString(usageAgreement)).append("\n");
    sb.append("    merchantReference: ").append(toIndentedString(merchantReference)).append("\n");
    sb.append("    ipAddress: ").append(toIndentedString(ipAddress)).append("\n");
    sb.append("    customer: ").append(toIndentedString(customer)).append("\n");
    sb.append("    customerAccount: ").append(toIndentedString(customerAccount)).append("\n");
    sb.append("    threeDSecure: ").append(toIndentedString(threeDSecure)).append("\n");
    // A list prints its elements' toString output inside brackets, and any newlines in those
    // elements are then indented like other nested models.
    sb.append("    additionalDataFields: ").append(toIndentedString(additionalDataFields)).append("\n");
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
    // Each newline gains four spaces, so "class A {\n    x: 1\n}" becomes "class A {\n        x:
    // 1\n    }" and lines up under its field name.
    return o.toString().replace("\n", "\n    ");
  }

}
