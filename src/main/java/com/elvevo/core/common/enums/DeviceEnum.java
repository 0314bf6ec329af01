/*
 * Names the supported card reader plugins, each with a plugin name and an optional display name,
 * maps plugin names back to constants, and flags which devices support EBT.
 */
package com.elvevo.core.common.enums;

public enum DeviceEnum {
    NODEVICE("NoDevice", null),
    BLUEPAD("Bluepad", null),
    IDTECH("Idtech", null),
    BBPOSDEVICE("BBPosDevice", "Walker/Nomad"),
    PAX("Pax", null),
    INGENICO("Ingenico", null),
    AXIUM("Axium", null),
    CASTLES("Castles", null);

    private final String pluginName;
    private final String displayName;

    DeviceEnum(String pluginName, String displayName) {
        this.pluginName = pluginName;
        this.displayName = displayName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getDisplayName() {
        // Falls back to the plugin name when no display name is set, so BBPOSDEVICE gives
        // "Walker/Nomad" and PAX gives "Pax".
        return displayName != null ? displayName : pluginName;
    }

    public static DeviceEnum getPluginByName(String pluginName) {

        if (pluginName == null) return null;

        // Matches are exact and case-sensitive; "Axium", "Castles" and any unknown name such as
        // "pax" all resolve to NODEVICE.
        switch (pluginName) {
            case "Idtech":
                return IDTECH;
            case "BBPosDevice":
                return BBPOSDEVICE;
            case "Pax":
                return PAX;
            case "Ingenico":
                return INGENICO;
            case "Bluepad":
                return BLUEPAD;
            case "NoDevice":
            default:
                return NODEVICE;
        }
    }

    public boolean supportsEbt() {
        return this == AXIUM
                || this == CASTLES
                || this == PAX;
    }
}
