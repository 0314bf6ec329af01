package com.elvevo.core.common.enums;

/**
 * Kind of card transaction sent to the gateway.
 */
public enum TransactionType {
    SALE, PRE_AUTH, OFFLINE_DECLINE, DEFERRED_AUTH;


    public String value() {
        return name();
    }

    public static TransactionType fromValue(String v) {
        return valueOf(v);
    }

}
