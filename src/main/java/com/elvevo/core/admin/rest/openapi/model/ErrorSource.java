/*
 * Points an error at a part of the request using two free strings, a location and a property name,
 * which Gson maps to the location and property keys. Both are nullable and are set through
 * chaining methods or setters. Equality, hashing and toString use just these two fields and leave
 * requestDate aside.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * The part of a request an error is about.
 */
public class ErrorSource implements ModelInterface {
    public static final String SERIALIZED_NAME_LOCATION = "location";
    @SerializedName(SERIALIZED_NAME_LOCATION)
    private String location;

    public static final String SERIALIZED_NAME_PROPERTY = "property";
    @SerializedName(SERIALIZED_NAME_PROPERTY)
    private String property;

    /**
     * Backs the ModelInterface accessors and is not part of equals, hashCode or toString.
     */
    private Date requestDate;

    public ErrorSource() {
    }

    /**
     * Stored as given; nothing restricts the value to a fixed set of places.
     */
    public ErrorSource location(String location) {
        this.location = location;
        return this;
    }

    /**
     * Where the value was, e.g. body or query.
     *
     * @return location
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Where the value was, e.g. body or query.")
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public ErrorSource property(String property) {
        this.property = property;
        return this;
    }

    /**
     * Name of the property in error.
     *
     * @return property
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Name of the property in error.")
    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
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
        // The getClass check means instances of subclasses never equal an ErrorSource.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ErrorSource errorSource = (ErrorSource) o;
        // Two sources are equal when location and property both match exactly, with null matching
        // null; a location of "body" and one of "Body" differ.
        return Objects.equals(this.location, errorSource.location) &&
            Objects.equals(this.property, errorSource.property);
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same two fields keeps this in step with equals. It works like
        // Arrays.hashCode of the pair, so (null, null) hashes to 31 * (31 * 1 + 0) + 0 = 961.
        return Objects.hash(location, property);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ErrorSource {\n");
        sb.append("    location: ").append(toIndentedString(location)).append("\n");
        sb.append("    property: ").append(toIndentedString(property)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null values print as the word null. For other values, each line break gets four spaces
        // after it.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
