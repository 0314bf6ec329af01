/*
 * Models a bank transfer payment request: a terminal, order, optional customer details, account
 * payload, custom fields and credential-on-file settings, each under the JSON key in its
 * SERIALIZED_NAME constant. It is filled by chained methods returning this or by setters, and
 * custom fields can also be added one at a time. Unlike the payment model, custom fields here form
 * an ordered list that keeps repeats. equals, hashCode and toString use the six payload fields and
 * skip the request date.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class BankTransferPaymentRequest implements ModelInterface {
  /**
   * terminal, order and customerAccount are marked required only in the API annotations; this
   * class sets no defaults and checks nothing, so unset ones stay null.
   */
  public static final String SERIALIZED_NAME_TERMINAL = "terminal";
  @SerializedName(SERIALIZED_NAME_TERMINAL)
  private String terminal;

  public static final String SERIALIZED_NAME_ORDER = "order";
  @SerializedName(SERIALIZED_NAME_ORDER)
  private BankTransferOrder order;

  /**
   * Reuses the BankTransferCustomer model, so its language enum adapter runs when a request is
   * parsed, and an unknown language code makes the whole parse fail.
   */
  public static final String SERIALIZED_NAME_CUSTOMER = "customer";
  @SerializedName(SERIALIZED_NAME_CUSTOMER)
  private BankTransferCustomer customer;

  public static final String SERIALIZED_NAME_CUSTOMER_ACCOUNT = "customerAccount";
  @SerializedName(SERIALIZED_NAME_CUSTOMER_ACCOUNT)
  private AccountPayload customerAccount;

  /**
   * Starts null, so getAdditionalDataFields returns null until a list is set or an item is added,
   * and under equals null differs from an empty list.
   */
  public static final String SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS = "additionalDataFields";
  @SerializedName(SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS)
  private List<CustomField> additionalDataFields = null;

  public static final String SERIALIZED_NAME_CREDENTIAL_ON_FILE = "credentialOnFile";
  @SerializedName(SERIALIZED_NAME_CREDENTIAL_ON_FILE)
  private CredentialOnFile credentialOnFile;

  private Date requestDate;

  public BankTransferPaymentRequest terminal(String terminal) {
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

  public void setTerminal(String terminal) {
    this.terminal = terminal;
  }

  public BankTransferPaymentRequest order(BankTransferOrder order) {
    this.order = order;
    return this;
  }

   /**
   * Get order
   * @return order
  **/
  @ApiModelProperty(required = true, value = "")
  public BankTransferOrder getOrder() {
    return order;
  }

  public void setOrder(BankTransferOrder order) {
    this.order = order;
  }

  public BankTransferPaymentRequest customer(BankTransferCustomer customer) {
    this.customer = customer;
    return this;
  }

   /**
   * Get customer
   * @return customer
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public BankTransferCustomer getCustomer() {
    return customer;
  }

  public void setCustomer(BankTransferCustomer customer) {
    this.customer = customer;
  }

  public BankTransferPaymentRequest customerAccount(AccountPayload customerAccount) {
    this.customerAccount = customerAccount;
    return this;
  }

   /**
   * Get customerAccount
   * @return customerAccount
  **/
  @ApiModelProperty(required = true, value = "")
  public AccountPayload getCustomerAccount() {
    return customerAccount;
  }

  public void setCustomerAccount(AccountPayload customerAccount) {
    this.customerAccount = customerAccount;
  }

  /**
   * Stores the given list without copying, so later calls to addAdditionalDataFieldsItem add to
   * that same list object.
   */
  public BankTransferPaymentRequest additionalDataFields(List<CustomField> additionalDataFields) {
    this.additionalDataFields = additionalDataFields;
    return this;
  }

  /**
   * The first call creates an ArrayList, and each call appends while keeping order and repeats, so
   * adding the same field twice yields two entries.
   */
  public BankTransferPaymentRequest addAdditionalDataFieldsItem(CustomField additionalDataFieldsItem) {
    if (this.additionalDataFields == null) {
      this.additionalDataFields = new ArrayList<>();
    }
    this.additionalDataFields.add(additionalDataFieldsItem);
    return this;
  }

   /**
   * List of custom fields which are used to add extra information to transactions. Their values are going to be stored and used for the requests sent to the terminal&#x27;s receipt and validation webhooks. &lt;br /&gt;For more information, visit the section Special Fields and Parameters of our knowledge base.
   * @return additionalDataFields
  **/
  @ApiModelProperty(value = "List of custom fields which are used to add extra information to transactions. Their values are going to be stored and used for the requests sent to the terminal's receipt and validation webhooks. <br />For more information, visit the section [Special Fields and Parameters](https://developers.gateway-docs.example/selfcare:api_specification:special_fields_and_parameters) of our knowledge base.")
  @Nullable
  public List<CustomField> getAdditionalDataFields() {
    return additionalDataFields;
  }

  public void setAdditionalDataFields(List<CustomField> additionalDataFields) {
    this.additionalDataFields = additionalDataFields;
  }

  public BankTransferPaymentRequest credentialOnFile(CredentialOnFile credentialOnFile) {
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
  @Override
  public Date getRequestDate() {
    return requestDate;
  }

  @Override
  public void setRequestDate(final Date requestDate) {
    this.requestDate = requestDate;
  }
  /**
   * The class must match exactly, and fields compare with Objects.equals, so the custom field
   * lists must hold equal items in the same order.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankTransferPaymentRequest bankTransferPaymentRequest = (BankTransferPaymentRequest) o;
    return Objects.equals(this.terminal, bankTransferPaymentRequest.terminal) &&
        Objects.equals(this.order, bankTransferPaymentRequest.order) &&
        Objects.equals(this.customer, bankTransferPaymentRequest.customer) &&
        Objects.equals(this.customerAccount, bankTransferPaymentRequest.customerAccount) &&
        Objects.equals(this.additionalDataFields, bankTransferPaymentRequest.additionalDataFields) &&
        Objects.equals(this.credentialOnFile, bankTransferPaymentRequest.credentialOnFile);
  }

  /**
   * Hashes exactly the fields that equals compares, so the order of the custom field list also
   * changes the hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(terminal, order, customer, customerAccount, additionalDataFields, credentialOnFile);
  }


  /**
   * Each value passes through toIndentedString, which also handles unset fields.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BankTransferPaymentRequest {\n");
    sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
    sb.append("    order: ").append(toIndentedString(order)).append("\n");
    sb.append("    customer: ").append(toIndentedString(customer)).append("\n");
    sb.append("    customerAccount: ").append(toIndentedString(customerAccount)).append("\n");
    sb.append("    additionalDataFields: ").append(toIndentedString(additionalDataFields)).append("\n");
    sb.append("    credentialOnFile: ").append(toIndentedString(credentialOnFile)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // An unset field prints as null. For any other value each newline is followed by four spaces,
    // so nested model output sits one level deeper.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
