package com.elvevo.core.common.enums;

/**
 * Gateway environment; it picks the gateway URL resource.
 */
public enum CoreMode {
    LIVE, TEST, DEV;


    public String value() {
        return name();
    }

    public static CoreMode fromValue(String v) {
        return valueOf(v);
    }

}
