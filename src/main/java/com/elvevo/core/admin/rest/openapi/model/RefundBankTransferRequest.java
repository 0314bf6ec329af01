/*
 * Request body for a refund, holding an amount and a reason that Gson writes under the keys
 * refundAmount and refundReason. Either field can be set through a chained fluent method or a
 * plain setter. equals, hashCode and toString use only these two fields and leave out requestDate.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 Object containing the refund information.
 */

public class RefundBankTransferRequest implements ModelInterface {
    public static final String SERIALIZED_NAME_REFUND_AMOUNT = "refundAmount";
    @SerializedName(SERIALIZED_NAME_REFUND_AMOUNT)
    private BigDecimal refundAmount;

    public static final String SERIALIZED_NAME_REFUND_REASON = "refundReason";
    @SerializedName(SERIALIZED_NAME_REFUND_REASON)
    private String refundReason;

    /**
     * Returns this, so a request can be built in one expression, e.g. new
     * RefundBankTransferRequest().refundAmount(new BigDecimal("10.00")).refundReason("damaged").
     */
    public RefundBankTransferRequest refundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
        return this;
    }

    /**
     The amount to return to the customer's account.
     @return refundAmount
     */
    @ApiModelProperty(required = true, value = "The amount to return to the customer's account.")

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public RefundBankTransferRequest refundReason(String refundReason) {
        this.refundReason = refundReason;
        return this;
    }

    /**
     The reason why the transaction is being refunded.
     @return refundReason
     */
    @ApiModelProperty(required = true, value = "The reason why the transaction is being refunded.")

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    /**
     * Not annotated for serialization and not used by equals, hashCode or toString.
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
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RefundBankTransferRequest refundBankTransferRequest = (RefundBankTransferRequest) o;
        // BigDecimal.equals takes scale into account, so 10.0 and 10.00 make two requests unequal
        // even though the amounts are numerically the same.
        return Objects.equals(this.refundAmount, refundBankTransferRequest.refundAmount)
            && Objects.equals(this.refundReason, refundBankTransferRequest.refundReason);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so the two methods stay consistent.
        return Objects.hash(refundAmount, refundReason);
    }


    @Override
    public String toString() {
        String sb = "class RefundBankTransferRequest {\n" +
            "    refundAmount: " + toIndentedString(refundAmount) + "\n" +
            "    refundReason: " + toIndentedString(refundReason) + "\n" +
            "}";
        return sb;
    }


    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Indents any line breaks in a nested value's text by four spaces so it lines up under its
        // field name, and returns "null" for a null value.
        return o.toString().replace("\n", "\n    ");
    }

}
