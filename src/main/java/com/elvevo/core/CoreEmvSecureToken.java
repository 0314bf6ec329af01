package com.elvevo.core;

import java.util.HashMap;

/**
 * Result of a completed EMV read. It contains the EMV tags along with the encrypted card data.
 */
public class CoreEmvSecureToken {

    // Key serial number along with transaction counter that uniquely identifies the encrypted data
    private String ksn;
    // HashMap of EMV tags key value pairs
    private HashMap<String, String> emvTags = new HashMap<>();
    // Unformatted/raw Tag-Length-Value string
    private String tlvString;
    // Card type such as Visa, MasterCard, Amex, Discover
    private String cardType;

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    /**
     * Starts as an empty map rather than null. The stored map itself is returned, so tags put
     * through it land in this token. setEmvTags may replace it with null.
     */
    public HashMap<String, String> getEmvTags() {
        return emvTags;
    }

    public void setEmvTags(HashMap<String, String> emvTags) {
        this.emvTags = emvTags;
    }

    public String getTlvString() {
        return tlvString;
    }

    public void setTlvString(String tlvString) {
        this.tlvString = tlvString;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
