package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * This object defines the essential information that must accompany any payment request.
 */


public class PaymentRequest implements ModelInterface {
  /**
   * The "POS" initializer runs before the constructor body, which then overwrites channel. An
   * instance built through the no-argument constructor therefore starts with its class's simple
   * name instead.
   */
  public static final String SERIALIZED_NAME_CHANNEL = "channel";
  @SerializedName(SERIALIZED_NAME_CHANNEL)
  protected String channel = "POS";

  public static final String SERIALIZED_NAME_TERMINAL = "terminal";
  @SerializedName(SERIALIZED_NAME_TERMINAL)
  private String terminal;

  public static final String SERIALIZED_NAME_OPERATOR = "operator";
  @SerializedName(SERIALIZED_NAME_OPERATOR)
  private String operator;

  public static final String SERIALIZED_NAME_ORDER = "order";
  @SerializedName(SERIALIZED_NAME_ORDER)
  private Order order;

  public static final String SERIALIZED_NAME_CUSTOMER = "customer";
  @SerializedName(SERIALIZED_NAME_CUSTOMER)
  private Customer customer;

  public static final String SERIALIZED_NAME_CUSTOMER_ACCOUNT = "customerAccount";
  @SerializedName(SERIALIZED_NAME_CUSTOMER_ACCOUNT)
  private CardPayload customerAccount;

  public static final String SERIALIZED_NAME_CREDENTIAL_ON_FILE = "credentialOnFile";
  @SerializedName(SERIALIZED_NAME_CREDENTIAL_ON_FILE)
  private CredentialOnFile credentialOnFile;

  public static final String SERIALIZED_NAME_IP_ADDRESS = "ipAddress";
  @SerializedName(SERIALIZED_NAME_IP_ADDRESS)
  private IpAddress ipAddress;

  /**
   * New requests default to autoCapture true and processAsSale false. A JSON body that omits
   * either keeps the default, because the field initializers run in the constructor Gson uses. The
   * setters accept null, and the getters then return it.
   */
  public static final String SERIALIZED_NAME_AUTO_CAPTURE = "autoCapture";
  @SerializedName(SERIALIZED_NAME_AUTO_CAPTURE)
  private Boolean autoCapture = true;

  public static final String SERIALIZED_NAME_PROCESS_AS_SALE = "processAsSale";
  @SerializedName(SERIALIZED_NAME_PROCESS_AS_SALE)
  private Boolean processAsSale = false;

  public static final String SERIALIZED_NAME_OFFLINE_PROCESSING = "offlineProcessing";
  @SerializedName(SERIALIZED_NAME_OFFLINE_PROCESSING)
  private OfflineProcessing offlineProcessing;

  /**
   * This starts as null rather than empty, so "no custom fields" and "empty list" stay distinct in
   * equals and toString ("null" versus "[]"). A list is only created by
   * addAdditionalDataFieldsItem or supplied by a setter.
   */
  public static final String SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS = "additionalDataFields";
  @SerializedName(SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS)
  private List<CustomField> additionalDataFields = null;

  /**
   * requestDate has no SerializedName and is left out of equals, hashCode and toString. Requests
   * that differ only in requestDate compare equal, share a hash code and print identically.
   */
  private Date requestDate;

  /**
   * channel defaults to the runtime class's simple name, such as "PaymentRequest" here or a
   * subclass's own name, so each subclass labels itself without extra code. Gson uses this
   * no-argument constructor when it exists, so a JSON body without "channel" keeps that class
   * name, and an explicit value replaces it.
   */
  public PaymentRequest () {
    channel = this.getClass().getSimpleName();
  }

  public PaymentRequest channel(String channel) {
    this.channel = channel;
    return this;
  }

   /**
   * Get channel
   * @return channel
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public String getChannel() {
    return channel;
  }


  /**
   * This overwrites the class-name default set in the constructor. Null is stored as given and
   * returned by getChannel.
   */
  public void setChannel(String channel) {
    this.channel = channel;
  }


  public PaymentRequest terminal(String terminal) {
    this.terminal = terminal;
    return this;
  }

   /**
   * The terminal number assigned by the gateway.
   * @return terminal
  **/
  @ApiModelProperty(required = true, value = "The terminal number assigned by the gateway.")
  public String getTerminal() {
    return terminal;
  }


  /**
   * terminal is marked required only in the API model annotation. This setter stores null without
   * complaint.
   */
  public void setTerminal(String terminal) {
    this.terminal = terminal;
  }


  public PaymentRequest operator(String operator) {
    this.operator = operator;
    return this;
  }

   /**
   * The operator who initiated the transaction. If not sent in the request, this field will be automatically populated with the API Key alias.
   * @return operator
  **/
  @ApiModelProperty(value = "The operator who initiated the transaction. If not sent in the request, this field will be automatically populated with the API Key alias.")
  @Nullable
  public String getOperator() {
    return operator;
  }


