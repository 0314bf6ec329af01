package com.magtek.mobile.android.mtlib;

/**
 * Stand-in for the MagTek mtlib connection types: not the vendor's code.
 */
public enum MTConnectionType {
    BLEEMVT,
    USB
}
