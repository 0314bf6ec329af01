/*
 * Holds the answer to a currency conversion inquiry: a nullable flag for whether conversion is
 * offered, and a free-text cause when it is not. Gson maps both fields through the SERIALIZED_NAME
 * constants. The request date required by ModelInterface has no serialized name and plays no part
 * in equality, hashing or the text form. The fluent methods set a field and return the same object
 * for chaining, while the plain setters return nothing.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Whether currency conversion is offered for a card, and why not.
 */
public class InquiryResult implements ModelInterface {
    public static final String SERIALIZED_NAME_DCC_OFFERED = "dccOffered";
    @SerializedName(SERIALIZED_NAME_DCC_OFFERED)
    private Boolean dccOffered;

    public static final String SERIALIZED_NAME_CAUSE_OF_REJECTION = "causeOfRejection";
    @SerializedName(SERIALIZED_NAME_CAUSE_OF_REJECTION)
    private String causeOfRejection;

    /**
     * Only the ModelInterface accessors read or write this field; equals, hashCode and toString
     * ignore it, so two results that differ only here compare equal.
     */
    private Date requestDate;

    public InquiryResult() {
    }

    /**
     * The wrapper type lets null mean "not stated", kept apart from false; equals treats two nulls
     * as a match.
     */
    public InquiryResult dccOffered(Boolean dccOffered) {
        this.dccOffered = dccOffered;
        return this;
    }

    /**
     * Whether currency conversion is offered.
     *
     * @return dccOffered
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether currency conversion is offered.")
    public Boolean getDccOffered() {
        return dccOffered;
    }

    public void setDccOffered(Boolean dccOffered) {
        this.dccOffered = dccOffered;
    }

    public InquiryResult causeOfRejection(String causeOfRejection) {
        this.causeOfRejection = causeOfRejection;
        return this;
    }

    /**
     * Why currency conversion is not offered.
     *
     * @return causeOfRejection
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Why currency conversion is not offered.")
    public String getCauseOfRejection() {
        return causeOfRejection;
    }

    public void setCauseOfRejection(String causeOfRejection) {
        this.causeOfRejection = causeOfRejection;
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
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain InquiryResult, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        InquiryResult inquiryResult = (InquiryResult) o;
        return Objects.equals(this.dccOffered, inquiryResult.dccOffered) &&
            Objects.equals(this.causeOfRejection, inquiryResult.causeOfRejection);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal results hash alike; with both fields
        // null the hash is 31*31 = 961.
        return Objects.hash(dccOffered, causeOfRejection);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class InquiryResult {\n");
        sb.append("    dccOffered: ").append(toIndentedString(dccOffered)).append("\n");
        sb.append("    causeOfRejection: ").append(toIndentedString(causeOfRejection)).append("\n");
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
        // A null field prints as the word null; otherwise each newline gains four spaces, so
        // "a\nb" becomes "a\n    b" and nested text lines up under its key.
        return o.toString().replace("\n", "\n    ");
    }
}
