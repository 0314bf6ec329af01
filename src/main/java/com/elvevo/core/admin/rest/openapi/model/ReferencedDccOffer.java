/*
 * Extends a currency conversion offer with one optional reference string. The constructor sets
 * nothing itself, so reference starts null and is filled by the fluent reference(...) method or
 * the setter. Equality, hash and text each combine reference with the DccOffer versions, so the
 * three agree on which fields count.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * A currency conversion offer with the reference to quote when it is accepted.
 */
public class ReferencedDccOffer extends DccOffer implements ModelInterface {
    public static final String SERIALIZED_NAME_REFERENCE = "reference";
    @SerializedName(SERIALIZED_NAME_REFERENCE)
    private String reference;

    public ReferencedDccOffer() {
    }

    /**
     * Returns this so it can be chained straight after construction.
     */
    public ReferencedDccOffer reference(String reference) {
        this.reference = reference;
        return this;
    }

    /**
     * Reference of the offer.
     *
     * @return reference
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Reference of the offer.")
    public String getReference() {
        // Null until set, since no constructor assigns it.
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ReferencedDccOffer referencedDccOffer = (ReferencedDccOffer) o;
        // Reference is compared first with null-safe Objects.equals, so two null references match;
        // only then does the DccOffer comparison run.
        return Objects.equals(this.reference, referencedDccOffer.reference) &&
            super.equals(o);
    }

    @Override
    public int hashCode() {
        // Same two inputs as equals, so equal offers always get equal hashes.
        return Objects.hash(reference, super.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ReferencedDccOffer {\n");
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        // Printed after the nested superclass block; a null reference shows as null.
        sb.append("    reference: ").append(toIndentedString(reference)).append("\n");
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
