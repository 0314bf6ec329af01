package com.elvevo.core.common.enums;

/**
 * AUTOMATIC asks the app for a signature when the card needs one; MANUAL leaves it to the app.
 */
public enum SignatureCollection {
    AUTOMATIC, MANUAL;


    public String value() {
        return name();
    }

    public static SignatureCollection fromValue(String v) {
        return valueOf(v);
    }

}
