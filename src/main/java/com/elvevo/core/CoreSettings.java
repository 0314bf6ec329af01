/*
 * Carries a terminal's configuration as a response object: feature flags, tip and tax lists, CA
 * certificates and EMV tags, merchant and bank identifiers, surcharge settings and heartbeat
 * intervals. Most members are plain accessors. Where a Lombok annotation and a hand-written
 * accessor exist for the same field, Lombok skips generating its own, so the hand-written method
 * is the one callers get. isTipsEnabled and isTipAdjustEnabled derive their answers from the
 * features map, and isSurchargeSettingsEnabled derives its answer from surchargeSettings.
 */
package com.elvevo.core;

import com.elvevo.core.common.ResponseJson;
import com.elvevo.core.common.enums.Currency;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

public class CoreSettings extends ResponseJson{
    /**
     * Feature-name to flag map read by isTipsEnabled and isTipAdjustEnabled. isTipsEnabled calls
     * containsKey on it without a null check, so it must be set before that method is called.
     */
    private Map<String,Boolean> features;
    /**
     * Starts as an empty list, so getTipList returns an empty list rather than null until
     * setTipList replaces it, and that setter also accepts null.
     */
    private ArrayList<CoreSetting> tipList=new ArrayList<>();
    /**
     * Same as tipList: it starts empty, so callers can iterate it without setting it first.
     */
    private ArrayList<CoreSetting> taxList=new ArrayList<>() ;
    private ArrayList<CoreCaCertificate> caCertificates;
    private ArrayList<CoreEmvTag> emvTags;


    private ArrayList<CoreCaCertificate> revokedCaCertificates;

    private CoreAlternativeTenders alternativeTenders;
    private ArrayList<CoreApplication> applications;
    private Date dateTime;
    private List<String> supportedCards;
    private List<String> supportedDeviceTypes;
    private String batchTime;
    private CoreMerchantDetails merchantDetails;
    private Currency currency;
    private String terminalTimeZone;
    @Getter
    @Setter
    private String bankTerminalId;
    @Setter
    @Getter
    private CoreSurchargeSettings surchargeSettings;
    @Getter
    @Setter
    private String paymentProcessor;

    @Getter
    @Setter
    private String bankMerchantId;

    /**
     * Defaults to 2 when the response does not supply a value.
     */
    @Getter
    @Setter
    private int outgoingHeartBeatSec=2;

    /**
     * Defaults to 2, like outgoingHeartBeatSec.
     */
    @Getter
    @Setter
    private int incomingHeartBeatSec=2;
    /**
     * Boxed and defaulting to true. isUserSignInRequired unboxes it, so a null passed to the
     * setter makes that getter throw NullPointerException.
     */
    @Setter
    private Boolean userSignInRequired = true;
    public ArrayList<CoreCaCertificate> getRevokedCaCertificates() {
        return revokedCaCertificates;
    }

    public void setRevokedCaCertificates(ArrayList<CoreCaCertificate> revokedCaCertificates) {
        this.revokedCaCertificates = revokedCaCertificates;
    }
    public ArrayList<CoreSetting> getTipList() {
        return tipList;
    }

    public ArrayList<CoreSetting> getTaxList() {
        return taxList;
    }

    public void setTipList(ArrayList<CoreSetting> tipList) {
        this.tipList = tipList;
    }

    public void setTaxList(ArrayList<CoreSetting> taxList) {
        this.taxList = taxList;
    }

    public void setFeatures(Map<String,Boolean> features){
        this.features =  features;
    }
    public Map<String,Boolean> getFeatures(){
        return this.features;
    }
    public void setMerchantDetails(CoreMerchantDetails merchantDetails){
        this.merchantDetails = merchantDetails;
    }

