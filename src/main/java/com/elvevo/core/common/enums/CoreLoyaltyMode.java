package com.elvevo.core.common.enums;

/**
 * What a tap reads: the payment card only.
 */
public enum CoreLoyaltyMode {
    PAYMENT_ONLY;


    public String value() {
        return name();
    }

    public static CoreLoyaltyMode fromValue(String v) {
        return valueOf(v);
    }

}
