/*
 * Request body for changing a payment: new status, total amount, order breakdown, cardholder
 * signature and contact details, plus the terminal and operator involved. Status is a closed set
 * of string codes that Gson reads and writes through a nested adapter, so an unknown code fails
 * during parsing rather than producing null. Each field has a fluent method returning the same
 * object and a plain setter, and none is validated here. Equality, hashing and the printed form
 * cover the seven serialized fields and leave out requestDate.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * Changes to a payment: its status, total, tip, the cardholder's signature or contact details.
 */
public class UpdatePaymentRequest implements ModelInterface {
    /**
     * New status of the payment.
     */
    @JsonAdapter(StatusEnum.Adapter.class)
    public enum StatusEnum {
        /**
         * Each constant's wire value is spelled exactly like its name, and matching is
         * case-sensitive, so "VOID" is accepted but "void" is not.
         */
        PENDING("PENDING"),

        READY("READY"),

        VOID("VOID"),

        DECLINED("DECLINED"),

        COMPLETE("COMPLETE"),

        REFERRAL("REFERRAL"),

        PICKUP("PICKUP"),

        REVERSAL("REVERSAL"),

        SENT("SENT"),

        ADMIN("ADMIN"),

        EXPIRED("EXPIRED"),

        ACCEPTED("ACCEPTED"),

        REVIEW("REVIEW"),

        OTHER("OTHER");

        /**
         * The wire text used both when writing JSON and when matching incoming text in fromValue.
         */
        private String value;

        StatusEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            // Returns the wire value, so printing a request shows, for example, "status: VOID".
            return String.valueOf(value);
        }

        public static StatusEnum fromValue(String value) {
            // Scans all fourteen constants in declaration order and returns the one whose wire
            // value equals the input; the values are distinct, so at most one matches.
            for (StatusEnum b : StatusEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            // Reached for any text outside the set, including null, since no stored value equals
            // null; the message quotes the rejected text.
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<StatusEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final StatusEnum enumeration) throws IOException {
                // Writes the code as a JSON string, e.g. DECLINED becomes "DECLINED".
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public StatusEnum read(final JsonReader jsonReader) throws IOException {
                // Reads the next token as text and maps it through fromValue, so an unrecognised
                // code throws IllegalArgumentException out of the parse.
                String value = jsonReader.nextString();
                return StatusEnum.fromValue(value);
            }
        }
    }

    public static final String SERIALIZED_NAME_TERMINAL = "terminal";
    @SerializedName(SERIALIZED_NAME_TERMINAL)
    private String terminal;

    public static final String SERIALIZED_NAME_OPERATOR = "operator";
    @SerializedName(SERIALIZED_NAME_OPERATOR)
    private String operator;

    public static final String SERIALIZED_NAME_STATUS = "status";
    @SerializedName(SERIALIZED_NAME_STATUS)
    private StatusEnum status;

    /**
     * Compared with BigDecimal.equals, which counts scale, so totals of 10.0 and 10.00 make two
     * requests unequal and can hash differently.
     */
    public static final String SERIALIZED_NAME_TOTAL_AMOUNT = "totalAmount";
    @SerializedName(SERIALIZED_NAME_TOTAL_AMOUNT)
    private BigDecimal totalAmount;

    public static final String SERIALIZED_NAME_ORDER_BREAKDOWN = "orderBreakdown";
    @SerializedName(SERIALIZED_NAME_ORDER_BREAKDOWN)
    private OrderBreakdownUpdatableData orderBreakdown;

    public static final String SERIALIZED_NAME_CARDHOLDER_SIGNATURE = "cardholderSignature";
    @SerializedName(SERIALIZED_NAME_CARDHOLDER_SIGNATURE)
    private String cardholderSignature;

    public static final String SERIALIZED_NAME_CUSTOMER = "customer";
    @SerializedName(SERIALIZED_NAME_CUSTOMER)
    private CustomerUpdatableData customer;

