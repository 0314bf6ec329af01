package com.elvevo.core;

/**
 * Loyalty pass data read from a tap (none of the present plugins reads one).
 */
public class CoreLoyaltyCardData {

    public CoreLoyaltyCardData() {
    }
}
