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
 * CreateSubscriptionRequest
 */

public class CreateSubscriptionRequest implements ModelInterface {
  private Date requestDate;

  /**
   * The SERIALIZED_NAME constants are the JSON keys. Renaming a Java field leaves the wire format
   * unchanged, but editing a constant changes the key that is read and written.
   */
  public static final String SERIALIZED_NAME_MERCHANT_REFERENCE = "merchantReference";
  @SerializedName(SERIALIZED_NAME_MERCHANT_REFERENCE)
  private String merchantReference;

  public static final String SERIALIZED_NAME_NAME = "name";
  @SerializedName(SERIALIZED_NAME_NAME)
  private String name;

  public static final String SERIALIZED_NAME_DESCRIPTION = "description";
  @SerializedName(SERIALIZED_NAME_DESCRIPTION)
  private String description;

  public static final String SERIALIZED_NAME_CUSTOMER_ACCOUNT = "customerAccount";
  @SerializedName(SERIALIZED_NAME_CUSTOMER_ACCOUNT)
  private CardPayload customerAccount;

  public static final String SERIALIZED_NAME_SETUP_ORDER = "setupOrder";
  @SerializedName(SERIALIZED_NAME_SETUP_ORDER)
  private SubscriptionOrder setupOrder;

  public static final String SERIALIZED_NAME_RECURRING_ORDER = "recurringOrder";
  @SerializedName(SERIALIZED_NAME_RECURRING_ORDER)
  private SubscriptionOrderTemplate recurringOrder;

  public static final String SERIALIZED_NAME_START_DATE = "startDate";
  @SerializedName(SERIALIZED_NAME_START_DATE)
  private Date startDate;

  public static final String SERIALIZED_NAME_END_DATE = "endDate";
  @SerializedName(SERIALIZED_NAME_END_DATE)
  private Date endDate;

  /**
   * length and pauseCollectionFor are boxed so that an unset value (null) stays distinct from 0.
   * Per the property doc, length 0 means unlimited and overrides the payment plan, while null
   * leaves the plan's own length in place.
   */
  public static final String SERIALIZED_NAME_LENGTH = "length";
  @SerializedName(SERIALIZED_NAME_LENGTH)
  private Integer length;

  public static final String SERIALIZED_NAME_PAUSE_COLLECTION_FOR = "pauseCollectionFor";
  @SerializedName(SERIALIZED_NAME_PAUSE_COLLECTION_FOR)
  private Integer pauseCollectionFor;

  /**
   * This starts as null, not as an empty list, and the getter returns null until a list is set or
   * an item is added. Callers must handle null.
   */
  public static final String SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS = "additionalDataFields";
  @SerializedName(SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS)
  private List<CustomField> additionalDataFields = null;

  /**
   * Fluent setters return this so calls can be chained. They store the argument as given and check
   * nothing, including the fields marked required, so a request can be built with
   * merchantReference, customerAccount or startDate still null.
   */
  public CreateSubscriptionRequest merchantReference(String merchantReference) {
    this.merchantReference = merchantReference;
    return this;
  }

   /**
   * Unique (per terminal) merchant reference that identifies the subscription on both merchant and gateway sides.  **Note:** Clients must be able to store this value in order to eventually retrieve, update or deactivate subscriptions.
   * @return merchantReference
  **/
  @ApiModelProperty(required = true, value = "Unique (per terminal) merchant reference that identifies the subscription on both merchant and gateway sides.  **Note:** Clients must be able to store this value in order to eventually retrieve, update or deactivate subscriptions.")

  public String getMerchantReference() {
    return merchantReference;
  }

  public void setMerchantReference(String merchantReference) {
    this.merchantReference = merchantReference;
  }

  public CreateSubscriptionRequest name(String name) {
    this.name = name;
    return this;
  }

   /**
   * Display name for subscription.<br />This will override the inherited payment plan&#39;s name.
   * @return name
  **/
  @ApiModelProperty(value = "Display name for subscription.<br />This will override the inherited payment plan's name.")
  @Nullable
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public CreateSubscriptionRequest description(String description) {
    this.description = description;
    return this;
  }

   /**
   * A brief description of the subscription.<br />This will override the inherited payment plan&#39;s description.
   * @return description
  **/
  @ApiModelProperty(value = "A brief description of the subscription.<br />This will override the inherited payment plan's description.")
  @Nullable
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public CreateSubscriptionRequest customerAccount(CardPayload customerAccount) {
    this.customerAccount = customerAccount;
    return this;
  }

