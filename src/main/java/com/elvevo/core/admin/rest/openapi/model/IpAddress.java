/*
 * Carries a cardholder's IP address as two optional strings, one per address family, each under
 * its own JSON key. The strings are stored exactly as given, with no parsing or format check.
 * Equality and hashing use both strings, and the request date from ModelInterface is held apart
 * from them.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * IP address of the cardholder.
 */
public class IpAddress implements ModelInterface {
    public static final String SERIALIZED_NAME_IPV4 = "ipv4";
    @SerializedName(SERIALIZED_NAME_IPV4)
    private String ipv4;

    public static final String SERIALIZED_NAME_IPV6 = "ipv6";
    @SerializedName(SERIALIZED_NAME_IPV6)
    private String ipv6;

    /**
     * Kept only for ModelInterface; it is absent from equals, hashCode and toString.
     */
    private Date requestDate;

    public IpAddress() {
    }

    /**
     * Stores the text unchanged and returns this for chaining; no check is made that it is a valid
     * IPv4 address.
     */
    public IpAddress ipv4(String ipv4) {
        this.ipv4 = ipv4;
        return this;
    }

    /**
     * IPv4 address.
     *
     * @return ipv4
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "IPv4 address.")
    public String getIpv4() {
        return ipv4;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public IpAddress ipv6(String ipv6) {
        this.ipv6 = ipv6;
        return this;
    }

    /**
     * IPv6 address.
     *
     * @return ipv6
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "IPv6 address.")
    public String getIpv6() {
        return ipv6;
    }

    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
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
        IpAddress ipAddress = (IpAddress) o;
        // This is plain String comparison, so "::1" and "0:0:0:0:0:0:0:1" name the same IPv6
        // address yet produce two unequal IpAddress objects.
        return Objects.equals(this.ipv4, ipAddress.ipv4) &&
            Objects.equals(this.ipv6, ipAddress.ipv6);
    }

    @Override
    public int hashCode() {
        // Matches the fields used by equals; a null field contributes 0 to the hash.
        return Objects.hash(ipv4, ipv6);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class IpAddress {\n");
        sb.append("    ipv4: ").append(toIndentedString(ipv4)).append("\n");
        sb.append("    ipv6: ").append(toIndentedString(ipv6)).append("\n");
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
        // Indents continuation lines by four spaces; plain address strings have no newlines and
        // print unchanged.
        return o.toString().replace("\n", "\n    ");
    }
}
