/*
 * Carries a terminal's country and time zone as two Gson-mapped strings. Chainable and plain
 * setters write the same fields, and equals, hashCode and toString are built from those two fields
 * only. Neither value is parsed or checked here, so any string, including null or empty, is stored
 * as given.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Terminal location details.
 */
@ApiModel(description = "Terminal location details.")
public class TerminalLocationDetails implements ModelInterface {

    public static final String SERIALIZED_NAME_COUNTRY = "country";

    @SerializedName(SERIALIZED_NAME_COUNTRY)
    private String country;

    /**
     * requestDate has no SERIALIZED_NAME constant and is ignored by equals, hashCode and toString.
     */
    private Date requestDate;

    public static final String SERIALIZED_NAME_TIME_ZONE = "timeZone";

    @SerializedName(SERIALIZED_NAME_TIME_ZONE)
    private String timeZone;


    /**
     * Stores the country text unchanged and returns this for chaining. No code format or case rule
     * is applied, so "NO" and "no" compare unequal.
     */
    public TerminalLocationDetails country(String country) {

        this.country = country;
        return this;
    }

    /**
     * Country where the terminal is based.
     *
     * @return country
     **/
    @ApiModelProperty(required = true, value = "Country where the terminal is based.")

    public String getCountry() {
        return country;
    }


    public void setCountry(String country) {
        this.country = country;
    }


    /**
     * The time zone is kept as raw text. Nothing in this class resolves or validates it as a zone
     * identifier.
     */
    public TerminalLocationDetails timeZone(String timeZone) {

        this.timeZone = timeZone;
        return this;
    }

    /**
     * Terminal&#39;s preferred time-zone.
     *
     * @return timeZone
     **/
    @ApiModelProperty(required = true, value = "Terminal's preferred time-zone.")

    public String getTimeZone() {
        return timeZone;
    }


    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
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
        // The getClass comparison makes subclass instances unequal, and a null argument yields
        // false.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TerminalLocationDetails terminalLocationDetails = (TerminalLocationDetails) o;
        // Uses plain string equality on both fields, with two nulls counting as equal.
        return Objects.equals(this.country, terminalLocationDetails.country) &&
                Objects.equals(this.timeZone, terminalLocationDetails.timeZone);
    }


    @Override
    public int hashCode() {
        return Objects.hash(country, timeZone);
    }


    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class TerminalLocationDetails {\n");
        sb.append("    country: ").append(toIndentedString(country)).append("\n");
        sb.append("    timeZone: ").append(toIndentedString(timeZone)).append("\n");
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
        // Indents continuation lines by four spaces; a single-line string comes back unchanged.
        return o.toString().replace("\n", "\n    ");
    }


}
