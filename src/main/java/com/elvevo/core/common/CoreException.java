package com.elvevo.core.common;

import com.elvevo.core.common.enums.CoreError;

/**
 * Checked error of the REST layer. It carries the SDK error code and the event type
 * ("ERROR_SALE", "ERROR_REFUND", ...) that the listener layer reports it under.
 */
public class CoreException extends Exception {

    private final CoreError error;
    private final String eventType;

    public CoreException(CoreError error, String message, String eventType) {
        super(message);
        this.error = error;
        this.eventType = eventType;
    }

    public CoreError getError() {
        return error;
    }

    public String getEventType() {
        return eventType;
    }
}
