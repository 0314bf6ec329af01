/*
 * Marks an unreferenced refund as taken at a point of sale; it adds no fields, sets the inherited
 * channel to "PosRefundRequest" and wraps the superclass equality, hash and text in its own.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Unreferenced refund at a point of sale.
 */
public class PosRefundRequest extends RefundRequest implements ModelInterface {
    public PosRefundRequest() {
        // Every new object starts with this channel name, so a caller need not set it.
        this.channel = this.getClass().getSimpleName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // With no own fields, equality after the exact-class check rests entirely on the
        // RefundRequest comparison.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Equals 31 plus the superclass hash, e.g. 31 + 10 = 41.
        return Objects.hash(super.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class PosRefundRequest {\n");
        // Nests the superclass text one level in, indented four spaces.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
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
