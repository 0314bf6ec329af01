/*
 * Models one entry of a transaction listing for Gson: identifiers, status and result code, a
 * timestamp, several monetary amounts, card details and the operations still allowed. Five nested
 * enums each pair a constant with its exact wire string and a Gson TypeAdapter. The adapter writes
 * that string and parses it back through fromValue, so an unlisted string makes parsing throw
 * rather than yield null. Each serialized field has a chaining method returning this and a void
 * setter writing the same field. Equality, hashing and printing walk the same twenty fields in the
 * same order and leave out requestDate.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Summary of a transaction in a list.
 */
public class TransactionCompact implements ModelInterface {
    /**
     * Status of the transaction.
     */
    @JsonAdapter(StatusEnum.Adapter.class)
    public enum StatusEnum {
        /**
         * Lookup matches the constructor string, not name(), so a constant can be renamed without
         * changing JSON as long as its string argument is kept.
         */
        PENDING("PENDING"),

        READY("READY"),

        VOID("VOID"),

        DECLINED("DECLINED"),

        COMPLETE("COMPLETE"),

        REFERRAL("REFERRAL"),

        PICKUP("PICKUP"),

        REVERSAL("REVERSAL"),

        SENT("SENT"),

        ADMIN("ADMIN"),

        EXPIRED("EXPIRED"),

        ACCEPTED("ACCEPTED"),

        REVIEW("REVIEW"),

        OTHER("OTHER");

        /**
         * Set once by the constructor; this string is what getValue, toString and the adapter
         * emit, and what fromValue compares against.
         */
        private String value;

