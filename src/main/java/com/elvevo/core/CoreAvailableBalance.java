/*
 * Serializable bean pairing a balance amount with the benefit account and currency it belongs to.
 * Each field starts null and is set on its own, with no checks.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.CardAccount;
import com.elvevo.core.common.enums.Currency;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Balance of one EBT benefit account.
 */
public class CoreAvailableBalance implements Serializable {
    /**
     * BigDecimal keeps the amount exact; its scale is whatever the caller passed to the setter.
     */
    private BigDecimal balanceAmount;
    private CardAccount cardAccount;
    private Currency currency;

    public CoreAvailableBalance() {
    }

    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(BigDecimal balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public CardAccount getCardAccount() {
        return cardAccount;
    }

    public void setCardAccount(CardAccount cardAccount) {
        this.cardAccount = cardAccount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }
}
