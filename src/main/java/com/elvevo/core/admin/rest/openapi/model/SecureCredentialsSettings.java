/*
 * Holds three switches for storing cards at the gateway and validating stored cards, each a
 * nullable Boolean mapped by Gson to the key in its SERIALIZED_NAME_* constant. Every switch has a
 * fluent method for chaining, a getter and a setter. Nothing in the class ties the switches
 * together, so forceSecureCardValidation can be true while enable is false. equals, hashCode and
 * toString cover the three switches and not the request date.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Storing of cards at the gateway.
 */
public class SecureCredentialsSettings implements ModelInterface {
    public static final String SERIALIZED_NAME_ENABLE = "enable";
    /**
     * A boxed Boolean, so a missing JSON key leaves it null, which is distinct from an explicit
     * false; code that unboxes it must handle null.
     */
    @SerializedName(SERIALIZED_NAME_ENABLE)
    private Boolean enable;

    public static final String SERIALIZED_NAME_ENABLE_SECURE_CARD_VALIDATION = "enableSecureCardValidation";
    @SerializedName(SERIALIZED_NAME_ENABLE_SECURE_CARD_VALIDATION)
    private Boolean enableSecureCardValidation;

    public static final String SERIALIZED_NAME_FORCE_SECURE_CARD_VALIDATION = "forceSecureCardValidation";
    @SerializedName(SERIALIZED_NAME_FORCE_SECURE_CARD_VALIDATION)
    private Boolean forceSecureCardValidation;

    /**
     * Not compared, hashed or printed, so two settings objects that differ only in this date are
     * equal.
     */
    private Date requestDate;

    public SecureCredentialsSettings() {
    }

    /**
     * Returns this so settings chain, e.g. new
     * SecureCredentialsSettings().enable(true).forceSecureCardValidation(false).
     */
    public SecureCredentialsSettings enable(Boolean enable) {
        this.enable = enable;
        return this;
    }

    /**
     * Whether cards may be stored.
     *
     * @return enable
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether cards may be stored.")
    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public SecureCredentialsSettings enableSecureCardValidation(Boolean enableSecureCardValidation) {
        this.enableSecureCardValidation = enableSecureCardValidation;
        return this;
    }

    /**
     * Whether stored cards may be validated.
     *
     * @return enableSecureCardValidation
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether stored cards may be validated.")
    public Boolean getEnableSecureCardValidation() {
        return enableSecureCardValidation;
    }

    public void setEnableSecureCardValidation(Boolean enableSecureCardValidation) {
        this.enableSecureCardValidation = enableSecureCardValidation;
    }

    public SecureCredentialsSettings forceSecureCardValidation(Boolean forceSecureCardValidation) {
        this.forceSecureCardValidation = forceSecureCardValidation;
        return this;
    }

    /**
     * Whether stored cards must be validated.
     *
     * @return forceSecureCardValidation
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether stored cards must be validated.")
    public Boolean getForceSecureCardValidation() {
        return forceSecureCardValidation;
    }

    public void setForceSecureCardValidation(Boolean forceSecureCardValidation) {
        this.forceSecureCardValidation = forceSecureCardValidation;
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
        SecureCredentialsSettings secureCredentialsSettings = (SecureCredentialsSettings) o;
        // Objects.equals treats null as equal only to null, so an unset switch differs from one
        // set to false, and all three must match.
        return Objects.equals(this.enable, secureCredentialsSettings.enable) &&
            Objects.equals(this.enableSecureCardValidation, secureCredentialsSettings.enableSecureCardValidation) &&
            Objects.equals(this.forceSecureCardValidation, secureCredentialsSettings.forceSecureCardValidation);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal settings always hash alike.
        return Objects.hash(enable, enableSecureCardValidation, forceSecureCardValidation);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SecureCredentialsSettings {\n");
        // An unset switch prints as null, so the text tells unset apart from false.
        sb.append("    enable: ").append(toIndentedString(enable)).append("\n");
        sb.append("    enableSecureCardValidation: ").append(toIndentedString(enableSecureCardValidation)).append("\n");
        sb.append("    forceSecureCardValidation: ").append(toIndentedString(forceSecureCardValidation)).append("\n");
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
