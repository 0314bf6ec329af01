package com.elvevo.core.common.enums;

/**
 * Result of the card security code check, by the gateway's one-letter code.
 */
public enum CvvResponseCode {
    MATCH("M"),
    NO_MATCH("N"),
    NOT_PROCESSED("P"),
    NOT_PRESENT("S"),
    UNAVAILABLE("U");

    private final String value;

    CvvResponseCode(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the gateway's result code; an unknown code throws IllegalArgumentException.
     */
    public static CvvResponseCode fromValue(String v) {
        for (CvvResponseCode c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
