/*
 * Request body carrying replacement data for a stored card: terminal, cardholder details, an
 * account payload and a list of additional fields. Each field can be set through a fluent method
 * that returns the same object or through a plain setter. Every field may be null, and nothing is
 * checked here. Equality, hashing and the printed form cover those four serialized fields, while
 * requestDate is held apart and ignored by all three.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Changes to a stored card: card data, cardholder details and additional fields.
 */
public class UpdateCredentialsRequest implements ModelInterface {
    public static final String SERIALIZED_NAME_TERMINAL = "terminal";
    @SerializedName(SERIALIZED_NAME_TERMINAL)
    private String terminal;

    public static final String SERIALIZED_NAME_CUSTOMER = "customer";
    @SerializedName(SERIALIZED_NAME_CUSTOMER)
    private Customer customer;

    /**
     * Declared as the base payload type, so a subclass such as UpdatableAcssPayload can be stored;
     * since subclass equals compares exact classes, payloads of different classes never match.
     */
    public static final String SERIALIZED_NAME_CUSTOMER_ACCOUNT = "customerAccount";
    @SerializedName(SERIALIZED_NAME_CUSTOMER_ACCOUNT)
    private UpdatablePayload customerAccount;

    /**
     * Starts as null rather than empty, so a request whose list was never touched is unequal to
     * one given an empty list, and prints "null" rather than "[]".
     */
    public static final String SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS = "additionalDataFields";
    @SerializedName(SERIALIZED_NAME_ADDITIONAL_DATA_FIELDS)
    private List<CustomField> additionalDataFields = null;

    private Date requestDate;

    public UpdateCredentialsRequest() {
    }

    public UpdateCredentialsRequest terminal(String terminal) {
        this.terminal = terminal;
        return this;
    }

    /**
     * Terminal the card is stored for.
     *
     * @return terminal
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Terminal the card is stored for.")
    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public UpdateCredentialsRequest customer(Customer customer) {
        this.customer = customer;
        return this;
    }

    /**
     * Cardholder details.
     *
     * @return customer
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Cardholder details.")
    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public UpdateCredentialsRequest customerAccount(UpdatablePayload customerAccount) {
        this.customerAccount = customerAccount;
        return this;
    }

    /**
     * New card data.
     *
     * @return customerAccount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "New card data.")
    public UpdatablePayload getCustomerAccount() {
        return customerAccount;
    }

    public void setCustomerAccount(UpdatablePayload customerAccount) {
        this.customerAccount = customerAccount;
    }

    public UpdateCredentialsRequest additionalDataFields(List<CustomField> additionalDataFields) {
        // Stores the caller's list itself, so later changes to that list, including items added
        // through addAdditionalDataFieldsItem, are seen by both sides.
        this.additionalDataFields = additionalDataFields;
        return this;
    }

    public UpdateCredentialsRequest addAdditionalDataFieldsItem(CustomField additionalDataFieldsItem) {
        // Creates the list on first use; once a list has been supplied, items are appended to that
        // same list, which must therefore accept add.
        if (this.additionalDataFields == null) {
            this.additionalDataFields = new ArrayList<>();
        }
        this.additionalDataFields.add(additionalDataFieldsItem);
        return this;
    }

    /**
     * Additional data stored with the card.
     *
     * @return additionalDataFields
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Additional data stored with the card.")
    public List<CustomField> getAdditionalDataFields() {
        // Returns the stored list, not a copy, or null if no list was ever set or added to.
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UpdateCredentialsRequest updateCredentialsRequest = (UpdateCredentialsRequest) o;
        // Compares field by field with Objects.equals, so two nulls match and customerAccount is
        // compared through its own equals.
        return Objects.equals(this.terminal, updateCredentialsRequest.terminal) &&
            Objects.equals(this.customer, updateCredentialsRequest.customer) &&
            Objects.equals(this.customerAccount, updateCredentialsRequest.customerAccount) &&
            Objects.equals(this.additionalDataFields, updateCredentialsRequest.additionalDataFields);
    }

    @Override
    public int hashCode() {
        return Objects.hash(terminal, customer, customerAccount, additionalDataFields);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class UpdateCredentialsRequest {\n");
        sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
        sb.append("    customer: ").append(toIndentedString(customer)).append("\n");
        sb.append("    customerAccount: ").append(toIndentedString(customerAccount)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }
}
