package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Base of the conditions of a processing rule. when names the kind of condition.
 */
public class ProcessingRulePredicate implements ModelInterface {
    public static final String SERIALIZED_NAME_WHEN = "when";
    @SerializedName(SERIALIZED_NAME_WHEN)
    protected String when = getClass().getSimpleName();

    private Date requestDate;

    public ProcessingRulePredicate() {
    }

    public ProcessingRulePredicate when(String when) {
        this.when = when;
        return this;
    }

    /**
     * Discriminator of the subtypes; a new object holds its class's simple name.
     *
     * @return when
     */
    @ApiModelProperty(required = true, value = "Discriminator of the subtypes; a new object holds its class's simple name.")
    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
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
        ProcessingRulePredicate processingRulePredicate = (ProcessingRulePredicate) o;
        return Objects.equals(this.when, processingRulePredicate.when);
    }

    @Override
    public int hashCode() {
        return Objects.hash(when);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ProcessingRulePredicate {\n");
        sb.append("    when: ").append(toIndentedString(when)).append("\n");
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
