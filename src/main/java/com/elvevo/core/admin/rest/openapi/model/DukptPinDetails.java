/*
 * Holds a PIN block and the key serial number it was encrypted under, as a PinDetails variant that
 * Gson reads and writes through the pin and pinKsn JSON keys. Values come in through the fluent
 * methods, which return this for chaining, or through plain setters. The constructor stamps the
 * inherited dataFormat with the class's simple name. Equality, hashing and toString each combine
 * these two fields with the parent's version.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * PIN block encrypted under a DUKPT key, with the key serial number.
 */
public class DukptPinDetails extends PinDetails implements ModelInterface {
    public static final String SERIALIZED_NAME_PIN = "pin";
    @SerializedName(SERIALIZED_NAME_PIN)
    private String pin;

    public static final String SERIALIZED_NAME_PIN_KSN = "pinKsn";
    @SerializedName(SERIALIZED_NAME_PIN_KSN)
    private String pinKsn;

    /**
     * getSimpleName yields "DukptPinDetails", so every instance built here starts with that string
     * in dataFormat.
     */
    public DukptPinDetails() {
        this.dataFormat = this.getClass().getSimpleName();
    }

    public DukptPinDetails pin(String pin) {
        this.pin = pin;
        return this;
    }

    /**
     * Encrypted PIN block.
     *
     * @return pin
     */
    @ApiModelProperty(required = true, value = "Encrypted PIN block.")
    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public DukptPinDetails pinKsn(String pinKsn) {
        this.pinKsn = pinKsn;
        return this;
    }

    /**
     * Key serial number of the PIN encryption key.
     *
     * @return pinKsn
     */
    @ApiModelProperty(required = true, value = "Key serial number of the PIN encryption key.")
    public String getPinKsn() {
        return pinKsn;
    }

    public void setPinKsn(String pinKsn) {
        this.pinKsn = pinKsn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a DukptPinDetails, even with the same field values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DukptPinDetails dukptPinDetails = (DukptPinDetails) o;
        // Either field may be null, and Objects.equals treats two nulls as equal; the parent's
        // equals must agree as well.
        return Objects.equals(this.pin, dukptPinDetails.pin) &&
            Objects.equals(this.pinKsn, dukptPinDetails.pinKsn) &&
            super.equals(o);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pin, pinKsn, super.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DukptPinDetails {\n");
        // The parent's text goes first, with its inner line breaks indented so that it sits inside
        // this block.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    pin: ").append(toIndentedString(pin)).append("\n");
        sb.append("    pinKsn: ").append(toIndentedString(pinKsn)).append("\n");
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
