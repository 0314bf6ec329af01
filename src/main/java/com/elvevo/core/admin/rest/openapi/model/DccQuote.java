/*
 * Records a currency conversion offer shown to the cardholder: the offer's reference, whether it
 * was accepted, the amount in the card's currency, the currency, the rate and the markup. Its
 * FxCurrencyEnum and Adapter work like those in DccOffer but form a separate nested type, so
 * currencies pass between the two classes through getValue and fromValue. The six serialized
 * fields drive equality, hashing and toString, and the request date held for ModelInterface stays
 * outside them.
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
 * Currency conversion offer the cardholder was given, and whether it was accepted.
 */
public class DccQuote implements ModelInterface {
    /**
     * Currency of the card.
     */
    @JsonAdapter(FxCurrencyEnum.Adapter.class)
    public enum FxCurrencyEnum {
        /**
         * Constants map one-to-one to code strings spelled like their names; JSON carries the
         * string, so reordering the constants does not change the wire format.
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
         * Assigned only in the constructor and read by getValue, toString and fromValue.
         */
        private String value;

        FxCurrencyEnum(String value) {
            this.value = value;
        }

        /**
         * Inverse of fromValue for every constant, since no two constants share a string.
         */
        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Walks values() in declaration order and returns the first exact match, e.g. "JPY" gives
         * JPY, while "Jpy" matches nothing and throws.
         */
        public static FxCurrencyEnum fromValue(String value) {
            for (FxCurrencyEnum b : FxCurrencyEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            // A null argument also ends here, because b.value.equals(null) is false for every
            // constant.
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<FxCurrencyEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final FxCurrencyEnum enumeration) throws IOException {
                // Emits the code string, e.g. CHF becomes "CHF".
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public FxCurrencyEnum read(final JsonReader jsonReader) throws IOException {
                // Reads the token as a string and hands it to fromValue, so an unknown code makes
                // read throw.
                String value = jsonReader.nextString();
                return FxCurrencyEnum.fromValue(value);
            }
        }
    }

    /**
     * Free string identifying the offer; its format is not checked.
     */
    public static final String SERIALIZED_NAME_OFFER_REFERENCE = "offerReference";
    @SerializedName(SERIALIZED_NAME_OFFER_REFERENCE)
    private String offerReference;

    /**
     * Boxed Boolean with three states: true, false, or null when the JSON omits the key.
     */
    public static final String SERIALIZED_NAME_ACCEPTED = "accepted";
    @SerializedName(SERIALIZED_NAME_ACCEPTED)
    private Boolean accepted;

    /**
     * Scale counts in equals: an fxAmount of 10.0 does not equal one of 10.00.
     */
    public static final String SERIALIZED_NAME_FX_AMOUNT = "fxAmount";
    @SerializedName(SERIALIZED_NAME_FX_AMOUNT)
    private BigDecimal fxAmount;

    public static final String SERIALIZED_NAME_FX_CURRENCY = "fxCurrency";
    @SerializedName(SERIALIZED_NAME_FX_CURRENCY)
    private FxCurrencyEnum fxCurrency;

    /**
     * fxRate and markup are Doubles compared with Double.equals, where NaN matches NaN and 0.0
     * differs from -0.0.
     */
    public static final String SERIALIZED_NAME_FX_RATE = "fxRate";
    @SerializedName(SERIALIZED_NAME_FX_RATE)
    private Double fxRate;

    public static final String SERIALIZED_NAME_MARKUP = "markup";
    @SerializedName(SERIALIZED_NAME_MARKUP)
    private Double markup;

    /**
     * Not tied to a JSON key and left out of equals, hashCode and toString.
     */
    private Date requestDate;

    public DccQuote() {
    }

    public DccQuote offerReference(String offerReference) {
        this.offerReference = offerReference;
        return this;
    }

