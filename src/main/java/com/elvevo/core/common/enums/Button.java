package com.elvevo.core.common.enums;

/**
 * A key pressed on the device (the present plugins report none).
 */
public enum Button {
    ;


    public String value() {
        return name();
    }

    public static Button fromValue(String v) {
        return valueOf(v);
    }

}
