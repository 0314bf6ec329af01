/*
 * Groups three nullable switches for asking the cardholder for a tip: prompting at all, allowing a
 * custom amount, and showing suggested tips. Each Boolean maps to its JSON key through
 * @SerializedName and may be set plainly or by chained calls returning this. The class stores the
 * flags independently and does not make the two option flags depend on enable. equals, hashCode
 * and toString cover the three flags and leave out the request date.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * How the cardholder is asked for a tip.
 */
public class TipPromptSettings implements ModelInterface {
    public static final String SERIALIZED_NAME_ENABLE = "enable";
    /**
     * Boxed Boolean: null means unset and differs from false in equals; unboxing a null into
     * boolean throws NullPointerException.
     */
    @SerializedName(SERIALIZED_NAME_ENABLE)
    private Boolean enable;

    public static final String SERIALIZED_NAME_ENABLE_CUSTOM_TIP = "enableCustomTip";
    @SerializedName(SERIALIZED_NAME_ENABLE_CUSTOM_TIP)
    private Boolean enableCustomTip;

    public static final String SERIALIZED_NAME_ENABLE_TIP_SUGGESTIONS = "enableTipSuggestions";
    @SerializedName(SERIALIZED_NAME_ENABLE_TIP_SUGGESTIONS)
    private Boolean enableTipSuggestions;

    /**
     * Not tied to a JSON key by annotation and left out of equals, hashCode and toString.
     */
    private Date requestDate;

    public TipPromptSettings() {
    }

    /**
     * Chaining example: new
     * TipPromptSettings().enable(true).enableCustomTip(false).enableTipSuggestions(true).
     */
    public TipPromptSettings enable(Boolean enable) {
        this.enable = enable;
        return this;
    }

    /**
     * Whether the cardholder is asked.
     *
     * @return enable
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether the cardholder is asked.")
    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public TipPromptSettings enableCustomTip(Boolean enableCustomTip) {
        this.enableCustomTip = enableCustomTip;
        return this;
    }

    /**
     * Whether a custom tip may be entered.
     *
     * @return enableCustomTip
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether a custom tip may be entered.")
    public Boolean getEnableCustomTip() {
        return enableCustomTip;
    }

    public void setEnableCustomTip(Boolean enableCustomTip) {
        this.enableCustomTip = enableCustomTip;
    }

    public TipPromptSettings enableTipSuggestions(Boolean enableTipSuggestions) {
        this.enableTipSuggestions = enableTipSuggestions;
        return this;
    }

    /**
     * Whether suggested tips are shown.
     *
     * @return enableTipSuggestions
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether suggested tips are shown.")
    public Boolean getEnableTipSuggestions() {
        return enableTipSuggestions;
    }

    public void setEnableTipSuggestions(Boolean enableTipSuggestions) {
        this.enableTipSuggestions = enableTipSuggestions;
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
        TipPromptSettings tipPromptSettings = (TipPromptSettings) o;
        // Flags are compared pairwise with Objects.equals, so two objects match only when each
        // flag has the same value or both are null.
        return Objects.equals(this.enable, tipPromptSettings.enable) &&
            Objects.equals(this.enableCustomTip, tipPromptSettings.enableCustomTip) &&
            Objects.equals(this.enableTipSuggestions, tipPromptSettings.enableTipSuggestions);
    }

    @Override
    public int hashCode() {
        // Combines the same three flags as equals; argument order matters, so swapping two
        // differing values between enableCustomTip and enableTipSuggestions changes the hash.
        return Objects.hash(enable, enableCustomTip, enableTipSuggestions);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TipPromptSettings {\n");
        sb.append("    enable: ").append(toIndentedString(enable)).append("\n");
        sb.append("    enableCustomTip: ").append(toIndentedString(enableCustomTip)).append("\n");
        // Each flag prints on its own line; toIndentedString turns an unset flag into the text
        // null.
        sb.append("    enableTipSuggestions: ").append(toIndentedString(enableTipSuggestions)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Returns the literal "null" for an unset value instead of calling toString on it.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
