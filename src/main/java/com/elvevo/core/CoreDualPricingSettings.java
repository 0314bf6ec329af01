/*
 * Serializable dual-pricing settings made of a choice rate and an enable flag; CoreCash holds one
 * of these.
 */
package com.elvevo.core;

import java.io.Serializable;
import java.math.BigDecimal;

public class CoreDualPricingSettings implements Serializable {

    /**
     * Has no default; the no-argument constructor leaves it null while setting enable to false.
     */
    private BigDecimal choiceRate;
    private Boolean enable;

    public CoreDualPricingSettings() {
        enable = false;
    }

    public CoreDualPricingSettings(BigDecimal choiceRate, boolean enable) {
        this.choiceRate = choiceRate;
        this.enable = enable;
    }

    public BigDecimal getChoiceRate() {
        return choiceRate;
    }

    public void setChoiceRate(BigDecimal choiceRate) {
        this.choiceRate = choiceRate;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
}
