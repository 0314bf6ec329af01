/*
 * Describes card data that points at a card stored at the gateway by its credentials number,
 * extending CardPayload with that single field. The constructor sets the inherited payloadType to
 * the runtime class's simple name. equals, hashCode and toString each combine the credentials
 * number with the CardPayload result through super calls.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Card data given by a card stored at the gateway (secure credentials).
 */
public class SecureCredentialsPayload extends CardPayload implements ModelInterface {
    public static final String SERIALIZED_NAME_CREDENTIALS_NUMBER = "credentialsNumber";
    @SerializedName(SERIALIZED_NAME_CREDENTIALS_NUMBER)
    private String credentialsNumber;

    public SecureCredentialsPayload() {
        // getClass() is the runtime class, so a new instance reports "SecureCredentialsPayload",
        // or a subclass's own name when subclassed.
        this.payloadType = this.getClass().getSimpleName();
    }

    /**
     * Stores the number as given and returns this for chaining; no format or null check is made.
     */
    public SecureCredentialsPayload credentialsNumber(String credentialsNumber) {
        this.credentialsNumber = credentialsNumber;
        return this;
    }

    /**
     * Number the gateway gave the stored card.
     *
     * @return credentialsNumber
     */
    @ApiModelProperty(required = true, value = "Number the gateway gave the stored card.")
    public String getCredentialsNumber() {
        return credentialsNumber;
    }

    public void setCredentialsNumber(String credentialsNumber) {
        this.credentialsNumber = credentialsNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SecureCredentialsPayload secureCredentialsPayload = (SecureCredentialsPayload) o;
        // The getClass check above ensures super.equals compares the same class, and both the
        // credentials number and the inherited fields must match.
        return Objects.equals(this.credentialsNumber, secureCredentialsPayload.credentialsNumber) &&
            super.equals(o);
    }

    @Override
    public int hashCode() {
        // Mixes in the parent hash so that objects equal under the combined equals also share a
        // hash code.
        return Objects.hash(credentialsNumber, super.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SecureCredentialsPayload {\n");
        // The parent's text is nested four spaces in, with its later lines shifted by
        // toIndentedString so the inherited block sits inside this one.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    credentialsNumber: ").append(toIndentedString(credentialsNumber)).append("\n");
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
