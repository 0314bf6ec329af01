package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Base of the PIN data of a card payment. dataFormat names the form (DUKPT, RAW).
 */
public class PinDetails implements ModelInterface {
    public static final String SERIALIZED_NAME_DATA_FORMAT = "dataFormat";
    @SerializedName(SERIALIZED_NAME_DATA_FORMAT)
    protected String dataFormat = getClass().getSimpleName();

    private Date requestDate;

    public PinDetails() {
    }

    public PinDetails dataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
        return this;
    }

    /**
     * Discriminator of the subtypes; a new object holds its class's simple name.
     *
     * @return dataFormat
     */
    @ApiModelProperty(required = true, value = "Discriminator of the subtypes; a new object holds its class's simple name.")
    public String getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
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
        PinDetails pinDetails = (PinDetails) o;
        return Objects.equals(this.dataFormat, pinDetails.dataFormat);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataFormat);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class PinDetails {\n");
        sb.append("    dataFormat: ").append(toIndentedString(dataFormat)).append("\n");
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
