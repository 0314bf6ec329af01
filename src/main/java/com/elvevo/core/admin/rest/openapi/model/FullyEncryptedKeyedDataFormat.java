/*
 * Represents keyed card data that a device encrypted as a whole: the encrypted payload, an
 * optional first digit of the card number, and the EncryptionCapableDevice that did the
 * encryption. It extends KeyedDataFormat and stamps the inherited dataFormat with its own simple
 * class name on construction. Gson maps the three fields to their SERIALIZED_NAME keys. equals,
 * hashCode and toString combine these fields with the parent's versions, and the device's own
 * nested text is indented into the output.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Keyed card data encrypted whole by the device.
 */
public class FullyEncryptedKeyedDataFormat extends KeyedDataFormat implements ModelInterface {
    public static final String SERIALIZED_NAME_ENCRYPTED_DATA = "encryptedData";
    @SerializedName(SERIALIZED_NAME_ENCRYPTED_DATA)
    private String encryptedData;

    public static final String SERIALIZED_NAME_FIRST_DIGIT_OF_PAN = "firstDigitOfPan";
    /**
     * Held as a String, so nothing limits the value to one character or to digits.
     */
    @SerializedName(SERIALIZED_NAME_FIRST_DIGIT_OF_PAN)
    private String firstDigitOfPan;

    public static final String SERIALIZED_NAME_DEVICE = "device";
    @SerializedName(SERIALIZED_NAME_DEVICE)
    private EncryptionCapableDevice device;

    public FullyEncryptedKeyedDataFormat() {
        // getSimpleName gives "FullyEncryptedKeyedDataFormat", so each instance starts with that
        // string in dataFormat.
        this.dataFormat = this.getClass().getSimpleName();
    }

    public FullyEncryptedKeyedDataFormat encryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
        return this;
    }

    /**
     * Card data encrypted by the device.
     *
     * @return encryptedData
     */
    @ApiModelProperty(required = true, value = "Card data encrypted by the device.")
    public String getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public FullyEncryptedKeyedDataFormat firstDigitOfPan(String firstDigitOfPan) {
        this.firstDigitOfPan = firstDigitOfPan;
        return this;
    }

    /**
     * First digit of the card number.
     *
     * @return firstDigitOfPan
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "First digit of the card number.")
    public String getFirstDigitOfPan() {
        return firstDigitOfPan;
    }

    public void setFirstDigitOfPan(String firstDigitOfPan) {
        this.firstDigitOfPan = firstDigitOfPan;
    }

    /**
     * Keeps a reference to the device object, so later changes to that object are seen here.
     */
    public FullyEncryptedKeyedDataFormat device(EncryptionCapableDevice device) {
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
        // The getClass check means a subclass instance never equals this class, even with matching
        // fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FullyEncryptedKeyedDataFormat fullyEncryptedKeyedDataFormat = (FullyEncryptedKeyedDataFormat) o;
        // The device is compared through EncryptionCapableDevice.equals, which covers its six
        // fields including config, and the parent's equals must agree as well.
        return Objects.equals(this.encryptedData, fullyEncryptedKeyedDataFormat.encryptedData) &&
            Objects.equals(this.firstDigitOfPan, fullyEncryptedKeyedDataFormat.firstDigitOfPan) &&
            Objects.equals(this.device, fullyEncryptedKeyedDataFormat.device) &&
            super.equals(o);
    }

    @Override
    public int hashCode() {
        // Mixes in super.hashCode so the hash follows the same fields as equals.
        return Objects.hash(encryptedData, firstDigitOfPan, device, super.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FullyEncryptedKeyedDataFormat {\n");
        // The parent's text comes first, then the fields. The device's multi-line text is shifted
        // four spaces on each inner line so it nests under device:.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    encryptedData: ").append(toIndentedString(encryptedData)).append("\n");
        sb.append("    firstDigitOfPan: ").append(toIndentedString(firstDigitOfPan)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }
}
