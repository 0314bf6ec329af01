package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Base of the 3-D Secure data of an online payment. serviceProvider names who authenticated the
 * cardholder.
 */
public class ThreeDSecure implements ModelInterface {
    public static final String SERIALIZED_NAME_SERVICE_PROVIDER = "serviceProvider";
    @SerializedName(SERIALIZED_NAME_SERVICE_PROVIDER)
    protected String serviceProvider = getClass().getSimpleName();

    private Date requestDate;

    public ThreeDSecure() {
    }

    public ThreeDSecure serviceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
        return this;
    }

    /**
     * Discriminator of the subtypes; a new object holds its class's simple name.
     *
     * @return serviceProvider
     */
    @ApiModelProperty(required = true, value = "Discriminator of the subtypes; a new object holds its class's simple name.")
    public String getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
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
        ThreeDSecure threeDSecure = (ThreeDSecure) o;
        return Objects.equals(this.serviceProvider, threeDSecure.serviceProvider);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serviceProvider);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ThreeDSecure {\n");
        sb.append("    serviceProvider: ").append(toIndentedString(serviceProvider)).append("\n");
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
