/*
 * Extends CoreSale with keyed card fields. The constructors pass the amount, or the amount and
 * orderId, to the superclass, and every card field is then set through setters. Nothing here
 * enforces the choice between plain and encrypted data, so a caller can fill both sets or neither.
 */
package com.elvevo.core;

import java.math.BigDecimal;

/**
 * Sale with keyed card data: either the plain card number, CVV and expiry date, or the encrypted
 * data of a secure keypad with its KSN. The AVS fields go to the billing address.
 */
public class CoreSaleKeyed extends CoreSale {
    private String cardNumber;
    /**
     * cardCvv holds the plain CVV and cardCvvEncrypted holds the encrypted one; each is set
     * independently of the other.
     */
    private String cardCvv;
    private String cardCvvEncrypted;
    private String encryptedData;
    /**
     * The KSN goes with encryptedData, but each setter stores its value alone, so the caller must
     * set both together.
     */
    private String ksn;
    /**
     * Both AVS fields are plain strings stored as given, and either may stay null.
     */
    private String avsAddress1;
    private String avsPostCode;

    public CoreSaleKeyed() {
    }

    public CoreSaleKeyed(BigDecimal amount) {
        super(amount);
    }

    public CoreSaleKeyed(BigDecimal amount, String orderId) {
        super(amount, orderId);
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardCvv() {
        return cardCvv;
    }

    public void setCardCvv(String cardCvv) {
        this.cardCvv = cardCvv;
    }

    public String getCardCvvEncrypted() {
        return cardCvvEncrypted;
    }

    public void setCardCvvEncrypted(String cardCvvEncrypted) {
        this.cardCvvEncrypted = cardCvvEncrypted;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getAvsAddress1() {
        return avsAddress1;
    }

    public void setAvsAddress1(String avsAddress1) {
        this.avsAddress1 = avsAddress1;
    }

    public String getAvsPostCode() {
        return avsPostCode;
    }

    public void setAvsPostCode(String avsPostCode) {
        this.avsPostCode = avsPostCode;
    }
}
