/*
 * Holds a postal address as six nullable strings, each bound to a JSON key by its SERIALIZED_NAME
 * constant for Gson, plus the requestDate that ModelInterface requires. Each field can be set
 * through a chaining method that returns this or through a plain setter, and both store the value
 * as given with no trimming or checks. equals, hashCode and toString cover the six address fields
 * and leave requestDate out, so two addresses that differ only in date are equal.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * A postal address.
 */
public class Address implements ModelInterface {
    /**
     * The constant and the annotation below share one string, so renaming the JSON key only needs
     * the constant changed.
     */
    public static final String SERIALIZED_NAME_LINE1 = "line1";
    @SerializedName(SERIALIZED_NAME_LINE1)
    private String line1;

    public static final String SERIALIZED_NAME_LINE2 = "line2";
    @SerializedName(SERIALIZED_NAME_LINE2)
    private String line2;

    public static final String SERIALIZED_NAME_CITY = "city";
    @SerializedName(SERIALIZED_NAME_CITY)
    private String city;

    public static final String SERIALIZED_NAME_STATE = "state";
    @SerializedName(SERIALIZED_NAME_STATE)
    private String state;

    public static final String SERIALIZED_NAME_COUNTRY = "country";
    @SerializedName(SERIALIZED_NAME_COUNTRY)
    private String country;

    public static final String SERIALIZED_NAME_POSTAL_CODE = "postalCode";
    @SerializedName(SERIALIZED_NAME_POSTAL_CODE)
    private String postalCode;

    /**
     * Has no SerializedName annotation and no place in equals, hashCode or toString; it is
     * reachable only through the ModelInterface accessors.
     */
    private Date requestDate;

    public Address() {
    }

    /**
     * Returns this so calls can chain, e.g. new Address().line1("1 Main St").city("Springfield")
     * builds and fills an address in one expression.
     */
    public Address line1(String line1) {
        this.line1 = line1;
        return this;
    }

    /**
     * First line of the address.
     *
     * @return line1
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "First line of the address.")
    public String getLine1() {
        return line1;
    }

    /**
     * Has the same effect as the chaining line1 method but returns nothing, for callers that use
     * bean-style accessors.
     */
    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public Address line2(String line2) {
        this.line2 = line2;
        return this;
    }

    /**
     * Second line of the address.
     *
     * @return line2
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Second line of the address.")
    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public Address city(String city) {
        this.city = city;
        return this;
    }

    /**
     * City.
     *
     * @return city
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "City.")
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Address state(String state) {
        this.state = state;
        return this;
    }

    /**
     * State or region.
     *
     * @return state
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "State or region.")
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Address country(String country) {
        this.country = country;
        return this;
    }

    /**
     * Country.
     *
     * @return country
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Country.")
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Address postalCode(String postalCode) {
        this.postalCode = postalCode;
        return this;
    }

    /**
     * Postal or zip code.
     *
     * @return postalCode
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Postal or zip code.")
    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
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
        Address address = (Address) o;
        // Objects.equals is null-safe, so two addresses that both lack line2 still match, and the
        // && chain stops at the first field that differs.
        return Objects.equals(this.line1, address.line1) &&
            Objects.equals(this.line2, address.line2) &&
            Objects.equals(this.city, address.city) &&
            Objects.equals(this.state, address.state) &&
            Objects.equals(this.country, address.country) &&
            Objects.equals(this.postalCode, address.postalCode);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal addresses get equal hash
        // codes; a change to one method needs the same change to the other.
        return Objects.hash(line1, line2, city, state, country, postalCode);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Address {\n");
        // Each value passes through toIndentedString, so a city that was never set prints as city:
        // null and does not throw.
        sb.append("    line1: ").append(toIndentedString(line1)).append("\n");
        sb.append("    line2: ").append(toIndentedString(line2)).append("\n");
        sb.append("    city: ").append(toIndentedString(city)).append("\n");
        sb.append("    state: ").append(toIndentedString(state)).append("\n");
        sb.append("    country: ").append(toIndentedString(country)).append("\n");
        sb.append("    postalCode: ").append(toIndentedString(postalCode)).append("\n");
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
        // Indents every line after the first, so multi-line values stay nested: "a\nb" becomes
        // "a\n    b", and the first line takes its indent from the caller.
        return o.toString().replace("\n", "\n    ");
    }
}
