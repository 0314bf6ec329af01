/*
 * Holds an unreferenced refund request that Gson maps to and from JSON under the keys in the
 * SERIALIZED_NAME_* constants, with the currency limited to the nested enum. Each field has a
 * fluent method returning this, plus a getter and setter. ApiModelProperty marks channel,
 * terminal, orderId, refundAmount, currency and customerAccount as required, but nothing in the
 * class enforces that. channel defaults to the runtime class's simple name, so subclasses carry
 * their own discriminator. equals, hashCode and toString use the ten serialized fields and leave
 * the request date out.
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
 * An unreferenced refund: money returned to a card without a payment of the gateway to refund.
 * channel picks the subtype (POS, MOTO).
 */
public class RefundRequest implements ModelInterface {
    /**
     * Currency of the refund.
     */
    @JsonAdapter(CurrencyEnum.Adapter.class)
    public enum CurrencyEnum {
        /**
         * Each constant's string is the exact JSON text, and fromValue matches it
         * case-sensitively, so "eur" is rejected while "EUR" maps to EUR.
         */
        AED("AED"),

        ANG("ANG"),

        ARS("ARS"),

        AUD("AUD"),

        AWG("AWG"),

        BBD("BBD"),

        BDT("BDT"),

        BHD("BHD"),

        BMD("BMD"),

        BRL("BRL"),

        BSD("BSD"),

        CAD("CAD"),

        CHF("CHF"),

        CNY("CNY"),

        COP("COP"),

        CZK("CZK"),

        DKK("DKK"),

        EUR("EUR"),

        GBP("GBP"),

        HKD("HKD"),

        HUF("HUF"),

        ILS("ILS"),

        INR("INR"),

        ISK("ISK"),

        JMD("JMD"),

        JPY("JPY"),

        KES("KES"),

        KRW("KRW"),

        KWD("KWD"),

        KYD("KYD"),

        LVL("LVL"),

        MAD("MAD"),

        MXN("MXN"),

        MYR("MYR"),

        NOK("NOK"),

        NZD("NZD"),

        OMR("OMR"),

        PAB("PAB"),

        PLN("PLN"),

        QAR("QAR"),

        RON("RON"),

        RUB("RUB"),

        SAR("SAR"),

        SEK("SEK"),

        SGD("SGD"),

        THB("THB"),

        TRY("TRY"),

        TTD("TTD"),

        TWD("TWD"),

        UAH("UAH"),

        USD("USD"),

        VEF("VEF"),

        XCD("XCD"),

        ZAR("ZAR");

        /**
         * The JSON spelling of the constant; it equals the constant name for every entry here, but
         * fromValue and the adapter compare against this field, not name().
         */
        private String value;

        CurrencyEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            // Prints the JSON spelling, so toIndentedString in the outer class shows a currency
            // as, for example, EUR.
            return String.valueOf(value);
        }

        /**
         * Linear search over every constant comparing the stored string; the first exact match is
         * returned.
         */
        public static CurrencyEnum fromValue(String value) {
            for (CurrencyEnum b : CurrencyEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            // Reached for any code not in the list, including null, since b.value.equals(null) is
            // false; the message echoes the input, for example Unexpected value 'XYZ'.
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<CurrencyEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final CurrencyEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public CurrencyEnum read(final JsonReader jsonReader) throws IOException {
                // nextString also accepts a JSON number token and returns its text, which then
                // fails in fromValue; an unknown code throws IllegalArgumentException out of the
                // Gson parse.
                String value = jsonReader.nextString();
                return CurrencyEnum.fromValue(value);
            }
        }
    }

    public static final String SERIALIZED_NAME_CHANNEL = "channel";
    /**
     * Set from getClass() while the object is built, before any subclass constructor body runs: a
     * new RefundRequest holds "RefundRequest", a subclass instance its own simple name. Gson
     * builds the object through the no-argument constructor, so JSON without channel keeps this
     * default and JSON with it overwrites it.
     */
    @SerializedName(SERIALIZED_NAME_CHANNEL)
    protected String channel = getClass().getSimpleName();

    public static final String SERIALIZED_NAME_TERMINAL = "terminal";
    @SerializedName(SERIALIZED_NAME_TERMINAL)
    private String terminal;

    public static final String SERIALIZED_NAME_OPERATOR = "operator";
    @SerializedName(SERIALIZED_NAME_OPERATOR)
    private String operator;

    public static final String SERIALIZED_NAME_ORDER_ID = "orderId";
    @SerializedName(SERIALIZED_NAME_ORDER_ID)
    private String orderId;

    public static final String SERIALIZED_NAME_REFUND_AMOUNT = "refundAmount";
    @SerializedName(SERIALIZED_NAME_REFUND_AMOUNT)
    private BigDecimal refundAmount;

    public static final String SERIALIZED_NAME_CURRENCY = "currency";
    @SerializedName(SERIALIZED_NAME_CURRENCY)
    private CurrencyEnum currency;

    public static final String SERIALIZED_NAME_REFUND_REASON = "refundReason";
    @SerializedName(SERIALIZED_NAME_REFUND_REASON)
    private String refundReason;

    public static final String SERIALIZED_NAME_CUSTOMER = "customer";
    @SerializedName(SERIALIZED_NAME_CUSTOMER)
    private Customer customer;

    public static final String SERIALIZED_NAME_CUSTOMER_ACCOUNT = "customerAccount";
    @SerializedName(SERIALIZED_NAME_CUSTOMER_ACCOUNT)
    private CardPayload customerAccount;

