/*
 * Models a currency conversion offer. It holds an amount in the card's currency, the currency both
 * as a constant of the nested FxCurrencyEnum and as a separate numeric-code string, an exponent,
 * the conversion rate and markup, and provider and source strings. Gson reads and writes the enum
 * through its nested Adapter, which turns each constant into its code string and back and throws
 * on an unknown code. All eight serialized fields take part in equality, hashing and toString, but
 * the request date held for ModelInterface does not.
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
 * A currency conversion offer: the amount in the card's currency, the rate and markup, and who
 * offers it.
 */
public class DccOffer implements ModelInterface {
    /**
     * Currency of the card.
     */
    @JsonAdapter(FxCurrencyEnum.Adapter.class)
    public enum FxCurrencyEnum {
        /**
         * Each constant carries a code string spelled the same as the constant's name; JSON holds
         * that string, not the ordinal.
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
         * Set once by the constructor; getValue, toString and fromValue all work from this string.
         */
        private String value;

        FxCurrencyEnum(String value) {
            this.value = value;
        }

        /**
         * Gives the string used on the wire; fromValue(c.getValue()) returns c for every constant,
         * because no two constants share a string.
         */
        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            // Returns the code string, e.g. EUR gives "EUR", so the toString output of DccOffer
            // shows the code.
            return String.valueOf(value);
        }

        public static FxCurrencyEnum fromValue(String value) {
            // Linear scan with an exact, case-sensitive match: "EUR" returns EUR, while "eur", "
            // EUR" or null reach the throw below.
            for (FxCurrencyEnum b : FxCurrencyEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            // An unknown code fails with an IllegalArgumentException that names the value, instead
            // of mapping to null.
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<FxCurrencyEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final FxCurrencyEnum enumeration) throws IOException {
                // Writes the code string, e.g. GBP becomes the JSON string "GBP".
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public FxCurrencyEnum read(final JsonReader jsonReader) throws IOException {
                // nextString also returns a JSON number as its text, so 978 would be looked up as
                // "978" and rejected by fromValue.
                String value = jsonReader.nextString();
                return FxCurrencyEnum.fromValue(value);
            }
        }
    }

    /**
     * BigDecimal keeps the amount's scale, and that matters for equals: 12.50 and 12.5 count as
     * different values here.
     */
    public static final String SERIALIZED_NAME_FX_AMOUNT = "fxAmount";
    @SerializedName(SERIALIZED_NAME_FX_AMOUNT)
    private BigDecimal fxAmount;

    public static final String SERIALIZED_NAME_FX_CURRENCY = "fxCurrency";
    @SerializedName(SERIALIZED_NAME_FX_CURRENCY)
    private FxCurrencyEnum fxCurrency;

    /**
     * Kept independently of fxCurrency; setting either one leaves the other unchanged, so the two
     * agree only if callers set both.
     */
    public static final String SERIALIZED_NAME_FX_CURRENCY_CODE = "fxCurrencyCode";
    @SerializedName(SERIALIZED_NAME_FX_CURRENCY_CODE)
    private String fxCurrencyCode;

    /**
     * Boxed, so a value absent from the JSON stays null rather than becoming 0.
     */
    public static final String SERIALIZED_NAME_FX_CURRENCY_EXPONENT = "fxCurrencyExponent";
    @SerializedName(SERIALIZED_NAME_FX_CURRENCY_EXPONENT)
    private Integer fxCurrencyExponent;

    /**
     * Double rather than BigDecimal: equality uses Double.equals, so NaN equals NaN but 0.0 and
     * -0.0 differ.
     */
    public static final String SERIALIZED_NAME_FX_RATE = "fxRate";
    @SerializedName(SERIALIZED_NAME_FX_RATE)
    private Double fxRate;

    public static final String SERIALIZED_NAME_MARKUP = "markup";
    @SerializedName(SERIALIZED_NAME_MARKUP)
    private Double markup;

    public static final String SERIALIZED_NAME_PROVIDER = "provider";
    @SerializedName(SERIALIZED_NAME_PROVIDER)
    private String provider;

    public static final String SERIALIZED_NAME_SOURCE = "source";
    @SerializedName(SERIALIZED_NAME_SOURCE)
    private String source;

    /**
     * Has no JSON key and no role in equals, hashCode or toString.
     */
    private Date requestDate;

    public DccOffer() {
    }

