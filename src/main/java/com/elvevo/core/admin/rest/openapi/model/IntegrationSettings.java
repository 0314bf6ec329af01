/*
 * Groups two nested settings objects for a terminal, app controls and device instructions, into
 * one JSON body. Both fields are optional references, so equals and hashCode delegate to the
 * nested types, and toString embeds their text forms indented one level. The request date required
 * by ModelInterface sits beside them, but it has no serialized name and is ignored by equality,
 * hashing and toString.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Settings of the apps and devices integrated with a terminal.
 */
public class IntegrationSettings implements ModelInterface {
    public static final String SERIALIZED_NAME_APPLICATION_CONTROLS = "applicationControls";
    @SerializedName(SERIALIZED_NAME_APPLICATION_CONTROLS)
    private ApplicationControls applicationControls;

    public static final String SERIALIZED_NAME_DEVICE_INSTRUCTIONS = "deviceInstructions";
    @SerializedName(SERIALIZED_NAME_DEVICE_INSTRUCTIONS)
    private DeviceInstructions deviceInstructions;

    /**
     * Set only through the ModelInterface accessors and left out of equals, hashCode and toString.
     */
    private Date requestDate;

    public IntegrationSettings() {
    }

    /**
     * Stores the reference as passed and returns this, so a body can be built as new
     * IntegrationSettings().applicationControls(a).deviceInstructions(d); later changes made to a
     * are visible through this object.
     */
    public IntegrationSettings applicationControls(ApplicationControls applicationControls) {
        this.applicationControls = applicationControls;
        return this;
    }

    /**
     * App behaviour.
     *
     * @return applicationControls
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "App behaviour.")
    public ApplicationControls getApplicationControls() {
        return applicationControls;
    }

    public void setApplicationControls(ApplicationControls applicationControls) {
        this.applicationControls = applicationControls;
    }

    public IntegrationSettings deviceInstructions(DeviceInstructions deviceInstructions) {
        this.deviceInstructions = deviceInstructions;
        return this;
    }

    /**
     * Device instruction settings.
     *
     * @return deviceInstructions
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Device instruction settings.")
    public DeviceInstructions getDeviceInstructions() {
        return deviceInstructions;
    }

    public void setDeviceInstructions(DeviceInstructions deviceInstructions) {
        this.deviceInstructions = deviceInstructions;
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
        // An exact runtime-class match is required, so an instance of a subclass never equals an
        // IntegrationSettings.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IntegrationSettings integrationSettings = (IntegrationSettings) o;
        // The result rests on the nested types' own equals; if they used Object identity, two
        // settings holding equal but separate nested objects would compare unequal.
        return Objects.equals(this.applicationControls, integrationSettings.applicationControls) &&
            Objects.equals(this.deviceInstructions, integrationSettings.deviceInstructions);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects hash alike; with both fields null,
        // Objects.hash returns 31*31 = 961.
        return Objects.hash(applicationControls, deviceInstructions);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class IntegrationSettings {\n");
        // Each nested object goes through toIndentedString, so its own field lines and closing
        // brace appear indented under this key.
        sb.append("    applicationControls: ").append(toIndentedString(applicationControls)).append("\n");
        sb.append("    deviceInstructions: ").append(toIndentedString(deviceInstructions)).append("\n");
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
        // Adds four spaces after every newline; a null reference prints as null rather than
        // throwing.
        return o.toString().replace("\n", "\n    ");
    }
}
