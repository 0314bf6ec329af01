/*
 * Holds the surcharging options of a terminal as four nullable values: an on flag, a bypass
 * permission, a fee-disclosure flag and a percentage. The class keeps them side by side and
 * enforces no link between them; for example, a percentage may be set while the on flag is false
 * or null. Fluent methods return this for chaining, and void setters write the same fields. The
 * request date is reached through the ModelInterface accessors and is ignored by equals, hashCode
 * and toString.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Surcharging of a terminal.
 */
public class SurchargeSettings implements ModelInterface {
    public static final String SERIALIZED_NAME_ENABLE = "enable";
    /**
     * A boxed Boolean, so a caller must tell null (not given) apart from false before unboxing.
     */
    @SerializedName(SERIALIZED_NAME_ENABLE)
    private Boolean enable;

    public static final String SERIALIZED_NAME_ALLOW_BYPASS = "allowBypass";
    /**
     * Stored independently of enable; nothing here clears it when surcharging is off.
     */
    @SerializedName(SERIALIZED_NAME_ALLOW_BYPASS)
    private Boolean allowBypass;

    public static final String SERIALIZED_NAME_DISCLOSE_FEE = "discloseFee";
    /**
     * Also a boxed Boolean, and null is kept as null.
     */
    @SerializedName(SERIALIZED_NAME_DISCLOSE_FEE)
    private Boolean discloseFee;

    public static final String SERIALIZED_NAME_PERCENTAGE = "percentage";
    /**
     * A Double, compared in equals with Double.equals, so NaN matches NaN while 0.0 and -0.0
     * differ.
     */
    @SerializedName(SERIALIZED_NAME_PERCENTAGE)
    private Double percentage;

    private Date requestDate;

    public SurchargeSettings() {
    }

    /**
     * Returns this, for example enable(true).allowBypass(false).discloseFee(true).percentage(p).
     */
    public SurchargeSettings enable(Boolean enable) {
        this.enable = enable;
        return this;
    }

    /**
     * Whether surcharging is on.
     *
     * @return enable
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether surcharging is on.")
    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public SurchargeSettings allowBypass(Boolean allowBypass) {
        this.allowBypass = allowBypass;
        return this;
    }

    /**
     * Whether the cardholder may bypass the surcharge.
     *
     * @return allowBypass
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether the cardholder may bypass the surcharge.")
    public Boolean getAllowBypass() {
        return allowBypass;
    }

    public void setAllowBypass(Boolean allowBypass) {
        this.allowBypass = allowBypass;
    }

    public SurchargeSettings discloseFee(Boolean discloseFee) {
        this.discloseFee = discloseFee;
        return this;
    }

    /**
     * Whether the fee is shown before payment.
     *
     * @return discloseFee
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether the fee is shown before payment.")
    public Boolean getDiscloseFee() {
        return discloseFee;
    }

    public void setDiscloseFee(Boolean discloseFee) {
        this.discloseFee = discloseFee;
    }

    /**
     * Stores the value with no range check, so negative numbers and values over 100 are kept as
     * given.
     */
    public SurchargeSettings percentage(Double percentage) {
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
        SurchargeSettings surchargeSettings = (SurchargeSettings) o;
        // Compares the four fields in declaration order and returns false at the first mismatch.
        return Objects.equals(this.enable, surchargeSettings.enable) &&
            Objects.equals(this.allowBypass, surchargeSettings.allowBypass) &&
            Objects.equals(this.discloseFee, surchargeSettings.discloseFee) &&
            Objects.equals(this.percentage, surchargeSettings.percentage);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals. With all null the result is 31^4 = 923521.
        return Objects.hash(enable, allowBypass, discloseFee, percentage);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SurchargeSettings {\n");
        sb.append("    enable: ").append(toIndentedString(enable)).append("\n");
        sb.append("    allowBypass: ").append(toIndentedString(allowBypass)).append("\n");
        sb.append("    discloseFee: ").append(toIndentedString(discloseFee)).append("\n");
        // Null values print as the word null, through toIndentedString.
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
        // Each newline gains four spaces after it, so "e\nf" becomes "e\n    f".
        return o.toString().replace("\n", "\n    ");
    }
}
