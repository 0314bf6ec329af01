/*
 * Describes whether a terminal takes cash and how dual pricing applies to it, as a two-field model
 * with Gson names and Swagger docs. Fluent methods set a field and return the same instance for
 * chaining, and the plain setters serve reflection-based tools. requestDate from ModelInterface is
 * stored but never compared, hashed or printed.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Cash as a tender of a terminal.
 */
public class CashTender implements ModelInterface {
    public static final String SERIALIZED_NAME_ENABLE = "enable";
    @SerializedName(SERIALIZED_NAME_ENABLE)
    private Boolean enable;

    /**
     * Nested settings object; CashTender's equals and hashCode defer to DualPricingSettings for
     * this field.
     */
    public static final String SERIALIZED_NAME_DUAL_PRICING = "dualPricing";
    @SerializedName(SERIALIZED_NAME_DUAL_PRICING)
    private DualPricingSettings dualPricing;

    private Date requestDate;

    public CashTender() {
    }

    /**
     * Takes a Boolean rather than a boolean, so null can mean the value was never set and stays
     * distinct from false.
     */
    public CashTender enable(Boolean enable) {
        this.enable = enable;
        return this;
    }

    /**
     * Whether cash is accepted.
     *
     * @return enable
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether cash is accepted.")
    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public CashTender dualPricing(DualPricingSettings dualPricing) {
        this.dualPricing = dualPricing;
        return this;
    }

    /**
     * Dual pricing of cash against card.
     *
     * @return dualPricing
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Dual pricing of cash against card.")
    public DualPricingSettings getDualPricing() {
        return dualPricing;
    }

    public void setDualPricing(DualPricingSettings dualPricing) {
        this.dualPricing = dualPricing;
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
        // Equal when both enable and dualPricing match by Objects.equals, with two nulls counting
        // as equal.
        CashTender cashTender = (CashTender) o;
        return Objects.equals(this.enable, cashTender.enable) &&
            Objects.equals(this.dualPricing, cashTender.dualPricing);
    }

    @Override
    public int hashCode() {
        return Objects.hash(enable, dualPricing);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class CashTender {\n");
        sb.append("    enable: ").append(toIndentedString(enable)).append("\n");
        // The nested settings print through toIndentedString, so their own multi-line text is
        // indented under the dualPricing label.
        sb.append("    dualPricing: ").append(toIndentedString(dualPricing)).append("\n");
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
