/*
 * Stores the counts and totals of one benefit account as paired Integer and BigDecimal fields,
 * plus the account and its currency. Each pair is set and read on its own. Nothing here sums the
 * pairs, so subTotal and subTotalCount hold whatever the producer put there rather than a figure
 * derived from the other fields. Every field may be null.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.CardAccount;
import com.elvevo.core.common.enums.Currency;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Totals of one EBT benefit account in a settlement report.
 */
public class CoreTransactionReportSummary implements Serializable {
    /**
     * The benefit account that every count and total in this object belongs to.
     */
    private CardAccount cardAccount;
    private Currency currency;
    /**
     * Counts are Integer rather than int, so a count that was never set stays null; auto-unboxing
     * it into an int throws NullPointerException, so check for null before doing arithmetic.
     */
    private Integer purchaseCount;
    /**
     * Totals are BigDecimal; compare them with compareTo, because equals also compares scale and
     * treats 10.0 and 10.00 as different.
     */
    private BigDecimal purchaseTotal;
    /**
     * Reversals are kept apart from the purchases they undo; nothing in this class reduces the
     * purchase figures by them.
     */
    private Integer purchaseReversalCount;
    private BigDecimal purchaseReversalTotal;
    private Integer refundCount;
    private BigDecimal refundTotal;
    private Integer refundReversalCount;
    private BigDecimal refundReversalTotal;
    /**
     * Cash withdrawals keep their own count and total, separate from purchases.
     */
    private Integer withdrawalCount;
    private BigDecimal withdrawalTotal;
    /**
     * The alt pairs are separate counters for purchases and refunds alongside the plain pairs;
     * nothing in this class adds them to, or takes them out of, the plain figures.
     */
    private Integer altPurchaseCount;
    private BigDecimal altPurchaseTotal;
    private Integer altRefundCount;
    private BigDecimal altRefundTotal;
    /**
     * Filled by whoever builds the report; no method here adds the other pairs into it, so
     * changing the pairs above leaves this value untouched.
     */
    private Integer subTotalCount;
    private BigDecimal subTotal;

    /**
     * An empty summary: every field starts null until it is set.
     */
    public CoreTransactionReportSummary() {
    }

    public CardAccount getCardAccount() {
        return cardAccount;
    }

    public void setCardAccount(CardAccount cardAccount) {
        this.cardAccount = cardAccount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Integer getPurchaseCount() {
        return purchaseCount;
    }

    public void setPurchaseCount(Integer purchaseCount) {
        this.purchaseCount = purchaseCount;
    }

    public BigDecimal getPurchaseTotal() {
        return purchaseTotal;
    }

    public void setPurchaseTotal(BigDecimal purchaseTotal) {
        this.purchaseTotal = purchaseTotal;
    }

    public Integer getPurchaseReversalCount() {
        return purchaseReversalCount;
    }

    public void setPurchaseReversalCount(Integer purchaseReversalCount) {
        this.purchaseReversalCount = purchaseReversalCount;
    }

    public BigDecimal getPurchaseReversalTotal() {
        return purchaseReversalTotal;
    }

    public void setPurchaseReversalTotal(BigDecimal purchaseReversalTotal) {
        this.purchaseReversalTotal = purchaseReversalTotal;
    }

    public Integer getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(Integer refundCount) {
        this.refundCount = refundCount;
    }

    public BigDecimal getRefundTotal() {
        return refundTotal;
    }

    public void setRefundTotal(BigDecimal refundTotal) {
        this.refundTotal = refundTotal;
    }

    public Integer getRefundReversalCount() {
        return refundReversalCount;
    }

    public void setRefundReversalCount(Integer refundReversalCount) {
        this.refundReversalCount = refundReversalCount;
    }

    public BigDecimal getRefundReversalTotal() {
        return refundReversalTotal;
    }

    public void setRefundReversalTotal(BigDecimal refundReversalTotal) {
        this.refundReversalTotal = refundReversalTotal;
    }

    public Integer getWithdrawalCount() {
        return withdrawalCount;
    }

    public void setWithdrawalCount(Integer withdrawalCount) {
        this.withdrawalCount = withdrawalCount;
    }

    public BigDecimal getWithdrawalTotal() {
        return withdrawalTotal;
    }

    public void setWithdrawalTotal(BigDecimal withdrawalTotal) {
        this.withdrawalTotal = withdrawalTotal;
    }

    public Integer getAltPurchaseCount() {
        return altPurchaseCount;
    }

    public void setAltPurchaseCount(Integer altPurchaseCount) {
        this.altPurchaseCount = altPurchaseCount;
    }

    public BigDecimal getAltPurchaseTotal() {
        return altPurchaseTotal;
    }

    public void setAltPurchaseTotal(BigDecimal altPurchaseTotal) {
        this.altPurchaseTotal = altPurchaseTotal;
    }

    public Integer getAltRefundCount() {
        return altRefundCount;
    }

    public void setAltRefundCount(Integer altRefundCount) {
        this.altRefundCount = altRefundCount;
    }

    public BigDecimal getAltRefundTotal() {
        return altRefundTotal;
    }

    public void setAltRefundTotal(BigDecimal altRefundTotal) {
        this.altRefundTotal = altRefundTotal;
    }

    public Integer getSubTotalCount() {
        return subTotalCount;
    }

    public void setSubTotalCount(Integer subTotalCount) {
        this.subTotalCount = subTotalCount;
    }

    public BigDecimal getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(BigDecimal subTotal) {
        this.subTotal = subTotal;
    }
}