  public void setOperator(String operator) {
    this.operator = operator;
  }


  public PaymentRequest order(Order order) {
    this.order = order;
    return this;
  }

   /**
   * Get order
   * @return order
  **/
  @ApiModelProperty(required = true, value = "")
  public Order getOrder() {
    return order;
  }


  /**
   * order is marked required only in the API model annotation. This setter stores null without
   * complaint.
   */
  public void setOrder(Order order) {
    this.order = order;
  }


  public PaymentRequest customer(Customer customer) {
    this.customer = customer;
    return this;
  }

   /**
   * Get customer
   * @return customer
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public Customer getCustomer() {
    return customer;
  }


  public void setCustomer(Customer customer) {
    this.customer = customer;
  }


  public PaymentRequest customerAccount(CardPayload customerAccount) {
    this.customerAccount = customerAccount;
    return this;
  }

   /**
   * Get customerAccount
   * @return customerAccount
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public CardPayload getCustomerAccount() {
    return customerAccount;
  }


  public void setCustomerAccount(CardPayload customerAccount) {
    this.customerAccount = customerAccount;
  }


  public PaymentRequest credentialOnFile(CredentialOnFile credentialOnFile) {
    this.credentialOnFile = credentialOnFile;
    return this;
  }

   /**
   * Get credentialOnFile
   * @return credentialOnFile
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public CredentialOnFile getCredentialOnFile() {
    return credentialOnFile;
  }


  public void setCredentialOnFile(CredentialOnFile credentialOnFile) {
    this.credentialOnFile = credentialOnFile;
  }


  public PaymentRequest ipAddress(IpAddress ipAddress) {
    this.ipAddress = ipAddress;
    return this;
  }

   /**
   * Get ipAddress
   * @return ipAddress
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public IpAddress getIpAddress() {
    return ipAddress;
  }


  public void setIpAddress(IpAddress ipAddress) {
    this.ipAddress = ipAddress;
  }


  public PaymentRequest autoCapture(Boolean autoCapture) {
    this.autoCapture = autoCapture;
    return this;
  }

   /**
   * It indicates whether the amount of the transaction should be automatically and fully captured.  - &#x60;true&#x60; : the gateway will automatically set the transaction to &#x60;READY&#x60; making it eligible for the next settlement run. - &#x60;false&#x60;: a pre-authorization will be performed if your account has the \&quot;Allow Pre-Auth\&quot; feature enabled. Otherwise, a regular transaction will be created with &#x60;PENDING&#x60; status. Either way, an additional call to the [Capture a Payment](#operation/capturePayment) operation is required to capture the final amount and flag the transaction as ready for the next settlement run.
   * @return autoCapture
  **/
  @ApiModelProperty(value = "It indicates whether the amount of the transaction should be automatically and fully captured.  - `true` : the gateway will automatically set the transaction to `READY` making it eligible for the next settlement run. - `false`: a pre-authorization will be performed if your account has the \"Allow Pre-Auth\" feature enabled. Otherwise, a regular transaction will be created with `PENDING` status. Either way, an additional call to the [Capture a Payment](#operation/capturePayment) operation is required to capture the final amount and flag the transaction as ready for the next settlement run.")
  @Nullable
  public Boolean getAutoCapture() {
    return autoCapture;
  }


  public void setAutoCapture(Boolean autoCapture) {
    this.autoCapture = autoCapture;
  }


  public PaymentRequest processAsSale(Boolean processAsSale) {
    this.processAsSale = processAsSale;
    return this;
  }

   /**
   * Indicates whether the transaction should be processed as a Sale. A Sale transaction is characterized by its &#x60;COMPLETE&#x60; status due to the fact that authorization and settlement operations are performed at the same time. This means that this kind of transaction is not subject to changes or late adjustments even while sitting in the open batch.  **Note:** The &#x60;autoCapture&#x60; indicator must be set to TRUE to process a Sale.
   * @return processAsSale
  **/
  @ApiModelProperty(value = "Indicates whether the transaction should be processed as a Sale. A Sale transaction is characterized by its `COMPLETE` status due to the fact that authorization and settlement operations are performed at the same time. This means that this kind of transaction is not subject to changes or late adjustments even while sitting in the open batch.  **Note:** The `autoCapture` indicator must be set to TRUE to process a Sale.")
  @Nullable
  public Boolean getProcessAsSale() {
    return processAsSale;
  }


  public void setProcessAsSale(Boolean processAsSale) {
    this.processAsSale = processAsSale;
  }


  public PaymentRequest offlineProcessing(OfflineProcessing offlineProcessing) {
    this.offlineProcessing = offlineProcessing;
    return this;
  }

