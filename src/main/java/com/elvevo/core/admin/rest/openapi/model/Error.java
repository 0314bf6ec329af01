/*
 * Models the gateway's error body: a debug identifier and a list of ErrorDetail entries, each
 * bound by Gson to its SERIALIZED_NAME key. The list starts as null. It can be replaced whole
 * through details or setDetails, or grown one entry at a time through addDetailsItem, which
 * creates it on first use. equals and hashCode compare both fields and ignore requestDate.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Error body of the gateway: the error details and an identifier to quote to support.
 */
public class Error implements ModelInterface {
    public static final String SERIALIZED_NAME_DEBUG_IDENTIFIER = "debugIdentifier";
    @SerializedName(SERIALIZED_NAME_DEBUG_IDENTIFIER)
    private String debugIdentifier;

    public static final String SERIALIZED_NAME_DETAILS = "details";
    @SerializedName(SERIALIZED_NAME_DETAILS)
    private List<ErrorDetail> details = null;

    private Date requestDate;

    public Error() {
    }

    public Error debugIdentifier(String debugIdentifier) {
        this.debugIdentifier = debugIdentifier;
        return this;
    }

    /**
     * Identifier of the error at the gateway.
     *
     * @return debugIdentifier
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Identifier of the error at the gateway.")
    public String getDebugIdentifier() {
        return debugIdentifier;
    }

    public void setDebugIdentifier(String debugIdentifier) {
        this.debugIdentifier = debugIdentifier;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list show up here, and
     * addDetailsItem adds into it.
     */
    public Error details(List<ErrorDetail> details) {
        this.details = details;
        return this;
    }

    public Error addDetailsItem(ErrorDetail detailsItem) {
        // Creates the list lazily, so the first call works on a fresh Error. After two calls on a
        // fresh Error, the list holds those two items in call order.
        if (this.details == null) {
            this.details = new ArrayList<>();
        }
        this.details.add(detailsItem);
        return this;
    }

    /**
     * The errors.
     *
     * @return details
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "The errors.")
    public List<ErrorDetail> getDetails() {
        // Returns the held list itself, or null if no list was ever set or added to.
        return details;
    }

    public void setDetails(List<ErrorDetail> details) {
        this.details = details;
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
        Error error = (Error) o;
        // Lists compare element by element in order, through each ErrorDetail's equals; a null
        // list does not equal an empty one.
        return Objects.equals(this.debugIdentifier, error.debugIdentifier) &&
            Objects.equals(this.details, error.details);
    }

    @Override
    public int hashCode() {
        return Objects.hash(debugIdentifier, details);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Error {\n");
        sb.append("    debugIdentifier: ").append(toIndentedString(debugIdentifier)).append("\n");
        sb.append("    details: ").append(toIndentedString(details)).append("\n");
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
