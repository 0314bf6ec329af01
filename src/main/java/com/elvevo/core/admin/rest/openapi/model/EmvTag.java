/*
 * Carries one EMV tag as a pair of hex strings, which Gson maps to the hex and value JSON keys,
 * plus the requestDate that ModelInterface asks for. Fields are set through chaining methods or
 * setters and read back through getters; nothing checks that the strings are really hex.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * An EMV tag by its hex tag name and hex value.
 */
public class EmvTag implements ModelInterface {
    public static final String SERIALIZED_NAME_HEX = "hex";
    @SerializedName(SERIALIZED_NAME_HEX)
    private String hex;

    public static final String SERIALIZED_NAME_VALUE = "value";
    @SerializedName(SERIALIZED_NAME_VALUE)
    private String value;

    /**
     * Backs the ModelInterface accessors below. It has no SerializedName and is left out of
     * equals, hashCode and toString, so two tags with different request dates still compare equal.
     */
    private Date requestDate;

    public EmvTag() {
    }

    public EmvTag hex(String hex) {
        this.hex = hex;
        return this;
    }

    /**
     * Tag name in hex.
     *
     * @return hex
     */
    @ApiModelProperty(required = true, value = "Tag name in hex.")
    public String getHex() {
        return hex;
    }

    public void setHex(String hex) {
        this.hex = hex;
    }

    public EmvTag value(String value) {
        this.value = value;
        return this;
    }

    /**
     * Value in hex.
     *
     * @return value
     */
    @ApiModelProperty(required = true, value = "Value in hex.")
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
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
        // The getClass check means a subclass instance never equals an EmvTag.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EmvTag emvTag = (EmvTag) o;
        // hex and value are compared as exact strings, so case matters: "9f02" does not equal
        // "9F02".
        return Objects.equals(this.hex, emvTag.hex) &&
            Objects.equals(this.value, emvTag.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hex, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class EmvTag {\n");
        sb.append("    hex: ").append(toIndentedString(hex)).append("\n");
        sb.append("    value: ").append(toIndentedString(value)).append("\n");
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
        // Each line break inside the value becomes a break plus four spaces: "a\nb" becomes "a\n
        // b", which keeps nested lines under their field.
        return o.toString().replace("\n", "\n    ");
    }
}
