/*
 * Keyed card data in which the card number, and optionally the security code, arrive already
 * encrypted by a device, alongside a masked number and an expiry date in plain text. It extends
 * KeyedDataFormat, sets the inherited dataFormat discriminator to this class's simple name in its
 * constructor, and adds five fields under their own JSON keys. Equality, hashing and toString
 * combine these fields with the inherited discriminator through the super methods. The class
 * stores the strings as given; it neither encrypts nor decrypts.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Keyed card data with the card number (and security code) encrypted by the device.
 */
public class PartiallyEncryptedKeyedDataFormat extends KeyedDataFormat implements ModelInterface {
    /**
     * The SERIALIZED_NAME constants fix the JSON keys of the five card fields, separate from the
     * inherited dataFormat key.
     */
    public static final String SERIALIZED_NAME_ENCRYPTED_PAN = "encryptedPan";
    @SerializedName(SERIALIZED_NAME_ENCRYPTED_PAN)
    private String encryptedPan;

    public static final String SERIALIZED_NAME_MASKED_PAN = "maskedPan";
    @SerializedName(SERIALIZED_NAME_MASKED_PAN)
    private String maskedPan;

    public static final String SERIALIZED_NAME_CVV_ENCRYPTED = "cvvEncrypted";
    @SerializedName(SERIALIZED_NAME_CVV_ENCRYPTED)
    private String cvvEncrypted;

    public static final String SERIALIZED_NAME_EXPIRY_DATE = "expiryDate";
    @SerializedName(SERIALIZED_NAME_EXPIRY_DATE)
    private String expiryDate;

    public static final String SERIALIZED_NAME_DEVICE = "device";
    /**
     * Holds a reference to the device object; its own equals decides whether two payloads match on
     * this field.
     */
    @SerializedName(SERIALIZED_NAME_DEVICE)
    private EncryptionCapableDevice device;

    public PartiallyEncryptedKeyedDataFormat() {
        // Repeats what the inherited initializer already set, since getClass() there also gives
        // this subclass; because it runs after the superclass constructor, this is the value until
        // a setter or JSON replaces it.
        this.dataFormat = this.getClass().getSimpleName();
    }

    /**
     * Required according to the annotation, yet neither this method nor setEncryptedPan rejects
     * null; the string is kept exactly as passed.
     */
    public PartiallyEncryptedKeyedDataFormat encryptedPan(String encryptedPan) {
        this.encryptedPan = encryptedPan;
        return this;
    }

    /**
     * Card number encrypted by the device.
     *
     * @return encryptedPan
     */
    @ApiModelProperty(required = true, value = "Card number encrypted by the device.")
    public String getEncryptedPan() {
        return encryptedPan;
    }

    public void setEncryptedPan(String encryptedPan) {
        this.encryptedPan = encryptedPan;
    }

    /**
     * Independent of encryptedPan: nothing here derives one from the other or checks that both
     * describe the same card.
     */
    public PartiallyEncryptedKeyedDataFormat maskedPan(String maskedPan) {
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
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    /**
     * Optional; a null security code is stored and compared like any other value.
     */
    public PartiallyEncryptedKeyedDataFormat cvvEncrypted(String cvvEncrypted) {
        this.cvvEncrypted = cvvEncrypted;
        return this;
    }

    /**
     * Card security code encrypted by the device.
     *
     * @return cvvEncrypted
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Card security code encrypted by the device.")
    public String getCvvEncrypted() {
        return cvvEncrypted;
    }

    public void setCvvEncrypted(String cvvEncrypted) {
        this.cvvEncrypted = cvvEncrypted;
    }

    /**
     * Kept as a string, so the format is neither parsed nor validated here; a value with month 13
     * is stored unchanged.
     */
    public PartiallyEncryptedKeyedDataFormat expiryDate(String expiryDate) {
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

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Stores the device reference and returns this for chaining.
     */
    public PartiallyEncryptedKeyedDataFormat device(EncryptionCapableDevice device) {
        this.device = device;
        return this;
    }

    /**
     * Device that encrypted the data.
     *
     * @return device
     */
    @ApiModelProperty(required = true, value = "Device that encrypted the data.")
    public EncryptionCapableDevice getDevice() {
        return device;
    }

    public void setDevice(EncryptionCapableDevice device) {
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
        PartiallyEncryptedKeyedDataFormat partiallyEncryptedKeyedDataFormat = (PartiallyEncryptedKeyedDataFormat) o;
        // This class's fields are compared first, then super.equals repeats the class check and
        // compares dataFormat; two objects with the same card fields but different discriminator
        // strings are unequal.
        return Objects.equals(this.encryptedPan, partiallyEncryptedKeyedDataFormat.encryptedPan) &&
            Objects.equals(this.maskedPan, partiallyEncryptedKeyedDataFormat.maskedPan) &&
            Objects.equals(this.cvvEncrypted, partiallyEncryptedKeyedDataFormat.cvvEncrypted) &&
            Objects.equals(this.expiryDate, partiallyEncryptedKeyedDataFormat.expiryDate) &&
            Objects.equals(this.device, partiallyEncryptedKeyedDataFormat.device) &&
            super.equals(o);
    }

    @Override
    public int hashCode() {
        // The parent hash goes in as the sixth element, so the inherited dataFormat affects the
        // result and equal objects hash alike.
        return Objects.hash(encryptedPan, maskedPan, cvvEncrypted, expiryDate, device, super.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class PartiallyEncryptedKeyedDataFormat {\n");
        // The parent's block, "class KeyedDataFormat {" with its dataFormat line, prints indented
        // as the first entry, ahead of this class's fields.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    encryptedPan: ").append(toIndentedString(encryptedPan)).append("\n");
        sb.append("    maskedPan: ").append(toIndentedString(maskedPan)).append("\n");
        sb.append("    cvvEncrypted: ").append(toIndentedString(cvvEncrypted)).append("\n");
        sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
        sb.append("    device: ").append(toIndentedString(device)).append("\n");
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
        // Each newline in a nested text gains four spaces, so the parent block and the device text
        // nest one level deeper; null fields print as null.
        return o.toString().replace("\n", "\n    ");
    }
}
