/*
 * Describes the card used in a transaction with five optional strings: card type, cardholder name,
 * masked card number, expiry date and entry method. Each is bound to a fixed JSON key through its
 * SERIALIZED_NAME_ constant. Values are stored as given with no parsing or format checks, so
 * expiry date and entry method stay free text. Equality, hashing and toString cover exactly those
 * five fields and leave out the request date kept for ModelInterface.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * The card of a transaction as the gateway reports it.
 */
public class CustomerAccount implements ModelInterface {
    /**
     * The SERIALIZED_NAME_ constants give the JSON keys that Gson reads and writes, so renaming a
     * Java field leaves the wire format unchanged while these stay the same.
     */
    public static final String SERIALIZED_NAME_CARD_TYPE = "cardType";
    @SerializedName(SERIALIZED_NAME_CARD_TYPE)
    private String cardType;

    public static final String SERIALIZED_NAME_CARDHOLDER_NAME = "cardholderName";
    @SerializedName(SERIALIZED_NAME_CARDHOLDER_NAME)
    private String cardholderName;

    public static final String SERIALIZED_NAME_MASKED_PAN = "maskedPan";
    @SerializedName(SERIALIZED_NAME_MASKED_PAN)
    private String maskedPan;

    public static final String SERIALIZED_NAME_EXPIRY_DATE = "expiryDate";
    @SerializedName(SERIALIZED_NAME_EXPIRY_DATE)
    private String expiryDate;

    public static final String SERIALIZED_NAME_ENTRY_METHOD = "entryMethod";
    @SerializedName(SERIALIZED_NAME_ENTRY_METHOD)
    private String entryMethod;

    private Date requestDate;

    public CustomerAccount() {
    }

    /**
     * Chaining setter: stores the value and returns this, so a whole account can be built in one
     * expression.
     */
    public CustomerAccount cardType(String cardType) {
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

    public CustomerAccount cardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
        return this;
    }

    /**
     * Name of the cardholder.
     *
     * @return cardholderName
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Name of the cardholder.")
    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public CustomerAccount maskedPan(String maskedPan) {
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
        // The string is returned as stored; this class applies no masking of its own.
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public CustomerAccount expiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
        return this;
    }

    /**
     * Expiry date of the card.
     *
     * @return expiryDate
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Expiry date of the card.")
    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public CustomerAccount entryMethod(String entryMethod) {
        this.entryMethod = entryMethod;
        return this;
    }

    /**
     * How the card was read, e.g. ICC, CONTACTLESS ICC, SWIPED, KEYED.
     *
     * @return entryMethod
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "How the card was read, e.g. ICC, CONTACTLESS ICC, SWIPED, KEYED.")
    public String getEntryMethod() {
        // Any string is accepted; the values named above are examples, not an enforced set.
        return entryMethod;
    }

    public void setEntryMethod(String entryMethod) {
        this.entryMethod = entryMethod;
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
        CustomerAccount customerAccount = (CustomerAccount) o;
        // Compares all five card fields with null-aware Objects.equals, so two accounts with every
        // field null are equal.
        return Objects.equals(this.cardType, customerAccount.cardType) &&
            Objects.equals(this.cardholderName, customerAccount.cardholderName) &&
            Objects.equals(this.maskedPan, customerAccount.maskedPan) &&
            Objects.equals(this.expiryDate, customerAccount.expiryDate) &&
            Objects.equals(this.entryMethod, customerAccount.entryMethod);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields, in the same order, that equals compares, so equal objects
        // have equal hashes.
        return Objects.hash(cardType, cardholderName, maskedPan, expiryDate, entryMethod);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class CustomerAccount {\n");
        // Prints each field on its own indented line; the cardholder name and masked number appear
        // in the output exactly as stored.
        sb.append("    cardType: ").append(toIndentedString(cardType)).append("\n");
        sb.append("    cardholderName: ").append(toIndentedString(cardholderName)).append("\n");
        sb.append("    maskedPan: ").append(toIndentedString(maskedPan)).append("\n");
        sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
        sb.append("    entryMethod: ").append(toIndentedString(entryMethod)).append("\n");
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
        // Replaces each newline with a newline plus four spaces, so a multi-line value stays
        // inside the block; null becomes the text null.
        return o.toString().replace("\n", "\n    ");
    }
}
