/*
 * Holds a terminal's bank settings: merchant and terminal ids at the bank, a base currency drawn
 * from a fixed enum, a batch close time and five Boolean switches. The nested enum has its own
 * Gson adapter, so the currency travels in JSON as its code string and comes back through
 * fromValue, which rejects codes outside the list. Fluent methods return this for chaining, beside
 * void setters that write the same fields. All eight settings take part in equals, hashCode and
 * toString; the request date, reached through the ModelInterface accessors, does not.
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
 * Bank settings of a terminal: merchant and terminal ids at the bank, base currency, batch close
 * time and what the acquirer allows.
 */
public class TerminalBankSettings implements ModelInterface {
    /**
     * Currency of the terminal.
     */
    @JsonAdapter(BaseCurrencyEnum.Adapter.class)
    public enum BaseCurrencyEnum {
        /**
         * Each constant's code equals its name. The code, not the constant name, is what the
         * adapter writes and reads.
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

        /**
         * A currency absent from this list cannot be read. fromValue throws for it, so adding a
         * currency means adding a constant here.
         */
        ZAR("ZAR");

        /**
         * Set once by the constructor and never changed afterwards.
         */
        private String value;

        BaseCurrencyEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            // Returns the code, so a currency prints inside TerminalBankSettings.toString as, for
            // example, USD.
            return String.valueOf(value);
        }

