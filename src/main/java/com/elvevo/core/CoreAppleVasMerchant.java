package com.elvevo.core;

import java.util.Objects;

/**
 * An Apple VAS (wallet pass) merchant a device polls for: its pass type id and URL, and for the
 * device the SHA-256 of the id and the URL as ASCII hex. Two merchants are equal when id and URL
 * are equal.
 */
public class CoreAppleVasMerchant {
    private String merchantId;
    private String merchantUrl;
    private String merchantIdHash;
    private String merchantUrlHex;

    public CoreAppleVasMerchant(String merchantId, String merchantUrl) {
        this.merchantId = merchantId;
        this.merchantUrl = merchantUrl;
    }

    public CoreAppleVasMerchant(String merchantId, String merchantIdHash, String merchantUrlHex) {
        this.merchantId = merchantId;
        this.merchantIdHash = merchantIdHash;
        this.merchantUrlHex = merchantUrlHex;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantUrl() {
        return merchantUrl;
    }

    public String getMerchantIdHash() {
        return merchantIdHash;
    }

    public String getMerchantUrlHex() {
        return merchantUrlHex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CoreAppleVasMerchant other = (CoreAppleVasMerchant) o;
        return Objects.equals(merchantId, other.merchantId) && Objects.equals(merchantUrl, other.merchantUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(merchantId, merchantUrl);
    }
}