    /**
     * Chaining setter, e.g. new DccOffer().fxAmount(new
     * BigDecimal("12.50")).fxCurrency(FxCurrencyEnum.EUR) builds an offer in one expression.
     */
    public DccOffer fxAmount(BigDecimal fxAmount) {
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
     * Takes DccOffer.FxCurrencyEnum only; DccQuote.FxCurrencyEnum is a separate type.
     */
    public DccOffer fxCurrency(FxCurrencyEnum fxCurrency) {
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

    /**
     * Free string that is not parsed into a number, so leading zeros are kept exactly as given.
     */
    public DccOffer fxCurrencyCode(String fxCurrencyCode) {
        this.fxCurrencyCode = fxCurrencyCode;
        return this;
    }

    /**
     * ISO numeric code of the card's currency.
     *
     * @return fxCurrencyCode
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "ISO numeric code of the card's currency.")
    public String getFxCurrencyCode() {
        return fxCurrencyCode;
    }

    public void setFxCurrencyCode(String fxCurrencyCode) {
        this.fxCurrencyCode = fxCurrencyCode;
    }

    public DccOffer fxCurrencyExponent(Integer fxCurrencyExponent) {
        this.fxCurrencyExponent = fxCurrencyExponent;
        return this;
    }

    /**
     * Exponent of the card's currency.
     *
     * @return fxCurrencyExponent
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Exponent of the card's currency.")
    public Integer getFxCurrencyExponent() {
        return fxCurrencyExponent;
    }

    public void setFxCurrencyExponent(Integer fxCurrencyExponent) {
        this.fxCurrencyExponent = fxCurrencyExponent;
    }

    /**
     * Neither the rate nor the markup is combined with fxAmount here; each is stored as received.
     */
    public DccOffer fxRate(Double fxRate) {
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

    public DccOffer markup(Double markup) {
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

    /**
     * provider and source are free strings that equals compares exactly, case included.
     */
    public DccOffer provider(String provider) {
        this.provider = provider;
        return this;
    }

    /**
     * Provider of the offer.
     *
     * @return provider
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Provider of the offer.")
    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public DccOffer source(String source) {
        this.source = source;
        return this;
    }

    /**
     * Source of the rate.
     *
     * @return source
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Source of the rate.")
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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
        DccOffer dccOffer = (DccOffer) o;
        // Compares the eight fields with Objects.equals, so null matches only null, and the
        // BigDecimal and Double rules decide numeric matches.
        return Objects.equals(this.fxAmount, dccOffer.fxAmount) &&
            Objects.equals(this.fxCurrency, dccOffer.fxCurrency) &&
            Objects.equals(this.fxCurrencyCode, dccOffer.fxCurrencyCode) &&
            Objects.equals(this.fxCurrencyExponent, dccOffer.fxCurrencyExponent) &&
            Objects.equals(this.fxRate, dccOffer.fxRate) &&
            Objects.equals(this.markup, dccOffer.markup) &&
            Objects.equals(this.provider, dccOffer.provider) &&
            Objects.equals(this.source, dccOffer.source);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, keeping hashes consistent with
        // equality.
        return Objects.hash(fxAmount, fxCurrency, fxCurrencyCode, fxCurrencyExponent, fxRate, markup, provider, source);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DccOffer {\n");
        sb.append("    fxAmount: ").append(toIndentedString(fxAmount)).append("\n");
        // fxCurrency prints through the enum's toString, so it appears as its code, such as USD.
        sb.append("    fxCurrency: ").append(toIndentedString(fxCurrency)).append("\n");
        sb.append("    fxCurrencyCode: ").append(toIndentedString(fxCurrencyCode)).append("\n");
        sb.append("    fxCurrencyExponent: ").append(toIndentedString(fxCurrencyExponent)).append("\n");
        sb.append("    fxRate: ").append(toIndentedString(fxRate)).append("\n");
        sb.append("    markup: ").append(toIndentedString(markup)).append("\n");
        sb.append("    provider: ").append(toIndentedString(provider)).append("\n");
        sb.append("    source: ").append(toIndentedString(source)).append("\n");
        // Every field line is printed even when its value is null, before this closing brace ends
        // the block.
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
        // Continuation lines get four extra spaces, e.g. "x\ny" prints as "x\n    y" inside the
        // block.
        return o.toString().replace("\n", "\n    ");
    }
}