   /**
   * Get customerAccount
   * @return customerAccount
  **/
  @ApiModelProperty(required = true, value = "")

  public CardPayload getCustomerAccount() {
    return customerAccount;
  }

  public void setCustomerAccount(CardPayload customerAccount) {
    this.customerAccount = customerAccount;
  }

  public CreateSubscriptionRequest setupOrder(SubscriptionOrder setupOrder) {
    this.setupOrder = setupOrder;
    return this;
  }

   /**
   * Get setupOrder
   * @return setupOrder
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public SubscriptionOrder getSetupOrder() {
    return setupOrder;
  }

  public void setSetupOrder(SubscriptionOrder setupOrder) {
    this.setupOrder = setupOrder;
  }

  public CreateSubscriptionRequest recurringOrder(SubscriptionOrderTemplate recurringOrder) {
    this.recurringOrder = recurringOrder;
    return this;
  }

   /**
   * Get recurringOrder
   * @return recurringOrder
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public SubscriptionOrderTemplate getRecurringOrder() {
    return recurringOrder;
  }

  public void setRecurringOrder(SubscriptionOrderTemplate recurringOrder) {
    this.recurringOrder = recurringOrder;
  }

  public CreateSubscriptionRequest startDate(Date startDate) {
    this.startDate = startDate;
    return this;
  }

   /**
   * Subscription Start Date. Format: YYYY-MM-DD.
   * @return startDate
  **/
  @ApiModelProperty(required = true, value = "Subscription Start Date. Format: YYYY-MM-DD.")

