/*
 * Describes the order behind a payment: a merchant id, an optional description, a currency from a
 * fixed set of codes, a BigDecimal total, an optional itemized breakdown and an optional accepted
 * conversion quote. The currency is written to and read from JSON as its code through the nested
 * Gson adapter, and the other fields map by their SERIALIZED_NAME constants. Nothing here checks
 * that the breakdown adds up to the total or that the quote fits the currency. Equality, hashing
 * and toString cover all six fields but not the request date.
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
 * Order of a payment: its id and description, currency, the itemized amounts, the total and an
 * accepted currency conversion quote.
 */
public class Order implements ModelInterface {
    /**
     * Currency of the order.
     */
    @JsonAdapter(CurrencyEnum.Adapter.class)
    public enum CurrencyEnum {
        /**
         * Each constant stores its three-letter code as value; fromValue and the adapter match on
         * that string, which here is spelled the same as the constant name.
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
         * Only the constructor assigns it, once per constant.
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
            // Gives the code, so string concatenation and Order.toString show text such as EUR.
            return String.valueOf(value);
        }

        /**
         * Scans all constants in order using case-sensitive equals: "EUR" returns EUR, but "eur"
         * or an unlisted code such as "ABC" throws IllegalArgumentException. A null argument
         * matches nothing, because b.value.equals(null) is false, so it throws as well.
         */
        public static CurrencyEnum fromValue(String value) {
            for (CurrencyEnum b : CurrencyEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<CurrencyEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final CurrencyEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public CurrencyEnum read(final JsonReader jsonReader) throws IOException {
                // An unknown code in the JSON makes fromValue throw, so parsing fails instead of
                // leaving currency null.
                String value = jsonReader.nextString();
                return CurrencyEnum.fromValue(value);
            }
        }
    }

    public static final String SERIALIZED_NAME_ORDER_ID = "orderId";
    @SerializedName(SERIALIZED_NAME_ORDER_ID)
    private String orderId;

    public static final String SERIALIZED_NAME_DESCRIPTION = "description";
    @SerializedName(SERIALIZED_NAME_DESCRIPTION)
    private String description;

    public static final String SERIALIZED_NAME_CURRENCY = "currency";
    @SerializedName(SERIALIZED_NAME_CURRENCY)
    private CurrencyEnum currency;

    /**
     * BigDecimal holds the exact decimal amount together with its scale, and equals and hashCode
     * depend on that scale.
     */
    public static final String SERIALIZED_NAME_TOTAL_AMOUNT = "totalAmount";
    @SerializedName(SERIALIZED_NAME_TOTAL_AMOUNT)
    private BigDecimal totalAmount;

    public static final String SERIALIZED_NAME_ORDER_BREAKDOWN = "orderBreakdown";
    @SerializedName(SERIALIZED_NAME_ORDER_BREAKDOWN)
    private ItemizedBreakdown orderBreakdown;

    public static final String SERIALIZED_NAME_DCC_QUOTE = "dccQuote";
    @SerializedName(SERIALIZED_NAME_DCC_QUOTE)
    private DccQuote dccQuote;

    /**
     * Kept for ModelInterface only and excluded from equals, hashCode and toString.
     */
    private Date requestDate;

    public Order() {
    }

    public Order orderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    /**
     * Merchant-defined id of the order.
     *
     * @return orderId
     */
    @ApiModelProperty(required = true, value = "Merchant-defined id of the order.")
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Order description(String description) {
        this.description = description;
        return this;
    }

    /**
     * Description of the order.
     *
     * @return description
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Description of the order.")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Takes the enum, so Java callers can set only the listed codes.
     */
    public Order currency(CurrencyEnum currency) {
        this.currency = currency;
        return this;
    }

    /**
     * Currency of the order.
     *
     * @return currency
     */
    @ApiModelProperty(required = true, value = "Currency of the order.")
    public CurrencyEnum getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyEnum currency) {
        this.currency = currency;
    }

    /**
     * Stored as given, with no check on sign or scale and no check against the breakdown.
     */
    public Order totalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
        return this;
    }

    /**
     * Total amount of the order.
     *
     * @return totalAmount
     */
    @ApiModelProperty(required = true, value = "Total amount of the order.")
    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Order orderBreakdown(ItemizedBreakdown orderBreakdown) {
        this.orderBreakdown = orderBreakdown;
        return this;
    }

    /**
     * Amounts that make up the total.
     *
     * @return orderBreakdown
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Amounts that make up the total.")
    public ItemizedBreakdown getOrderBreakdown() {
        return orderBreakdown;
    }

    public void setOrderBreakdown(ItemizedBreakdown orderBreakdown) {
        this.orderBreakdown = orderBreakdown;
    }

    /**
     * Keeps the quote reference unchanged and returns this; nothing compares the quote with this
     * order's currency or total.
     */
    public Order dccQuote(DccQuote dccQuote) {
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
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Order order = (Order) o;
        // BigDecimal.equals also compares scale, so totals of 10.0 and 10.00 make two otherwise
        // identical orders unequal.
        return Objects.equals(this.orderId, order.orderId) &&
            Objects.equals(this.description, order.description) &&
            Objects.equals(this.currency, order.currency) &&
            Objects.equals(this.totalAmount, order.totalAmount) &&
            Objects.equals(this.orderBreakdown, order.orderBreakdown) &&
            Objects.equals(this.dccQuote, order.dccQuote);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares; BigDecimal.hashCode also reflects
        // scale, so equal orders still hash alike.
        return Objects.hash(orderId, description, currency, totalAmount, orderBreakdown, dccQuote);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Order {\n");
        sb.append("    orderId: ").append(toIndentedString(orderId)).append("\n");
        sb.append("    description: ").append(toIndentedString(description)).append("\n");
        // The currency prints through CurrencyEnum.toString as its code.
        sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
        sb.append("    totalAmount: ").append(toIndentedString(totalAmount)).append("\n");
        // Nested objects are indented one level under their keys through toIndentedString.
        sb.append("    orderBreakdown: ").append(toIndentedString(orderBreakdown)).append("\n");
        sb.append("    dccQuote: ").append(toIndentedString(dccQuote)).append("\n");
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
        // Adds four spaces after each newline, so a nested object's closing brace lines up with
        // its field lines; null prints as null.
        return o.toString().replace("\n", "\n    ");
    }
}
