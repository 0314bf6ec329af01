/*
 * Statuses are converted to and from strings through value and fromValue, using the exact constant
 * name.
 */
package com.elvevo.core.common.enums;

/**
 * Payment transaction statuses.
 */
public enum TransactionStatus {

    PENDING, READY, VOID, DECLINED, COMPLETE, REFERRAL, PICKUP, REVERSAL, SENT, ADMIN,
    EXPIRED, ACCEPTED, REVIEW, OTHER;

    public String value() {
        return name();
    }

    /**
     * Unknown or lowercase names throw IllegalArgumentException.
     */
    public static TransactionStatus fromValue(String v) {
        return valueOf(v);
    }

}