  public Date getStartDate() {
    return startDate;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  /**
   * endDate and length may both be set, and this class does not reconcile them. Per the property
   * doc, endDate takes priority when both are present.
   */
  public CreateSubscriptionRequest endDate(Date endDate) {
    this.endDate = endDate;
    return this;
  }

   /**
   * Subscription End Date.<br />If not specified, subscription will remain active until it&#39;s manually canceled or its length is reached. Format: YYYY-MM-DD.  **Note:** When both fields are used, the &#x60;endDate&#x60; will always have priority over the subscription&#39;s &#x60;length&#x60;.
   * @return endDate
  **/
  @ApiModelProperty(value = "Subscription End Date.<br />If not specified, subscription will remain active until it's manually canceled or its length is reached. Format: YYYY-MM-DD.  **Note:** When both fields are used, the `endDate` will always have priority over the subscription's `length`.")
  @Nullable
  public Date getEndDate() {
    return endDate;
  }

  public void setEndDate(Date endDate) {
    this.endDate = endDate;
  }

  public CreateSubscriptionRequest length(Integer length) {
    this.length = length;
    return this;
  }

   /**
   * Total number of billing cycles. Send a value of &#x60;0&#x60; to set the subscription&#39;s billing cycle to never expire (Unlimited).<br />This will override the inherited payment plan&#39;s length.  **Note:** We recommend using either &#x60;length&#x60; or &#x60;endDate&#x60; to limit a subscription.<br />If your business case requires both mechanisms, make sure the number of cycles does not exceed the duration of the subscription.
   * @return length
  **/
  @ApiModelProperty(value = "Total number of billing cycles. Send a value of `0` to set the subscription's billing cycle to never expire (Unlimited).<br />This will override the inherited payment plan's length.  **Note:** We recommend using either `length` or `endDate` to limit a subscription.<br />If your business case requires both mechanisms, make sure the number of cycles does not exceed the duration of the subscription.")
  @Nullable
  public Integer getLength() {
    return length;
  }

  public void setLength(Integer length) {
    this.length = length;
  }

  public CreateSubscriptionRequest pauseCollectionFor(Integer pauseCollectionFor) {
    this.pauseCollectionFor = pauseCollectionFor;
    return this;
  }

   /**
   * Use this field to temporarily pause payment collection for the subscription.<br />The input is the number of billing cycles during which the subscription must not generate invoices.<br />This feature is often used when you want to offer your services for free (e.g. a trial period) for a certain time.
   * @return pauseCollectionFor
  **/
  @ApiModelProperty(value = "Use this field to temporarily pause payment collection for the subscription.<br />The input is the number of billing cycles during which the subscription must not generate invoices.<br />This feature is often used when you want to offer your services for free (e.g. a trial period) for a certain time.")
  @Nullable
  public Integer getPauseCollectionFor() {
    return pauseCollectionFor;
  }

  public void setPauseCollectionFor(Integer pauseCollectionFor) {
    this.pauseCollectionFor = pauseCollectionFor;
  }

  /**
   * This stores the caller's list itself, not a copy. Later addAdditionalDataFieldsItem calls and
   * outside changes to that list show up in each other.
   */
  public CreateSubscriptionRequest additionalDataFields(List<CustomField> additionalDataFields) {
    this.additionalDataFields = additionalDataFields;
    return this;
  }

  /**
   * The list is created on first use. Items are appended in call order, and duplicate or null
   * items are kept as given.
   */
  public CreateSubscriptionRequest addAdditionalDataFieldsItem(CustomField additionalDataFieldsItem) {
    if (this.additionalDataFields == null) {
      this.additionalDataFields = new ArrayList<CustomField>();
    }
    // The append goes into whichever list was last stored. If that list does not support add, the
    // list throws here.
    this.additionalDataFields.add(additionalDataFieldsItem);
    return this;
  }

   /**
   * Any of the available Custom Fields for the Terminal. Their values are going to be stored and can be used by the Payment Gateway later on. Their values are going to be stored and used by the Payment Gateway for the requests sent to the Receipt URL and the Validation URL. <br/> To understand more visit the section regarding Special Fields and Parameters.
   * @return additionalDataFields
  **/
  @ApiModelProperty(value = "Any of the available Custom Fields for the Terminal. Their values are going to be stored and can be used by the Payment Gateway later on. Their values are going to be stored and used by the Payment Gateway for the requests sent to the Receipt URL and the Validation URL. <br/> To understand more visit the section regarding [Special Fields and Parameters](https://docs.gateway.example/selfcare:api_specification:special_fields_and_parameters).")
  @Nullable
  public List<CustomField> getAdditionalDataFields() {
    return additionalDataFields;
  }

  public void setAdditionalDataFields(List<CustomField> additionalDataFields) {
    this.additionalDataFields = additionalDataFields;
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
   * Equality covers the eleven serialized fields. getClass() is used instead of instanceof, so a
   * subclass instance never equals a plain CreateSubscriptionRequest.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CreateSubscriptionRequest createSubscriptionRequest = (CreateSubscriptionRequest) o;
    return Objects.equals(this.merchantReference, createSubscriptionRequest.merchantReference) &&
        Objects.equals(this.name, createSubscriptionRequest.name) &&
        Objects.equals(this.description, createSubscriptionRequest.description) &&
        Objects.equals(this.customerAccount, createSubscriptionRequest.customerAccount) &&
        Objects.equals(this.setupOrder, createSubscriptionRequest.setupOrder) &&
        Objects.equals(this.recurringOrder, createSubscriptionRequest.recurringOrder) &&
        Objects.equals(this.startDate, createSubscriptionRequest.startDate) &&
        Objects.equals(this.endDate, createSubscriptionRequest.endDate) &&
        Objects.equals(this.length, createSubscriptionRequest.length) &&
        Objects.equals(this.pauseCollectionFor, createSubscriptionRequest.pauseCollectionFor) &&
        Objects.equals(this.additionalDataFields, createSubscriptionRequest.additionalDataFields);
  }

  @Override
  public int hashCode() {
    // This must hash the same fields that equals compares, so a field added to one has to be added
    // to the other.
    return Objects.hash(merchantReference, name, description, customerAccount, setupOrder, recurringOrder, startDate, endDate, length, pauseCollectionFor, additionalDataFields);
  }


  /**
   * Prints every serialized field in declaration order, with nested models indented. requestDate
   * is not printed.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CreateSubscriptionRequest {\n");
    
    sb.append("    merchantReference: ").append(toIndentedString(merchantReference)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    customerAccount: ").append(toIndentedString(customerAccount)).append("\n");
    sb.append("    setupOrder: ").append(toIndentedString(setupOrder)).append("\n");
    sb.append("    recurringOrder: ").append(toIndentedString(recurringOrder)).append("\n");
    sb.append("    startDate: ").append(toIndentedString(startDate)).append("\n");
    sb.append("    endDate: ").append(toIndentedString(endDate)).append("\n");
    sb.append("    length: ").append(toIndentedString(length)).append("\n");
    sb.append("    pauseCollectionFor: ").append(toIndentedString(pauseCollectionFor)).append("\n");
    sb.append("    additionalDataFields: ").append(toIndentedString(additionalDataFields)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text "null" rather than throwing.
    if (o == null) {
      return "null";
    }
    // Every line after the first gets four more spaces so nested models line up. For example,
    // "class Address {\n    city: x\n}" becomes "class Address {\n        city: x\n    }".
    return o.toString().replace("\n", "\n    ");
  }

}
