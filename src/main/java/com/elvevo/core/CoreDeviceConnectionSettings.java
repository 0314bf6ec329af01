package com.elvevo.core;

/**
 * Connection options of a device plugin (none of the present plugins takes any).
 */
public class CoreDeviceConnectionSettings {

    public CoreDeviceConnectionSettings() {
    }
}
