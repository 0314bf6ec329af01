package com.elvevo.core.common.enums;

/**
 * How the card of a secure token was read.
 */
public enum CoreCardEntryMode {
    ICC, SWIPED;


    public String value() {
        return name();
    }

    public static CoreCardEntryMode fromValue(String v) {
        return valueOf(v);
    }

}
