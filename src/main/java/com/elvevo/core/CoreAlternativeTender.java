/*
 * Alternative tender choices used by CoreDualPricing; CASH is the only value.
 */
package com.elvevo.core;

public enum CoreAlternativeTender {
    CASH
}
