package com.elvevo.core.common.enums;

/**
 * PIN bypass option of a device (none is supported by the present plugins).
 */
public enum CorePinBypassFlag {
    ;


    public String value() {
        return name();
    }

    public static CorePinBypassFlag fromValue(String v) {
        return valueOf(v);
    }

}
