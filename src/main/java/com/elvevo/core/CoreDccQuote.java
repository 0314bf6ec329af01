/*
 * Serializable DCC quote: the converted amount and its currency, the exchange rate and markup as
 * doubles, an offer reference, and whether the offer was accepted.
 */
package com.elvevo.core;

import java.io.Serializable;
import java.math.BigDecimal;

public class CoreDccQuote implements Serializable {
    /**
     * BigDecimal keeps the amount exact, while rate and markup are doubles and can carry binary
     * rounding error.
     */
    private BigDecimal amount;
    private CoreDccCurrency currency;
    /**
     * Primitive, so an unset rate or markup reads as 0.0 rather than null.
     */
    private double rate;
    private double markup;
    private String offerReference;
    /**
     * Defaults to false, so a new quote reads as not accepted until setAccepted(true) is called.
     */
    private boolean accepted;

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

    // Exchange rate
    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    // Transaction mark up
    public double getMarkup() {
        return markup;
    }

    public void setMarkup(double markup) {
        this.markup = markup;
    }

    // Offer Reference of the DCC quote
    public String getOfferReference() {
        return offerReference;
    }

    public void setOfferReference(String offerReference) {
        this.offerReference = offerReference;
    }

    // Returns whether the offer was accepted
    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
