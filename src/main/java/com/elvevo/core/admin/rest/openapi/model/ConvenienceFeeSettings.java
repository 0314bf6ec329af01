/*
 * Holds a terminal's convenience fee settings with no fields of its own; only the requestDate from
 * ModelInterface is stored.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Convenience fees of a terminal.
 */
public class ConvenienceFeeSettings implements ModelInterface {
    private Date requestDate;

    public ConvenienceFeeSettings() {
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
     * Every instance of exactly this class equals every other, whatever requestDate holds; null,
     * other types and subclasses give false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // An empty Objects.hash() yields the constant 1, so all instances share one hash, as equal
        // objects must.
        return Objects.hash();
    }

    @Override
    public String toString() {
        // With no fields, the text is always the two lines "class ConvenienceFeeSettings {" and
        // "}".
        StringBuilder sb = new StringBuilder();
        sb.append("class ConvenienceFeeSettings {\n");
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
