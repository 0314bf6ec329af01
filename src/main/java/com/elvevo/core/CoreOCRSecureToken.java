package com.elvevo.core;

import java.io.Serializable;

/**
 * Card data read by the camera (card number, expiry date, name) that is to be stored as a secure
 * token.
 */
public class CoreOCRSecureToken implements Serializable {
    private String cardHolderName;
    private String cardNumber;
    private String expiryDate;

    public CoreOCRSecureToken() {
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

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
