package com.elvevo.core.common.enums;

/**
 * EMV flow of the reader: standard, or quick chip (card may be removed before the online answer).
 */
public enum CoreEmvType {
    STANDARD, QUICK_CHIP;


    public String value() {
        return name();
    }

    public static CoreEmvType fromValue(String v) {
        return valueOf(v);
    }

}