    public static final String SERIALIZED_NAME_DCC_QUOTE = "dccQuote";
    @SerializedName(SERIALIZED_NAME_DCC_QUOTE)
    private DccQuote dccQuote;

    private Date requestDate;

    public RefundRequest() {
    }

    /**
     * Fluent setters like this one assign and return this, so a request can be built in one chain,
     * e.g. new RefundRequest().terminal(t).orderId(o); none of them validate, so a null is stored
     * as given.
     */
    public RefundRequest channel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * Discriminator of the subtypes; a new object holds its class's simple name.
     *
     * @return channel
     */
    @ApiModelProperty(required = true, value = "Discriminator of the subtypes; a new object holds its class's simple name.")
    public String getChannel() {
        return channel;
    }

    /**
     * Replacing channel drops the class-name default, and the stored value no longer has to match
     * the runtime class.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public RefundRequest terminal(String terminal) {
        this.terminal = terminal;
        return this;
    }

    /**
     * Terminal of the refund.
     *
     * @return terminal
     */
    @ApiModelProperty(required = true, value = "Terminal of the refund.")
    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public RefundRequest operator(String operator) {
        this.operator = operator;
        return this;
    }

    /**
     * Operator who made the refund.
     *
     * @return operator
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Operator who made the refund.")
    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public RefundRequest orderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    /**
     * Merchant-defined id of the refund order.
     *
     * @return orderId
     */
    @ApiModelProperty(required = true, value = "Merchant-defined id of the refund order.")
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The amount is kept exactly as passed, including its scale, which matters for equals and
     * hashCode below.
     */
    public RefundRequest refundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
        return this;
    }

    /**
     * Amount refunded.
     *
     * @return refundAmount
     */
    @ApiModelProperty(required = true, value = "Amount refunded.")
    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public RefundRequest currency(CurrencyEnum currency) {
        this.currency = currency;
        return this;
    }

    /**
     * Currency of the refund.
     *
     * @return currency
     */
    @ApiModelProperty(required = true, value = "Currency of the refund.")
    public CurrencyEnum getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyEnum currency) {
        this.currency = currency;
    }

    public RefundRequest refundReason(String refundReason) {
        this.refundReason = refundReason;
        return this;
    }

    /**
     * Reason of the refund.
     *
     * @return refundReason
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Reason of the refund.")
    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public RefundRequest customer(Customer customer) {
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

    public RefundRequest customerAccount(CardPayload customerAccount) {
        this.customerAccount = customerAccount;
        return this;
    }

    /**
     * The card refunded to.
     *
     * @return customerAccount
     */
    @ApiModelProperty(required = true, value = "The card refunded to.")
    public CardPayload getCustomerAccount() {
        return customerAccount;
    }

    public void setCustomerAccount(CardPayload customerAccount) {
        this.customerAccount = customerAccount;
    }

    public RefundRequest dccQuote(DccQuote dccQuote) {
        this.dccQuote = dccQuote;
        return this;
    }

    /**
     * Currency conversion the cardholder accepted.
     *
     * @return dccQuote
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Currency conversion the cardholder accepted.")
    public DccQuote getDccQuote() {
        return dccQuote;
    }

    public void setDccQuote(DccQuote dccQuote) {
        this.dccQuote = dccQuote;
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
        // Comparing getClass() rather than using instanceof means a RefundRequest never equals a
        // subclass instance, even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RefundRequest refundRequest = (RefundRequest) o;
        // Compares the ten serialized fields null-safely. BigDecimal.equals also compares scale,
        // so refund amounts of 10.0 and 10.00 make two requests unequal.
        return Objects.equals(this.channel, refundRequest.channel) &&
            Objects.equals(this.terminal, refundRequest.terminal) &&
            Objects.equals(this.operator, refundRequest.operator) &&
            Objects.equals(this.orderId, refundRequest.orderId) &&
            Objects.equals(this.refundAmount, refundRequest.refundAmount) &&
            Objects.equals(this.currency, refundRequest.currency) &&
            Objects.equals(this.refundReason, refundRequest.refundReason) &&
            Objects.equals(this.customer, refundRequest.customer) &&
            Objects.equals(this.customerAccount, refundRequest.customerAccount) &&
            Objects.equals(this.dccQuote, refundRequest.dccQuote);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields equals compares, so equal requests share a hash; 10.0 and
        // 10.00 also hash differently because BigDecimal.hashCode includes scale.
        return Objects.hash(channel, terminal, operator, orderId, refundAmount, currency, refundReason, customer, customerAccount, dccQuote);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // One line per serialized field, each indented four spaces; nested objects such as
        // customer get their later lines shifted four more by toIndentedString, so their blocks
        // nest.
        sb.append("class RefundRequest {\n");
        sb.append("    channel: ").append(toIndentedString(channel)).append("\n");
        sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
        sb.append("    operator: ").append(toIndentedString(operator)).append("\n");
        sb.append("    orderId: ").append(toIndentedString(orderId)).append("\n");
        sb.append("    refundAmount: ").append(toIndentedString(refundAmount)).append("\n");
        sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
        sb.append("    refundReason: ").append(toIndentedString(refundReason)).append("\n");
        sb.append("    customer: ").append(toIndentedString(customer)).append("\n");
        sb.append("    customerAccount: ").append(toIndentedString(customerAccount)).append("\n");
        sb.append("    dccQuote: ").append(toIndentedString(dccQuote)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Unset fields print as the word null instead of throwing.
        if (o == null) {
            return "null";
        }
        // Only line breaks gain indentation: "a\nb" becomes "a\n    b", so the first line stays
        // beside its label and each later line moves four spaces right.
        return o.toString().replace("\n", "\n    ");
    }
}
