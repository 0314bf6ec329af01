/*
 * Serializable bean for one DCC offer, filled through setters. Its fields are independent and
 * unchecked, so an offer can hold an amount with no currency set, or the reverse.
 */
package com.elvevo.core;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Dynamic currency conversion offer: the amount in the card's currency, the rate and markup, who
 * offers it and its reference.
 */
public class CoreDccOffer implements Serializable {
    /**
     * BigDecimal keeps the converted amount exact; its scale is whatever the setter received.
     */
    private BigDecimal amount;
    private CoreDccCurrency currency;
    /**
     * markup and rate are boxed Doubles, so null means not given. Being binary floating point,
     * they may not hold a decimal rate exactly, unlike the BigDecimal amount.
     */
    private Double markup;
    private Double rate;
    private String provider;
    private String source;
    /**
     * Stored as an opaque string and never parsed here.
     */
    private String reference;

    public CoreDccOffer() {
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public CoreDccCurrency getCurrency() {
        return currency;
    }

    public void setCurrency(CoreDccCurrency currency) {
        this.currency = currency;
    }

    public Double getMarkup() {
        return markup;
    }

    public void setMarkup(Double markup) {
        this.markup = markup;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
