/*
 * Represents one entry of an error list: a code, a human-readable message and an ErrorSource
 * naming what in the request the entry refers to. Gson binds each of the three to its
 * SERIALIZED_NAME key. All three are nullable and unchecked, and they are filled through chaining
 * methods or setters. equals and hashCode work over these three and skip requestDate, and toString
 * nests the source's own text.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * One error: its code (e.g. X_401_001), message and what in the request it is about.
 */
public class ErrorDetail implements ModelInterface {
    public static final String SERIALIZED_NAME_ERROR_CODE = "errorCode";
    @SerializedName(SERIALIZED_NAME_ERROR_CODE)
    private String errorCode;

    public static final String SERIALIZED_NAME_ERROR_MESSAGE = "errorMessage";
    @SerializedName(SERIALIZED_NAME_ERROR_MESSAGE)
    private String errorMessage;

    public static final String SERIALIZED_NAME_SOURCE = "source";
    @SerializedName(SERIALIZED_NAME_SOURCE)
    private ErrorSource source;

    /**
     * Backs the ModelInterface accessors and plays no part in equality, hashing or printing.
     */
    private Date requestDate;

    public ErrorDetail() {
    }

    /**
     * Returns this, so a detail can be built in one chain, as in new
     * ErrorDetail().errorCode(c).errorMessage(m).source(s).
     */
    public ErrorDetail errorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * Code of the error.
     *
     * @return errorCode
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Code of the error.")
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorDetail errorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    /**
     * Message of the error.
     *
     * @return errorMessage
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Message of the error.")
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Stores a reference to the given ErrorSource, so changing that object afterwards also changes
     * this detail.
     */
    public ErrorDetail source(ErrorSource source) {
        this.source = source;
        return this;
    }

    /**
     * What in the request the error is about.
     *
     * @return source
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "What in the request the error is about.")
    public ErrorSource getSource() {
        return source;
    }

    public void setSource(ErrorSource source) {
        this.source = source;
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
        // The getClass check means a subclass instance never equals an ErrorDetail.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ErrorDetail errorDetail = (ErrorDetail) o;
        // Code, message and source must all match, with null matching null. source goes through
        // ErrorSource's equals, which compares location and property.
        return Objects.equals(this.errorCode, errorDetail.errorCode) &&
            Objects.equals(this.errorMessage, errorDetail.errorMessage) &&
            Objects.equals(this.source, errorDetail.source);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, so equal details give equal hash codes.
        return Objects.hash(errorCode, errorMessage, source);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ErrorDetail {\n");
        sb.append("    errorCode: ").append(toIndentedString(errorCode)).append("\n");
        sb.append("    errorMessage: ").append(toIndentedString(errorMessage)).append("\n");
        // A source prints on several lines. toIndentedString indents its inner lines by four
        // spaces, so the source's closing brace lines up under this field.
        sb.append("    source: ").append(toIndentedString(source)).append("\n");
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
