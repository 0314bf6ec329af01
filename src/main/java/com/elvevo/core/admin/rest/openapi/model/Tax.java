/*
 * Describes one tax of an order by its name and rate. Fluent methods return this for chaining, and
 * void setters write the same fields. Gson maps the fields to the keys in the constants. Both
 * fields are marked required for the API description, but the constructor leaves them null and no
 * method here rejects null. The request date stays outside equals, hashCode and toString.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * A tax of an order.
 */
public class Tax implements ModelInterface {
    public static final String SERIALIZED_NAME_NAME = "name";
    /**
     * String equality is case-sensitive, so "City" and "city" make different taxes.
     */
    @SerializedName(SERIALIZED_NAME_NAME)
    private String name;

    public static final String SERIALIZED_NAME_RATE = "rate";
    /**
     * Kept as a Double, so NaN equals NaN under equals while 0.0 and -0.0 differ.
     */
    @SerializedName(SERIALIZED_NAME_RATE)
    private Double rate;

    private Date requestDate;

    public Tax() {
    }

    /**
     * Returns this, so new Tax().name(n).rate(r) builds a tax in one expression.
     */
    public Tax name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Name of the tax.
     *
     * @return name
     */
    @ApiModelProperty(required = true, value = "Name of the tax.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Tax rate(Double rate) {
        this.rate = rate;
        return this;
    }

    /**
     * Rate of the tax, in percent.
     *
     * @return rate
     */
    @ApiModelProperty(required = true, value = "Rate of the tax, in percent.")
    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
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
        Tax tax = (Tax) o;
        return Objects.equals(this.name, tax.name) &&
            Objects.equals(this.rate, tax.rate);
    }

    @Override
    public int hashCode() {
        // Matches the fields used by equals. With both null the value is 31 * 31 = 961.
        return Objects.hash(name, rate);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Tax {\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    rate: ").append(toIndentedString(rate)).append("\n");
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
        // Prefixes four spaces to each line after the first, so "g\nh" becomes "g\n    h".
        return o.toString().replace("\n", "\n    ");
    }
}
