/*
 * Request body for changing a refund that carries only the operator and new cardholder contact
 * details, both optional and unchecked. Fluent methods return the same object for chaining, and
 * plain setters make the same assignment. Equality, hashing and printing use those two fields and
 * ignore requestDate.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Changes to a refund: operator and the cardholder's contact details.
 */
public class UpdateRefundRequest implements ModelInterface {
    public static final String SERIALIZED_NAME_OPERATOR = "operator";
    @SerializedName(SERIALIZED_NAME_OPERATOR)
    private String operator;

    /**
     * Uses the same updatable contact type as payment updates, and its own equals decides whether
     * two refund requests match on customer.
     */
    public static final String SERIALIZED_NAME_CUSTOMER = "customer";
    @SerializedName(SERIALIZED_NAME_CUSTOMER)
    private CustomerUpdatableData customer;

    private Date requestDate;

    public UpdateRefundRequest() {
    }

    public UpdateRefundRequest operator(String operator) {
        this.operator = operator;
        return this;
    }

    /**
     * Operator who made the change.
     *
     * @return operator
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Operator who made the change.")
    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public UpdateRefundRequest customer(CustomerUpdatableData customer) {
        this.customer = customer;
        return this;
    }

    /**
     * New contact details of the cardholder.
     *
     * @return customer
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "New contact details of the cardholder.")
    public CustomerUpdatableData getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerUpdatableData customer) {
        this.customer = customer;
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
        UpdateRefundRequest updateRefundRequest = (UpdateRefundRequest) o;
        // Operator and customer must both match under Objects.equals, where two nulls count as
        // equal but null and an empty string do not.
        return Objects.equals(this.operator, updateRefundRequest.operator) &&
            Objects.equals(this.customer, updateRefundRequest.customer);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal requests share a hash.
        return Objects.hash(operator, customer);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class UpdateRefundRequest {\n");
        sb.append("    operator: ").append(toIndentedString(operator)).append("\n");
        // A null customer prints as the word null, and a multi-line customer text is indented
        // beneath its label.
        sb.append("    customer: ").append(toIndentedString(customer)).append("\n");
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
