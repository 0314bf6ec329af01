package com.elvevo.core;

import com.elvevo.core.common.enums.TipType;
import java.math.BigDecimal;

/**
 * A tip, as a percentage of the amount or a fixed amount. uid identifies a predefined tip of the
 * terminal. An amount adjustment tip replaces the tip of a sale already made.
 */
public class CoreTip extends CoreSetting {
    private BigDecimal amount;
    private BigDecimal percentage;
    private TipType tipType;
    private String uid;
    private boolean isAmountAdjustment;

    public CoreTip() {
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

    public TipType getTipType() {
        return tipType;
    }

    public void setTipType(TipType tipType) {
        this.tipType = tipType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean getIsAmountAdjustment() {
        return isAmountAdjustment;
    }

    public void setIsAmountAdjustment(boolean isAmountAdjustment) {
        this.isAmountAdjustment = isAmountAdjustment;
    }
}
