/*
 * Holds loyalty read settings for Apple VAS merchants, Google Smart Tap and MIFARE Classic. Only
 * the nested Builder can create one, because the constructor is private. The Builder collects raw
 * values from chained calls. build() converts the collector id and key version to hex strings,
 * drops duplicate merchants, and derives a hash and a hex URL for each merchant. The result has
 * getters only, yet it shares the builder's MIFARE config object and block array instead of
 * copying them.
 */
package com.elvevo.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CoreLoyaltyConfig {

    private List<CoreAppleVasMerchant> vasMerchants;
    private String smartTapCollectorIdHex;
    private String smartTapPrivateKey;
    private String smartTapPrivateKeyVersionHex;
    private String vasPrivateKey;
    /**
     * Kept exactly as passed to the builder and returned as is, so a change to the array by any
     * holder is seen by all.
     */
    private short[] miFareBlocksToRead;
    private CoreMiFareClassicAuthConfig miFareClassicAuthConfig;

    /**
     * Private, so Builder.build() is the only way to create one; vasPrivateKey comes second here,
     * though it is declared fifth among the fields.
     */
    private CoreLoyaltyConfig(
            List<CoreAppleVasMerchant> vasMerchants,
            String vasPrivateKey,
            String smartTapCollectorIdHex,
            String smartTapPrivateKey,
            String smartTapPrivateKeyVersionHex,
            short[] miFareBlocksToRead,
            CoreMiFareClassicAuthConfig miFareClassicAuthConfig
    ) {
        this.vasMerchants = vasMerchants;
        this.smartTapCollectorIdHex = smartTapCollectorIdHex;
        this.smartTapPrivateKey = smartTapPrivateKey;
        this.smartTapPrivateKeyVersionHex = smartTapPrivateKeyVersionHex;
        this.vasPrivateKey = vasPrivateKey;
        this.miFareBlocksToRead = miFareBlocksToRead;
        this.miFareClassicAuthConfig = miFareClassicAuthConfig;
    }

    public String getSmartTapCollectorIdHex() {
        return smartTapCollectorIdHex;
    }

    public String getSmartTapPrivateKey() {
        return smartTapPrivateKey;
    }

    public String getSmartTapPrivateKeyVersionHex() {
        return smartTapPrivateKeyVersionHex;
    }

    public List<CoreAppleVasMerchant> getVasMerchants() {
        return vasMerchants;
    }

    public String getVasPrivateKey() {
        return vasPrivateKey;
    }

    public short[] getMiFareBlocksToRead() {
        return miFareBlocksToRead;
    }

    public CoreMiFareClassicAuthConfig getMiFareClassicAuthConfig() {
        return miFareClassicAuthConfig;
    }

    @SuppressWarnings("unused")
    public static class Builder {

        /**
         * Null until the first addAppleVasMerchant call; the capacity of 6 is only an initial
         * size, not a limit.
         */
        private List<CoreAppleVasMerchant> appleVasMerchants;
        /**
         * Boxed so that null means never set, in which case build() stores a null hex string
         * instead of converting.
         */
        private Long googleSmartTapCollectorId;
        private Integer googleSmartTapPrivateKeyVersion;
        private String googleSmartTapPrivateKey;
        private String appleVasPrivateKey;
        private short[] miFareBlocksToRead;
        private CoreMiFareClassicAuthConfig miFareClassicAuthConfig;

        /**
         * Duplicate merchants are accepted here and are only removed when build() runs.
         */
        public Builder addAppleVasMerchant(String vasMerchantId, String vasMerchantUrl) {
            if (this.appleVasMerchants == null) {
                this.appleVasMerchants = new ArrayList<>(6);
            }
            this.appleVasMerchants.add(new CoreAppleVasMerchant(vasMerchantId, vasMerchantUrl));
            return this;
        }

        public Builder setGoogleSmartTapCollectorId(long googleSmartTapCollectorId) {
            this.googleSmartTapCollectorId = googleSmartTapCollectorId;
            return this;
        }

        public Builder setGoogleSmartTapPrivateKeyVersion(int googleSmartTapPrivateKeyVersion) {
            this.googleSmartTapPrivateKeyVersion = googleSmartTapPrivateKeyVersion;
            return this;
        }

        public Builder setGoogleSmartTapPrivateKey(String googleSmartTapPrivateKey) {
            this.googleSmartTapPrivateKey = googleSmartTapPrivateKey;
            return this;
        }

        public Builder setAppleVasPrivateKey(String appleVasPrivateKey) {
            this.appleVasPrivateKey = appleVasPrivateKey;
            return this;
        }

        public Builder setMiFareBlocksToRead(short[] miFareBlocksToRead) {
            this.miFareBlocksToRead = miFareBlocksToRead;
            return this;
        }

        public Builder setMiFareClassicAuthConfig(CoreMiFareClassicAuthConfig miFareClassicAuthConfig) {
            this.miFareClassicAuthConfig = miFareClassicAuthConfig;
            return this;
        }

        /**
         * Creates the MIFARE config on first use and otherwise changes the existing object,
         * including one passed to setMiFareClassicAuthConfig or already handed to a built config.
         * A second call replaces the earlier global key mode and value.
         */
        public Builder setMiFareClassicAuthGlobalKeyConfig(CoreMiFareClassicAuthConfig.CoreMiFareClassicKeyMode keyMode, String keyValue) {
            if (this.miFareClassicAuthConfig == null) {
                this.miFareClassicAuthConfig = new CoreMiFareClassicAuthConfig();
            }
            this.miFareClassicAuthConfig.setGlobalKeyMode(keyMode);
            this.miFareClassicAuthConfig.setGlobalKeyValue(keyValue);
            return this;
        }

        /**
         * Each call appends a sector entry, so entries accumulate and are never replaced or
         * deduplicated here.
         */
        public Builder addMiFareClassicAuthSectorKeyConfig(CoreMiFareClassicAuthConfig.CoreMiFareClassicKeyMode keyMode, String keyValue, short[] assignSectors) {
            if (this.miFareClassicAuthConfig == null) {
                this.miFareClassicAuthConfig = new CoreMiFareClassicAuthConfig();
            }
            this.miFareClassicAuthConfig.addSectorKeyConfig(new CoreMiFareClassicAuthConfig.CoreMiFareClassicSectorKeyConfig(keyMode, keyValue, assignSectors));
            return this;
        }

        /**
         * Can be called more than once; each call derives fresh hex strings and a fresh merchant
         * list, but every result shares the same MIFARE config and block array.
         */
        public CoreLoyaltyConfig build() {
            String googleSmartTapCollectorIdHex = null;
            if (googleSmartTapCollectorId != null) {
                googleSmartTapCollectorIdHex = convertCollectorIdToHex(googleSmartTapCollectorId);
            }

            String googleSmartTapPrivateKeyVersionHex = null;
            // The version goes through decimalToHex and then addLeadingZeros with width 8; without
            // a version the stored value stays null.
            if (googleSmartTapPrivateKeyVersion != null) {
                googleSmartTapPrivateKeyVersionHex = CoreUtil
                        .addLeadingZeros(CoreUtil.decimalToHex(googleSmartTapPrivateKeyVersion.intValue()), 8);
            }

            List<CoreAppleVasMerchant> vasMerchants = null;
            // A missing list and an empty list both leave vasMerchants null, so the built config
            // never holds an empty list.
            if (appleVasMerchants != null && !appleVasMerchants.isEmpty()) {
                // Drop duplicate merchants
                HashSet<CoreAppleVasMerchant> uniqueMerchants = new HashSet<>(appleVasMerchants);
                // The builder's own list is refilled from the set, whose iteration order is
                // unspecified, so the merchant order after build() need not match the order of the
                // add calls.
                appleVasMerchants.clear();
                appleVasMerchants.addAll(uniqueMerchants);
                vasMerchants = new ArrayList<>(6);
                for (CoreAppleVasMerchant merchant : appleVasMerchants) {
                    String merchantIdHash = null;
                    // A null id or URL is carried through as a null hash or hex value rather than
                    // being converted.
                    if (merchant.getMerchantId() != null) {
                        merchantIdHash = CoreUtil.generateSha256(merchant.getMerchantId());
                    }
                    String merchantUrlHex = null;
                    if (merchant.getMerchantUrl() != null) {
                        merchantUrlHex = CoreUtil.convertAsciiToHex(merchant.getMerchantUrl());
                    }
                    // The stored merchant keeps the original id alongside its derived hash and URL
                    // hex.
                    vasMerchants.add(new CoreAppleVasMerchant(merchant.getMerchantId(), merchantIdHash, merchantUrlHex));
                }
            }

            return new CoreLoyaltyConfig(vasMerchants, appleVasPrivateKey,
                    googleSmartTapCollectorIdHex, googleSmartTapPrivateKey,
                    googleSmartTapPrivateKeyVersionHex, miFareBlocksToRead,
                    miFareClassicAuthConfig);
        }

        /**
         * Returns null for a null id, and is static, so it needs no Builder instance.
         */
        public static String convertCollectorIdToHex(Long collectorId) {
            String collectorIdHex = null;
            if (collectorId != null) {
                // Pad to the decimal digit count rounded up to an even number
                int hexLength = (int) (Math.ceil(((int) (Math.log10(collectorId) + 1)) / 2d) * 2);
                // Example: 12345 has a log10 of about 4.09, which gives 5 digits; 2.5 rounds up to
                // 3, so the width is 6. 20180608 gives 8 digits and width 8. A zero id makes log10
                // negative infinity and the width Integer.MIN_VALUE, and a negative id gives NaN
                // and a width of 0.
                collectorIdHex = CoreUtil.addLeadingZeros(CoreUtil.decimalToHex(collectorId), hexLength);
            }
            return collectorIdHex;
        }
    }

}
