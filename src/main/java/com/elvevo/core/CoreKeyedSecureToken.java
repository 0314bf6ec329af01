/*
 * Serializable bean carrying keyed card fields as plain strings, set one by one. No format or
 * length is checked, so the expiry date keeps whatever layout the caller used.
 */
package com.elvevo.core;

import java.io.Serializable;

/**
 * Keyed card data that is to be stored as a secure token.
 */
public class CoreKeyedSecureToken implements Serializable {
    private String cardHolderName;
    private String cardNumber;
    /**
     * The CVV is an ordinary non-transient field, so default Java serialization writes it out with
     * the others.
     */
    private String cvv;
    private String expiryDate;

    public CoreKeyedSecureToken() {
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
