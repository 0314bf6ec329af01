/*
 * Serializable bean for a gateway secure token, used for requests and responses alike. Every field
 * is independent, nullable and set through plain setters with no checks. Lists are stored by
 * reference, so a caller that changes a list after setting it changes the token too. The nested
 * CoreCustomField shadows the top-level class of the same name in this package, so within this
 * class that simple name always means the nested type.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.CoreCardEntryMode;
import com.elvevo.core.common.enums.CoreSecurityCheck;
import com.elvevo.core.common.enums.TerminalCategory;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A card stored at the gateway (secure token), by its merchant reference and the gateway's
 * credentials number. To register or update one, the card data goes in coreTokenMethod; the
 * contact and location fields are stored with it. Responses add the masked PAN, the security check
 * result and, on request, the transaction history.
 */
public class CoreSecureToken implements Serializable {
    private String merchantReference;
    private String credentialsNumber;
    /**
     * Null for a token built by the one-argument constructor, so code reading card data from a
     * token must check it first.
     */
    private CoreTokenMethod coreTokenMethod;
    /**
     * Holds CoreSecureToken.CoreCustomField, the nested type below, not
     * com.elvevo.core.CoreCustomField. The two are unrelated types, so a list of the top-level
     * type will not compile here and must be converted field by field.
     */
    private List<CoreCustomField> customFields;
    private String email;
    private String mobileNumber;
    private String city;
    private String region;
    private String country;
    private String ipAddress;
    private String deviceType;
    private String serial;
    private String deviceFirmware;
    /**
     * The enum fields stay null until set; a caller that switches on them must check for null
     * first, or the switch throws.
     */
    private TerminalCategory terminalCategory;
    private CoreCardEntryMode coreCardEntryMode;
    private CoreSecurityCheck coreSecurityCheck;
    private String maskedPan;
    /**
     * Declared as ArrayList, not List, so setHistory accepts only an ArrayList, and a List from
     * elsewhere must first be copied into one.
     */
    private ArrayList<CoreTransactionSummary> history;

    /**
     * Leaves every field null, including both lists, so getCustomFields and getHistory return null
     * until set.
     */
    public CoreSecureToken() {
    }

    /**
     * A token known only by its merchant reference, e.g. one to delete.
     */
    public CoreSecureToken(String merchantReference) {
        this.merchantReference = merchantReference;
    }

    public String getMerchantReference() {
        return merchantReference;
    }

    public void setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
    }

    public String getCredentialsNumber() {
        return credentialsNumber;
    }

    public void setCredentialsNumber(String credentialsNumber) {
        this.credentialsNumber = credentialsNumber;
    }

    public CoreTokenMethod getCoreTokenMethod() {
        return coreTokenMethod;
    }

    public void setCoreTokenMethod(CoreTokenMethod coreTokenMethod) {
        this.coreTokenMethod = coreTokenMethod;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this token.
     */
    public List<CoreCustomField> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(List<CoreCustomField> customFields) {
        this.customFields = customFields;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getDeviceFirmware() {
        return deviceFirmware;
    }

    public void setDeviceFirmware(String deviceFirmware) {
        this.deviceFirmware = deviceFirmware;
    }

    public TerminalCategory getTerminalCategory() {
        return terminalCategory;
    }

    public void setTerminalCategory(TerminalCategory terminalCategory) {
        this.terminalCategory = terminalCategory;
    }

    public CoreCardEntryMode getCoreCardEntryMode() {
        return coreCardEntryMode;
    }

    public void setCoreCardEntryMode(CoreCardEntryMode coreCardEntryMode) {
        this.coreCardEntryMode = coreCardEntryMode;
    }

    public CoreSecurityCheck getCoreSecurityCheck() {
        return coreSecurityCheck;
    }

    public void setCoreSecurityCheck(CoreSecurityCheck coreSecurityCheck) {
        this.coreSecurityCheck = coreSecurityCheck;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    /**
     * Returns the stored list itself; it is null when no history was set, rather than empty.
     */
    public ArrayList<CoreTransactionSummary> getHistory() {
        return history;
    }

    public void setHistory(ArrayList<CoreTransactionSummary> history) {
        this.history = history;
    }

    /**
     * A named value stored with the token.
     */
    public static class CoreCustomField implements Serializable {
        /**
         * Name and value are stored as given; duplicates of the same name are not detected
         * anywhere in this class.
         */
        private String name;
        private String value;

        public CoreCustomField() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
