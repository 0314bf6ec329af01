package com.elvevo.core.common.enums;

/**
 * A tip given as a percentage of the amount or as a fixed amount.
 */
public enum TipType {
    PERCENTAGE, FIXED_AMOUNT;


    public String value() {
        return name();
    }

    public static TipType fromValue(String v) {
        return valueOf(v);
    }

}
