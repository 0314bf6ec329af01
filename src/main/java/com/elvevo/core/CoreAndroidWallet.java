package com.elvevo.core;

import java.math.BigDecimal;

/**
 * Sale paid with a Google wallet: the wallet's encrypted payment payload.
 */
public class CoreAndroidWallet extends CoreSale {
    private String payload;

    public CoreAndroidWallet() {
    }

    public CoreAndroidWallet(BigDecimal amount, String payload) {
        super(amount);
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
