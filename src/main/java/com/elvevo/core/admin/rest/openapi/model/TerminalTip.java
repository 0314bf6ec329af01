/*
 * Describes one preset tip for a terminal as a Gson-mapped bean: a reference, a kind (percentage
 * or fixed amount), a percentage, an amount and its currency. The two nested enums carry their own
 * Gson adapters, so each enum is written as its string value and read back through fromValue,
 * which rejects any string outside its constants. Fields are set through either plain setters or
 * fluent methods that return this for chaining. Equality, hashing and toString cover the five
 * serialized fields; the request date from ModelInterface is kept out of all three.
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
 * A predefined tip of a terminal.
 */
public class TerminalTip implements ModelInterface {
    /**
     * Whether the tip is a percentage or a fixed amount.
     */
    @JsonAdapter(TypeEnum.Adapter.class)
    public enum TypeEnum {
        PERCENTAGE("PERCENTAGE"),

        FIXED_AMOUNT("FIXED_AMOUNT");

        /**
         * Wire form of the constant; written by the Adapter and matched by fromValue.
         */
        private String value;

        TypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Linear scan over the constants comparing wire strings case-sensitively, so "PERCENTAGE"
         * yields PERCENTAGE while "percentage" or null falls through to the exception.
         */
        public static TypeEnum fromValue(String value) {
            for (TypeEnum b : TypeEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            // Null input reaches here too, giving the message Unexpected value 'null'.
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<TypeEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final TypeEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public TypeEnum read(final JsonReader jsonReader) throws IOException {
                // Expects a JSON string token; an unknown string raises IllegalArgumentException
                // from fromValue rather than yielding null.
                String value = jsonReader.nextString();
                return TypeEnum.fromValue(value);
            }
        }
    }

    /**
     * Currency of the amount.
     */
    @JsonAdapter(CurrencyEnum.Adapter.class)
    public enum CurrencyEnum {
        /**
         * Each constant's wire value is spelled the same as its name, e.g. EUR carries "EUR".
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

        private String value;

        CurrencyEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Matches exactly like TypeEnum.fromValue: "USD" gives USD, while "usd" or a code not
         * listed here throws.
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
                // Reads a currency code string and resolves it through fromValue, failing on codes
                // absent from the constant list.
                String value = jsonReader.nextString();
                return CurrencyEnum.fromValue(value);
            }
        }
    }

    /**
     * JSON key for the tip reference, shared with the annotation below so the key is spelled in
     * one place.
     */
    public static final String SERIALIZED_NAME_UNIQUE_REFERENCE = "uniqueReference";
    @SerializedName(SERIALIZED_NAME_UNIQUE_REFERENCE)
    private String uniqueReference;

    public static final String SERIALIZED_NAME_TYPE = "type";
    @SerializedName(SERIALIZED_NAME_TYPE)
    private TypeEnum type;

    /**
     * Kept as a Double, so equals compares with Double.equals: 0.0 and -0.0 count as different,
     * and NaN equals NaN.
     */
    public static final String SERIALIZED_NAME_PERCENTAGE = "percentage";
    @SerializedName(SERIALIZED_NAME_PERCENTAGE)
    private Double percentage;

    /**
     * Compared with BigDecimal.equals, which includes scale, so amounts 5.0 and 5.00 make two tips
     * unequal.
     */
    public static final String SERIALIZED_NAME_AMOUNT = "amount";
    @SerializedName(SERIALIZED_NAME_AMOUNT)
    private BigDecimal amount;

    public static final String SERIALIZED_NAME_CURRENCY = "currency";
    @SerializedName(SERIALIZED_NAME_CURRENCY)
    private CurrencyEnum currency;

    private Date requestDate;

    public TerminalTip() {
    }

    /**
     * Fluent setter returning this, e.g. new TerminalTip().type(TypeEnum.FIXED_AMOUNT).amount(new
     * BigDecimal("2.50")).currency(CurrencyEnum.EUR).
     */
    public TerminalTip uniqueReference(String uniqueReference) {
        this.uniqueReference = uniqueReference;
        return this;
    }

    /**
     * Reference of the tip.
     *
     * @return uniqueReference
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Reference of the tip.")
    public String getUniqueReference() {
        return uniqueReference;
    }

    public void setUniqueReference(String uniqueReference) {
        this.uniqueReference = uniqueReference;
    }

    /**
     * No check ties the chosen type to whether percentage or amount is filled; each field is
     * stored as given.
     */
    public TerminalTip type(TypeEnum type) {
        this.type = type;
        return this;
    }

    /**
     * Whether the tip is a percentage or a fixed amount.
     *
     * @return type
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether the tip is a percentage or a fixed amount.")
    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    public TerminalTip percentage(Double percentage) {
        this.percentage = percentage;
        return this;
    }

    /**
     * Percentage of the tip.
     *
     * @return percentage
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Percentage of the tip.")
    public Double getPercentage() {
        return percentage;
    }

    public void setPercentage(Double percentage) {
        this.percentage = percentage;
    }

    public TerminalTip amount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    /**
     * Amount of the tip.
     *
     * @return amount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Amount of the tip.")
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public TerminalTip currency(CurrencyEnum currency) {
        this.currency = currency;
        return this;
    }

    /**
     * Currency of the amount.
     *
     * @return currency
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Currency of the amount.")
    public CurrencyEnum getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyEnum currency) {
        this.currency = currency;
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
     * Two tips are equal when all five serialized fields match under Objects.equals, which treats
     * two nulls as equal; the request date is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses a getClass comparison rather than instanceof, so a subclass instance never equals a
        // plain TerminalTip.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TerminalTip terminalTip = (TerminalTip) o;
        return Objects.equals(this.uniqueReference, terminalTip.uniqueReference) &&
            Objects.equals(this.type, terminalTip.type) &&
            Objects.equals(this.percentage, terminalTip.percentage) &&
            Objects.equals(this.amount, terminalTip.amount) &&
            Objects.equals(this.currency, terminalTip.currency);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal tips hash alike; null fields contribute
        // zero.
        return Objects.hash(uniqueReference, type, percentage, amount, currency);
    }

    /**
     * Prints one line per serialized field inside a class TerminalTip block; enums print their
     * wire value through their toString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TerminalTip {\n");
        sb.append("    uniqueReference: ").append(toIndentedString(uniqueReference)).append("\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    percentage: ").append(toIndentedString(percentage)).append("\n");
        sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
        sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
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
        // Indents continuation lines of a multi-line value, e.g. "a\nb" becomes "a\n    b", so
        // nested blocks line up under their field name.
        return o.toString().replace("\n", "\n    ");
    }
}
