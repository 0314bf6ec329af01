/*
 * Holds one setting for apps on the terminal, whether users must sign in, as a nullable Boolean
 * stored under the JSON key userSignInRequired, plus the requestDate that ModelInterface requires.
 * Only the sign-in flag takes part in equals, hashCode and toString, so two instances that differ
 * only in date are equal.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * How apps on the terminal behave.
 */
public class ApplicationControls implements ModelInterface {
    public static final String SERIALIZED_NAME_USER_SIGN_IN_REQUIRED = "userSignInRequired";
    /**
     * A Boolean object rather than a primitive, so the unset state stays null and is distinct from
     * false.
     */
    @SerializedName(SERIALIZED_NAME_USER_SIGN_IN_REQUIRED)
    private Boolean userSignInRequired;

    private Date requestDate;

    public ApplicationControls() {
    }

    /**
     * Returns this so the call can chain directly after the no-argument constructor.
     */
    public ApplicationControls userSignInRequired(Boolean userSignInRequired) {
        this.userSignInRequired = userSignInRequired;
        return this;
    }

    /**
     * Whether users must sign in.
     *
     * @return userSignInRequired
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether users must sign in.")
    public Boolean getUserSignInRequired() {
        return userSignInRequired;
    }

    public void setUserSignInRequired(Boolean userSignInRequired) {
        this.userSignInRequired = userSignInRequired;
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
        ApplicationControls applicationControls = (ApplicationControls) o;
        // Null-safe: two instances with the flag unset are equal, while null and false are not.
        return Objects.equals(this.userSignInRequired, applicationControls.userSignInRequired);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userSignInRequired);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ApplicationControls {\n");
        // Prints null when the flag was never set, e.g. userSignInRequired: null.
        sb.append("    userSignInRequired: ").append(toIndentedString(userSignInRequired)).append("\n");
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
        // A Boolean's text contains no line breaks, so for this class the replace leaves the value
        // unchanged.
        return o.toString().replace("\n", "\n    ");
    }
}
