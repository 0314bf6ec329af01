package com.elvevo.core;

import java.math.BigDecimal;

/**
 * A tax rate of the terminal (percentage), and on a sale the amount it adds. uid identifies the
 * terminal's tax.
 */
public class CoreTax extends CoreSetting {
    private String name;
    private BigDecimal percentage;
    private BigDecimal amount;
    private String uid;

    public CoreTax() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getPercentage() {
        return percentage;
    }

    public void setPercentage(BigDecimal percentage) {
        this.percentage = percentage;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
