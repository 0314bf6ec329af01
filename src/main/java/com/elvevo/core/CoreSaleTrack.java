package com.elvevo.core;

import java.math.BigDecimal;

/**
 * Sale read from a magnetic stripe: the encrypted track data and the KSN it was encrypted under.
 */
public class CoreSaleTrack extends CoreSale {
    private String encryptedTrackData;
    private String ksn;

    public CoreSaleTrack() {
    }

    public CoreSaleTrack(BigDecimal amount) {
        super(amount);
    }

    public CoreSaleTrack(BigDecimal amount, String orderId) {
        super(amount, orderId);
    }

    public String getEncryptedTrackData() {
        return encryptedTrackData;
    }

    public void setEncryptedTrackData(String encryptedTrackData) {
        this.encryptedTrackData = encryptedTrackData;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }
}
