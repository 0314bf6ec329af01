package com.elvevo.core.common.enums;

/**
 * Reason attached to a fallback. There are three values and no payload.
 */
public enum FallbackReason {
    /**
     * Technical problem
     */
    TECHNICAL,
    /**
     * No applications supported
     */
    EMPTY_CANDIDATE_LIST,
    /**
     * Repeat fallback
     */
    REPEAT_FALLBACK;
}
