package com.elvevo.core.common.enums;

/**
 * Enum representing terminals states.
 */
public enum TerminalState {
    /**
     * Terminal is ready to perform transactions.
     */
    READY,
    /**
     * Terminal is initializing.
     */
    INITIALIZING,
    /**
     * Terminal is waiting for initalization.
     */
    PENDING_INIT,
    /**
     * Terminal is cancelling a transaction in progress.
     */
    CANCELLING_TRANSACTION;


    /**
     * Exact constant spelling, round-trips through fromValue().
     */
    public String value() {
        return name();
    }

    /**
     * Enum.valueOf semantics: case-sensitive, unknown names or null throw.
     */
    public static TerminalState fromValue(String v) {
        return valueOf(v);
    }

}
