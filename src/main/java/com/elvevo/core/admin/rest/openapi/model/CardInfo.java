/*
 * Holds the card details returned for a payment as a plain data object with Gson field names and
 * Swagger property docs. Each JSON key is kept in a public constant and bound to its field through
 * @SerializedName. The nested CurrencyEnum converts between its constants and currency codes
 * through its own TypeAdapter. Fluent setters return the same instance so calls can be chained,
 * and the plain setters let reflection-based tools fill the object. Equality, hashing and the text
 * form use the six card fields only; requestDate, declared by ModelInterface, is carried along but
 * left out of all three.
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
 * What the gateway knows about a card.
 */
public class CardInfo implements ModelInterface {
    /**
     * Currency of the card.
     */
    @JsonAdapter(CurrencyEnum.Adapter.class)
    public enum CurrencyEnum {
        /**
         * Each constant's wire value equals its own name, so the code sent and read in JSON is the
         * three-letter code itself: EUR is written as "EUR".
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
         * Wire value of the constant, set once by the constructor and returned by both getValue
         * and toString.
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
         * Finds a constant by a linear scan over values(), comparing the exact string, so matching
         * is case-sensitive and "usd" is not found. Any unknown code ends in
         * IllegalArgumentException, and so does null, since b.value.equals(null) is false for
         * every constant.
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
                // Writes the code string; for these constants it matches the name, so
                // CurrencyEnum.GBP becomes "GBP".
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public CurrencyEnum read(final JsonReader jsonReader) throws IOException {
                // Reads the next token as a string and passes it to fromValue, so an unknown code
                // in the JSON makes deserialisation fail with IllegalArgumentException instead of
                // yielding null.
                String value = jsonReader.nextString();
                return CurrencyEnum.fromValue(value);
            }
        }
    }

    public static final String SERIALIZED_NAME_CARD_TYPE = "cardType";
    @SerializedName(SERIALIZED_NAME_CARD_TYPE)
    private String cardType;

    public static final String SERIALIZED_NAME_COUNTRY = "country";
    @SerializedName(SERIALIZED_NAME_COUNTRY)
    private String country;

    public static final String SERIALIZED_NAME_CURRENCY = "currency";
    @SerializedName(SERIALIZED_NAME_CURRENCY)
    private CurrencyEnum currency;

    public static final String SERIALIZED_NAME_DEBIT = "debit";
    @SerializedName(SERIALIZED_NAME_DEBIT)
    private Boolean debit;

    public static final String SERIALIZED_NAME_MASKED_PAN = "maskedPan";
    @SerializedName(SERIALIZED_NAME_MASKED_PAN)
    private String maskedPan;

    public static final String SERIALIZED_NAME_SURCHARGING = "surcharging";
    @SerializedName(SERIALIZED_NAME_SURCHARGING)
    private SurchargeInformation surcharging;

    private Date requestDate;

    public CardInfo() {
    }

    /**
     * Fluent form of setCardType: assigns the field and returns this, so calls chain as new
     * CardInfo().cardType(...).country(...).
     */
    public CardInfo cardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    /**
     * Brand of the card.
     *
     * @return cardType
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Brand of the card.")
    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public CardInfo country(String country) {
        this.country = country;
        return this;
    }

    /**
     * Country of the issuer.
     *
     * @return country
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Country of the issuer.")
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public CardInfo currency(CurrencyEnum currency) {
        this.currency = currency;
        return this;
    }

    /**
     * Currency of the card.
     *
     * @return currency
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Currency of the card.")
    public CurrencyEnum getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyEnum currency) {
        this.currency = currency;
    }

    public CardInfo debit(Boolean debit) {
        this.debit = debit;
        return this;
    }

    /**
     * Whether it is a debit card.
     *
     * @return debit
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether it is a debit card.")
    public Boolean getDebit() {
        return debit;
    }

    public void setDebit(Boolean debit) {
        this.debit = debit;
    }

    public CardInfo maskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
        return this;
    }

    /**
     * Card number with the middle digits masked.
     *
     * @return maskedPan
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Card number with the middle digits masked.")
    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public CardInfo surcharging(SurchargeInformation surcharging) {
        this.surcharging = surcharging;
        return this;
    }

    /**
     * Surcharge the card carries.
     *
     * @return surcharging
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Surcharge the card carries.")
    public SurchargeInformation getSurcharging() {
        return surcharging;
    }

    public void setSurcharging(SurchargeInformation surcharging) {
        this.surcharging = surcharging;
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
     * Two objects are equal when all six card fields match through Objects.equals, which treats
     * two nulls as equal. Using getClass() instead of instanceof means an instance of a subclass
     * never equals a plain CardInfo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CardInfo cardInfo = (CardInfo) o;
        return Objects.equals(this.cardType, cardInfo.cardType) &&
            Objects.equals(this.country, cardInfo.country) &&
            Objects.equals(this.currency, cardInfo.currency) &&
            Objects.equals(this.debit, cardInfo.debit) &&
            Objects.equals(this.maskedPan, cardInfo.maskedPan) &&
            Objects.equals(this.surcharging, cardInfo.surcharging);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields compared in equals, so equal objects always share a hash.
        return Objects.hash(cardType, country, currency, debit, maskedPan, surcharging);
    }

    @Override
    public String toString() {
        // Builds a multi-line text with one "name: value" line per field, passing each value
        // through toIndentedString.
        StringBuilder sb = new StringBuilder();
        sb.append("class CardInfo {\n");
        sb.append("    cardType: ").append(toIndentedString(cardType)).append("\n");
        sb.append("    country: ").append(toIndentedString(country)).append("\n");
        sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
        sb.append("    debit: ").append(toIndentedString(debit)).append("\n");
        sb.append("    maskedPan: ").append(toIndentedString(maskedPan)).append("\n");
        sb.append("    surcharging: ").append(toIndentedString(surcharging)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null field is shown as the word "null" instead of throwing.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces: a nested value printing "class X
        // {\n}" becomes "class X {\n    }", keeping it aligned under its field label.
        return o.toString().replace("\n", "\n    ");
    }
}
