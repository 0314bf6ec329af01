/*
 * Holds a receipt as four ordered string-to-string maps plus two DCC text fields. Each map starts
 * empty as a LinkedHashMap, so entries come back in the order they were put. Getters hand out the
 * live map, so a caller fills a receipt by putting into it rather than replacing it.
 */
package com.elvevo.core;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class CoreReceipt implements Serializable {

    /**
     * Initialized here, so a fresh receipt returns an empty map, not null, until a setter is given
     * null.
     */
    private Map<String, String>  merchantDetails    = new LinkedHashMap<>();
    private Map<String, String>  transactionData    = new LinkedHashMap<>();
    private Map<String, String>  customFields       = new LinkedHashMap<>();
    private Map<String, String>  iccData            = new LinkedHashMap<>();
    private String               dccDisclaimer;
    private String               dccProvider;

    public Map<String, String> getMerchantDetails() {
        return merchantDetails;
    }

    /**
     * Replaces the map outright. Iteration order then follows the given map's type, and
     * serializing this receipt throws NotSerializableException if that map is not serializable.
     */
    public void setMerchantDetails(Map<String, String> merchantDetails) {
        this.merchantDetails = merchantDetails;
    }

    public Map<String, String> getTransactionData() {
        return transactionData;
    }

    public void setTransactionData(Map<String, String> transactionData) {
        this.transactionData = transactionData;
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(Map<String, String> customFields) {
        this.customFields = customFields;
    }

    public Map<String, String> getIccData() {
        return iccData;
    }

    public void setIccData(Map<String, String> iccData) {
        this.iccData = iccData;
    }

    public String getDccDisclaimer() {
        return dccDisclaimer;
    }

    public void setDccDisclaimer(String dccDisclaimer) {
        this.dccDisclaimer = dccDisclaimer;
    }

    public String getDccProvider() {
        return dccProvider;
    }

    public void setDccProvider(String dccProvider) {
        this.dccProvider = dccProvider;
    }
}
