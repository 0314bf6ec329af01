/*
 * Holds a terminal's tip configuration as a Gson-mapped model: an on/off flag plus nested prompt
 * and adjustment settings. Each field can be set by a chaining method or a plain setter, and both
 * write the same field. Equality, hashing and the printed form cover only the three tip fields, so
 * the request date required by ModelInterface never affects comparison.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Tipping of a terminal.
 */
public class TipSettings implements ModelInterface {
    /**
     * Each SERIALIZED_NAME constant is the JSON key Gson reads and writes for the annotated field
     * below it. Changing the string changes the wire format while the Java field name stays the
     * same.
     */
    public static final String SERIALIZED_NAME_ENABLE = "enable";
    @SerializedName(SERIALIZED_NAME_ENABLE)
    private Boolean enable;

    public static final String SERIALIZED_NAME_TIP_PROMPT = "tipPrompt";
    @SerializedName(SERIALIZED_NAME_TIP_PROMPT)
    private TipPromptSettings tipPrompt;

    public static final String SERIALIZED_NAME_TIP_ADJUST = "tipAdjust";
    @SerializedName(SERIALIZED_NAME_TIP_ADJUST)
    private TipAdjustSettings tipAdjust;

    /**
     * Has no serialized-name annotation and is left out of equals, hashCode and toString, so two
     * instances that differ only here compare equal.
     */
    private Date requestDate;

    public TipSettings() {
    }

    /**
     * Returns this so calls chain, as in new TipSettings().enable(true).tipAdjust(adjust); passing
     * null stores null, which getEnable returns as is and which equals treats as distinct from
     * false.
     */
    public TipSettings enable(Boolean enable) {
        this.enable = enable;
        return this;
    }

    /**
     * Whether tips are on.
     *
     * @return enable
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether tips are on.")
    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public TipSettings tipPrompt(TipPromptSettings tipPrompt) {
        this.tipPrompt = tipPrompt;
        return this;
    }

    /**
     * Tip prompt.
     *
     * @return tipPrompt
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Tip prompt.")
    public TipPromptSettings getTipPrompt() {
        return tipPrompt;
    }

    public void setTipPrompt(TipPromptSettings tipPrompt) {
        this.tipPrompt = tipPrompt;
    }

    public TipSettings tipAdjust(TipAdjustSettings tipAdjust) {
        this.tipAdjust = tipAdjust;
        return this;
    }

    /**
     * Tip adjustment.
     *
     * @return tipAdjust
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Tip adjustment.")
    public TipAdjustSettings getTipAdjust() {
        return tipAdjust;
    }

    public void setTipAdjust(TipAdjustSettings tipAdjust) {
        this.tipAdjust = tipAdjust;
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
        // Comparing runtime classes rather than using instanceof means an instance of a subclass
        // is never equal to a TipSettings, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TipSettings tipSettings = (TipSettings) o;
        return Objects.equals(this.enable, tipSettings.enable) &&
            Objects.equals(this.tipPrompt, tipSettings.tipPrompt) &&
            Objects.equals(this.tipAdjust, tipSettings.tipAdjust);
    }

    @Override
    public int hashCode() {
        return Objects.hash(enable, tipPrompt, tipAdjust);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TipSettings {\n");
        sb.append("    enable: ").append(toIndentedString(enable)).append("\n");
        sb.append("    tipPrompt: ").append(toIndentedString(tipPrompt)).append("\n");
        sb.append("    tipAdjust: ").append(toIndentedString(tipAdjust)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Only line breaks after the first get the extra four spaces: "a\nb" becomes "a\n    b",
        // so a nested object's later lines sit under its label; null prints as the word null.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
