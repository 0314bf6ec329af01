/*
 * Carries the part of a payment's amounts that may change, which here is only an optional tip, in
 * a body with one JSON key. Equality and hashing rest on the tip object alone. The request date
 * from ModelInterface is stored separately and left out of both.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Amounts of a payment that can be changed.
 */
public class OrderBreakdownUpdatableData implements ModelInterface {
    public static final String SERIALIZED_NAME_TIP = "tip";
    @SerializedName(SERIALIZED_NAME_TIP)
    private Tip tip;

    /**
     * Accessed only through the ModelInterface overrides and not compared, hashed or printed.
     */
    private Date requestDate;

    public OrderBreakdownUpdatableData() {
    }

    /**
     * Stores the Tip reference as passed and returns this; a null leaves the update with no tip
     * value.
     */
    public OrderBreakdownUpdatableData tip(Tip tip) {
        this.tip = tip;
        return this;
    }

    /**
     * New tip.
     *
     * @return tip
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "New tip.")
    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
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
        OrderBreakdownUpdatableData orderBreakdownUpdatableData = (OrderBreakdownUpdatableData) o;
        // Depends on Tip's own equals; two updates whose tips are both null are equal.
        return Objects.equals(this.tip, orderBreakdownUpdatableData.tip);
    }

    @Override
    public int hashCode() {
        // One field hashed: 31 + tip.hashCode(), or 31 when tip is null.
        return Objects.hash(tip);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class OrderBreakdownUpdatableData {\n");
        // The Tip's text is embedded and indented under the tip key.
        sb.append("    tip: ").append(toIndentedString(tip)).append("\n");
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
        // Indents nested lines by four spaces and prints null for a missing tip.
        return o.toString().replace("\n", "\n    ");
    }
}
