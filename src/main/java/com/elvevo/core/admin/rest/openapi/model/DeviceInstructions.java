/*
 * Holds the heartbeat interval in milliseconds for devices of a terminal, as a nullable Integer
 * under the JSON key heartbeatIntervalMs. It is set fluently or by the setter, and only this value
 * takes part in equality, hashing and printing; the request date does not.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * How devices of the terminal take instructions.
 */
public class DeviceInstructions implements ModelInterface {
    /**
     * No range is enforced: zero, negative values and null pass through the setter and the fluent
     * method unchanged, so any bound must be checked where the value is used. A value of 1000
     * means one second.
     */
    public static final String SERIALIZED_NAME_HEARTBEAT_INTERVAL_MS = "heartbeatIntervalMs";
    @SerializedName(SERIALIZED_NAME_HEARTBEAT_INTERVAL_MS)
    private Integer heartbeatIntervalMs;

    private Date requestDate;

    public DeviceInstructions() {
    }

    public DeviceInstructions heartbeatIntervalMs(Integer heartbeatIntervalMs) {
        this.heartbeatIntervalMs = heartbeatIntervalMs;
        return this;
    }

    /**
     * Heartbeat interval in milliseconds.
     *
     * @return heartbeatIntervalMs
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Heartbeat interval in milliseconds.")
    public Integer getHeartbeatIntervalMs() {
        return heartbeatIntervalMs;
    }

    public void setHeartbeatIntervalMs(Integer heartbeatIntervalMs) {
        this.heartbeatIntervalMs = heartbeatIntervalMs;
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
        DeviceInstructions deviceInstructions = (DeviceInstructions) o;
        // Compares the boxed values with equals, so two intervals of 30000 are equal even when
        // they are different Integer objects, and null equals only null.
        return Objects.equals(this.heartbeatIntervalMs, deviceInstructions.heartbeatIntervalMs);
    }

    @Override
    public int hashCode() {
        return Objects.hash(heartbeatIntervalMs);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DeviceInstructions {\n");
        sb.append("    heartbeatIntervalMs: ").append(toIndentedString(heartbeatIntervalMs)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null prints as the word null instead of throwing.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
