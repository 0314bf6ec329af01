/*
 * Holds one EMV setting of a device, the quick chip flag, as a nullable Boolean under the JSON key
 * quickChip. It is set fluently or through the setter, and equality, hashing and printing look
 * only at the flag, not at the request date.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * EMV configuration of a device.
 */
public class DeviceConfig implements ModelInterface {
    /**
     * The flag is boxed, so it has three states: null when not set, true or false. Code that
     * unboxes it gets a NullPointerException on null.
     */
    public static final String SERIALIZED_NAME_QUICK_CHIP = "quickChip";
    @SerializedName(SERIALIZED_NAME_QUICK_CHIP)
    private Boolean quickChip;

    private Date requestDate;

    public DeviceConfig() {
    }

    public DeviceConfig quickChip(Boolean quickChip) {
        this.quickChip = quickChip;
        return this;
    }

    /**
     * Whether the device runs quick chip (the card may leave before the online answer).
     *
     * @return quickChip
     */
    @javax.annotation.Nullable
    @ApiModelProperty(value = "Whether the device runs quick chip (the card may leave before the online answer).")
    public Boolean getQuickChip() {
        return quickChip;
    }

    public void setQuickChip(Boolean quickChip) {
        this.quickChip = quickChip;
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
        DeviceConfig deviceConfig = (DeviceConfig) o;
        // Objects.equals treats null and Boolean.FALSE as different, so an unset flag does not
        // equal an explicit false.
        return Objects.equals(this.quickChip, deviceConfig.quickChip);
    }

    @Override
    public int hashCode() {
        return Objects.hash(quickChip);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DeviceConfig {\n");
        sb.append("    quickChip: ").append(toIndentedString(quickChip)).append("\n");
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
