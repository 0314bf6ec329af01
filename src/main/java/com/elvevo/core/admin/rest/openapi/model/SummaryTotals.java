/*
 * Holds the transaction count and amount for one kind of transaction. Each field has a fluent
 * method that returns this, so calls chain, for example new
 * SummaryTotals().txnCount(3).amount(total). Gson maps the two fields to the JSON keys named by
 * the constants. The request date is reached only through the ModelInterface accessors and is
 * ignored by equals, hashCode and toString.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * Count and amount of one kind of transaction in a batch.
 */
public class SummaryTotals implements ModelInterface {
    /**
     * The same constant feeds the annotation, so the JSON key is spelled in one place.
     */
    public static final String SERIALIZED_NAME_TXN_COUNT = "txnCount";
    @SerializedName(SERIALIZED_NAME_TXN_COUNT)
    private Integer txnCount;

    public static final String SERIALIZED_NAME_AMOUNT = "amount";
    @SerializedName(SERIALIZED_NAME_AMOUNT)
    private BigDecimal amount;

    private Date requestDate;

    public SummaryTotals() {
    }

    /**
     * Writes the same field as setTxnCount, but returns this for chaining.
     */
    public SummaryTotals txnCount(Integer txnCount) {
        this.txnCount = txnCount;
        return this;
    }

    /**
     * Number of transactions.
     *
     * @return txnCount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Number of transactions.")
    public Integer getTxnCount() {
        return txnCount;
    }

    public void setTxnCount(Integer txnCount) {
        this.txnCount = txnCount;
    }

    public SummaryTotals amount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    /**
     * Amount.
     *
     * @return amount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Amount.")
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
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
        // The cast is reached only after getClass matched, so it cannot fail.
        SummaryTotals summaryTotals = (SummaryTotals) o;
        // Objects.equals counts two nulls as equal. For amount it calls BigDecimal.equals, which
        // also compares scale, so 1.0 and 1.00 differ.
        return Objects.equals(this.txnCount, summaryTotals.txnCount) &&
            Objects.equals(this.amount, summaryTotals.amount);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares. With both null the result is 31 * (31 *
        // 1 + 0) + 0 = 961.
        return Objects.hash(txnCount, amount);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SummaryTotals {\n");
        // A null field prints as the word null, through toIndentedString.
        sb.append("    txnCount: ").append(toIndentedString(txnCount)).append("\n");
        sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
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
        // Each newline becomes a newline plus four spaces, so "a\nb" returns as "a\n    b" and
        // lines up under its label.
        return o.toString().replace("\n", "\n    ");
    }
}