        StatusEnum(String value) {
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
         * Linear scan over values(), case-sensitive and exact: "COMPLETE" returns COMPLETE, while
         * "complete" or null matches nothing and throws IllegalArgumentException quoting the
         * value.
         */
        public static StatusEnum fromValue(String value) {
            for (StatusEnum b : StatusEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<StatusEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final StatusEnum enumeration) throws IOException {
                // Writes the wire string rather than name(), keeping output in the form that
                // fromValue accepts on the way back in.
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public StatusEnum read(final JsonReader jsonReader) throws IOException {
                // The text read from the JSON goes straight to fromValue, so one unlisted status
                // aborts deserialization of the enclosing TransactionCompact with an exception.
                String value = jsonReader.nextString();
                return StatusEnum.fromValue(value);
            }
        }
    }

    /**
     * Result code.
     */
    @JsonAdapter(ResultCodeEnum.Adapter.class)
    public enum ResultCodeEnum {
        A("A"),

        D("D"),

        E("E"),

        P("P"),

        R("R");

        /**
         * As in the other enums, the string passed to each constant is both what is written out
         * and the only text accepted back.
         */
        private String value;

        ResultCodeEnum(String value) {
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
         * Same exact scan as the status lookup: "A" gives the constant A, while lowercase "a" or
         * an empty string throws.
         */
        public static ResultCodeEnum fromValue(String value) {
            for (ResultCodeEnum b : ResultCodeEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<ResultCodeEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final ResultCodeEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public ResultCodeEnum read(final JsonReader jsonReader) throws IOException {
                // An unrecognised code in the JSON propagates as an exception from fromValue
                // rather than leaving resultCode null.
                String value = jsonReader.nextString();
                return ResultCodeEnum.fromValue(value);
            }
        }
    }

    /**
     * Currency.
     */
    @JsonAdapter(CurrencyEnum.Adapter.class)
    public enum CurrencyEnum {
        /**
         * Only these codes parse; any other code in a currency field makes fromValue throw, so
         * accepting a new one means adding a constant with its exact string.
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
         * Scans all constants in declaration order and compares strings exactly, so "usd" is
         * rejected while "USD" returns USD.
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
     * Benefit account of an EBT transaction.
     */
    @JsonAdapter(EbtTypeEnum.Adapter.class)
    public enum EbtTypeEnum {
        /**
         * Only these two strings are accepted for ebtType; anything else fails parsing the same
         * way as the other enums.
         */
        CASH("CASH"),

        FOOD_STAMP("FOOD_STAMP");

        private String value;

        EbtTypeEnum(String value) {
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
         * Same exact, case-sensitive match as the other lookups; "FOOD_STAMP" succeeds, "FOOD
         * STAMP" throws.
         */
        public static EbtTypeEnum fromValue(String value) {
            for (EbtTypeEnum b : EbtTypeEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<EbtTypeEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final EbtTypeEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public EbtTypeEnum read(final JsonReader jsonReader) throws IOException {
                String value = jsonReader.nextString();
                return EbtTypeEnum.fromValue(value);
            }
        }
    }

    /**
     * An operation possible on the transaction.
     */
    @JsonAdapter(SupportedOperationsEnum.Adapter.class)
    public enum SupportedOperationsEnum {
        /**
         * Used as list elements; Gson applies the type's adapter to each element, so one unknown
         * operation in the JSON array fails the whole object rather than being skipped.
         */
        CAPTURE("CAPTURE"),

        REFUND("REFUND"),

        FULLY_REVERSE("FULLY_REVERSE"),

        PARTIALLY_REVERSE("PARTIALLY_REVERSE"),

        INCREMENT_AUTHORIZATION("INCREMENT_AUTHORIZATION"),

        ADJUST_TIP("ADJUST_TIP"),

        ADD_SIGNATURE("ADD_SIGNATURE"),

        SET_AS_READY("SET_AS_READY"),

        SET_AS_PENDING("SET_AS_PENDING"),

        SET_AS_DECLINED("SET_AS_DECLINED");

        private String value;

        SupportedOperationsEnum(String value) {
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
         * "ADJUST_TIP" returns ADJUST_TIP; an unlisted name throws IllegalArgumentException.
         */
        public static SupportedOperationsEnum fromValue(String value) {
            for (SupportedOperationsEnum b : SupportedOperationsEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<SupportedOperationsEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final SupportedOperationsEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public SupportedOperationsEnum read(final JsonReader jsonReader) throws IOException {
                String value = jsonReader.nextString();
                return SupportedOperationsEnum.fromValue(value);
            }
        }
    }

    /**
     * Each SERIALIZED_NAME constant supplies the JSON key for the field below it; editing the
     * string renames the key on the wire.
     */
    public static final String SERIALIZED_NAME_UNIQUE_REFERENCE = "uniqueReference";
    @SerializedName(SERIALIZED_NAME_UNIQUE_REFERENCE)
    private String uniqueReference;

    public static final String SERIALIZED_NAME_TERMINAL = "terminal";
    @SerializedName(SERIALIZED_NAME_TERMINAL)
    private String terminal;

    public static final String SERIALIZED_NAME_TYPE = "type";
    /**
     * Kept as a free String, unlike status, so any value round-trips with no validation against a
     * fixed list.
     */
    @SerializedName(SERIALIZED_NAME_TYPE)
    private String type;

    public static final String SERIALIZED_NAME_STATUS = "status";
    @SerializedName(SERIALIZED_NAME_STATUS)
    private StatusEnum status;

    public static final String SERIALIZED_NAME_RESULT_CODE = "resultCode";
    @SerializedName(SERIALIZED_NAME_RESULT_CODE)
    private ResultCodeEnum resultCode;

    public static final String SERIALIZED_NAME_DATE_TIME = "dateTime";
    /**
     * This class sets no date format, so the textual form of dateTime in JSON is decided by how
     * the Gson instance handles Date.
     */
    @SerializedName(SERIALIZED_NAME_DATE_TIME)
    private Date dateTime;

    public static final String SERIALIZED_NAME_ORDER_ID = "orderId";
    @SerializedName(SERIALIZED_NAME_ORDER_ID)
    private String orderId;

    public static final String SERIALIZED_NAME_DESCRIPTION = "description";
    @SerializedName(SERIALIZED_NAME_DESCRIPTION)
    private String description;

    public static final String SERIALIZED_NAME_AMOUNT = "amount";
    /**
     * Amounts are BigDecimal, so decimal digits are kept exactly; equals later compares them with
     * BigDecimal.equals, which counts scale, so 10.0 and 10.00 are not equal.
     */
    @SerializedName(SERIALIZED_NAME_AMOUNT)
    private BigDecimal amount;

    public static final String SERIALIZED_NAME_CURRENCY = "currency";
    @SerializedName(SERIALIZED_NAME_CURRENCY)
    private CurrencyEnum currency;

    public static final String SERIALIZED_NAME_TIP_AMOUNT = "tipAmount";
    @SerializedName(SERIALIZED_NAME_TIP_AMOUNT)
    private BigDecimal tipAmount;

    public static final String SERIALIZED_NAME_TAX_AMOUNT = "taxAmount";
    @SerializedName(SERIALIZED_NAME_TAX_AMOUNT)
    private BigDecimal taxAmount;

    public static final String SERIALIZED_NAME_CASHBACK_AMOUNT = "cashbackAmount";
    @SerializedName(SERIALIZED_NAME_CASHBACK_AMOUNT)
    private BigDecimal cashbackAmount;

    public static final String SERIALIZED_NAME_SURCHARGE_AMOUNT = "surchargeAmount";
    @SerializedName(SERIALIZED_NAME_SURCHARGE_AMOUNT)
    private BigDecimal surchargeAmount;

    public static final String SERIALIZED_NAME_DUAL_PRICING_AMOUNT = "dualPricingAmount";
    @SerializedName(SERIALIZED_NAME_DUAL_PRICING_AMOUNT)
    private BigDecimal dualPricingAmount;

    public static final String SERIALIZED_NAME_CUSTOMER_NAME = "customerName";
    @SerializedName(SERIALIZED_NAME_CUSTOMER_NAME)
    private String customerName;

    public static final String SERIALIZED_NAME_MASKED_PAN = "maskedPan";
    /**
     * Stored and returned as given; no masking or format check happens in this class.
     */
    @SerializedName(SERIALIZED_NAME_MASKED_PAN)
    private String maskedPan;

    public static final String SERIALIZED_NAME_CARD_TYPE = "cardType";
    @SerializedName(SERIALIZED_NAME_CARD_TYPE)
    private String cardType;

    public static final String SERIALIZED_NAME_EBT_TYPE = "ebtType";
    @SerializedName(SERIALIZED_NAME_EBT_TYPE)
    private EbtTypeEnum ebtType;

    public static final String SERIALIZED_NAME_SUPPORTED_OPERATIONS = "supportedOperations";
    /**
     * Starts null rather than empty, so getSupportedOperations can return null, and a null list
     * and an empty list are unequal in equals.
     */
    @SerializedName(SERIALIZED_NAME_SUPPORTED_OPERATIONS)
    private List<SupportedOperationsEnum> supportedOperations = null;

    /**
     * Not annotated for serialization and excluded from equals, hashCode and toString; it can
     * change without altering object identity.
     */
    private Date requestDate;

    public TransactionCompact() {
    }

    /**
     * Each chaining method assigns its field and returns this, so a whole entry can be built in
     * one expression, e.g. new TransactionCompact().uniqueReference(ref).status(StatusEnum.READY).
     */
    public TransactionCompact uniqueReference(String uniqueReference) {
        this.uniqueReference = uniqueReference;
        return this;
    }

    /**
     * Reference of the transaction.
     *
     * @return uniqueReference
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Reference of the transaction.")
    public String getUniqueReference() {
        return uniqueReference;
    }

    public void setUniqueReference(String uniqueReference) {
        this.uniqueReference = uniqueReference;
    }

    public TransactionCompact terminal(String terminal) {
        this.terminal = terminal;
        return this;
    }

    /**
     * Terminal of the transaction.
     *
     * @return terminal
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Terminal of the transaction.")
    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public TransactionCompact type(String type) {
        this.type = type;
        return this;
    }

    /**
     * Type of the transaction.
     *
     * @return type
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Type of the transaction.")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Accepts null, which clears the status; nothing here checks that a status agrees with
     * resultCode or supportedOperations.
     */
    public TransactionCompact status(StatusEnum status) {
        this.status = status;
        return this;
    }

    /**
     * Status of the transaction.
     *
     * @return status
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Status of the transaction.")
    public StatusEnum getStatus() {
        return status;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    public TransactionCompact resultCode(ResultCodeEnum resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    /**
     * Result code.
     *
     * @return resultCode
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Result code.")
    public ResultCodeEnum getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCodeEnum resultCode) {
        this.resultCode = resultCode;
    }

    public TransactionCompact dateTime(Date dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    /**
     * Date and time.
     *
     * @return dateTime
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Date and time.")
    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public TransactionCompact orderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    /**
     * Order id.
     *
     * @return orderId
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Order id.")
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public TransactionCompact description(String description) {
        this.description = description;
        return this;
    }

    /**
     * Description.
     *
     * @return description
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Description.")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the given BigDecimal reference; BigDecimal is immutable, so later arithmetic by the
     * caller cannot alter this field.
     */
    public TransactionCompact amount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    /**
     * Amount.
     *
     * @return amount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Amount.")
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public TransactionCompact currency(CurrencyEnum currency) {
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

    public TransactionCompact tipAmount(BigDecimal tipAmount) {
        this.tipAmount = tipAmount;
        return this;
    }

    /**
     * Tip.
     *
     * @return tipAmount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Tip.")
    public BigDecimal getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(BigDecimal tipAmount) {
        this.tipAmount = tipAmount;
    }

    public TransactionCompact taxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
        return this;
    }

    /**
     * Tax.
     *
     * @return taxAmount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Tax.")
    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public TransactionCompact cashbackAmount(BigDecimal cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
        return this;
    }

    /**
     * Cashback.
     *
     * @return cashbackAmount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Cashback.")
    public BigDecimal getCashbackAmount() {
        return cashbackAmount;
    }

    public void setCashbackAmount(BigDecimal cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public TransactionCompact surchargeAmount(BigDecimal surchargeAmount) {
        this.surchargeAmount = surchargeAmount;
        return this;
    }

    /**
     * Surcharge.
     *
     * @return surchargeAmount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Surcharge.")
    public BigDecimal getSurchargeAmount() {
        return surchargeAmount;
    }

    public void setSurchargeAmount(BigDecimal surchargeAmount) {
        this.surchargeAmount = surchargeAmount;
    }

    public TransactionCompact dualPricingAmount(BigDecimal dualPricingAmount) {
        this.dualPricingAmount = dualPricingAmount;
        return this;
    }

    /**
     * Amount added by dual pricing.
     *
     * @return dualPricingAmount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Amount added by dual pricing.")
    public BigDecimal getDualPricingAmount() {
        return dualPricingAmount;
    }

    public void setDualPricingAmount(BigDecimal dualPricingAmount) {
        this.dualPricingAmount = dualPricingAmount;
    }

    public TransactionCompact customerName(String customerName) {
        this.customerName = customerName;
        return this;
    }

    /**
     * Name of the cardholder.
     *
     * @return customerName
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Name of the cardholder.")
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public TransactionCompact maskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
        return this;
    }

    /**
     * Masked card number.
     *
     * @return maskedPan
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Masked card number.")
    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public TransactionCompact cardType(String cardType) {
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

    public TransactionCompact ebtType(EbtTypeEnum ebtType) {
        this.ebtType = ebtType;
        return this;
    }

    /**
     * Benefit account of an EBT transaction.
     *
     * @return ebtType
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Benefit account of an EBT transaction.")
    public EbtTypeEnum getEbtType() {
        return ebtType;
    }

    public void setEbtType(EbtTypeEnum ebtType) {
        this.ebtType = ebtType;
    }

    /**
     * Stores the caller's list itself, not a copy, so later adds through
     * addSupportedOperationsItem write into that list, and fail if it is unmodifiable.
     */
    public TransactionCompact supportedOperations(List<SupportedOperationsEnum> supportedOperations) {
        this.supportedOperations = supportedOperations;
        return this;
    }

    public TransactionCompact addSupportedOperationsItem(SupportedOperationsEnum supportedOperationsItem) {
        // Creates a mutable ArrayList on first use: new
        // TransactionCompact().addSupportedOperationsItem(CAPTURE).addSupportedOperationsItem(REFUND)
        // yields [CAPTURE, REFUND] in call order, and duplicates are kept.
        if (this.supportedOperations == null) {
            this.supportedOperations = new ArrayList<>();
        }
        this.supportedOperations.add(supportedOperationsItem);
        return this;
    }

    /**
     * Operations possible on the transaction.
     *
     * @return supportedOperations
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Operations possible on the transaction.")
    public List<SupportedOperationsEnum> getSupportedOperations() {
        // Returns the stored list itself, so changes made by the caller also change this object
        // and its hash code.
        return supportedOperations;
    }

    public void setSupportedOperations(List<SupportedOperationsEnum> supportedOperations) {
        this.supportedOperations = supportedOperations;
    }

    /**
     * Part of ModelInterface; unrelated to the transaction's own dateTime field.
     */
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
        // getClass comparison means a subclass instance never equals a plain TransactionCompact,
        // keeping equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TransactionCompact transactionCompact = (TransactionCompact) o;
        // All twenty fields must match. The list comparison is ordered, so [CAPTURE, REFUND] and
        // [REFUND, CAPTURE] make two objects unequal.
        return Objects.equals(this.uniqueReference, transactionCompact.uniqueReference) &&
            Objects.equals(this.terminal, transactionCompact.terminal) &&
            Objects.equals(this.type, transactionCompact.type) &&
            Objects.equals(this.status, transactionCompact.status) &&
            Objects.equals(this.resultCode, transactionCompact.resultCode) &&
            Objects.equals(this.dateTime, transactionCompact.dateTime) &&
            Objects.equals(this.orderId, transactionCompact.orderId) &&
            Objects.equals(this.description, transactionCompact.description) &&
            Objects.equals(this.amount, transactionCompact.amount) &&
            Objects.equals(this.currency, transactionCompact.currency) &&
            Objects.equals(this.tipAmount, transactionCompact.tipAmount) &&
            Objects.equals(this.taxAmount, transactionCompact.taxAmount) &&
            Objects.equals(this.cashbackAmount, transactionCompact.cashbackAmount) &&
            Objects.equals(this.surchargeAmount, transactionCompact.surchargeAmount) &&
            Objects.equals(this.dualPricingAmount, transactionCompact.dualPricingAmount) &&
            Objects.equals(this.customerName, transactionCompact.customerName) &&
            Objects.equals(this.maskedPan, transactionCompact.maskedPan) &&
            Objects.equals(this.cardType, transactionCompact.cardType) &&
            Objects.equals(this.ebtType, transactionCompact.ebtType) &&
            Objects.equals(this.supportedOperations, transactionCompact.supportedOperations);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects share a hash. Changing a
        // field after the object is stored in a HashSet or used as a map key leaves it under a
        // stale hash.
        return Objects.hash(uniqueReference, terminal, type, status, resultCode, dateTime, orderId, description, amount, currency, tipAmount, taxAmount, cashbackAmount, surchargeAmount, dualPricingAmount, customerName, maskedPan, cardType, ebtType, supportedOperations);
    }

    @Override
    public String toString() {
        // Prints every field's stored value, including customerName and maskedPan. Enums print
        // their wire strings, and the list prints through List.toString, e.g. "[CAPTURE, REFUND]".
        StringBuilder sb = new StringBuilder();
        sb.append("class TransactionCompact {\n");
        sb.append("    uniqueReference: ").append(toIndentedString(uniqueReference)).append("\n");
        sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    status: ").append(toIndentedString(status)).append("\n");
        sb.append("    resultCode: ").append(toIndentedString(resultCode)).append("\n");
        sb.append("    dateTime: ").append(toIndentedString(dateTime)).append("\n");
        sb.append("    orderId: ").append(toIndentedString(orderId)).append("\n");
        sb.append("    description: ").append(toIndentedString(description)).append("\n");
        sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
        sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
        sb.append("    tipAmount: ").append(toIndentedString(tipAmount)).append("\n");
        sb.append("    taxAmount: ").append(toIndentedString(taxAmount)).append("\n");
        sb.append("    cashbackAmount: ").append(toIndentedString(cashbackAmount)).append("\n");
        sb.append("    surchargeAmount: ").append(toIndentedString(surchargeAmount)).append("\n");
        sb.append("    dualPricingAmount: ").append(toIndentedString(dualPricingAmount)).append("\n");
        sb.append("    customerName: ").append(toIndentedString(customerName)).append("\n");
        sb.append("    maskedPan: ").append(toIndentedString(maskedPan)).append("\n");
        sb.append("    cardType: ").append(toIndentedString(cardType)).append("\n");
        sb.append("    ebtType: ").append(toIndentedString(ebtType)).append("\n");
        sb.append("    supportedOperations: ").append(toIndentedString(supportedOperations)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null prints as the word null; otherwise every line break gains four spaces, so "x\ny"
        // becomes "x\n    y".
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
