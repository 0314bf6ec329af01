/*
 * Serializable dual-pricing state: whether an alternative tender was offered, which tender it is,
 * whether it was applied, and the amount.
 */
package com.elvevo.core;

import java.io.Serializable;
import java.math.BigDecimal;

@SuppressWarnings("unused")
public class CoreDualPricing implements Serializable {
    private Boolean offered;
    private CoreAlternativeTender alternativeTender;
    /**
     * Boxed, so a setter can still make it null even though both constructors set it.
     */
    private Boolean applied;
    private BigDecimal amount;

    /**
     * Both flags start false, and the tender and amount start null.
     */
    public CoreDualPricing() {
        offered = false;
        applied = false;
    }

    /**
     * Applied always starts false here; only offered and the tender come from the caller, and the
     * amount stays null.
     */
    public CoreDualPricing(boolean offered, CoreAlternativeTender alternativeTender) {
        this.applied = false;
        this.offered = offered;
        this.alternativeTender = alternativeTender;
    }

    public Boolean getOffered() {
        return offered;
    }

    public void setOffered(Boolean offered) {
        this.offered = offered;
    }

    public CoreAlternativeTender getAlternativeTender() {
        return alternativeTender;
    }

    public void setAlternativeTender(CoreAlternativeTender alternativeTender) {
        this.alternativeTender = alternativeTender;
    }

    public Boolean getApplied() {
        return applied;
    }

    public void setApplied(Boolean applied) {
        this.applied = applied;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
