/*
 * Carries a swiped card's holder name, encrypted track data and an encrypted PIN block as five
 * independent strings; the class itself never encrypts, decrypts or checks any of them.
 */
package com.elvevo.core;

import java.io.Serializable;

/**
 * Card data of a swiped card that is to be stored as a secure token.
 */
public class CoreTrackSecureToken implements Serializable {
    private String cardHolderName;
    private String encryptedTrackData;
    /**
     * Kept apart from pinBlockKsn, so the track data and the PIN block each carry their own ksn
     * value; setting one never changes the other, and the caller must set both.
     */
    private String ksn;
    private String encryptedPinBlock;
    private String pinBlockKsn;

    public CoreTrackSecureToken() {
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getEncryptedTrackData() {
        return encryptedTrackData;
    }

    public void setEncryptedTrackData(String encryptedTrackData) {
        this.encryptedTrackData = encryptedTrackData;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getEncryptedPinBlock() {
        return encryptedPinBlock;
    }

    public void setEncryptedPinBlock(String encryptedPinBlock) {
        this.encryptedPinBlock = encryptedPinBlock;
    }

    public String getPinBlockKsn() {
        return pinBlockKsn;
    }

    public void setPinBlockKsn(String pinBlockKsn) {
        this.pinBlockKsn = pinBlockKsn;
    }
}
