package com.elvevo.core.common.enums;

/**
 * Enum describing card security check.
 */
public enum CoreSecurityCheck {
    /**
     * Card was not validated for any security checks.
     */
    NOT_VALIDATED,
    /**
     * Cvv was valid.
     */
    CVV_VALIDATED,
    /**
     * Issue Number validated
     */
    ISSUE_NO_VALIDATED,
    /**
     * Card Validation Failed
     */
    VALIDATION_FAILED,
    /**
     * Card Number Validated
     */
    CARD_NUMBER_VALIDATED;

}
