package com.elvevo.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder. The global key and the sector list may each be left unset, and nothing here
 * checks that they agree.
 */
@SuppressWarnings("unused")
public class CoreMiFareClassicAuthConfig {

    /**
     * Key mode (Key A or Key B) used together with {@link #globalKeyValue}
     */
    private CoreMiFareClassicKeyMode globalKeyMode;
    /**
     * Key value for {@link #globalKeyMode}, given as a hexadecimal string.
     * No verification is performed in the configuration.
     */
    private String globalKeyValue;
    /**
     * Key configurations for individual sectors
     */
    private List<CoreMiFareClassicSectorKeyConfig> sectorKeyConfigs;

    /**
     * Key configuration for a set of MIFARE Classic sectors
     */
    public static class CoreMiFareClassicSectorKeyConfig {
        /**
         * Key to apply to sectors specified (can either be Key A or Key B)
         */
        private CoreMiFareClassicKeyMode keyMode;
        /**
         * Key value for {@link #keyMode}, given as a hexadecimal string
         */
        private String keyValue;
        /**
         * Sectors the key applies to
         */
        private short[] sectors;

        /**
         * Leaves every field null, to be filled in through the setters.
         */
        public CoreMiFareClassicSectorKeyConfig() {}

        public CoreMiFareClassicSectorKeyConfig(CoreMiFareClassicKeyMode keyMode, String keyValue) {
            // Leaves sectors null; this constructor does not decide which sectors the key covers.
            this(keyMode, keyValue, null);
        }

        public CoreMiFareClassicSectorKeyConfig(CoreMiFareClassicKeyMode keyMode, String keyValue, short[] sectors) {
            this.keyMode = keyMode;
            this.keyValue = keyValue;
            this.sectors = sectors;
        }

        public CoreMiFareClassicKeyMode getKeyMode() {
            return keyMode;
        }

        public void setKeyMode(CoreMiFareClassicKeyMode keyMode) {
            this.keyMode = keyMode;
        }

        public String getKeyValue() {
            return keyValue;
        }

        public void setKeyValue(String keyValue) {
            this.keyValue = keyValue;
        }

        public short[] getSectors() {
            return sectors;
        }

        public void setSectors(short[] sectors) {
            this.sectors = sectors;
        }
    }

    public enum CoreMiFareClassicKeyMode {
        /**
         * Each byte is stored explicitly rather than taken from ordinal(), so reordering or adding
         * constants does not change it.
         */
        KEY_A((byte) 0x01), KEY_B((byte) 0x02);

        public final byte value;

        CoreMiFareClassicKeyMode(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return this.value;
        }
    }

    public CoreMiFareClassicKeyMode getGlobalKeyMode() {
        return globalKeyMode;
    }

    public void setGlobalKeyMode(CoreMiFareClassicKeyMode globalKeyMode) {
        this.globalKeyMode = globalKeyMode;
    }

    public String getGlobalKeyValue() {
        return globalKeyValue;
    }

    public void setGlobalKeyValue(String globalKeyValue) {
        this.globalKeyValue = globalKeyValue;
    }

    /**
     * Returns null until addSectorKeyConfig or setSectorKeyConfigs has run. It hands out the
     * stored list itself.
     */
    public List<CoreMiFareClassicSectorKeyConfig> getSectorKeyConfigs() {
        return sectorKeyConfigs;
    }

    public void setSectorKeyConfigs(List<CoreMiFareClassicSectorKeyConfig> sectorKeyConfigs) {
        this.sectorKeyConfigs = sectorKeyConfigs;
    }

    /**
     * Creates the list on first use. Null and duplicate entries are appended as given.
     */
    public void addSectorKeyConfig(CoreMiFareClassicSectorKeyConfig sectorKeyConfig) {
        if (this.sectorKeyConfigs == null) {
            this.sectorKeyConfigs = new ArrayList<>();
        }
        this.sectorKeyConfigs.add(sectorKeyConfig);
    }

}
