/*
 * Holds one EMV application entry as a serializable bean. A caller builds it empty and fills it
 * through setters. Nothing is checked or converted on the way in or out.
 */
package com.elvevo.core;

import java.io.Serializable;

/**
 * An EMV application (AID) a device may select. applicationMatchType: 1 full match, 2 partial
 * match (Visa), 3 partial match (Europay).
 */
public class CoreApplication implements Serializable {
    private String card;
    private String identifier;
    private String version;
    /**
     * Kept as a plain int, so any value is accepted, and an unset entry reads 0, which is none of
     * the listed match types.
     */
    private int applicationMatchType;

    public CoreApplication() {
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getApplicationMatchType() {
        return applicationMatchType;
    }

    public void setApplicationMatchType(int applicationMatchType) {
        this.applicationMatchType = applicationMatchType;
    }
}
