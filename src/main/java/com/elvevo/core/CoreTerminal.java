/*
 * Describes one terminal: its id, currency, type, base URL, operating mode flags, card-handling
 * preferences and websocket URLs. The get…Url methods build endpoint addresses by appending fixed
 * path suffixes to the base url, so url must be set before they are used. The two-argument
 * constructor fills id and url and fixes the type to CHP, while the no-argument constructor leaves
 * all three null.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.CoreDebitAIDPreference;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.Currency;
import com.elvevo.core.common.enums.TerminalType;

import lombok.Getter;
import lombok.Setter;

public class CoreTerminal {
    private String terminalId;
    private Currency currency;
    private TerminalType terminalType;
    private String url;
    /**
     * Has no setter in this class. Being protected, it can be assigned only by this package or by
     * subclasses, and it stays null otherwise.
     */
    protected CoreMode mode = null;
    /**
     * Public and settable directly. getOfflineMode only reads it back.
     */
    public boolean offlineMode;
    @Getter
    @Setter
    private String deviceType;

    protected boolean processOfflineWhenCommsDown = false;
    @Getter
    @Setter
    private String apiKey;
    @Getter
    @Setter
    private String integrationId;

    @Getter
    @Setter
    private int orderIdLength;


    private CoreSettings coreSettings;

    private String authToken;

    @Getter
    @Setter
    private String portName;

    @Getter
    @Setter
    private String websocketTestUrl;
    @Getter
    @Setter
    private String websocketLiveUrl;

    @Getter
    @Setter
    private String websocketDevtUrl;
    @Getter
    @Setter
    private CoreEmvType emvType;

    /**
     * Defaults to true. The getter is hand-written as getEnableCvvPBCPreference, not the
     * is-prefixed form.
     */
    @Setter
    private boolean enableCvvPBCPreference = true;

    /**
     * Defaults to false and is read through getPinBypassPBCPreference.
     */
    @Setter
    private boolean pinBypassPBCPreference = false;

    @Getter
    @Setter
    private CoreDebitAIDPreference  debitAIDPreferencePBCPreference = CoreDebitAIDPreference.PREFER_GLOBAL_DEBIT_AID;

    /**
     * Defaults to false and is read through getSignatureBypassPBCPreference.
     */
    @Setter
    private boolean signatureBypassPBCPreference = false;

    @Getter
    @Setter
    private String currentTransactionInstructionId;

    @Getter
    @Setter
    private CoreTransactionInputMethod inputMethod;

    public CoreTerminal(){

    }
    /**
     * Every terminal built this way is CHP. Call setTerminalType afterwards for any other type.
     */
    public CoreTerminal(String terminalId,String url){
        this.terminalId=terminalId;
        this.url=url;
        this.terminalType=TerminalType.CHP;
    }
/**
 * @return the terminalId
 */
public String getTerminalId() {
    return terminalId;
}
/**
 * @param terminalId the terminalId to set
 */
public void setTerminalId(String terminalId) {
    this.terminalId = terminalId;
}
/**
 * @return the currency
 */
public Currency getCurrency() {
    return currency;
}
/**
 * @param currency the currency to set
 */
public void setCurrency(Currency currency) {
    this.currency = currency;
}
/**
 * @return the terminalType
 */
public TerminalType getTerminalType() {
    return terminalType;
}
/**
 * @param terminalType the terminalType to set
 */
public void setTerminalType(TerminalType terminalType) {
    this.terminalType = terminalType;
}

	/**
	 * Plain string concatenation: a url of "X" gives "X/terminal/". A null url gives
	 * "null/terminal/", and a url ending in "/" yields a double slash.
	 */
	public String getTerminalUrl(){ return url + "/terminal/"; }

	/**
	 * Like getTerminalUrl, but with no trailing slash.
	 */
	public String getAuthorizationUrl() { return url + "/authentication"; }

    /**
     * Appends a fixed versioned path segment. The reporting and transaction-status URLs below use
     * the same version segment, so changing one means checking the others.
     */
    public String getPayconexSaleUrl(){ return url + "/qsapi/3.8/"; }

    public String getPayconexReportingUrl(){
		return url + "/rsapi/3.8/";
	}

	public String getPayconexTransactionStatusUrl(){ return url + "/tsapi/3.8/"; }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public CoreMode getMode(){
	    return this.mode;
    }
    
    public boolean getOfflineMode(){
	    return this.offlineMode;
    }

    public boolean getProcessOfflineWhenCommsDown(){
        return this.processOfflineWhenCommsDown;
    }

    public void setProcessOfflineWhenCommsDown(boolean processOfflineWhenCommsDown){
        this.processOfflineWhenCommsDown = processOfflineWhenCommsDown;
    }

    public boolean getEnableCvvPBCPreference(){
        return this.enableCvvPBCPreference;
    }

    public boolean getPinBypassPBCPreference(){
        return this.pinBypassPBCPreference;
    }

    public boolean getSignatureBypassPBCPreference(){
        return this.signatureBypassPBCPreference;
    }

}
