package com.elvevo.core;

import java.io.Serializable;

/**
 * A certification authority public key a device needs for offline card authentication. rid holds
 * the RID followed by the two-character key index.
 */
public class CoreCaCertificate implements Serializable {
    private String rid;
    private String certificate;
    private String exponent;

    public CoreCaCertificate() {
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getExponent() {
        return exponent;
    }

    public void setExponent(String exponent) {
        this.exponent = exponent;
    }
}
