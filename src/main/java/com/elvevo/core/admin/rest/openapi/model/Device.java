/*
 * Describes a device by a free-form type and a serial number, both nullable strings mapped to JSON
 * keys through the SERIALIZED_NAME constants. Fluent methods and setters assign without checks.
 * Equality, hashing and printing use only these two fields and ignore the request date.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * A device without encryption.
 */
public class Device implements ModelInterface {
    public static final String SERIALIZED_NAME_TYPE = "type";
    @SerializedName(SERIALIZED_NAME_TYPE)
    private String type;

    public static final String SERIALIZED_NAME_SERIAL_NUMBER = "serialNumber";
    @SerializedName(SERIALIZED_NAME_SERIAL_NUMBER)
    private String serialNumber;

    private Date requestDate;

    public Device() {
    }

    /**
     * Returns this so type and serialNumber can be chained on a new Device.
     */
    public Device type(String type) {
        this.type = type;
        return this;
    }

    /**
     * Type of the device.
     *
     * @return type
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Type of the device.")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Device serialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }

    /**
     * Serial number of the device.
     *
     * @return serialNumber
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Serial number of the device.")
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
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
        Device device = (Device) o;
        // Strings compare exactly and case-sensitively, so serial numbers that differ only in case
        // make two devices unequal. Two devices with both fields null are equal.
        return Objects.equals(this.type, device.type) &&
            Objects.equals(this.serialNumber, device.serialNumber);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal devices land in the same hash bucket.
        return Objects.hash(type, serialNumber);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Device {\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    serialNumber: ").append(toIndentedString(serialNumber)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null prints as null; for any other value, each line break is followed by four spaces so
        // nested text lines up under its label.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
