package com.elvevo.core.common.enums;

/**
 * Enum representing devices connection types.
 */
public enum DeviceConnectionType {
    /**
     * Connection over bluetooth.
     */
    BLUETOOTH,
    /**
     * Connection over USB.
     */
    USB,
    /**
     * Connection over USB HID
     */
    USB_HID,
    /**
     * Connection over USB CDC
     */
    USB_CDC,
    /**
     * Connection over audio jack.
     */
    AUDIO,
    /**
     * Connection over AIDL (Android Interface Definition Language).
     */
    AIDL,
    /**
     * Connection over LAN (local area network).
     */
    TCP,

    /**
     * Connection over serial port
     */
    SERIAL;
}
