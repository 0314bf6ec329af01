/*
 * Holds one name/value pair of strings that Gson maps to the JSON keys "name" and "value". Each
 * property has a chaining setter that returns this and a plain bean setter, and both store the
 * argument as given, null included. Equality, hashing and toString use only name and value. The
 * request date from ModelInterface is kept out of all three.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * A named value.
 */
public class CustomField implements ModelInterface {
    public static final String SERIALIZED_NAME_NAME = "name";
    @SerializedName(SERIALIZED_NAME_NAME)
    private String name;

    public static final String SERIALIZED_NAME_VALUE = "value";
    @SerializedName(SERIALIZED_NAME_VALUE)
    private String value;

    private Date requestDate;

    public CustomField() {
    }

    /**
     * Returns this so calls chain, e.g. new CustomField().name("colour").value("red").
     */
    public CustomField name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Name of the field.
     *
     * @return name
     */
    @ApiModelProperty(required = true, value = "Name of the field.")
    public String getName() {
        // required = true only marks the Swagger model; nothing in this class rejects a null name.
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CustomField value(String value) {
        this.value = value;
        return this;
    }

    /**
     * Value of the field.
     *
     * @return value
     */
    @ApiModelProperty(required = true, value = "Value of the field.")
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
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
        // The getClass() check above makes this cast hold; an instance of a subclass never
        // compares equal.
        CustomField customField = (CustomField) o;
        return Objects.equals(this.name, customField.name) &&
            Objects.equals(this.value, customField.value);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal fields give equal hashes
        // whatever the request dates are.
        return Objects.hash(name, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class CustomField {\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    value: ").append(toIndentedString(value)).append("\n");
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
        // Indents continuation lines by four spaces so nested values line up, e.g. "a\nb" becomes
        // "a\n    b"; null prints as the text null.
        return o.toString().replace("\n", "\n    ");
    }
}
