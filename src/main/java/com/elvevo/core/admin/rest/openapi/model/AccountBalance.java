/*
 * Gson model of one benefit balance. Gson reads and writes the three @SerializedName fields, and
 * each of the two enums carries a TypeAdapter that maps a constant to and from its wire string. A
 * value outside an enum's list cannot be read, so an unknown account or currency ends the read of
 * the balance. The fluent methods such as amount(...) set a field and return this for chaining.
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
 * Balance of one benefit account of a card.
 */
public class AccountBalance implements ModelInterface {
    /**
     * Benefit account.
     */
    @JsonAdapter(BenefitCategoryEnum.Adapter.class)
    public enum BenefitCategoryEnum {
        /**
         * Each wire string equals the constant's name, so "FOOD_STAMP" in JSON reads as
         * FOOD_STAMP.
         */
        CASH("CASH"),

        FOOD_STAMP("FOOD_STAMP");

        private String value;

        BenefitCategoryEnum(String value) {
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
         * Matching is exact and case-sensitive: "cash" or a null value finds no constant and
         * throws IllegalArgumentException.
         */
        public static BenefitCategoryEnum fromValue(String value) {
            for (BenefitCategoryEnum b : BenefitCategoryEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<BenefitCategoryEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final BenefitCategoryEnum enumeration) throws IOException {
                // Writes the wire string rather than the enum name, though here the two are the
                // same.
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public BenefitCategoryEnum read(final JsonReader jsonReader) throws IOException {
                // A string outside the list throws from fromValue, which stops the read of the
                // enclosing AccountBalance.
                String value = jsonReader.nextString();
                return BenefitCategoryEnum.fromValue(value);
            }
        }
    }

    /**
     * Currency of the balance.
     */
    @JsonAdapter(CurrencyEnum.Adapter.class)
    public enum CurrencyEnum {
        /**
         * Only the codes listed here can be read, so a balance in a currency not among them, such
         * as "PEN", fails through fromValue.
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
         * Same exact, case-sensitive search as BenefitCategoryEnum.fromValue, run over the
         * currency list in declaration order.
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
                String value = jsonReader.nextString();
                return CurrencyEnum.fromValue(value);
            }
        }
    }

    /**
     * Public, so other code can use the same JSON key as the annotation below.
     */
    public static final String SERIALIZED_NAME_BENEFIT_CATEGORY = "benefitCategory";
    @SerializedName(SERIALIZED_NAME_BENEFIT_CATEGORY)
    private BenefitCategoryEnum benefitCategory;

    public static final String SERIALIZED_NAME_AMOUNT = "amount";
    /**
     * BigDecimal keeps the decimal digits as sent, scale included. That scale matters in equals,
     * where 12.3 and 12.30 count as different amounts.
     */
    @SerializedName(SERIALIZED_NAME_AMOUNT)
    private BigDecimal amount;

    public static final String SERIALIZED_NAME_CURRENCY = "currency";
    @SerializedName(SERIALIZED_NAME_CURRENCY)
    private CurrencyEnum currency;

    private Date requestDate;

    public AccountBalance() {
    }

    /**
     * Allows a chain such as new
     * AccountBalance().benefitCategory(BenefitCategoryEnum.CASH).amount(new BigDecimal("5.00")).
     */
    public AccountBalance benefitCategory(BenefitCategoryEnum benefitCategory) {
        this.benefitCategory = benefitCategory;
        return this;
    }

    /**
     * Benefit account.
     *
     * @return benefitCategory
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Benefit account.")
    public BenefitCategoryEnum getBenefitCategory() {
        // Null when the JSON lacked the key or nothing set it.
        return benefitCategory;
    }

    public void setBenefitCategory(BenefitCategoryEnum benefitCategory) {
        this.benefitCategory = benefitCategory;
    }

    public AccountBalance amount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    /**
     * Balance.
     *
     * @return amount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Balance.")
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public AccountBalance currency(CurrencyEnum currency) {
        this.currency = currency;
        return this;
    }

    /**
     * Currency of the balance.
     *
     * @return currency
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Currency of the balance.")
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so an instance of a subclass never equals an AccountBalance, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AccountBalance accountBalance = (AccountBalance) o;
        // Objects.equals lets either side's field be null, and two null fields count as equal.
        return Objects.equals(this.benefitCategory, accountBalance.benefitCategory) &&
            Objects.equals(this.amount, accountBalance.amount) &&
            Objects.equals(this.currency, accountBalance.currency);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal balances give equal hash
        // codes.
        return Objects.hash(benefitCategory, amount, currency);
    }

    @Override
    public String toString() {
        // Gives one field per line inside "class AccountBalance { ... }", for example "amount:
        // 12.30", with requestDate left out.
        StringBuilder sb = new StringBuilder();
        sb.append("class AccountBalance {\n");
        sb.append("    benefitCategory: ").append(toIndentedString(benefitCategory)).append("\n");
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
        // A null field prints as "null" rather than throwing.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces, so "a\nb" becomes "a\n    b" and a
        // multi-line value stays inside the block.
        return o.toString().replace("\n", "\n    ");
    }
}
