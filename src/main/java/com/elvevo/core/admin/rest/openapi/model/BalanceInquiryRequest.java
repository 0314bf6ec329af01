/*
 * Describes a balance inquiry: the terminal and optional operator making it, the terminal currency
 * from a closed set of codes, and the card as a CardPayload. CurrencyEnum carries its own Gson
 * adapter, so the currency travels in JSON as its plain code string and is read back through
 * fromValue, which rejects any code not in the list. Fields are filled through chaining methods or
 * setters, none of which validate, and equals, hashCode and toString cover the four request fields
 * but not requestDate.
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
import java.util.Date;
import java.util.Objects;

/**
 * Asks for the balances of a card (EBT).
 */
public class BalanceInquiryRequest implements ModelInterface {
    /**
     * Currency of the terminal.
     */
    @JsonAdapter(CurrencyEnum.Adapter.class)
    public enum CurrencyEnum {
        /**
         * Each constant's value is the same as its name, so the JSON text and the Java constant
         * read alike.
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
         * Holds the exact wire string that both fromValue and the adapter depend on.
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
            return String.valueOf(value);
        }

        /**
         * Scans the constants in declaration order and matches case-sensitively, so "USD" gives
         * USD, while "usd", an unlisted code or null all fall through and throw
         * IllegalArgumentException.
         */
        public static CurrencyEnum fromValue(String value) {
            for (CurrencyEnum b : CurrencyEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        /**
         * Attached through the JsonAdapter annotation on the enum, so Gson uses it wherever a
         * CurrencyEnum is read or written.
         */
        public static class Adapter extends TypeAdapter<CurrencyEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final CurrencyEnum enumeration) throws IOException {
                // Writes the code string, e.g. EUR as "EUR", rather than the constant's ordinal.
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public CurrencyEnum read(final JsonReader jsonReader) throws IOException {
                // Expects a JSON string; an unknown code makes fromValue throw, and that exception
                // propagates out of read.
                String value = jsonReader.nextString();
                return CurrencyEnum.fromValue(value);
            }
        }
    }

    public static final String SERIALIZED_NAME_TERMINAL = "terminal";
    @SerializedName(SERIALIZED_NAME_TERMINAL)
    private String terminal;

    public static final String SERIALIZED_NAME_OPERATOR = "operator";
    @SerializedName(SERIALIZED_NAME_OPERATOR)
    private String operator;

    public static final String SERIALIZED_NAME_CURRENCY = "currency";
    @SerializedName(SERIALIZED_NAME_CURRENCY)
    private CurrencyEnum currency;

    public static final String SERIALIZED_NAME_CUSTOMER_ACCOUNT = "customerAccount";
    /**
     * Compared and printed through CardPayload's own equals and toString by this class's equals
     * and toString.
     */
    @SerializedName(SERIALIZED_NAME_CUSTOMER_ACCOUNT)
    private CardPayload customerAccount;

    /**
     * Kept only for ModelInterface; it has no JSON key annotation and no part in equality or
     * printing.
     */
    private Date requestDate;

    public BalanceInquiryRequest() {
    }

    /**
     * Stores the value as given; the required flag on getTerminal only documents the API and is
     * not checked here.
     */
    public BalanceInquiryRequest terminal(String terminal) {
        this.terminal = terminal;
        return this;
    }

    /**
     * Terminal of the inquiry.
     *
     * @return terminal
     */
    @ApiModelProperty(required = true, value = "Terminal of the inquiry.")
    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public BalanceInquiryRequest operator(String operator) {
        this.operator = operator;
        return this;
    }

    /**
     * Operator who made the inquiry.
     *
     * @return operator
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Operator who made the inquiry.")
    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public BalanceInquiryRequest currency(CurrencyEnum currency) {
        this.currency = currency;
        return this;
    }

    /**
     * Currency of the terminal.
     *
     * @return currency
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Currency of the terminal.")
    public CurrencyEnum getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyEnum currency) {
        this.currency = currency;
    }

    public BalanceInquiryRequest customerAccount(CardPayload customerAccount) {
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
        BalanceInquiryRequest balanceInquiryRequest = (BalanceInquiryRequest) o;
        // Compares terminal, operator, currency and customerAccount with null-safe Objects.equals;
        // currency constants compare by identity, and the card comparison calls
        // CardPayload.equals.
        return Objects.equals(this.terminal, balanceInquiryRequest.terminal) &&
            Objects.equals(this.operator, balanceInquiryRequest.operator) &&
            Objects.equals(this.currency, balanceInquiryRequest.currency) &&
            Objects.equals(this.customerAccount, balanceInquiryRequest.customerAccount);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal requests hash alike, and
        // requestDate stays out of both.
        return Objects.hash(terminal, operator, currency, customerAccount);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class BalanceInquiryRequest {\n");
        sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
        sb.append("    operator: ").append(toIndentedString(operator)).append("\n");
        // The currency prints through CurrencyEnum.toString, which gives its code, such as USD.
        sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
        // The card's toString can span several lines, and toIndentedString shifts those lines
        // right by four spaces so they nest under this field.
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
        // For a nested text of "class X {\n}" this gives "class X {\n    }", which lines the
        // closing brace up with the field name.
        return o.toString().replace("\n", "\n    ");
    }
}
