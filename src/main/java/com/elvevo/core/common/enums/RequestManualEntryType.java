package com.elvevo.core.common.enums;

/**
 * Stages reported during manual card entry, from MANUAL_ENTRY_STARTED through the field entries to
 * MANUAL_ENTRY_FINISHED.
 */
public enum RequestManualEntryType {

    /**
     * Manual entry started
     */
    MANUAL_ENTRY_STARTED,
    /**
     * Manual entry pan data field
     */
    MANUAL_ENTRY_PAN_DATA,
    /**
     * Manual entry expiry date field
     */
    MANUAL_ENTRY_EXPIRY_DATE_DATA,
    /**
     * Manual entry cvv data field
     */
    MANUAL_ENTRY_CVV_DATA,

    /**
     * Manual entry completed
     */
    MANUAL_ENTRY_FINISHED
}