    public CoreMerchantDetails getMerchantDetails(){
        return this.merchantDetails;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public ArrayList<CoreApplication> getApplications() {
        return applications;
    }

    public ArrayList<CoreCaCertificate> getCaCertificates() {
        return caCertificates;
    }
    public ArrayList<CoreEmvTag> getEmvTags() {
        return emvTags;
    }

    public void setApplications(ArrayList<CoreApplication> applications) {
        this.applications = applications;
    }

    public void setCaCertificates(ArrayList<CoreCaCertificate> caCertificates) {
        this.caCertificates = caCertificates;
    }
    public void setEmvTags(ArrayList<CoreEmvTag> emvTags) {
        this.emvTags = emvTags;
    }

    public List<String> getSupportedDeviceTypes() {
        return supportedDeviceTypes;
    }
    public void setSupportedDeviceTypes(List<String> supportedDeviceTypes) {
        this.supportedDeviceTypes = supportedDeviceTypes;
    }

    public CoreSurchargeSettings getSurchargeSettings() {
        return surchargeSettings;
    }

    public void setSurchargeSettings(CoreSurchargeSettings surchargeSettings) {
        this.surchargeSettings = surchargeSettings;
    }

    public String getPaymentProcessor(){ return paymentProcessor; }

    public void setPaymentProcessor(String paymentProcessor){ this.paymentProcessor = paymentProcessor; }

    public String getBankMerchantId(){ return bankMerchantId; }

    public void setBankMerchantId(String bankMerchantId){ this.bankMerchantId = bankMerchantId; }

    public Date getDateTime() {
        return dateTime;
    }

    public  void setDateTime(Date dateTime){
        this.dateTime = dateTime;
    }

    public void setTerminalTimeZone(String terminalTimeZone){
        this.terminalTimeZone = terminalTimeZone;
    }

    public String getTerminalTimeZone() {
        return terminalTimeZone;
    }

    public List<String> getSupportedCards() {
        return supportedCards;
    }

    public void setSupportedCards(List<String> supportedCards) {
        this.supportedCards = supportedCards;
    }

    public CoreAlternativeTenders getAlternativeTenders() {
        return alternativeTenders;
    }

    public void setAlternativeTenders(CoreAlternativeTenders alternativeTenders) {
        this.alternativeTenders = alternativeTenders;
    }

    public void setBatchTime(String batchTime){
        this.batchTime = batchTime;
    }
    public String getBatchTime(){
        return this.batchTime;
    }

    public String getBankTerminalId(){
        return bankTerminalId;
    }

    public void setBankTerminalId(String bankTerminalId){
        this.bankTerminalId = bankTerminalId;
    }

    /**
     * True only when enableTipPrompt is present and true and at least one of
     * enableTipPromptSuggestions or enableCustomTipPrompt is true. Absent keys count as false. For
     * example, {enableTipPrompt=true, enableCustomTipPrompt=true} gives true, while
     * {enableTipPrompt=true} alone gives false. A key present with a null value throws on
     * unboxing.
     */
    public boolean isTipsEnabled() {
        boolean isTipsEnabled = false;
        if(features.containsKey("enableTipPrompt")) {
            boolean isEnableTipPromptSuggestions = false;
            boolean isEnableCustomTipPrompt = false;
            if(features.containsKey("enableTipPromptSuggestions")) {
                isEnableTipPromptSuggestions = features.get("enableTipPromptSuggestions");
            }
            if(features.containsKey("enableCustomTipPrompt")) {
                isEnableCustomTipPrompt = features.get("enableCustomTipPrompt");
            }
            // The prompt flag alone is not enough: with both suggestions and custom entry off,
            // there would be nothing to prompt with, so the result stays false.
            isTipsEnabled = features.get("enableTipPrompt") && (isEnableTipPromptSuggestions || isEnableCustomTipPrompt);
        }
        return isTipsEnabled;
    }
    public boolean isSurchargeSettingsEnabled(){
        // False when no surcharge settings exist or when enable is null or false.
        // Boolean.TRUE.equals avoids unboxing a null enable.
        return (surchargeSettings!=null && Boolean.TRUE.equals(surchargeSettings.getEnable()));
    }

    public boolean isUserSignInRequired(){
        return userSignInRequired;
    }

    public boolean isTipAdjustEnabled(){
        // Requires both allowTip and enableTipAdjust to be true. Missing keys default to false,
        // and a null map yields false rather than throwing.
        return (features != null && features.getOrDefault("allowTip", false) && features.getOrDefault("enableTipAdjust", false));
    }

}
