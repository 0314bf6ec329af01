package com.elvevo.core.common.enums;

public enum CoreSupportedOperations {
    /**
     * Capture transaction.
     */
    CAPTURE,
    /**
     * Refunds transaction.
     */
    REFUND,
    /**
     * Reversal and Void transaction.
     */
    FULLY_REVERSE,
    /**
     * Partial reversal.
     */
    PARTIALLY_REVERSE,
    /**
     * Increment authorization
     */
    INCREMENT_AUTHORIZATION,
    /**
     * Adjust tip
     */
    ADJUST_TIP,
    /**
     * Add signature
     */
    ADD_SIGNATURE,
    /**
     * Set as ready
     */
    SET_AS_READY,
    /**
     * Set as pending
     */
    SET_AS_PENDING,
    /**
     * Set as declined
     */
    SET_AS_DECLINED;

    /**
     * Returns the exact constant spelling, so value() and fromValue() round-trip.
     */
    public String value() {
        return name();
    }

    /**
     * Delegates to Enum.valueOf, so matching is case-sensitive. An unknown string throws
     * IllegalArgumentException and null throws NullPointerException.
     */
    public static CoreSupportedOperations fromValue(String v) {
        return valueOf(v);
    }

}
