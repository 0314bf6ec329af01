/*
 * Extends the unreferenced refund with the benefit account, an encrypted PIN block and its ksn,
 * and a voucher, each of which is set and read without checks.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.CardAccount;

/**
 * Unreferenced refund to an EBT card, with the benefit account, the PIN block and, for a manual
 * voucher, the voucher.
 */
public class CoreUnreferencedRefundEbt extends CoreUnreferencedRefund {
    /**
     * The benefit account that receives the refund.
     */
    private CardAccount cardAccount;
    private String encryptedPinBlock;
    /**
     * Kept apart from encryptedPinBlock; setting one never changes the other.
     */
    private String pinBlockKsn;
    /**
     * Null until set; getVoucher returns the same CoreVoucher object, so changes made to it show
     * up here.
     */
    private CoreVoucher voucher;

    public CoreUnreferencedRefundEbt() {
    }

    public CardAccount getCardAccount() {
        return cardAccount;
    }

    public void setCardAccount(CardAccount cardAccount) {
        this.cardAccount = cardAccount;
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

    public CoreVoucher getVoucher() {
        return voucher;
    }

    public void setVoucher(CoreVoucher voucher) {
        this.voucher = voucher;
    }
}
