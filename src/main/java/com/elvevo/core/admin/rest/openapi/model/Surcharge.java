/*
 * Records a surcharge as three separate nullable values: a bypass flag, an amount and a
 * percentage. Nothing here derives one value from another. Each field has a fluent method that
 * returns this for chaining, beside a void setter that writes the same field. Gson maps the fields
 * to the keys held in the constants. The request date is reached only through the ModelInterface
 * accessors and stays out of equals, hashCode and toString.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * Surcharge of an order: whether the cardholder bypassed it, and the amount and percentage
 * charged.
 */
public class Surcharge implements ModelInterface {
    public static final String SERIALIZED_NAME_BYPASS = "bypass";
    /**
     * The field is a boxed Boolean, so null means the value was not given, which is distinct from
     * false.
     */
    @SerializedName(SERIALIZED_NAME_BYPASS)
    private Boolean bypass;

    public static final String SERIALIZED_NAME_AMOUNT = "amount";
    @SerializedName(SERIALIZED_NAME_AMOUNT)
    private BigDecimal amount;

    public static final String SERIALIZED_NAME_PERCENTAGE = "percentage";
    /**
     * Compared with Double.equals, so NaN matches NaN while 0.0 and -0.0 do not match.
     */
    @SerializedName(SERIALIZED_NAME_PERCENTAGE)
    private Double percentage;

    private Date requestDate;

    public Surcharge() {
    }

    /**
     * Returns this, so a chain such as bypass(false).amount(a).percentage(p) fills all three
     * fields.
     */
    public Surcharge bypass(Boolean bypass) {
        this.bypass = bypass;
        return this;
    }

    /**
     * Whether the surcharge was bypassed.
     *
     * @return bypass
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether the surcharge was bypassed.")
    public Boolean getBypass() {
        return bypass;
    }

    public void setBypass(Boolean bypass) {
        this.bypass = bypass;
    }

    public Surcharge amount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    /**
     * Amount of the surcharge.
     *
     * @return amount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Amount of the surcharge.")
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Surcharge percentage(Double percentage) {
        this.percentage = percentage;
        return this;
    }

    /**
     * Percentage of the surcharge.
     *
     * @return percentage
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Percentage of the surcharge.")
    public Double getPercentage() {
        return percentage;
    }

    public void setPercentage(Double percentage) {
        this.percentage = percentage;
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
        Surcharge surcharge = (Surcharge) o;
        // Stops at the first field that differs. For amount, BigDecimal.equals compares scale too,
        // so 2.5 and 2.50 are unequal.
        return Objects.equals(this.bypass, surcharge.bypass) &&
            Objects.equals(this.amount, surcharge.amount) &&
            Objects.equals(this.percentage, surcharge.percentage);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal surcharges hash alike. With all three
        // null the result is 31^3 = 29791.
        return Objects.hash(bypass, amount, percentage);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Surcharge {\n");
        sb.append("    bypass: ").append(toIndentedString(bypass)).append("\n");
        sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
        // Fields print in declaration order, with null written as the word null.
        sb.append("    percentage: ").append(toIndentedString(percentage)).append("\n");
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
        // Indents every line after the first by four spaces, so "x\ny" becomes "x\n    y".
        return o.toString().replace("\n", "\n    ");
    }
}
