/*
 * Holds the outcome of one transaction as a Gson-mapped model. Four nested enums, for type,
 * status, currency and result code, each map fixed wire strings to constants through their own
 * adapter. The class fields carry those enums together with the approval code, authorized amount,
 * timestamp, result message, processor code, stored credentials and accepted currency conversion
 * offer. Values come from Gson under the SERIALIZED_NAME keys, or by hand through plain setters or
 * fluent methods that return the same instance. No field is checked against or derived from
 * another, so status and resultCode are set independently. The requestDate field sits outside
 * equals, hashCode and toString.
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
 * Result of a transaction: status, result code and message, the processor's code, approval code,
 * authorized amount, and what was stored or accepted with it.
 */
public class TransactionResult implements ModelInterface {
    /**
     * Type of the transaction.
     */
    @JsonAdapter(TypeEnum.Adapter.class)
    public enum TypeEnum {
        /**
         * The six transaction types. Each wire string equals the constant name, and fromValue
         * matches it exactly.
         */
        SALE("SALE"),

        PRE_AUTHORIZATION("PRE_AUTHORIZATION"),

        CAPTURE("CAPTURE"),

        REFUND("REFUND"),

        UNREFERENCED_REFUND("UNREFERENCED_REFUND"),

        BALANCE_INQUIRY("BALANCE_INQUIRY");

        private String value;

