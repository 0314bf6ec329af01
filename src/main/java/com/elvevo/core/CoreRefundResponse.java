package com.elvevo.core;

/**
 * Result of a refund. It has the fields of a sale response (EMV tags for the card, balances,
 * receipts).
 */
public class CoreRefundResponse extends CoreSaleResponse {

    public CoreRefundResponse() {
    }
}
