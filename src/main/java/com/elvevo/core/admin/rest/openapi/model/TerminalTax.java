/*
 * Describes one tax a terminal supports: an optional gateway-assigned reference, a name and a
 * percentage rate, mapped to JSON through Gson. Chainable methods and setters write the same
 * fields. equals, hashCode and toString use those three fields and skip requestDate. Nothing in
 * the class validates the rate or requires the name; "required" appears only in the Swagger
 * metadata.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * The list of terminal&#39;s supported taxes.
 */
@ApiModel(description = "The list of terminal's supported taxes.")
public class TerminalTax implements ModelInterface {

    public static final String SERIALIZED_NAME_UNIQUE_REFERENCE = "uniqueReference";

    /**
     * Nullable reference used to identify an existing tax on update. Because equals includes it, a
     * tax without a reference differs from the same name and rate carrying one.
     */
    @SerializedName(SERIALIZED_NAME_UNIQUE_REFERENCE)
    private String uniqueReference;

    private Date requestDate;

    public static final String SERIALIZED_NAME_NAME = "name";

    @SerializedName(SERIALIZED_NAME_NAME)
    private String name;

    public static final String SERIALIZED_NAME_RATE = "rate";

    /**
     * The rate is a percentage held as a Double, so 7.5 means seven and a half percent rather than
     * a fraction such as 0.075. No range is enforced.
     */
    @SerializedName(SERIALIZED_NAME_RATE)
    private Double rate;


    /**
     * Returns this so a tax can be built in one expression, for example new
     * TerminalTax().name("VAT").rate(25.0).
     */
    public TerminalTax uniqueReference(String uniqueReference) {

        this.uniqueReference = uniqueReference;
        return this;
    }

    /**
     * Unique reference assigned by the gateway. This field must be used when trying to update an existing terminal&#39;s tax.
     *
     * @return uniqueReference
     **/
    @Nullable
    @ApiModelProperty(value = "Unique reference assigned by the gateway. This field must be used when trying to update an existing terminal's tax.")

    public String getUniqueReference() {
        return uniqueReference;
    }


    public void setUniqueReference(String uniqueReference) {
        this.uniqueReference = uniqueReference;
    }


    public TerminalTax name(String name) {

        this.name = name;
        return this;
    }

    /**
     * Tax Name.
     *
     * @return name
     **/
    @ApiModelProperty(required = true, value = "Tax Name.")

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public TerminalTax rate(Double rate) {

        this.rate = rate;
        return this;
    }

    /**
     * The ratio expressed as a percentage at which a transaction is taxed.
     *
     * @return rate
     **/
    @ApiModelProperty(required = true, value = "The ratio expressed as a percentage at which a transaction is taxed.")

    public Double getRate() {
        return rate;
    }


    public void setRate(Double rate) {
        this.rate = rate;
    }


    /**
     * Return the request date.
     *
     * @return Date
     */
    @Override
    public Date getRequestDate() {
        return requestDate;
    }

    /**
     * Sets the request date.
     *
     * @param requestDate Date
     */
    @Override
    public void setRequestDate(Date requestDate) {
        this.requestDate = requestDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison rejects subclasses and null.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TerminalTax terminalTax = (TerminalTax) o;
        // Compares reference, name and rate with Objects.equals, so unset fields match each other.
        // The rate goes through Double.equals, under which 0.0 and -0.0 differ.
        return Objects.equals(this.uniqueReference, terminalTax.uniqueReference) &&
                Objects.equals(this.name, terminalTax.name) &&
                Objects.equals(this.rate, terminalTax.rate);
    }


    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal taxes always hash alike, for example when
        // collected in a HashSet.
        return Objects.hash(uniqueReference, name, rate);
    }


    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class TerminalTax {\n");
        sb.append("    uniqueReference: ").append(toIndentedString(uniqueReference)).append("\n");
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
        // Null fields print as null; multi-line values get four spaces after each newline.
        return o.toString().replace("\n", "\n    ");
    }


}
