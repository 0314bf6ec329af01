/*
 * Device connection states; fromValue takes only exact constant names and throws
 * IllegalArgumentException on anything else.
 */
package com.elvevo.core.common.enums;

/**
 * Connection state of the payment device.
 */
public enum DeviceState {
    DISCONNECTED, CONNECTING, INITIALIZING, READY, BUSY, RELEASING_RESOURCES;


    public String value() {
        return name();
    }

    public static DeviceState fromValue(String v) {
        return valueOf(v);
    }

}