        TypeEnum(String value) {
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
         * Linear scan with exact, case-sensitive equals: "REFUND" gives REFUND, while "Refund" or
         * null throws IllegalArgumentException naming the value.
         */
        public static TypeEnum fromValue(String value) {
            for (TypeEnum b : TypeEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        /**
         * The JsonAdapter annotation on TypeEnum routes every read and write of this enum through
         * this adapter, so JSON carries the value text rather than going through Gson's default
         * enum handling.
         */
        public static class Adapter extends TypeAdapter<TypeEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final TypeEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public TypeEnum read(final JsonReader jsonReader) throws IOException {
                // Any string not among the six values makes fromValue throw, which stops
                // deserialization of the whole result instead of leaving type null.
                String value = jsonReader.nextString();
                return TypeEnum.fromValue(value);
            }
        }
    }

    /**
     * Status of the transaction.
     */
    @JsonAdapter(StatusEnum.Adapter.class)
    public enum StatusEnum {
        /**
         * Fourteen statuses, each sent as its own name. OTHER is an ordinary constant: unknown
         * text is not mapped to it, and fromValue still throws.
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
         * Same exact scan as the other enums: "COMPLETE" gives COMPLETE, while "complete" or an
         * unlisted status throws IllegalArgumentException instead of falling back to OTHER.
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
                // Writes the stored text, which for every constant here equals its name.
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public StatusEnum read(final JsonReader jsonReader) throws IOException {
                String value = jsonReader.nextString();
                return StatusEnum.fromValue(value);
            }
        }
    }

    /**
     * Currency of the transaction.
     */
    @JsonAdapter(CurrencyEnum.Adapter.class)
    public enum CurrencyEnum {
        /**
         * Three-letter currency codes, each sent as the same text. A code outside these 54
         * constants, or one written in lower case such as "usd", makes fromValue throw.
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
         * Scans all 54 constants on each call, comparing text exactly; "EUR" returns EUR, and
         * anything else unmatched throws IllegalArgumentException.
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
                // An unlisted currency in incoming JSON fails here through fromValue, so the whole
                // result cannot be read.
                String value = jsonReader.nextString();
                return CurrencyEnum.fromValue(value);
            }
        }
    }

    /**
     * Result: A approved, D declined, E error, P partially approved, R referral.
     */
    @JsonAdapter(ResultCodeEnum.Adapter.class)
    public enum ResultCodeEnum {
        /**
         * Sent as the bare letter, so a JSON value of "A" reads back as A, while a lower-case "a"
         * throws in fromValue.
         */
        A("A"),

        D("D"),

        E("E"),

        P("P"),

        R("R");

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
         * Matches one of the five letters exactly and throws IllegalArgumentException for any
         * other text, including null and the empty string.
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
                String value = jsonReader.nextString();
                return ResultCodeEnum.fromValue(value);
            }
        }
    }

    /**
     * Public key constants let other code name the JSON fields without repeating the literals;
     * each annotation reuses its constant.
     */
    public static final String SERIALIZED_NAME_TYPE = "type";
    @SerializedName(SERIALIZED_NAME_TYPE)
    private TypeEnum type;

    public static final String SERIALIZED_NAME_STATUS = "status";
    @SerializedName(SERIALIZED_NAME_STATUS)
    private StatusEnum status;

    public static final String SERIALIZED_NAME_APPROVAL_CODE = "approvalCode";
    @SerializedName(SERIALIZED_NAME_APPROVAL_CODE)
    private String approvalCode;

    /**
     * BigDecimal keeps the decimal digits as given. Objects.equals in equals uses
     * BigDecimal.equals, which also compares scale, so amounts of 10.0 and 10.00 make two
     * otherwise identical results unequal.
     */
    public static final String SERIALIZED_NAME_AUTHORIZED_AMOUNT = "authorizedAmount";
    @SerializedName(SERIALIZED_NAME_AUTHORIZED_AMOUNT)
    private BigDecimal authorizedAmount;

    public static final String SERIALIZED_NAME_CURRENCY = "currency";
    @SerializedName(SERIALIZED_NAME_CURRENCY)
    private CurrencyEnum currency;

    /**
     * Date is compared by its millisecond value in equals, so two results whose times differ by
     * one millisecond are unequal.
     */
    public static final String SERIALIZED_NAME_DATE_TIME = "dateTime";
    @SerializedName(SERIALIZED_NAME_DATE_TIME)
    private Date dateTime;

    public static final String SERIALIZED_NAME_RESULT_CODE = "resultCode";
    @SerializedName(SERIALIZED_NAME_RESULT_CODE)
    private ResultCodeEnum resultCode;

    public static final String SERIALIZED_NAME_RESULT_MESSAGE = "resultMessage";
    @SerializedName(SERIALIZED_NAME_RESULT_MESSAGE)
    private String resultMessage;

    /**
     * Kept as text, so a code such as "00" stays two characters and is not read as the number 0.
     */
    public static final String SERIALIZED_NAME_PROCESSOR_RESULT_CODE = "processorResultCode";
    @SerializedName(SERIALIZED_NAME_PROCESSOR_RESULT_CODE)
    private String processorResultCode;

    /**
     * A nested model object. equals and hashCode delegate to its own equals and hashCode, and
     * toString prints it indented under this field.
     */
    public static final String SERIALIZED_NAME_STORED_PAYMENT_CREDENTIALS = "storedPaymentCredentials";
    @SerializedName(SERIALIZED_NAME_STORED_PAYMENT_CREDENTIALS)
    private SecureCredentials storedPaymentCredentials;

    public static final String SERIALIZED_NAME_ACCEPTED_DCC_OFFER = "acceptedDccOffer";
    @SerializedName(SERIALIZED_NAME_ACCEPTED_DCC_OFFER)
    private DccOffer acceptedDccOffer;

    /**
     * Has no SerializedName annotation and is left out of equals, hashCode and toString, so it
     * does not affect comparison of two results.
     */
    private Date requestDate;

    public TransactionResult() {
    }

    /**
     * Stores the value and returns this, so a result can be built in one expression, such as new
     * TransactionResult().type(TypeEnum.SALE).status(StatusEnum.COMPLETE).resultCode(ResultCodeEnum.A).
     */
    public TransactionResult type(TypeEnum type) {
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
    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    public TransactionResult status(StatusEnum status) {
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

    public TransactionResult approvalCode(String approvalCode) {
        this.approvalCode = approvalCode;
        return this;
    }

    /**
     * Approval code of the issuer.
     *
     * @return approvalCode
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Approval code of the issuer.")
    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    /**
     * Stores the reference given; BigDecimal is immutable, so no later change can reach it through
     * the caller.
     */
    public TransactionResult authorizedAmount(BigDecimal authorizedAmount) {
        this.authorizedAmount = authorizedAmount;
        return this;
    }

    /**
     * Amount authorized.
     *
     * @return authorizedAmount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Amount authorized.")
    public BigDecimal getAuthorizedAmount() {
        return authorizedAmount;
    }

    public void setAuthorizedAmount(BigDecimal authorizedAmount) {
        this.authorizedAmount = authorizedAmount;
    }

    public TransactionResult currency(CurrencyEnum currency) {
        this.currency = currency;
        return this;
    }

    /**
     * Currency of the transaction.
     *
     * @return currency
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Currency of the transaction.")
    public CurrencyEnum getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyEnum currency) {
        this.currency = currency;
    }

    /**
     * Stores the Date reference itself; Date is mutable, so a later setTime on the caller's object
     * changes this result's timestamp too.
     */
    public TransactionResult dateTime(Date dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    /**
     * Date and time of the transaction.
     *
     * @return dateTime
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Date and time of the transaction.")
    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public TransactionResult resultCode(ResultCodeEnum resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    /**
     * Result: A approved, D declined, E error, P partially approved, R referral.
     *
     * @return resultCode
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Result: A approved, D declined, E error, P partially approved, R referral.")
    public ResultCodeEnum getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCodeEnum resultCode) {
        this.resultCode = resultCode;
    }

    public TransactionResult resultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
        return this;
    }

    /**
     * Message of the result.
     *
     * @return resultMessage
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Message of the result.")
    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public TransactionResult processorResultCode(String processorResultCode) {
        this.processorResultCode = processorResultCode;
        return this;
    }

    /**
     * Response code of the processor, e.g. 00.
     *
     * @return processorResultCode
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Response code of the processor, e.g. 00.")
    public String getProcessorResultCode() {
        return processorResultCode;
    }

    public void setProcessorResultCode(String processorResultCode) {
        this.processorResultCode = processorResultCode;
    }

    /**
     * Stores the nested object by reference, so changes made through the caller's reference show
     * up in this result.
     */
    public TransactionResult storedPaymentCredentials(SecureCredentials storedPaymentCredentials) {
        this.storedPaymentCredentials = storedPaymentCredentials;
        return this;
    }

    /**
     * Card stored with the transaction.
     *
     * @return storedPaymentCredentials
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Card stored with the transaction.")
    public SecureCredentials getStoredPaymentCredentials() {
        return storedPaymentCredentials;
    }

    public void setStoredPaymentCredentials(SecureCredentials storedPaymentCredentials) {
        this.storedPaymentCredentials = storedPaymentCredentials;
    }

    public TransactionResult acceptedDccOffer(DccOffer acceptedDccOffer) {
        this.acceptedDccOffer = acceptedDccOffer;
        return this;
    }

    /**
     * Currency conversion the cardholder accepted.
     *
     * @return acceptedDccOffer
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Currency conversion the cardholder accepted.")
    public DccOffer getAcceptedDccOffer() {
        return acceptedDccOffer;
    }

    public void setAcceptedDccOffer(DccOffer acceptedDccOffer) {
        this.acceptedDccOffer = acceptedDccOffer;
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
     * Compares all eleven serialized fields with Objects.equals, so null matches null; requestDate
     * is not compared. The getClass check means a subclass instance never equals a plain
     * TransactionResult.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TransactionResult transactionResult = (TransactionResult) o;
        return Objects.equals(this.type, transactionResult.type) &&
            Objects.equals(this.status, transactionResult.status) &&
            Objects.equals(this.approvalCode, transactionResult.approvalCode) &&
            Objects.equals(this.authorizedAmount, transactionResult.authorizedAmount) &&
            Objects.equals(this.currency, transactionResult.currency) &&
            Objects.equals(this.dateTime, transactionResult.dateTime) &&
            Objects.equals(this.resultCode, transactionResult.resultCode) &&
            Objects.equals(this.resultMessage, transactionResult.resultMessage) &&
            Objects.equals(this.processorResultCode, transactionResult.processorResultCode) &&
            Objects.equals(this.storedPaymentCredentials, transactionResult.storedPaymentCredentials) &&
            Objects.equals(this.acceptedDccOffer, transactionResult.acceptedDccOffer);
    }

    /**
     * Hashes the same eleven fields that equals compares, so equal results get equal hash codes.
     * Changing a field after the object is placed in a hash set changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(type, status, approvalCode, authorizedAmount, currency, dateTime, resultCode, resultMessage, processorResultCode, storedPaymentCredentials, acceptedDccOffer);
    }

    /**
     * Builds a multi-line debug text with one line per serialized field; the enums print their
     * wire text through their toString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TransactionResult {\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    status: ").append(toIndentedString(status)).append("\n");
        sb.append("    approvalCode: ").append(toIndentedString(approvalCode)).append("\n");
        sb.append("    authorizedAmount: ").append(toIndentedString(authorizedAmount)).append("\n");
        sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
        sb.append("    dateTime: ").append(toIndentedString(dateTime)).append("\n");
        sb.append("    resultCode: ").append(toIndentedString(resultCode)).append("\n");
        sb.append("    resultMessage: ").append(toIndentedString(resultMessage)).append("\n");
        sb.append("    processorResultCode: ").append(toIndentedString(processorResultCode)).append("\n");
        sb.append("    storedPaymentCredentials: ").append(toIndentedString(storedPaymentCredentials)).append("\n");
        sb.append("    acceptedDccOffer: ").append(toIndentedString(acceptedDccOffer)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null field prints as the text null instead of throwing.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after every line break, so the multi-line text of a nested object such
        // as storedPaymentCredentials sits one level deeper under its label. Single-line values
        // such as amounts and enums pass through unchanged.
        return o.toString().replace("\n", "\n    ");
    }
}
