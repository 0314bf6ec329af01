/*
 * Carries the totals of a batch for one card type and currency: counts, net amounts and four
 * nested SummaryTotals groups. Gson fills and writes the annotated fields under their
 * SERIALIZED_NAME keys, and the currency goes through its own adapter as a code string. The fluent
 * methods return this, so callers can build an instance in one chain. Equality, hashing and the
 * text form all cover the same thirteen serialized fields and leave out the request date.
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
 * Totals of a batch for one card type and currency.
 */
public class BatchSummary implements ModelInterface {
    /**
     * Currency.
     */
    @JsonAdapter(CurrencyEnum.Adapter.class)
    public enum CurrencyEnum {
        /**
         * Each constant keeps its currency code as a string value, and that string is what Gson
         * writes and reads. The constant name is not used for JSON.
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
         * The code carried by the constant. Both toString and fromValue rely on it, so changing it
         * changes the JSON form.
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
            // Returns the code rather than the constant name, so printing CurrencyEnum.USD gives
            // "USD". In this class the two are spelled the same.
            return String.valueOf(value);
        }

        /**
         * Scans the constants in declaration order and matches the code exactly, including case.
         * So "USD" returns USD, while "usd" or an unlisted code throws IllegalArgumentException
         * with the text in the message. A null argument matches no constant and throws with the
         * message Unexpected value 'null'.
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
                // Writes the bare code string, for example "EUR", as the JSON value.
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public CurrencyEnum read(final JsonReader jsonReader) throws IOException {
                // Reads the next token as a string and hands it to fromValue. A code that is not
                // listed fails the whole parse with IllegalArgumentException rather than leaving
                // the field null.
                String value = jsonReader.nextString();
                return CurrencyEnum.fromValue(value);
            }
        }
    }

    /**
     * Public so that code building or checking JSON can use the same key Gson uses for this field.
     */
    public static final String SERIALIZED_NAME_CARD_TYPE = "cardType";
    @SerializedName(SERIALIZED_NAME_CARD_TYPE)
    private String cardType;

    public static final String SERIALIZED_NAME_CURRENCY = "currency";
    @SerializedName(SERIALIZED_NAME_CURRENCY)
    private CurrencyEnum currency;

    public static final String SERIALIZED_NAME_TOTAL_TXN_COUNT = "totalTxnCount";
    /**
     * Uses a boxed Integer, so a count missing from the JSON stays null and is not read as 0.
     */
    @SerializedName(SERIALIZED_NAME_TOTAL_TXN_COUNT)
    private Integer totalTxnCount;

    public static final String SERIALIZED_NAME_NET_AMOUNT = "netAmount";
    /**
     * Uses BigDecimal so that amounts keep their exact decimal value and scale from the JSON, with
     * none of the rounding of binary floating point.
     */
    @SerializedName(SERIALIZED_NAME_NET_AMOUNT)
    private BigDecimal netAmount;

    public static final String SERIALIZED_NAME_NET_TIP_AMOUNT = "netTipAmount";
    @SerializedName(SERIALIZED_NAME_NET_TIP_AMOUNT)
    private BigDecimal netTipAmount;

    public static final String SERIALIZED_NAME_NET_TAX_AMOUNT = "netTaxAmount";
    @SerializedName(SERIALIZED_NAME_NET_TAX_AMOUNT)
    private BigDecimal netTaxAmount;

    public static final String SERIALIZED_NAME_NET_CASHBACK_AMOUNT = "netCashbackAmount";
    @SerializedName(SERIALIZED_NAME_NET_CASHBACK_AMOUNT)
    private BigDecimal netCashbackAmount;

    public static final String SERIALIZED_NAME_NET_SURCHARGE_AMOUNT = "netSurchargeAmount";
    @SerializedName(SERIALIZED_NAME_NET_SURCHARGE_AMOUNT)
    private BigDecimal netSurchargeAmount;

    public static final String SERIALIZED_NAME_NET_DUAL_PRICING_AMOUNT = "netDualPricingAmount";
    @SerializedName(SERIALIZED_NAME_NET_DUAL_PRICING_AMOUNT)
    private BigDecimal netDualPricingAmount;

    public static final String SERIALIZED_NAME_SALES = "sales";
    /**
     * Nested totals object. Equality and the text form below use its own equals and toString.
     */
    @SerializedName(SERIALIZED_NAME_SALES)
    private SummaryTotals sales;

    public static final String SERIALIZED_NAME_REFUNDS = "refunds";
    @SerializedName(SERIALIZED_NAME_REFUNDS)
    private SummaryTotals refunds;

