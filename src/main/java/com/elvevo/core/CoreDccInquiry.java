/*
 * Request for a DCC inquiry: an operator string plus card or transaction data in one of five
 * forms, EMV, track, keyed, Android wallet or unreferenced refund. Each form has its own field,
 * and all start null. Nothing here enforces that only one form is set. Unlike CoreDccQuote, this
 * class is not Serializable.
 */
package com.elvevo.core;

public class CoreDccInquiry {
    /**
     * Plain string with no format check; it stays null when never set.
     */
    private String operator;
    /**
     * Independent fields, so setting one form leaves any other form already set in place.
     */
    private CoreSaleEmv coreSaleEmv;
    private CoreSaleTrack coreSaleTrack;
    private CoreSaleKeyed coreSaleKeyed;
    private CoreAndroidWallet coreAndroidWallet;
    private CoreUnreferencedRefund coreUnreferencedRefund;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public CoreSaleEmv getCoreSaleEmv() {
        return coreSaleEmv;
    }

    public void setCoreSaleEmv(CoreSaleEmv coreSaleEmv) {
        this.coreSaleEmv = coreSaleEmv;
    }

    public CoreSaleTrack getCoreSaleTrack() {
        return coreSaleTrack;
    }

    public void setCoreSaleTrack(CoreSaleTrack coreSaleTrack) {
        this.coreSaleTrack = coreSaleTrack;
    }

    public CoreSaleKeyed getCoreSaleKeyed() {
        return coreSaleKeyed;
    }

    public void setCoreSaleKeyed(CoreSaleKeyed coreSaleKeyed) {
        this.coreSaleKeyed = coreSaleKeyed;
    }

    public CoreAndroidWallet getCoreAndroidWallet() {
        return coreAndroidWallet;
    }

    public void setCoreAndroidWallet(CoreAndroidWallet coreAndroidWallet) {
        this.coreAndroidWallet = coreAndroidWallet;
    }

    public CoreUnreferencedRefund getCoreUnreferencedRefund() {
        return coreUnreferencedRefund;
    }

    public void setCoreUnreferencedRefund(CoreUnreferencedRefund coreUnreferencedRefund) {
        this.coreUnreferencedRefund = coreUnreferencedRefund;
    }
}
