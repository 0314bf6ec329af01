package com.elvevo.core.common.enums;

/**
 * Result of the address verification, by the gateway's one-letter code.
 */
public enum AvsResponseCode {
    FULL_MATCH("Y"),
    ADDRESS_MATCH_ONLY("A"),
    POSTCODE_MATCH_ONLY("Z"),
    NO_MATCH("N"),
    UNAVAILABLE("U");

    private final String value;

    AvsResponseCode(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the gateway's result code; an unknown code throws IllegalArgumentException.
     */
    public static AvsResponseCode fromValue(String v) {
        for (AvsResponseCode c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
