package com.magtek.mobile.android.mtlib;

/**
 * Stand-in for the MagTek mtlib connection states: not the vendor's code.
 */
public enum MTConnectionState {
    Disconnected,
    Connecting,
    Error,
    Connected,
    Disconnecting
}
