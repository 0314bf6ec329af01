/*
 * Outcomes of a cancel request, carried in event data under the key below.
 */
package com.elvevo.core.common.enums;

public enum TransactionCancellationStatus {
    CANCELLING,
    NOT_ALLOWED,
    CANCELLED,
    NOTHING_TO_CANCEL;

    public static String getKeyForEventData() {
        return "cancellationStatus";
    }

}
