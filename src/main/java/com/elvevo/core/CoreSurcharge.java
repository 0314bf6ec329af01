/*
 * Holds one card surcharge as four nullable values that are set and read through plain accessors;
 * nothing here derives the amount from the percentage or checks that the two agree.
 */
package com.elvevo.core;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Surcharge of a card: whether it is allowed, its percentage and amount, and whether the
 * cardholder bypassed it.
 */
public class CoreSurcharge implements Serializable {
    /**
     * Boxed, so null stays distinct from false; unboxing a null allowed or bypass into a boolean
     * throws NullPointerException.
     */
    private Boolean allowed;
    /**
     * Kept as given, with whatever scale the caller set.
     */
    private BigDecimal amount;
    private BigDecimal percentage;
    private Boolean bypass;

    public CoreSurcharge() {
    }

    public Boolean getAllowed() {
        return allowed;
    }

    public void setAllowed(Boolean allowed) {
        this.allowed = allowed;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getPercentage() {
        return percentage;
    }

    public void setPercentage(BigDecimal percentage) {
        this.percentage = percentage;
    }

    public Boolean getBypass() {
        return bypass;
    }

    public void setBypass(Boolean bypass) {
        this.bypass = bypass;
    }
}
