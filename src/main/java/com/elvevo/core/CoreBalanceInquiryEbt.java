package com.elvevo.core;

/**
 * Balance inquiry of an EBT card. It carries the same card data as an EBT sale; the amount is not
 * charged.
 */
public class CoreBalanceInquiryEbt extends CoreSaleEbt {

    public CoreBalanceInquiryEbt() {
    }
}
