/*
 * Card data meant to replace the data of a stored card: the card number, an expiry given as MMYY
 * text and a security code. It extends UpdatablePayload and sets that type's source field to its
 * own simple class name when built. Its equals, hashCode and toString combine its three fields
 * with the parent's versions.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Card data that replaces the data of a stored card.
 */
public class CardDetails extends UpdatablePayload implements ModelInterface {
    public static final String SERIALIZED_NAME_CARD_NUMBER = "cardNumber";
    @SerializedName(SERIALIZED_NAME_CARD_NUMBER)
    private String cardNumber;

    public static final String SERIALIZED_NAME_EXPIRY_DATE = "expiryDate";
    @SerializedName(SERIALIZED_NAME_EXPIRY_DATE)
    private String expiryDate;

    public static final String SERIALIZED_NAME_CVV = "cvv";
    @SerializedName(SERIALIZED_NAME_CVV)
    private String cvv;

    public CardDetails() {
        // Runs for every new instance, so source is "CardDetails" before any field is set. When
        // Gson uses this no-argument constructor, a source value present in the JSON then
        // overwrites it.
        this.source = this.getClass().getSimpleName();
    }

    /**
     * Returns this, so the card fields can be chained, as in new
     * CardDetails().cardNumber(n).expiryDate("0127").cvv(c).
     */
    public CardDetails cardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    /**
     * Primary account number of the card.
     *
     * @return cardNumber
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Primary account number of the card.")
    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public CardDetails expiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
        return this;
    }

    /**
     * Expiry date of the card, MMYY.
     *
     * @return expiryDate
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Expiry date of the card, MMYY.")
    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * Stored as given. No MMYY format or length check is made here.
     */
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public CardDetails cvv(String cvv) {
        this.cvv = cvv;
        return this;
    }

    /**
     * Card security code.
     *
     * @return cvv
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Card security code.")
    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CardDetails cardDetails = (CardDetails) o;
        // Compares the three card fields, then calls the parent's equals. So instances with the
        // same card data but a different inherited state are unequal.
        return Objects.equals(this.cardNumber, cardDetails.cardNumber) &&
            Objects.equals(this.expiryDate, cardDetails.expiryDate) &&
            Objects.equals(this.cvv, cardDetails.cvv) &&
            super.equals(o);
    }

    @Override
    public int hashCode() {
        // Mixes the parent's hash with the three fields, matching the way equals includes the
        // parent.
        return Objects.hash(cardNumber, expiryDate, cvv, super.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class CardDetails {\n");
        // Puts the parent's text form first, indented as a block, then the three card fields. Each
        // value is printed as stored.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    cardNumber: ").append(toIndentedString(cardNumber)).append("\n");
        sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
        sb.append("    cvv: ").append(toIndentedString(cvv)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }
}
