/*
 * Amount and transaction count for one outcome within a closed batch summary, as a JSON response
 * object.
 */
package com.elvevo.core;

import com.elvevo.core.common.ResponseJson;

import java.math.BigDecimal;

@SuppressWarnings("unused")
public class CoreClosedBatchSummaryTotals extends ResponseJson {

    private BigDecimal amount;
    /**
     * Defaults to 0 when unset, while amount defaults to null.
     */
    private int txnCount;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public int getTxnCount() {
        return txnCount;
    }

    public void setTxnCount(int txnCount) {
        this.txnCount = txnCount;
    }
}
