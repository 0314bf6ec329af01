/*
 * Lists the debit account choices; fromValue takes the exact constant name, so lower-case
 * "checking" throws.
 */
package com.elvevo.core.common.enums;

/**
 * Debit account the cardholder selected.
 */
public enum DebitAccountType {
    NOTSPECIFIED, CHECKING, SAVINGS;


    public String value() {
        return name();
    }

    public static DebitAccountType fromValue(String v) {
        return valueOf(v);
    }

}