   /**
   * Get offlineProcessing
   * @return offlineProcessing
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public OfflineProcessing getOfflineProcessing() {
    return offlineProcessing;
  }


  public void setOfflineProcessing(OfflineProcessing offlineProcessing) {
    this.offlineProcessing = offlineProcessing;
  }


  /**
   * This stores the caller's list itself, not a copy, so later changes through either reference
   * show up in both. A later addAdditionalDataFieldsItem adds into that same list and throws
   * UnsupportedOperationException if the list is unmodifiable.
   */
  public PaymentRequest additionalDataFields(List<CustomField> additionalDataFields) {
    this.additionalDataFields = additionalDataFields;
    return this;
  }

  /**
   * The list is created lazily on the first add, so this is the only path from null to a list
   * owned by this object. The ArrayList created here accepts null items and keeps insertion order.
   */
  public PaymentRequest addAdditionalDataFieldsItem(CustomField additionalDataFieldsItem) {
    if (this.additionalDataFields == null) {
      this.additionalDataFields = new ArrayList<>();
    }
    this.additionalDataFields.add(additionalDataFieldsItem);
    return this;
  }

   /**
   * List of custom fields which are used to add extra information to transactions. Their values are going to be stored and used for the requests sent to the terminal&#39;s receipt and validation webhooks.&lt;br /&gt;For more information, visit the [Special Fields and Parameters](https://developers.worldnetpayments.com/selfcare:api_specification:special_fields_and_parameters) section.
   * @return additionalDataFields
  **/
  @ApiModelProperty(value = "List of custom fields which are used to add extra information to transactions. Their values are going to be stored and used for the requests sent to the terminal's receipt and validation webhooks.<br />For more information, visit the [Special Fields and Parameters](https://developers.worldnetpayments.com/selfcare:api_specification:special_fields_and_parameters) section.")
  @Nullable
  public List<CustomField> getAdditionalDataFields() {
    return additionalDataFields;
  }


  public void setAdditionalDataFields(List<CustomField> additionalDataFields) {
    this.additionalDataFields = additionalDataFields;
  }



  public Date getRequestDate() {
    return requestDate;
  }

  public void setRequestDate(Date requestDate) {
    this.requestDate = requestDate;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison means a subclass instance never equals a PaymentRequest, even with
    // identical fields. Because channel defaults to the class name, such instances usually also
    // differ in channel.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PaymentRequest paymentRequest = (PaymentRequest) o;
    // additionalDataFields is compared with List.equals, so item order matters and a null list
    // never equals an empty one.
    return Objects.equals(this.channel, paymentRequest.channel) &&
        Objects.equals(this.terminal, paymentRequest.terminal) &&
        Objects.equals(this.operator, paymentRequest.operator) &&
        Objects.equals(this.order, paymentRequest.order) &&
        Objects.equals(this.customer, paymentRequest.customer) &&
        Objects.equals(this.customerAccount, paymentRequest.customerAccount) &&
        Objects.equals(this.credentialOnFile, paymentRequest.credentialOnFile) &&
        Objects.equals(this.ipAddress, paymentRequest.ipAddress) &&
        Objects.equals(this.autoCapture, paymentRequest.autoCapture) &&
        Objects.equals(this.processAsSale, paymentRequest.processAsSale) &&
        Objects.equals(this.offlineProcessing, paymentRequest.offlineProcessing) &&
        Objects.equals(this.additionalDataFields, paymentRequest.additionalDataFields);
  }

  @Override
  public int hashCode() {
    // This must hash exactly the fields equals compares. Adding a field to one without the other
    // breaks lookups in HashMap and HashSet.
    return Objects.hash(channel, terminal, operator, order, customer, customerAccount, credentialOnFile, ipAddress, autoCapture, processAsSale, offlineProcessing, additionalDataFields);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PaymentRequest {\n");
    
    sb.append("    channel: ").append(toIndentedString(channel)).append("\n");
    sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
    sb.append("    operator: ").append(toIndentedString(operator)).append("\n");
    sb.append("    order: ").append(toIndentedString(order)).append("\n");
    sb.append("    customer: ").append(toIndentedString(customer)).append("\n");
    sb.append("    customerAccount: ").append(toIndentedString(customerAccount)).append("\n");
    sb.append("    credentialOnFile: ").append(toIndentedString(credentialOnFile)).append("\n");
    sb.append("    ipAddress: ").append(toIndentedString(ipAddress)).append("\n");
    sb.append("    autoCapture: ").append(toIndentedString(autoCapture)).append("\n");
    sb.append("    processAsSale: ").append(toIndentedString(processAsSale)).append("\n");
    sb.append("    offlineProcessing: ").append(toIndentedString(offlineProcessing)).append("\n");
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
    // Lines after the first are indented by four spaces, so nested objects such as order or the
    // list print as blocks under their label.
    return o.toString().replace("\n", "\n    ");
  }

}