    private Date requestDate;

    public UpdatePaymentRequest() {
    }

    public UpdatePaymentRequest terminal(String terminal) {
        this.terminal = terminal;
        return this;
    }

    /**
     * Terminal of the payment.
     *
     * @return terminal
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Terminal of the payment.")
    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public UpdatePaymentRequest operator(String operator) {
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

    public UpdatePaymentRequest status(StatusEnum status) {
        this.status = status;
        return this;
    }

    /**
     * New status of the payment.
     *
     * @return status
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "New status of the payment.")
    public StatusEnum getStatus() {
        return status;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    /**
     * Stores the given BigDecimal as is; scale and sign are neither adjusted nor checked.
     */
    public UpdatePaymentRequest totalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
        return this;
    }

    /**
     * New total amount.
     *
     * @return totalAmount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "New total amount.")
    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public UpdatePaymentRequest orderBreakdown(OrderBreakdownUpdatableData orderBreakdown) {
        this.orderBreakdown = orderBreakdown;
        return this;
    }

    /**
     * New tip.
     *
     * @return orderBreakdown
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "New tip.")
    public OrderBreakdownUpdatableData getOrderBreakdown() {
        return orderBreakdown;
    }

    public void setOrderBreakdown(OrderBreakdownUpdatableData orderBreakdown) {
        this.orderBreakdown = orderBreakdown;
    }

    /**
     * Stored as the given text; no format or length is checked here.
     */
    public UpdatePaymentRequest cardholderSignature(String cardholderSignature) {
        this.cardholderSignature = cardholderSignature;
        return this;
    }

    /**
     * Signature of the cardholder.
     *
     * @return cardholderSignature
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Signature of the cardholder.")
    public String getCardholderSignature() {
        return cardholderSignature;
    }

    public void setCardholderSignature(String cardholderSignature) {
        this.cardholderSignature = cardholderSignature;
    }

    public UpdatePaymentRequest customer(CustomerUpdatableData customer) {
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
        UpdatePaymentRequest updatePaymentRequest = (UpdatePaymentRequest) o;
        // All seven fields must match under Objects.equals, where two nulls count as equal; the
        // nested breakdown and customer objects use their own equals.
        return Objects.equals(this.terminal, updatePaymentRequest.terminal) &&
            Objects.equals(this.operator, updatePaymentRequest.operator) &&
            Objects.equals(this.status, updatePaymentRequest.status) &&
            Objects.equals(this.totalAmount, updatePaymentRequest.totalAmount) &&
            Objects.equals(this.orderBreakdown, updatePaymentRequest.orderBreakdown) &&
            Objects.equals(this.cardholderSignature, updatePaymentRequest.cardholderSignature) &&
            Objects.equals(this.customer, updatePaymentRequest.customer);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal requests get equal hashes.
        return Objects.hash(terminal, operator, status, totalAmount, orderBreakdown, cardholderSignature, customer);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class UpdatePaymentRequest {\n");
        sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
        sb.append("    operator: ").append(toIndentedString(operator)).append("\n");
        sb.append("    status: ").append(toIndentedString(status)).append("\n");
        // BigDecimal prints through its own toString, which can use exponent form, e.g. a value
        // built from "1E+3" prints as 1E+3.
        sb.append("    totalAmount: ").append(toIndentedString(totalAmount)).append("\n");
        sb.append("    orderBreakdown: ").append(toIndentedString(orderBreakdown)).append("\n");
        sb.append("    cardholderSignature: ").append(toIndentedString(cardholderSignature)).append("\n");
        // Nested objects whose text spans several lines get four extra spaces per line from
        // toIndentedString, so they sit under this field.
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
        // Replaces each newline with a newline plus four spaces, so "a\nb" becomes "a\n    b"
        // while the first line keeps no indent.
        return o.toString().replace("\n", "\n    ");
    }
}
