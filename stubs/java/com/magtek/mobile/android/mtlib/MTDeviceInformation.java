package com.magtek.mobile.android.mtlib;

/**
 * Stand-in for MagTek mtlib's device information record: not the vendor's code.
 */
public class MTDeviceInformation {
    public MTDeviceInformation() {
    }
}
