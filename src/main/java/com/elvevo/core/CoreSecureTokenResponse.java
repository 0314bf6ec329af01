/*
 * Extends ResponseJson with the token returned by a secure token call and its two identifiers as
 * separate strings. Each field is set independently, so the strings are not kept in step with the
 * fields inside coreSecureToken.
 */
package com.elvevo.core;

import com.elvevo.core.common.ResponseJson;

/**
 * Result of a secure token operation: the token as the gateway holds it, and its credentials
 * number and merchant reference.
 */
public class CoreSecureTokenResponse extends ResponseJson {
    /**
     * Stored by reference; its own merchantReference and credentialsNumber can be null even when
     * the two strings below are set.
     */
    private CoreSecureToken coreSecureToken;
    /**
     * The credentials number and merchant reference are plain strings and are never checked
     * against each other.
     */
    private String secureTokenCredentialsNumber;
    private String secureTokenMerchantReference;

    public CoreSecureTokenResponse() {
    }

    public CoreSecureToken getCoreSecureToken() {
        return coreSecureToken;
    }

    public void setCoreSecureToken(CoreSecureToken coreSecureToken) {
        this.coreSecureToken = coreSecureToken;
    }

    public String getSecureTokenCredentialsNumber() {
        return secureTokenCredentialsNumber;
    }

    public void setSecureTokenCredentialsNumber(String secureTokenCredentialsNumber) {
        this.secureTokenCredentialsNumber = secureTokenCredentialsNumber;
    }

    public String getSecureTokenMerchantReference() {
        return secureTokenMerchantReference;
    }

    public void setSecureTokenMerchantReference(String secureTokenMerchantReference) {
        this.secureTokenMerchantReference = secureTokenMerchantReference;
    }
}
