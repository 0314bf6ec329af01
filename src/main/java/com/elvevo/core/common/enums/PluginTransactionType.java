/*
 * Lists sale, refund and EBT transaction types, with checks that group them as sale-like, refund
 * or EBT.
 */
package com.elvevo.core.common.enums;

/**
 * Enum defining transaction types.
 */
public enum PluginTransactionType {
    /**
     * Sale transaction.
     */
    SALE,
    /**
     * Transaction refund.
     */
    REFUND,
    /**
     * EBT sale.
     */
    EBT_SALE,
    /**
     * EBT refund
     */
    EBT_REFUND,
    /**
     * EBT Withdrawal
     */
    EBT_WITHDRAWAL,
    /**
     * Balance enquiry
     */
    EBT_INQUIRY;

    /**
     * EBT withdrawals and balance inquiries count as sales here, so only REFUND and EBT_REFUND
     * return false.
     */
    public boolean isSale() {
        return SALE.equals(this)
                || EBT_SALE.equals(this)
                || EBT_WITHDRAWAL.equals(this)
                || EBT_INQUIRY.equals(this);
    }

    public boolean isRefund() {
        return REFUND.equals(this)
                || EBT_REFUND.equals(this);
    }

    /**
     * Every type except SALE and REFUND is EBT.
     */
    public boolean isEbt() {
        return EBT_SALE.equals(this)
                || EBT_REFUND.equals(this)
                || EBT_WITHDRAWAL.equals(this)
                || EBT_INQUIRY.equals(this);
    }
}
