package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Base of the card data sent with a request. payloadType names the kind of data (e.g. EMV, KEYED,
 * MAG_STRIPE) and picks the subtype when a payload is read.
 */
public class Payload implements ModelInterface {
    public static final String SERIALIZED_NAME_PAYLOAD_TYPE = "payloadType";
    @SerializedName(SERIALIZED_NAME_PAYLOAD_TYPE)
    protected String payloadType = getClass().getSimpleName();

    private Date requestDate;

    public Payload() {
    }

    public Payload payloadType(String payloadType) {
        this.payloadType = payloadType;
        return this;
    }

    /**
     * Discriminator of the subtypes; a new object holds its class's simple name.
     *
     * @return payloadType
     */
    @ApiModelProperty(required = true, value = "Discriminator of the subtypes; a new object holds its class's simple name.")
    public String getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(String payloadType) {
        this.payloadType = payloadType;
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
        Payload payload = (Payload) o;
        return Objects.equals(this.payloadType, payload.payloadType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(payloadType);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Payload {\n");
        sb.append("    payloadType: ").append(toIndentedString(payloadType)).append("\n");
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
