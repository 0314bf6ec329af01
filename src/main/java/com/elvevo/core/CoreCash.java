/*
 * Serializable cash-tender settings that pair an enable flag with optional dual-pricing settings.
 */
package com.elvevo.core;

import java.io.Serializable;

public class CoreCash implements Serializable {
    private CoreDualPricingSettings dualPricing;
    /**
     * Boxed, so a setter may make it null even though both constructors set it.
     */
    private Boolean enable;

    public CoreCash() {
        // Defaults to disabled and leaves dualPricing null.
        enable = false;
    }
    public CoreCash(CoreDualPricingSettings dualPricing, boolean enable) {
        this.dualPricing = dualPricing;
        this.enable = enable;
    }

    public CoreDualPricingSettings getDualPricing() {
        return dualPricing;
    }

    public void setDualPricing(CoreDualPricingSettings dualPricing) {
        this.dualPricing = dualPricing;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
}
