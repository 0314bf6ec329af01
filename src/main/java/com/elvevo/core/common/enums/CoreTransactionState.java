package com.elvevo.core.common.enums;

/**
 * Batch state filter of transaction searches; ALL sends no batch filter.
 */
public enum CoreTransactionState {
    ALL;


    public String value() {
        return name();
    }

    public static CoreTransactionState fromValue(String v) {
        return valueOf(v);
    }

}
