package com.elvevo.core.admin;

import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the device plugins present in this build. Each device's plugin class is
 * com.elvevo.core.&lt;pluginName&gt;; devices whose class is absent are not supported.
 */
abstract class PluginManagerBase {

    protected Map<DeviceEnum, Class> pluginClasses = new EnumMap<>(DeviceEnum.class);
    protected CoreMode mode;

    PluginManagerBase() {
        for (DeviceEnum device : DeviceEnum.values()) {
            if (device == DeviceEnum.NODEVICE) {
                continue;
            }
            try {
                pluginClasses.put(device, Class.forName("com.elvevo.core." + device.getPluginName()));
            } catch (ClassNotFoundException e) {
                AdminLogger.getInstance().log("PluginManager: no plugin for " + device.name(), LogLevel.LEVEL_FULL);
            }
        }
    }

    abstract void initialize(DeviceEnum device, HashMap<String, Object> initDevice);

    /**
     * The supported devices, enum name to display name, in DeviceEnum order.
     */
    LinkedHashMap<String, String> getPaymentDevices() {
        LinkedHashMap<String, String> devices = new LinkedHashMap<>();
        for (DeviceEnum device : pluginClasses.keySet()) {
            devices.put(device.name(), device.getDisplayName());
        }
        return devices;
    }

    void setMode(CoreMode mode) {
        this.mode = mode;
    }
}
