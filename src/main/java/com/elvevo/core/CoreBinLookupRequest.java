/*
 * Request carrying card data for a BIN lookup in one of three forms, EMV, keyed or track, each in
 * its own field. All three start null and are independent, so a caller may set any combination;
 * the class is not Serializable.
 */
package com.elvevo.core;

public class CoreBinLookupRequest {

    private CoreSaleEmv coreSaleEmv;
    private CoreSaleKeyed coreSaleKeyed;
    private CoreSaleTrack coreSaleTrack;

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

}
