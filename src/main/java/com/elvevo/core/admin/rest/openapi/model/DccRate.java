/*
 * Holds the answer to a currency conversion inquiry: amount and currency of the terminal, the
 * inquiry result, the card and the offer, each stored under the JSON key named by its
 * SERIALIZED_NAME constant. Every field can be set through a fluent method that returns the same
 * object for chaining or through a plain setter, and both only assign. The request date required
 * by ModelInterface is kept apart: equals, hashCode and toString leave it out, so two answers that
 * differ only in it compare equal.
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
 * Answer to a currency conversion inquiry.
 */
public class DccRate implements ModelInterface {
    /**
     * Currency of the terminal.
     */
    @JsonAdapter(CurrencyEnum.Adapter.class)
    public enum CurrencyEnum {
        /**
         * Each constant's wire value is the same text as its name, so EUR is written as the JSON
         * string "EUR". Adding a currency needs a constant with its code string here.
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
         * Set once by the constructor from a literal, so it is never null and getValue and
         * toString return the same text.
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
         * Scans all constants for an exact, case-sensitive match on the stored value. "EUR" yields
         * EUR, while "eur", an unknown code or null finds nothing and ends in
         * IllegalArgumentException naming the value.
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
         * The JsonAdapter annotation on the enum binds this adapter to every CurrencyEnum field.
         * It writes the value string and parses incoming text through fromValue, so an unknown
         * code in JSON makes parsing fail.
         */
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
     * The SERIALIZED_NAME constants fix the JSON keys through SerializedName, so renaming a Java
     * field keeps the wire format, while changing a constant changes the key.
     */
    public static final String SERIALIZED_NAME_BASE_AMOUNT = "baseAmount";
    @SerializedName(SERIALIZED_NAME_BASE_AMOUNT)
    private BigDecimal baseAmount;

    public static final String SERIALIZED_NAME_BASE_CURRENCY = "baseCurrency";
    @SerializedName(SERIALIZED_NAME_BASE_CURRENCY)
    private CurrencyEnum baseCurrency;

    public static final String SERIALIZED_NAME_INQUIRY_RESULT = "inquiryResult";
    @SerializedName(SERIALIZED_NAME_INQUIRY_RESULT)
    private InquiryResult inquiryResult;

    public static final String SERIALIZED_NAME_CARD_INFO = "cardInfo";
    @SerializedName(SERIALIZED_NAME_CARD_INFO)
    private CardInfo cardInfo;

    public static final String SERIALIZED_NAME_DCC_OFFER = "dccOffer";
    @SerializedName(SERIALIZED_NAME_DCC_OFFER)
    private ReferencedDccOffer dccOffer;

    /**
     * Only the ModelInterface accessors below read or write it; it has no SerializedName constant
     * of its own.
     */
    private Date requestDate;

    public DccRate() {
    }

    /**
     * Fluent form of setBaseAmount: it assigns and returns this, so calls chain, e.g. new
     * DccRate().baseAmount(x).baseCurrency(CurrencyEnum.EUR).
     */
    public DccRate baseAmount(BigDecimal baseAmount) {
        this.baseAmount = baseAmount;
        return this;
    }

    /**
     * Amount in the terminal's currency.
     *
     * @return baseAmount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Amount in the terminal's currency.")
    public BigDecimal getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(BigDecimal baseAmount) {
        this.baseAmount = baseAmount;
    }

    public DccRate baseCurrency(CurrencyEnum baseCurrency) {
        this.baseCurrency = baseCurrency;
        return this;
    }

    /**
     * Currency of the terminal.
     *
     * @return baseCurrency
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Currency of the terminal.")
    public CurrencyEnum getBaseCurrency() {
        return baseCurrency;
    }

    public void setBaseCurrency(CurrencyEnum baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public DccRate inquiryResult(InquiryResult inquiryResult) {
        this.inquiryResult = inquiryResult;
        return this;
    }

    /**
     * Whether conversion is offered.
     *
     * @return inquiryResult
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether conversion is offered.")
    public InquiryResult getInquiryResult() {
        return inquiryResult;
    }

    public void setInquiryResult(InquiryResult inquiryResult) {
        this.inquiryResult = inquiryResult;
    }

    public DccRate cardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
        return this;
    }

    /**
     * The card.
     *
     * @return cardInfo
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The card.")
    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public DccRate dccOffer(ReferencedDccOffer dccOffer) {
        this.dccOffer = dccOffer;
        return this;
    }

    /**
     * The offer.
     *
     * @return dccOffer
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The offer.")
    public ReferencedDccOffer getDccOffer() {
        return dccOffer;
    }

    public void setDccOffer(ReferencedDccOffer dccOffer) {
        this.dccOffer = dccOffer;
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
        DccRate dccRate = (DccRate) o;
        // BigDecimal equality includes scale, so amounts 10.0 and 10.00 make two otherwise equal
        // answers unequal. The getClass check above means an instance of a subclass never equals a
        // plain DccRate.
        return Objects.equals(this.baseAmount, dccRate.baseAmount) &&
            Objects.equals(this.baseCurrency, dccRate.baseCurrency) &&
            Objects.equals(this.inquiryResult, dccRate.inquiryResult) &&
            Objects.equals(this.cardInfo, dccRate.cardInfo) &&
            Objects.equals(this.dccOffer, dccRate.dccOffer);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal answers hash alike and the
        // request date never affects the hash.
        return Objects.hash(baseAmount, baseCurrency, inquiryResult, cardInfo, dccOffer);
    }

    @Override
    public String toString() {
        // Builds a multi-line dump with one field per line, and nested models are indented through
        // toIndentedString.
        StringBuilder sb = new StringBuilder();
        sb.append("class DccRate {\n");
        sb.append("    baseAmount: ").append(toIndentedString(baseAmount)).append("\n");
        sb.append("    baseCurrency: ").append(toIndentedString(baseCurrency)).append("\n");
        sb.append("    inquiryResult: ").append(toIndentedString(inquiryResult)).append("\n");
        sb.append("    cardInfo: ").append(toIndentedString(cardInfo)).append("\n");
        sb.append("    dccOffer: ").append(toIndentedString(dccOffer)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null fields print as the word null instead of throwing.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces: a nested text "a\nb" becomes "a\n
        // b", so a nested model's lines sit one level under its field label.
        return o.toString().replace("\n", "\n    ");
    }
}
