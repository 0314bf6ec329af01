/*
 * Serializable bean carrying card facts found from the BIN. Setters store values as given and
 * getters return them, so any field the lookup did not fill stays null.
 */
package com.elvevo.core;

import java.io.Serializable;

/**
 * What the gateway knows about a card from its BIN: type, country, currency, debit or credit, and
 * the surcharge it would carry.
 */
public class CoreBinLookupResponse implements Serializable {
    private String cardType;
    private String country;
    private String currency;
    /**
     * A boxed Boolean, so null means debit or credit is unknown, which differs from false;
     * unboxing it into a boolean without a null check throws NullPointerException.
     */
    private Boolean debit;
    private String maskedPAN;
    private CoreSurcharge surcharge;

    public CoreBinLookupResponse() {
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Boolean getDebit() {
        return debit;
    }

    public void setDebit(Boolean debit) {
        this.debit = debit;
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public CoreSurcharge getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(CoreSurcharge surcharge) {
        // The surcharge object is stored by reference, so later changes made through the caller's
        // reference show here too.
        this.surcharge = surcharge;
    }
}
