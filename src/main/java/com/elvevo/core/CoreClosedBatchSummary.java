/*
 * Totals for one card type in a closed batch, as a JSON response object. It holds amounts broken
 * down into tips, tax, cashback, surcharge and consumer choice, plus an overall amount and count
 * and a currency. Separate count-and-amount pairs cover sales, voids, refunds and declines. The
 * class has only getters and setters, and no total is computed from its parts.
 */
package com.elvevo.core;

import com.elvevo.core.common.ResponseJson;

import java.math.BigDecimal;

@SuppressWarnings("unused")
public class CoreClosedBatchSummary extends ResponseJson {

    /**
     * Amounts are BigDecimal and start null, so an amount that was never set reads as null rather
     * than zero.
     */
    private BigDecimal tipAmount;
    private BigDecimal taxAmount;
    private BigDecimal cashbackAmount;
    private BigDecimal surchargeAmount;
    private BigDecimal consumerChoiceAmount;
    /**
     * Set independently of the component amounts above and of the sales, voids, refunds and
     * declines totals; nothing here checks that they add up.
     */
    private BigDecimal totalAmount;
    /**
     * A primitive int, so an unset count reads as 0, unlike the amounts, which read as null.
     */
    private int totalTxnCount;
    /**
     * Stored as a plain string with no format check.
     */
    private String currency;
    /**
     * Each outcome has its own CoreClosedBatchSummaryTotals holding an amount and a count; any of
     * the four stays null if never set.
     */
    private CoreClosedBatchSummaryTotals sales;
    private CoreClosedBatchSummaryTotals voids;
    private CoreClosedBatchSummaryTotals refunds;
    private CoreClosedBatchSummaryTotals declines;
    private String cardType;

    public BigDecimal getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(BigDecimal tipAmount) {
        this.tipAmount = tipAmount;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public BigDecimal getCashbackAmount() {
        return cashbackAmount;
    }

    public void setCashbackAmount(BigDecimal cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public BigDecimal getSurchargeAmount() {
        return surchargeAmount;
    }

    public void setSurchargeAmount(BigDecimal surchargeAmount) {
        this.surchargeAmount = surchargeAmount;
    }

    public BigDecimal getConsumerChoiceAmount() {
        return consumerChoiceAmount;
    }

    public void setConsumerChoiceAmount(BigDecimal consumerChoiceAmount) {
        this.consumerChoiceAmount = consumerChoiceAmount;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTotalTxnCount() {
        return totalTxnCount;
    }

    public void setTotalTxnCount(int totalTxnCount) {
        this.totalTxnCount = totalTxnCount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public CoreClosedBatchSummaryTotals getSales() {
        return sales;
    }

    public void setSales(CoreClosedBatchSummaryTotals sales) {
        this.sales = sales;
    }

    public CoreClosedBatchSummaryTotals getVoids() {
        return voids;
    }

    public void setVoids(CoreClosedBatchSummaryTotals voids) {
        this.voids = voids;
    }

    public CoreClosedBatchSummaryTotals getRefunds() {
        return refunds;
    }

    public void setRefunds(CoreClosedBatchSummaryTotals refunds) {
        this.refunds = refunds;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public CoreClosedBatchSummaryTotals getDeclines() {
        return declines;
    }

    public void setDeclines(CoreClosedBatchSummaryTotals declines) {
        this.declines = declines;
    }
}
