/*
 * Records how a dual pricing rate was applied to an order: a flag, the rate and the resulting
 * amount. Each field has a Gson key constant, a fluent setter that returns this, and a plain
 * getter and setter. equals, hashCode and toString use the three rate fields and leave out
 * requestDate.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * Dual pricing rate of an order: whether it was applied and the amount it added.
 */
public class ChoiceRate implements ModelInterface {
    public static final String SERIALIZED_NAME_APPLIED = "applied";
    @SerializedName(SERIALIZED_NAME_APPLIED)
    private Boolean applied;

    public static final String SERIALIZED_NAME_RATE = "rate";
    /**
     * Stored as a Double; nothing here ties it to amount, so the two can be set independently of
     * each other.
     */
    @SerializedName(SERIALIZED_NAME_RATE)
    private Double rate;

    public static final String SERIALIZED_NAME_AMOUNT = "amount";
    /**
     * BigDecimal keeps the amount exact in decimal, without the binary rounding a double would
     * bring.
     */
    @SerializedName(SERIALIZED_NAME_AMOUNT)
    private BigDecimal amount;

    private Date requestDate;

    public ChoiceRate() {
    }

    public ChoiceRate applied(Boolean applied) {
        this.applied = applied;
        return this;
    }

    /**
     * Whether the rate was applied.
     *
     * @return applied
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether the rate was applied.")
    public Boolean getApplied() {
        return applied;
    }

    public void setApplied(Boolean applied) {
        this.applied = applied;
    }

    public ChoiceRate rate(Double rate) {
        this.rate = rate;
        return this;
    }

    /**
     * Rate, in percent.
     *
     * @return rate
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Rate, in percent.")
    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public ChoiceRate amount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    /**
     * Amount the rate added.
     *
     * @return amount
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Amount the rate added.")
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
        // Compares all three fields with Objects.equals, which falls through to Double.equals and
        // BigDecimal.equals. An amount of 1.0 therefore does not equal 1.00 because the scales
        // differ, and a rate of 0.0 does not equal -0.0.
        ChoiceRate choiceRate = (ChoiceRate) o;
        return Objects.equals(this.applied, choiceRate.applied) &&
            Objects.equals(this.rate, choiceRate.rate) &&
            Objects.equals(this.amount, choiceRate.amount);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields; BigDecimal.hashCode also depends on scale, so it agrees
        // with equals for 1.0 versus 1.00.
        return Objects.hash(applied, rate, amount);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ChoiceRate {\n");
        sb.append("    applied: ").append(toIndentedString(applied)).append("\n");
        sb.append("    rate: ").append(toIndentedString(rate)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }
}
