package com.elvevo.core.common.enums;

/**
 * Stages reported during PIN entry. Characters are reported only as added or removed, never by
 * value.
 */
public enum RequestPinType {

    /**
     * Pin Layout
     */
    PIN_LAYOUT,

    /**
     * Pin entry started
     */
    PIN_STARTED,

    /**
     * Character added
     */
    CHARACTER_ADDED,

    /**
     * Character removed
     */
    CHARACTER_REMOVED,

    /**
     * Done (PIN entry completed)
     */
    PIN_FINISHED
}
