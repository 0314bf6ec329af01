/*
 * Holds one copy of a transaction receipt as a Gson-mapped model. The copy enum says whose copy it
 * is, four lists carry merchant, transaction, chip card and custom lines, and two strings carry
 * the currency conversion disclaimer and provider. Fields are filled by Gson under the keys in the
 * SERIALIZED_NAME constants, or by hand through plain setters or fluent methods that return the
 * same instance so calls chain. The list fields start as null and are created only when the first
 * item is added. The requestDate field is reached through the ModelInterface overrides but takes
 * no part in equality, hashing or the text form.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * One copy of a transaction receipt, as ordered label and value lines.
 */
public class TransactionReceipt implements ModelInterface {
    /**
     * Whose copy this is.
     */
    @JsonAdapter(CopyEnum.Adapter.class)
    public enum CopyEnum {
        /**
         * Each constant carries its own name as its wire text, so the JSON form and the Java name
         * match exactly, case included.
         */
        CARDHOLDER_COPY("CARDHOLDER_COPY"),

        CARD_ACCEPTOR_COPY("CARD_ACCEPTOR_COPY");

        private String value;

        CopyEnum(String value) {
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
         * Finds a constant by a linear scan over values() using equals, so matching is exact and
         * case-sensitive. "CARDHOLDER_COPY" returns CARDHOLDER_COPY, while "cardholder_copy", an
         * unknown string or null falls through and throws IllegalArgumentException with the value
         * quoted.
         */
        public static CopyEnum fromValue(String value) {
            for (CopyEnum b : CopyEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        /**
         * The JsonAdapter annotation on the enum makes Gson use this adapter for every CopyEnum,
         * so the wire text goes through getValue and fromValue.
         */
        public static class Adapter extends TypeAdapter<CopyEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final CopyEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public CopyEnum read(final JsonReader jsonReader) throws IOException {
                // Reads the next token as a string and hands it to fromValue, so an unknown value
                // makes deserialization fail with IllegalArgumentException instead of leaving the
                // field null.
                String value = jsonReader.nextString();
                return CopyEnum.fromValue(value);
            }
        }
    }

    /**
     * The key constants are public so other code can use the JSON names without repeating the
     * literals. Each annotation reuses its constant, so renaming a key means changing only the
     * constant.
     */
    public static final String SERIALIZED_NAME_COPY = "copy";
    @SerializedName(SERIALIZED_NAME_COPY)
    private CopyEnum copy;

    /**
     * Starts as null rather than an empty list: getMerchantDetails returns null until a list is
     * set or an item is added.
     */
    public static final String SERIALIZED_NAME_MERCHANT_DETAILS = "merchantDetails";
    @SerializedName(SERIALIZED_NAME_MERCHANT_DETAILS)
    private List<ReceiptOrderedInfo> merchantDetails = null;

    public static final String SERIALIZED_NAME_TRANSACTION_DATA = "transactionData";
    @SerializedName(SERIALIZED_NAME_TRANSACTION_DATA)
    private List<ReceiptOrderedInfo> transactionData = null;

    public static final String SERIALIZED_NAME_ICC_DATA = "iccData";
    @SerializedName(SERIALIZED_NAME_ICC_DATA)
    private List<ReceiptOrderedInfo> iccData = null;

    public static final String SERIALIZED_NAME_CUSTOM_FIELDS = "customFields";
    @SerializedName(SERIALIZED_NAME_CUSTOM_FIELDS)
    private List<CustomField> customFields = null;

    public static final String SERIALIZED_NAME_DCC_DISCLAIMER = "dccDisclaimer";
    @SerializedName(SERIALIZED_NAME_DCC_DISCLAIMER)
    private String dccDisclaimer;

    public static final String SERIALIZED_NAME_DCC_PROVIDER = "dccProvider";
    @SerializedName(SERIALIZED_NAME_DCC_PROVIDER)
    private String dccProvider;

    /**
     * Has no SerializedName annotation and is left out of equals, hashCode and toString, so two
     * receipts that differ only in request date compare equal.
     */
    private Date requestDate;

    public TransactionReceipt() {
    }

    /**
     * Stores the value and returns this, so a receipt can be built in one expression, such as new
     * TransactionReceipt().copy(CopyEnum.CARDHOLDER_COPY).dccDisclaimer(text).
     */
    public TransactionReceipt copy(CopyEnum copy) {
        this.copy = copy;
        return this;
    }

    /**
     * Whose copy this is.
     *
     * @return copy
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whose copy this is.")
    public CopyEnum getCopy() {
        return copy;
    }

    public void setCopy(CopyEnum copy) {
        this.copy = copy;
    }

    public TransactionReceipt merchantDetails(List<ReceiptOrderedInfo> merchantDetails) {
        this.merchantDetails = merchantDetails;
        return this;
    }

    /**
     * Creates an ArrayList on the first call and appends to it after that, so two calls on a fresh
     * receipt leave a two-item list in call order. If a list was stored earlier through
     * merchantDetails or setMerchantDetails, items go into that same list object, which must then
     * allow add.
     */
    public TransactionReceipt addMerchantDetailsItem(ReceiptOrderedInfo merchantDetailsItem) {
        if (this.merchantDetails == null) {
            this.merchantDetails = new ArrayList<>();
        }
        this.merchantDetails.add(merchantDetailsItem);
        return this;
    }

    /**
     * Merchant lines.
     *
     * @return merchantDetails
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Merchant lines.")
    public List<ReceiptOrderedInfo> getMerchantDetails() {
        return merchantDetails;
    }

    /**
     * Stores the given reference as it is, so later changes to the caller's list show up in this
     * receipt, and null clears the field.
     */
    public void setMerchantDetails(List<ReceiptOrderedInfo> merchantDetails) {
        this.merchantDetails = merchantDetails;
    }

    public TransactionReceipt transactionData(List<ReceiptOrderedInfo> transactionData) {
        this.transactionData = transactionData;
        return this;
    }

    /**
     * Same lazy creation and append-in-place as addMerchantDetailsItem, for the transaction lines.
     */
    public TransactionReceipt addTransactionDataItem(ReceiptOrderedInfo transactionDataItem) {
        if (this.transactionData == null) {
            this.transactionData = new ArrayList<>();
        }
        this.transactionData.add(transactionDataItem);
        return this;
    }

    /**
     * Transaction lines.
     *
     * @return transactionData
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Transaction lines.")
    public List<ReceiptOrderedInfo> getTransactionData() {
        return transactionData;
    }

    public void setTransactionData(List<ReceiptOrderedInfo> transactionData) {
        this.transactionData = transactionData;
    }

    public TransactionReceipt iccData(List<ReceiptOrderedInfo> iccData) {
        this.iccData = iccData;
        return this;
    }

    /**
     * Same lazy creation and append-in-place, for the chip card lines.
     */
    public TransactionReceipt addIccDataItem(ReceiptOrderedInfo iccDataItem) {
        if (this.iccData == null) {
            this.iccData = new ArrayList<>();
        }
        this.iccData.add(iccDataItem);
        return this;
    }

    /**
     * Chip card lines.
     *
     * @return iccData
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Chip card lines.")
    public List<ReceiptOrderedInfo> getIccData() {
        return iccData;
    }

    public void setIccData(List<ReceiptOrderedInfo> iccData) {
        this.iccData = iccData;
    }

    public TransactionReceipt customFields(List<CustomField> customFields) {
        this.customFields = customFields;
        return this;
    }

    /**
     * Same lazy creation and append-in-place, for the custom fields.
     */
    public TransactionReceipt addCustomFieldsItem(CustomField customFieldsItem) {
        if (this.customFields == null) {
            this.customFields = new ArrayList<>();
        }
        this.customFields.add(customFieldsItem);
        return this;
    }

    /**
     * Additional lines.
     *
     * @return customFields
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Additional lines.")
    public List<CustomField> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(List<CustomField> customFields) {
        this.customFields = customFields;
    }

    public TransactionReceipt dccDisclaimer(String dccDisclaimer) {
        this.dccDisclaimer = dccDisclaimer;
        return this;
    }

    /**
     * Currency conversion disclaimer.
     *
     * @return dccDisclaimer
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Currency conversion disclaimer.")
    public String getDccDisclaimer() {
        return dccDisclaimer;
    }

    public void setDccDisclaimer(String dccDisclaimer) {
        this.dccDisclaimer = dccDisclaimer;
    }

    public TransactionReceipt dccProvider(String dccProvider) {
        this.dccProvider = dccProvider;
        return this;
    }

    /**
     * Currency conversion provider.
     *
     * @return dccProvider
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Currency conversion provider.")
    public String getDccProvider() {
        return dccProvider;
    }

    public void setDccProvider(String dccProvider) {
        this.dccProvider = dccProvider;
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
     * Compares the seven serialized fields with Objects.equals, so null matches null and lists
     * compare element by element in order; requestDate is not compared. The getClass check means a
     * subclass instance never equals a plain TransactionReceipt.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TransactionReceipt transactionReceipt = (TransactionReceipt) o;
        return Objects.equals(this.copy, transactionReceipt.copy) &&
            Objects.equals(this.merchantDetails, transactionReceipt.merchantDetails) &&
            Objects.equals(this.transactionData, transactionReceipt.transactionData) &&
            Objects.equals(this.iccData, transactionReceipt.iccData) &&
            Objects.equals(this.customFields, transactionReceipt.customFields) &&
            Objects.equals(this.dccDisclaimer, transactionReceipt.dccDisclaimer) &&
            Objects.equals(this.dccProvider, transactionReceipt.dccProvider);
    }

    /**
     * Hashes the same seven fields that equals compares, so equal receipts get equal hash codes.
     * Adding an item to one of the lists changes the hash of a receipt already placed in a hash
     * set.
     */
    @Override
    public int hashCode() {
        return Objects.hash(copy, merchantDetails, transactionData, iccData, customFields, dccDisclaimer, dccProvider);
    }

    /**
     * Builds a multi-line debug text with one line per serialized field. Each value goes through
     * toIndentedString, so nested model objects print indented under their field.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TransactionReceipt {\n");
        sb.append("    copy: ").append(toIndentedString(copy)).append("\n");
        sb.append("    merchantDetails: ").append(toIndentedString(merchantDetails)).append("\n");
        sb.append("    transactionData: ").append(toIndentedString(transactionData)).append("\n");
        sb.append("    iccData: ").append(toIndentedString(iccData)).append("\n");
        sb.append("    customFields: ").append(toIndentedString(customFields)).append("\n");
        sb.append("    dccDisclaimer: ").append(toIndentedString(dccDisclaimer)).append("\n");
        sb.append("    dccProvider: ").append(toIndentedString(dccProvider)).append("\n");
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
        // Adds four spaces after every line break, so a nested value printing as "class X {\n
        // a: 1\n}" becomes "class X {\n        a: 1\n    }" and sits one level deeper. The first
        // line needs no padding because it follows the field label.
        return o.toString().replace("\n", "\n    ");
    }
}
