/*
 * Describes the surcharge a card carries: whether one is allowed, its percentage and its amount,
 * each nullable and stored exactly as given. Fluent methods set a field and return this, while
 * void setters write the same fields. Gson reads and writes the keys named by the constants. The
 * request date is reached through the ModelInterface accessors and is left out of equals, hashCode
 * and toString.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * Surcharge a card carries: whether it is allowed, its percentage and amount.
 */
public class SurchargeInformation implements ModelInterface {
    public static final String SERIALIZED_NAME_ALLOWED = "allowed";
    /**
     * A null here means the flag was not supplied, which is not the same as false.
     */
    @SerializedName(SERIALIZED_NAME_ALLOWED)
    private Boolean allowed;

    public static final String SERIALIZED_NAME_PERCENTAGE = "percentage";
    /**
     * Double.equals is used when comparing, so NaN equals NaN while 0.0 differs from -0.0.
     */
    @SerializedName(SERIALIZED_NAME_PERCENTAGE)
    private Double percentage;

    public static final String SERIALIZED_NAME_AMOUNT = "amount";
    /**
     * BigDecimal compares by value and scale in equals, so 3.0 and 3.00 count as different
     * amounts.
     */
    @SerializedName(SERIALIZED_NAME_AMOUNT)
    private BigDecimal amount;

    private Date requestDate;

    public SurchargeInformation() {
    }

    /**
     * Returns this, so allowed(true).percentage(p).amount(a) builds a full object in one
     * expression.
     */
    public SurchargeInformation allowed(Boolean allowed) {
        this.allowed = allowed;
        return this;
    }

    /**
     * Whether a surcharge is allowed for the card.
     *
     * @return allowed
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether a surcharge is allowed for the card.")
    public Boolean getAllowed() {
        return allowed;
    }

    public void setAllowed(Boolean allowed) {
        this.allowed = allowed;
    }

    public SurchargeInformation percentage(Double percentage) {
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

    public SurchargeInformation amount(BigDecimal amount) {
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
        SurchargeInformation surchargeInformation = (SurchargeInformation) o;
        // Short-circuits on the first differing field. The fields are checked in the order
        // allowed, percentage, amount.
        return Objects.equals(this.allowed, surchargeInformation.allowed) &&
            Objects.equals(this.percentage, surchargeInformation.percentage) &&
            Objects.equals(this.amount, surchargeInformation.amount);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals, in the order allowed, percentage, amount. With all
        // null it gives 31^3 = 29791; reordering the arguments would change the value for non-null
        // fields.
        return Objects.hash(allowed, percentage, amount);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SurchargeInformation {\n");
        sb.append("    allowed: ").append(toIndentedString(allowed)).append("\n");
        sb.append("    percentage: ").append(toIndentedString(percentage)).append("\n");
        // Each value goes through toIndentedString, so a null amount prints as null.
        sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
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
        // Adds four spaces after each newline, so "p\nq" becomes "p\n    q".
        return o.toString().replace("\n", "\n    ");
    }
}