    /**
     * Reference of the offer.
     *
     * @return offerReference
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Reference of the offer.")
    public String getOfferReference() {
        return offerReference;
    }

    public void setOfferReference(String offerReference) {
        this.offerReference = offerReference;
    }

    /**
     * Chaining form, e.g. new DccQuote().offerReference(ref).accepted(true) records an accepted
     * offer.
     */
    public DccQuote accepted(Boolean accepted) {
        this.accepted = accepted;
        return this;
    }

    /**
     * Whether the cardholder accepted the offer.
     *
     * @return accepted
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether the cardholder accepted the offer.")
    public Boolean getAccepted() {
        return accepted;
    }

    public void setAccepted(Boolean accepted) {
        this.accepted = accepted;
    }

    public DccQuote fxAmount(BigDecimal fxAmount) {
        this.fxAmount = fxAmount;
        return this;
    }

    /**
     * Amount in the card's currency.
     *
     * @return fxAmount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Amount in the card's currency.")
    public BigDecimal getFxAmount() {
        return fxAmount;
    }

    public void setFxAmount(BigDecimal fxAmount) {
        this.fxAmount = fxAmount;
    }

    /**
     * Needs DccQuote.FxCurrencyEnum; a value from DccOffer converts with
     * FxCurrencyEnum.fromValue(offerCurrency.getValue()).
     */
    public DccQuote fxCurrency(FxCurrencyEnum fxCurrency) {
        this.fxCurrency = fxCurrency;
        return this;
    }

    /**
     * Currency of the card.
     *
     * @return fxCurrency
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Currency of the card.")
    public FxCurrencyEnum getFxCurrency() {
        return fxCurrency;
    }

    public void setFxCurrency(FxCurrencyEnum fxCurrency) {
        this.fxCurrency = fxCurrency;
    }

    public DccQuote fxRate(Double fxRate) {
        this.fxRate = fxRate;
        return this;
    }

    /**
     * Conversion rate.
     *
     * @return fxRate
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Conversion rate.")
    public Double getFxRate() {
        return fxRate;
    }

    public void setFxRate(Double fxRate) {
        this.fxRate = fxRate;
    }

    /**
     * Stored as received; nothing here recomputes fxAmount from fxRate or markup.
     */
    public DccQuote markup(Double markup) {
        this.markup = markup;
        return this;
    }

    /**
     * Markup of the rate, in percent.
     *
     * @return markup
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Markup of the rate, in percent.")
    public Double getMarkup() {
        return markup;
    }

    public void setMarkup(Double markup) {
        this.markup = markup;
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
        DccQuote dccQuote = (DccQuote) o;
        // All six fields must match under Objects.equals, so a quote with accepted null differs
        // from one with accepted false.
        return Objects.equals(this.offerReference, dccQuote.offerReference) &&
            Objects.equals(this.accepted, dccQuote.accepted) &&
            Objects.equals(this.fxAmount, dccQuote.fxAmount) &&
            Objects.equals(this.fxCurrency, dccQuote.fxCurrency) &&
            Objects.equals(this.fxRate, dccQuote.fxRate) &&
            Objects.equals(this.markup, dccQuote.markup);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, in the same order.
        return Objects.hash(offerReference, accepted, fxAmount, fxCurrency, fxRate, markup);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DccQuote {\n");
        sb.append("    offerReference: ").append(toIndentedString(offerReference)).append("\n");
        // A null accepted prints as the text null, which keeps it apart from false in the output.
        sb.append("    accepted: ").append(toIndentedString(accepted)).append("\n");
        sb.append("    fxAmount: ").append(toIndentedString(fxAmount)).append("\n");
        sb.append("    fxCurrency: ").append(toIndentedString(fxCurrency)).append("\n");
        sb.append("    fxRate: ").append(toIndentedString(fxRate)).append("\n");
        sb.append("    markup: ").append(toIndentedString(markup)).append("\n");
        // Every field line is written even when its value is null, so the shape of the output does
        // not vary.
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
        // Shifts continuation lines right by four spaces so a nested multi-line value stays inside
        // this block.
        return o.toString().replace("\n", "\n    ");
    }
}