        /**
         * Scans the constants in declaration order and returns the first whose code equals the
         * input exactly. Matching is case-sensitive, so "usd" is not accepted.
         */
        public static BaseCurrencyEnum fromValue(String value) {
            for (BaseCurrencyEnum b : BaseCurrencyEnum.values()) {
                // Calling equals on the stored code means a null input matches nothing and falls
                // through to the throw.
                if (b.value.equals(value)) {
                    return b;
                }
            }
            // Unknown, lowercase or null input ends here. For example, "XYZ" gives the message
            // Unexpected value 'XYZ'.
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        /**
         * Named by the enum's JsonAdapter annotation, so Gson uses it instead of its default
         * enum-name mapping.
         */
        public static class Adapter extends TypeAdapter<BaseCurrencyEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final BaseCurrencyEnum enumeration) throws IOException {
                // Writes the code string, so USD goes out as the JSON string "USD".
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public BaseCurrencyEnum read(final JsonReader jsonReader) throws IOException {
                // Takes the next token as a string and maps it through fromValue. Any code not in
                // the list makes the read fail with IllegalArgumentException.
                String value = jsonReader.nextString();
                return BaseCurrencyEnum.fromValue(value);
            }
        }
    }

    public static final String SERIALIZED_NAME_BANK_MERCHANT_ID = "bankMerchantId";
    /**
     * Kept as a plain String; this class applies no format or length rule to it.
     */
    @SerializedName(SERIALIZED_NAME_BANK_MERCHANT_ID)
    private String bankMerchantId;

    public static final String SERIALIZED_NAME_BANK_TERMINAL_ID = "bankTerminalId";
    @SerializedName(SERIALIZED_NAME_BANK_TERMINAL_ID)
    private String bankTerminalId;

    public static final String SERIALIZED_NAME_BASE_CURRENCY = "baseCurrency";
    /**
     * Gson reads this through the enum's adapter, so an unlisted code fails the whole read rather
     * than leaving the field null.
     */
    @SerializedName(SERIALIZED_NAME_BASE_CURRENCY)
    private BaseCurrencyEnum baseCurrency;

    public static final String SERIALIZED_NAME_BATCH_TIME = "batchTime";
    /**
     * Kept as free text; nothing here parses or checks it as a time of day.
     */
    @SerializedName(SERIALIZED_NAME_BATCH_TIME)
    private String batchTime;

    public static final String SERIALIZED_NAME_ENABLE_AUTOMATIC_SETTLE = "enableAutomaticSettle";
    /**
     * This flag and batchTime are stored independently; the class does not require one when the
     * other is set.
     */
    @SerializedName(SERIALIZED_NAME_ENABLE_AUTOMATIC_SETTLE)
    private Boolean enableAutomaticSettle;

    public static final String SERIALIZED_NAME_ALLOW_EDCC = "allowEdcc";
    /**
     * Like the other switches, a boxed Boolean, so null (not given) is distinct from false.
     */
    @SerializedName(SERIALIZED_NAME_ALLOW_EDCC)
    private Boolean allowEdcc;

    public static final String SERIALIZED_NAME_ALLOW_PRE_AUTH = "allowPreAuth";
    @SerializedName(SERIALIZED_NAME_ALLOW_PRE_AUTH)
    private Boolean allowPreAuth;

    public static final String SERIALIZED_NAME_PIN_TRANSLATION_ACTIVE = "pinTranslationActive";
    @SerializedName(SERIALIZED_NAME_PIN_TRANSLATION_ACTIVE)
    private Boolean pinTranslationActive;

    private Date requestDate;

    public TerminalBankSettings() {
    }

    public TerminalBankSettings bankMerchantId(String bankMerchantId) {
        this.bankMerchantId = bankMerchantId;
        return this;
    }

    /**
     * Merchant id at the bank.
     *
     * @return bankMerchantId
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Merchant id at the bank.")
    public String getBankMerchantId() {
        return bankMerchantId;
    }

    public void setBankMerchantId(String bankMerchantId) {
        this.bankMerchantId = bankMerchantId;
    }

    public TerminalBankSettings bankTerminalId(String bankTerminalId) {
        this.bankTerminalId = bankTerminalId;
        return this;
    }

    /**
     * Terminal id at the bank.
     *
     * @return bankTerminalId
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Terminal id at the bank.")
    public String getBankTerminalId() {
        return bankTerminalId;
    }

    public void setBankTerminalId(String bankTerminalId) {
        this.bankTerminalId = bankTerminalId;
    }

    /**
     * Takes a constant rather than a string, so an unknown currency cannot be set through this
     * method.
     */
    public TerminalBankSettings baseCurrency(BaseCurrencyEnum baseCurrency) {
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
    public BaseCurrencyEnum getBaseCurrency() {
        return baseCurrency;
    }

    public void setBaseCurrency(BaseCurrencyEnum baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public TerminalBankSettings batchTime(String batchTime) {
        this.batchTime = batchTime;
        return this;
    }

    /**
     * Time the batch closes automatically.
     *
     * @return batchTime
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Time the batch closes automatically.")
    public String getBatchTime() {
        return batchTime;
    }

    public void setBatchTime(String batchTime) {
        this.batchTime = batchTime;
    }

    public TerminalBankSettings enableAutomaticSettle(Boolean enableAutomaticSettle) {
        this.enableAutomaticSettle = enableAutomaticSettle;
        return this;
    }

    /**
     * Whether the batch closes automatically.
     *
     * @return enableAutomaticSettle
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether the batch closes automatically.")
    public Boolean getEnableAutomaticSettle() {
        return enableAutomaticSettle;
    }

    public void setEnableAutomaticSettle(Boolean enableAutomaticSettle) {
        this.enableAutomaticSettle = enableAutomaticSettle;
    }

    public TerminalBankSettings allowEdcc(Boolean allowEdcc) {
        this.allowEdcc = allowEdcc;
        return this;
    }

    /**
     * Whether currency conversion is allowed.
     *
     * @return allowEdcc
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether currency conversion is allowed.")
    public Boolean getAllowEdcc() {
        return allowEdcc;
    }

    public void setAllowEdcc(Boolean allowEdcc) {
        this.allowEdcc = allowEdcc;
    }

    public TerminalBankSettings allowPreAuth(Boolean allowPreAuth) {
        this.allowPreAuth = allowPreAuth;
        return this;
    }

    /**
     * Whether pre-authorizations are allowed.
     *
     * @return allowPreAuth
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether pre-authorizations are allowed.")
    public Boolean getAllowPreAuth() {
        return allowPreAuth;
    }

    public void setAllowPreAuth(Boolean allowPreAuth) {
        this.allowPreAuth = allowPreAuth;
    }

    public TerminalBankSettings pinTranslationActive(Boolean pinTranslationActive) {
        this.pinTranslationActive = pinTranslationActive;
        return this;
    }

    /**
     * Whether PIN translation is active.
     *
     * @return pinTranslationActive
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether PIN translation is active.")
    public Boolean getPinTranslationActive() {
        return pinTranslationActive;
    }

    public void setPinTranslationActive(Boolean pinTranslationActive) {
        this.pinTranslationActive = pinTranslationActive;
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
        TerminalBankSettings terminalBankSettings = (TerminalBankSettings) o;
        // Compares all eight fields in declaration order and stops at the first mismatch. Enum
        // constants compare by identity, and Strings compare case-sensitively.
        return Objects.equals(this.bankMerchantId, terminalBankSettings.bankMerchantId) &&
            Objects.equals(this.bankTerminalId, terminalBankSettings.bankTerminalId) &&
            Objects.equals(this.baseCurrency, terminalBankSettings.baseCurrency) &&
            Objects.equals(this.batchTime, terminalBankSettings.batchTime) &&
            Objects.equals(this.enableAutomaticSettle, terminalBankSettings.enableAutomaticSettle) &&
            Objects.equals(this.allowEdcc, terminalBankSettings.allowEdcc) &&
            Objects.equals(this.allowPreAuth, terminalBankSettings.allowPreAuth) &&
            Objects.equals(this.pinTranslationActive, terminalBankSettings.pinTranslationActive);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields as equals. With all null the value is 31^8, which wraps in
        // int arithmetic to -1807454463; the overflow is harmless for hashing.
        return Objects.hash(bankMerchantId, bankTerminalId, baseCurrency, batchTime, enableAutomaticSettle, allowEdcc, allowPreAuth, pinTranslationActive);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TerminalBankSettings {\n");
        sb.append("    bankMerchantId: ").append(toIndentedString(bankMerchantId)).append("\n");
        sb.append("    bankTerminalId: ").append(toIndentedString(bankTerminalId)).append("\n");
        // Goes through the enum's toString, so the code is printed and a null currency prints as
        // null.
        sb.append("    baseCurrency: ").append(toIndentedString(baseCurrency)).append("\n");
        sb.append("    batchTime: ").append(toIndentedString(batchTime)).append("\n");
        sb.append("    enableAutomaticSettle: ").append(toIndentedString(enableAutomaticSettle)).append("\n");
        sb.append("    allowEdcc: ").append(toIndentedString(allowEdcc)).append("\n");
        sb.append("    allowPreAuth: ").append(toIndentedString(allowPreAuth)).append("\n");
        sb.append("    pinTranslationActive: ").append(toIndentedString(pinTranslationActive)).append("\n");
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
        // Each newline gains four spaces after it, so "m\nn" becomes "m\n    n" and lines up under
        // its label.
        return o.toString().replace("\n", "\n    ");
    }
}