    public static final String SERIALIZED_NAME_VOIDS = "voids";
    @SerializedName(SERIALIZED_NAME_VOIDS)
    private SummaryTotals voids;

    public static final String SERIALIZED_NAME_DECLINES = "declines";
    @SerializedName(SERIALIZED_NAME_DECLINES)
    private SummaryTotals declines;

    /**
     * Not annotated and not part of equals, hashCode or toString. It is reached only through the
     * ModelInterface accessors.
     */
    private Date requestDate;

    public BatchSummary() {
    }

    /**
     * Sets the field and returns this instance, so setters can be chained. For example, new
     * BatchSummary().totalTxnCount(3).netAmount(new BigDecimal("12.50")) builds a summary in one
     * expression.
     */
    public BatchSummary cardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    /**
     * Brand of the cards.
     *
     * @return cardType
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Brand of the cards.")
    public String getCardType() {
        // Returns whatever is stored. That is null when nothing was set or the key was absent from
        // the JSON, as the Nullable mark allows.
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Takes a constant of this class's own CurrencyEnum. The enum of the same name in
     * BinLookupRequest is a different type and needs converting through getValue and fromValue.
     */
    public BatchSummary currency(CurrencyEnum currency) {
        this.currency = currency;
        return this;
    }

    /**
     * Currency.
     *
     * @return currency
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Currency.")
    public CurrencyEnum getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyEnum currency) {
        this.currency = currency;
    }

    public BatchSummary totalTxnCount(Integer totalTxnCount) {
        this.totalTxnCount = totalTxnCount;
        return this;
    }

    /**
     * Number of transactions.
     *
     * @return totalTxnCount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Number of transactions.")
    public Integer getTotalTxnCount() {
        return totalTxnCount;
    }

    public void setTotalTxnCount(Integer totalTxnCount) {
        this.totalTxnCount = totalTxnCount;
    }

    public BatchSummary netAmount(BigDecimal netAmount) {
        this.netAmount = netAmount;
        return this;
    }

    /**
     * Net amount.
     *
     * @return netAmount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Net amount.")
    public BigDecimal getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(BigDecimal netAmount) {
        this.netAmount = netAmount;
    }

    public BatchSummary netTipAmount(BigDecimal netTipAmount) {
        this.netTipAmount = netTipAmount;
        return this;
    }

    /**
     * Net tips.
     *
     * @return netTipAmount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Net tips.")
    public BigDecimal getNetTipAmount() {
        return netTipAmount;
    }

    public void setNetTipAmount(BigDecimal netTipAmount) {
        this.netTipAmount = netTipAmount;
    }

    public BatchSummary netTaxAmount(BigDecimal netTaxAmount) {
        this.netTaxAmount = netTaxAmount;
        return this;
    }

    /**
     * Net taxes.
     *
     * @return netTaxAmount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Net taxes.")
    public BigDecimal getNetTaxAmount() {
        return netTaxAmount;
    }

    public void setNetTaxAmount(BigDecimal netTaxAmount) {
        this.netTaxAmount = netTaxAmount;
    }

    public BatchSummary netCashbackAmount(BigDecimal netCashbackAmount) {
        this.netCashbackAmount = netCashbackAmount;
        return this;
    }

    /**
     * Net cashback.
     *
     * @return netCashbackAmount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Net cashback.")
    public BigDecimal getNetCashbackAmount() {
        return netCashbackAmount;
    }

    public void setNetCashbackAmount(BigDecimal netCashbackAmount) {
        this.netCashbackAmount = netCashbackAmount;
    }

    public BatchSummary netSurchargeAmount(BigDecimal netSurchargeAmount) {
        this.netSurchargeAmount = netSurchargeAmount;
        return this;
    }

    /**
     * Net surcharges.
     *
     * @return netSurchargeAmount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Net surcharges.")
    public BigDecimal getNetSurchargeAmount() {
        return netSurchargeAmount;
    }

    public void setNetSurchargeAmount(BigDecimal netSurchargeAmount) {
        this.netSurchargeAmount = netSurchargeAmount;
    }

    public BatchSummary netDualPricingAmount(BigDecimal netDualPricingAmount) {
        this.netDualPricingAmount = netDualPricingAmount;
        return this;
    }

    /**
     * Net dual pricing amounts.
     *
     * @return netDualPricingAmount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Net dual pricing amounts.")
    public BigDecimal getNetDualPricingAmount() {
        return netDualPricingAmount;
    }

    public void setNetDualPricingAmount(BigDecimal netDualPricingAmount) {
        this.netDualPricingAmount = netDualPricingAmount;
    }

    public BatchSummary sales(SummaryTotals sales) {
        this.sales = sales;
        return this;
    }

    /**
     * Sales.
     *
     * @return sales
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Sales.")
    public SummaryTotals getSales() {
        return sales;
    }

    public void setSales(SummaryTotals sales) {
        this.sales = sales;
    }

    public BatchSummary refunds(SummaryTotals refunds) {
        this.refunds = refunds;
        return this;
    }

    /**
     * Refunds.
     *
     * @return refunds
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Refunds.")
    public SummaryTotals getRefunds() {
        return refunds;
    }

    public void setRefunds(SummaryTotals refunds) {
        this.refunds = refunds;
    }

    public BatchSummary voids(SummaryTotals voids) {
        this.voids = voids;
        return this;
    }

    /**
     * Voids.
     *
     * @return voids
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Voids.")
    public SummaryTotals getVoids() {
        return voids;
    }

    public void setVoids(SummaryTotals voids) {
        this.voids = voids;
    }

    public BatchSummary declines(SummaryTotals declines) {
        this.declines = declines;
        return this;
    }

    /**
     * Declines.
     *
     * @return declines
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Declines.")
    public SummaryTotals getDeclines() {
        return declines;
    }

    public void setDeclines(SummaryTotals declines) {
        this.declines = declines;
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
        BatchSummary batchSummary = (BatchSummary) o;
        // Compares the thirteen serialized fields pair by pair with Objects.equals, so two nulls
        // count as equal. BigDecimal equality depends on scale: a netAmount of 10.0 does not equal
        // one of 10.00, so two summaries with those values are unequal.
        return Objects.equals(this.cardType, batchSummary.cardType) &&
            Objects.equals(this.currency, batchSummary.currency) &&
            Objects.equals(this.totalTxnCount, batchSummary.totalTxnCount) &&
            Objects.equals(this.netAmount, batchSummary.netAmount) &&
            Objects.equals(this.netTipAmount, batchSummary.netTipAmount) &&
            Objects.equals(this.netTaxAmount, batchSummary.netTaxAmount) &&
            Objects.equals(this.netCashbackAmount, batchSummary.netCashbackAmount) &&
            Objects.equals(this.netSurchargeAmount, batchSummary.netSurchargeAmount) &&
            Objects.equals(this.netDualPricingAmount, batchSummary.netDualPricingAmount) &&
            Objects.equals(this.sales, batchSummary.sales) &&
            Objects.equals(this.refunds, batchSummary.refunds) &&
            Objects.equals(this.voids, batchSummary.voids) &&
            Objects.equals(this.declines, batchSummary.declines);
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields that equals compares, so equal summaries get equal
        // hashes. The request date is left out on both sides.
        return Objects.hash(cardType, currency, totalTxnCount, netAmount, netTipAmount, netTaxAmount, netCashbackAmount, netSurchargeAmount, netDualPricingAmount, sales, refunds, voids, declines);
    }

    @Override
    public String toString() {
        // Builds one line per field under a class header. Each value goes through
        // toIndentedString, so the nested totals stay visually inside this block.
        StringBuilder sb = new StringBuilder();
        sb.append("class BatchSummary {\n");
        sb.append("    cardType: ").append(toIndentedString(cardType)).append("\n");
        sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
        sb.append("    totalTxnCount: ").append(toIndentedString(totalTxnCount)).append("\n");
        sb.append("    netAmount: ").append(toIndentedString(netAmount)).append("\n");
        sb.append("    netTipAmount: ").append(toIndentedString(netTipAmount)).append("\n");
        sb.append("    netTaxAmount: ").append(toIndentedString(netTaxAmount)).append("\n");
        sb.append("    netCashbackAmount: ").append(toIndentedString(netCashbackAmount)).append("\n");
        sb.append("    netSurchargeAmount: ").append(toIndentedString(netSurchargeAmount)).append("\n");
        sb.append("    netDualPricingAmount: ").append(toIndentedString(netDualPricingAmount)).append("\n");
        sb.append("    sales: ").append(toIndentedString(sales)).append("\n");
        sb.append("    refunds: ").append(toIndentedString(refunds)).append("\n");
        sb.append("    voids: ").append(toIndentedString(voids)).append("\n");
        sb.append("    declines: ").append(toIndentedString(declines)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null field prints as the word null instead of throwing.
        if (o == null) {
            return "null";
        }
        // Pushes every line after the first in by four spaces. A nested value that prints as
        // "class SummaryTotals {\n    count: 2\n}" becomes "class SummaryTotals {\n        count:
        // 2\n    }", which lines up under the label it follows.
        return o.toString().replace("\n", "\n    ");
    }
}
