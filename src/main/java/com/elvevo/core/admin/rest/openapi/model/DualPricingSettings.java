/*
 * Holds the dual pricing setup of a terminal: an on/off flag and the card rate as a percentage
 * number, both nullable and mapped to JSON keys through the SERIALIZED_NAME constants. Values are
 * set fluently or by setter without checks. Only these two fields take part in equality, hashing
 * and printing.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Dual pricing of a terminal.
 */
public class DualPricingSettings implements ModelInterface {
    public static final String SERIALIZED_NAME_ENABLE = "enable";
    @SerializedName(SERIALIZED_NAME_ENABLE)
    private Boolean enable;

    /**
     * A plain Double percentage, unlike the nested ChoiceRate object that DualPricing sends under
     * the same key. Nothing bounds it, so a negative value or one above 100 is stored as given.
     */
    public static final String SERIALIZED_NAME_CHOICE_RATE = "choiceRate";
    @SerializedName(SERIALIZED_NAME_CHOICE_RATE)
    private Double choiceRate;

    private Date requestDate;

    public DualPricingSettings() {
    }

    /**
     * Returns this for chaining, e.g. new DualPricingSettings().enable(true).choiceRate(2.5).
     */
    public DualPricingSettings enable(Boolean enable) {
        this.enable = enable;
        return this;
    }

    /**
     * Whether dual pricing is on.
     *
     * @return enable
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether dual pricing is on.")
    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public DualPricingSettings choiceRate(Double choiceRate) {
        this.choiceRate = choiceRate;
        return this;
    }

    /**
     * Rate charged for paying by card, in percent.
     *
     * @return choiceRate
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Rate charged for paying by card, in percent.")
    public Double getChoiceRate() {
        return choiceRate;
    }

    public void setChoiceRate(Double choiceRate) {
        this.choiceRate = choiceRate;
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
        DualPricingSettings dualPricingSettings = (DualPricingSettings) o;
        // Double equality compares bit patterns: NaN equals NaN, 0.0 and -0.0 are unequal, and 2.5
        // equals only exactly 2.5. A null flag also differs from false.
        return Objects.equals(this.enable, dualPricingSettings.enable) &&
            Objects.equals(this.choiceRate, dualPricingSettings.choiceRate);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal settings hash alike.
        return Objects.hash(enable, choiceRate);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DualPricingSettings {\n");
        sb.append("    enable: ").append(toIndentedString(enable)).append("\n");
        sb.append("    choiceRate: ").append(toIndentedString(choiceRate)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null prints as the word null; other values get four spaces after each line break.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
