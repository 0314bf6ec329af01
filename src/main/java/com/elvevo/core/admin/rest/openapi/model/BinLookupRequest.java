/*
 * Models a request asking what is known about a card at a terminal, optionally for an amount in a
 * given currency. Gson maps the four annotated fields to JSON keys, and the currency travels as
 * its code string through the enum's adapter. Callers build it with the chained setters. Equality,
 * hashing and printing all cover the four serialized fields and leave out the request date.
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
 * Asks what the gateway knows about a card, for an amount (e.g. the surcharge it carries).
 */
public class BinLookupRequest implements ModelInterface {
    /**
     * Currency of the amount.
     */
    @JsonAdapter(CurrencyEnum.Adapter.class)
    public enum CurrencyEnum {
        /**
         * A separate copy of the currency list with the same codes, scoped to this class. Its
         * constants are not interchangeable with BatchSummary's enum.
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
         * Returns the first constant whose code matches exactly and case-sensitively. Anything
         * else, null included, ends in IllegalArgumentException.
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
                // The string read here goes straight to fromValue, so an unlisted code aborts
                // deserialization of the whole request.
                String value = jsonReader.nextString();
                return CurrencyEnum.fromValue(value);
            }
        }
    }

    /**
     * Documented as required, but nothing in this class checks it. An instance with a null
     * terminal can be built and serialized.
     */
    public static final String SERIALIZED_NAME_TERMINAL = "terminal";
    @SerializedName(SERIALIZED_NAME_TERMINAL)
    private String terminal;

    public static final String SERIALIZED_NAME_AMOUNT = "amount";
    @SerializedName(SERIALIZED_NAME_AMOUNT)
    private BigDecimal amount;

    public static final String SERIALIZED_NAME_CURRENCY = "currency";
    @SerializedName(SERIALIZED_NAME_CURRENCY)
    private CurrencyEnum currency;

    public static final String SERIALIZED_NAME_CUSTOMER_ACCOUNT = "customerAccount";
    /**
     * The card itself, as a nested CardPayload. It is compared, hashed and printed through that
     * type's own methods.
     */
    @SerializedName(SERIALIZED_NAME_CUSTOMER_ACCOUNT)
    private CardPayload customerAccount;

    /**
     * Kept outside JSON mapping and outside equals, hashCode and toString.
     */
    private Date requestDate;

    public BinLookupRequest() {
    }

    /**
     * Each fluent method returns this. For example, new BinLookupRequest().terminal(t).amount(new
     * BigDecimal("5.00")).customerAccount(card) sets three fields in one chain.
     */
    public BinLookupRequest terminal(String terminal) {
        this.terminal = terminal;
        return this;
    }

    /**
     * Terminal the lookup is made for.
     *
     * @return terminal
     */
    @ApiModelProperty(required = true, value = "Terminal the lookup is made for.")
    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public BinLookupRequest amount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    /**
     * Amount of the sale.
     *
     * @return amount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Amount of the sale.")
    public BigDecimal getAmount() {
        // May be null, in which case the lookup carries no amount.
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BinLookupRequest currency(CurrencyEnum currency) {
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

    public BinLookupRequest customerAccount(CardPayload customerAccount) {
        this.customerAccount = customerAccount;
        return this;
    }

    /**
     * The card.
     *
     * @return customerAccount
     */
    @ApiModelProperty(required = true, value = "The card.")
    public CardPayload getCustomerAccount() {
        return customerAccount;
    }

    public void setCustomerAccount(CardPayload customerAccount) {
        this.customerAccount = customerAccount;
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
        BinLookupRequest binLookupRequest = (BinLookupRequest) o;
        // Two requests are equal when the terminal, amount, currency and card all match. The
        // amount follows BigDecimal.equals, so 5.0 and 5.00 differ.
        return Objects.equals(this.terminal, binLookupRequest.terminal) &&
            Objects.equals(this.amount, binLookupRequest.amount) &&
            Objects.equals(this.currency, binLookupRequest.currency) &&
            Objects.equals(this.customerAccount, binLookupRequest.customerAccount);
    }

    @Override
    public int hashCode() {
        // Built from the same four fields as equals, which keeps the hash consistent with it.
        return Objects.hash(terminal, amount, currency, customerAccount);
    }

    @Override
    public String toString() {
        // The card line embeds CardPayload's own text form, indented by toIndentedString, so
        // whatever that type prints about the card shows up here.
        StringBuilder sb = new StringBuilder();
        sb.append("class BinLookupRequest {\n");
        sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
        sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
        sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
        sb.append("    customerAccount: ").append(toIndentedString(customerAccount)).append("\n");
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
        // Adds four spaces after each newline so that multi-line nested values stay under their
        // label.
        return o.toString().replace("\n", "\n    ");
    }
}
