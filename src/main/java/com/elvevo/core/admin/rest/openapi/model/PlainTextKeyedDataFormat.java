/*
 * Holds keyed card data in plain text: card number, expiry date, security code and the device it
 * was keyed on, on top of the inherited format fields. The constructor stamps the inherited
 * dataFormat with this class's simple name; fluent methods and setters then fill the four fields.
 * equals, hashCode and toString each combine these four fields with the superclass versions, so
 * all three cover the same state.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Keyed card data in plain text.
 */
public class PlainTextKeyedDataFormat extends KeyedDataFormat implements ModelInterface {
    public static final String SERIALIZED_NAME_CARD_NUMBER = "cardNumber";
    @SerializedName(SERIALIZED_NAME_CARD_NUMBER)
    private String cardNumber;

    public static final String SERIALIZED_NAME_EXPIRY_DATE = "expiryDate";
    @SerializedName(SERIALIZED_NAME_EXPIRY_DATE)
    private String expiryDate;

    public static final String SERIALIZED_NAME_CVV = "cvv";
    @SerializedName(SERIALIZED_NAME_CVV)
    private String cvv;

    public static final String SERIALIZED_NAME_DEVICE = "device";
    @SerializedName(SERIALIZED_NAME_DEVICE)
    private Device device;

    public PlainTextKeyedDataFormat() {
        // Sets the inherited dataFormat to "PlainTextKeyedDataFormat", so a new object names this
        // subtype without the caller setting it.
        this.dataFormat = this.getClass().getSimpleName();
    }

    /**
     * Returns this so calls chain, e.g. new
     * PlainTextKeyedDataFormat().cardNumber(n).cvv(c).device(d).
     */
    public PlainTextKeyedDataFormat cardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    /**
     * Primary account number of the card.
     *
     * @return cardNumber
     */
    @ApiModelProperty(required = true, value = "Primary account number of the card.")
    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public PlainTextKeyedDataFormat expiryDate(String expiryDate) {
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
        // Null until set; unlike the card number, the annotation marks this field as optional.
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public PlainTextKeyedDataFormat cvv(String cvv) {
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

    public PlainTextKeyedDataFormat device(Device device) {
        this.device = device;
        return this;
    }

    /**
     * Device the card data was keyed on.
     *
     * @return device
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Device the card data was keyed on.")
    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PlainTextKeyedDataFormat plainTextKeyedDataFormat = (PlainTextKeyedDataFormat) o;
        // Own fields are checked first, then super.equals; && stops at the first mismatch, so the
        // superclass comparison runs only when all four fields agree. The device check relies on
        // Device.equals.
        return Objects.equals(this.cardNumber, plainTextKeyedDataFormat.cardNumber) &&
            Objects.equals(this.expiryDate, plainTextKeyedDataFormat.expiryDate) &&
            Objects.equals(this.cvv, plainTextKeyedDataFormat.cvv) &&
            Objects.equals(this.device, plainTextKeyedDataFormat.device) &&
            super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the inputs equals compares, the four fields plus the superclass hash, so
        // equal objects hash alike.
        return Objects.hash(cardNumber, expiryDate, cvv, device, super.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class PlainTextKeyedDataFormat {\n");
        // The superclass text is nested as the first member, its inner lines shifted four spaces
        // right by toIndentedString.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    cardNumber: ").append(toIndentedString(cardNumber)).append("\n");
        sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
        sb.append("    cvv: ").append(toIndentedString(cvv)).append("\n");
        sb.append("    device: ").append(toIndentedString(device)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null field prints as the word null instead of failing on toString.
        if (o == null) {
            return "null";
        }
        // Each newline gets four spaces after it, e.g. "A {\n    x\n}" becomes "A {\n        x\n
        // }", so a nested block lines up under the member it belongs to.
        return o.toString().replace("\n", "\n    ");
    }
}
