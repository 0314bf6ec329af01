package com.elvevo.core;

import java.math.BigDecimal;

/**
 * Contactless read that the card answered with magnetic-stripe data; the extra tags travel as TLV.
 */
public class CoreSaleTrackContactless extends CoreSaleTrack {
    private String additionalTags;

    public CoreSaleTrackContactless() {
    }

    public CoreSaleTrackContactless(BigDecimal amount) {
        super(amount);
    }

    public String getAdditionalTags() {
        return additionalTags;
    }

    public void setAdditionalTags(String additionalTags) {
        this.additionalTags = additionalTags;
    }
}
