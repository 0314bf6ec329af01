/*
 * Describes the capture of a pre-authorized payment: the terminal and operator, the captured
 * amount and an itemized breakdown of it. Gson maps the four annotated fields by their
 * SERIALIZED_NAME keys, and the chained setters let callers fill them in one expression. Equality,
 * hashing and the text form cover exactly those four fields and skip the request date.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * Captures a pre-authorized payment, possibly for another amount.
 */
public class CapturePaymentRequest implements ModelInterface {
    public static final String SERIALIZED_NAME_TERMINAL = "terminal";
    @SerializedName(SERIALIZED_NAME_TERMINAL)
    private String terminal;

    public static final String SERIALIZED_NAME_OPERATOR = "operator";
    @SerializedName(SERIALIZED_NAME_OPERATOR)
    private String operator;

    public static final String SERIALIZED_NAME_CAPTURE_AMOUNT = "captureAmount";
    /**
     * Exact decimal value, which may differ from the amount originally authorized. The class does
     * not compare the two.
     */
    @SerializedName(SERIALIZED_NAME_CAPTURE_AMOUNT)
    private BigDecimal captureAmount;

    public static final String SERIALIZED_NAME_ORDER_BREAKDOWN = "orderBreakdown";
    /**
     * Nested breakdown of the captured amount. No check ties its parts to captureAmount.
     */
    @SerializedName(SERIALIZED_NAME_ORDER_BREAKDOWN)
    private ItemizedBreakdown orderBreakdown;

    /**
     * Not serialized by name and not used in equality, hashing or printing.
     */
    private Date requestDate;

    public CapturePaymentRequest() {
    }

    /**
     * Returns this, so a capture can be set up as new
     * CapturePaymentRequest().terminal(t).operator(o).captureAmount(new BigDecimal("20.00")).
     */
    public CapturePaymentRequest terminal(String terminal) {
        this.terminal = terminal;
        return this;
    }

    /**
     * Terminal of the capture.
     *
     * @return terminal
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Terminal of the capture.")
    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public CapturePaymentRequest operator(String operator) {
        this.operator = operator;
        return this;
    }

    /**
     * Operator who made the capture.
     *
     * @return operator
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Operator who made the capture.")
    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public CapturePaymentRequest captureAmount(BigDecimal captureAmount) {
        this.captureAmount = captureAmount;
        return this;
    }

    /**
     * Amount captured.
     *
     * @return captureAmount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Amount captured.")
    public BigDecimal getCaptureAmount() {
        // Null when no capture amount was given.
        return captureAmount;
    }

    public void setCaptureAmount(BigDecimal captureAmount) {
        this.captureAmount = captureAmount;
    }

    public CapturePaymentRequest orderBreakdown(ItemizedBreakdown orderBreakdown) {
        this.orderBreakdown = orderBreakdown;
        return this;
    }

    /**
     * Amounts that make up the captured amount.
     *
     * @return orderBreakdown
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Amounts that make up the captured amount.")
    public ItemizedBreakdown getOrderBreakdown() {
        return orderBreakdown;
    }

    public void setOrderBreakdown(ItemizedBreakdown orderBreakdown) {
        this.orderBreakdown = orderBreakdown;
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
        CapturePaymentRequest capturePaymentRequest = (CapturePaymentRequest) o;
        // Field-by-field comparison where two nulls match. Requests whose captureAmount differs
        // only in scale, such as 20.0 and 20.00, are not equal.
        return Objects.equals(this.terminal, capturePaymentRequest.terminal) &&
            Objects.equals(this.operator, capturePaymentRequest.operator) &&
            Objects.equals(this.captureAmount, capturePaymentRequest.captureAmount) &&
            Objects.equals(this.orderBreakdown, capturePaymentRequest.orderBreakdown);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal requests hash alike.
        return Objects.hash(terminal, operator, captureAmount, orderBreakdown);
    }

    @Override
    public String toString() {
        // Prints each field on its own line. The breakdown goes through toIndentedString, so its
        // nested lines are indented to sit under its label.
        StringBuilder sb = new StringBuilder();
        sb.append("class CapturePaymentRequest {\n");
        sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
        sb.append("    operator: ").append(toIndentedString(operator)).append("\n");
        sb.append("    captureAmount: ").append(toIndentedString(captureAmount)).append("\n");
        sb.append("    orderBreakdown: ").append(toIndentedString(orderBreakdown)).append("\n");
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
        // Indents every line after the first by four spaces. A null prints as "null".
        return o.toString().replace("\n", "\n    ");
    }
}
