/*
 * Holds the body of a refund request (operator, refund amount and refund reason) as a mutable bean
 * that Gson maps to and from JSON through the serialized-name constants. Each field can be filled
 * either by a void setter or by a fluent method that returns this, so calls can be chained. The
 * request date required by ModelInterface sits beside the JSON fields but is left out of equality,
 * hashing and the text form.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

public class RefundPaymentRequest implements ModelInterface {

    public static final String SERIALIZED_NAME_OPERATOR = "operator";
    @SerializedName(SERIALIZED_NAME_OPERATOR)
    private String operator;

    public static final String SERIALIZED_NAME_REFUND_AMOUNT = "refundAmount";
    @SerializedName(SERIALIZED_NAME_REFUND_AMOUNT)
    private BigDecimal refundAmount;

    public static final String SERIALIZED_NAME_REFUND_REASON = "refundReason";
    @SerializedName(SERIALIZED_NAME_REFUND_REASON)
    private String refundReason;

    /**
     * Set and read only through the ModelInterface overrides. It has no serialized-name constant
     * and takes no part in equals, hashCode or toString, so two requests that differ only here
     * compare equal.
     */
    private Date requestDate;

    /**
     * Fluent form of setOperator that stores the value and returns this, e.g. new
     * RefundPaymentRequest().operator("op").refundReason("r").
     */
    public RefundPaymentRequest operator(String operator) {
        this.operator = operator;
        return this;
    }

    /**
     * The operator who initiated the transaction. If not sent in the request, this field will be automatically populated with the API Key alias.
     *
     * @return operator
     **/
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The operator who initiated the transaction. If not sent in the request, this field will be automatically populated with the API Key alias.")

    public String getOperator() {
        return operator;
    }


    public void setOperator(String operator) {
        this.operator = operator;
    }


    public RefundPaymentRequest refundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
        return this;
    }

    /**
     * The amount to return to the customer's account.
     *
     * @return refundAmount
     **/
    @ApiModelProperty(required = true, value = "The amount to return to the customer's account.")

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }


    /**
     * Stores the value as given, including null or a negative amount. The required flag on the
     * getter only documents the field, and nothing in this class checks it.
     */
    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }


    public RefundPaymentRequest refundReason(String refundReason) {
        this.refundReason = refundReason;
        return this;
    }

    /**
     * The reason why the transaction is being refunded.
     *
     * @return refundReason
     **/
    @ApiModelProperty(required = true, value = "The reason why the transaction is being refunded.")

    public String getRefundReason() {
        return refundReason;
    }


    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }


    @Override
    public Date getRequestDate() {
        return this.requestDate;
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
        RefundPaymentRequest refundPaymentRequest = (RefundPaymentRequest) o;
        // Objects.equals treats two nulls as equal. For the amount it calls BigDecimal.equals,
        // which also compares scale, so 10.0 and 10.00 make two requests unequal.
        return Objects.equals(this.operator, refundPaymentRequest.operator) &&
                Objects.equals(this.refundAmount, refundPaymentRequest.refundAmount) &&
                Objects.equals(this.refundReason, refundPaymentRequest.refundReason);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps equal requests on equal
        // hash codes. Values differing only in BigDecimal scale may hash differently.
        return Objects.hash(operator, refundAmount, refundReason);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class RefundPaymentRequest {\n");
        sb.append("    operator: ").append(toIndentedString(operator)).append("\n");
        sb.append("    refundAmount: ").append(toIndentedString(refundAmount)).append("\n");
        sb.append("    refundReason: ").append(toIndentedString(refundReason)).append("\n");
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
        // Indents every line after the first, so a nested value "a\nb" prints as "a\n    b" under
        // its label in toString.
        return o.toString().replace("\n", "\n    ");
    }

}
