/*
 * Carries the four fields of a manually keyed voucher as a mutable, serializable bean. Each field
 * starts null and is filled through its setter, and the getters return exactly what was set, with
 * no checks or formatting.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.CardAccount;
import java.io.Serializable;

/**
 * A paper voucher of a manual EBT transaction: card number, benefit account, voucher number and
 * its approval code.
 */
public class CoreVoucher implements Serializable {
    private String cardNumber;
    private CardAccount cardAccount;
    private String voucherNumber;
    private String voucherApprovalCode;

    /**
     * Lets the voucher be created empty and then filled field by field before use.
     */
    public CoreVoucher() {
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public CardAccount getCardAccount() {
        return cardAccount;
    }

    public void setCardAccount(CardAccount cardAccount) {
        this.cardAccount = cardAccount;
    }

    public String getVoucherNumber() {
        return voucherNumber;
    }

    public void setVoucherNumber(String voucherNumber) {
        this.voucherNumber = voucherNumber;
    }

    public String getVoucherApprovalCode() {
        return voucherApprovalCode;
    }

    public void setVoucherApprovalCode(String voucherApprovalCode) {
        this.voucherApprovalCode = voucherApprovalCode;
    }
}
