/*
 * Collects everything needed to start a card sale in one mutable object: the amount and order id,
 * taxes and tip, card and PIN data read from the device, device and flow options, customer details
 * and MiFare Classic read settings. Nearly every member is a plain getter and setter pair that
 * stores values as given, without checks or copies. A few helpers build nested objects lazily
 * instead: setTax grows the tax list, addTipWithAmount replaces the tip, and the MiFare methods
 * create the auth config on first use. Several fields start with non-null defaults, and the EMV
 * type and wallet type can be set only from inside the package.
 */
package com.elvevo.core;

import com.elvevo.core.common.ResponseJson;
import com.elvevo.core.common.contracts.Required;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreLoyaltyMode;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.CtlsWalletType;
import com.elvevo.core.common.enums.DebitAccountType;
import com.elvevo.core.common.enums.DownGradeType;
import com.elvevo.core.common.enums.FallbackReason;
import com.elvevo.core.common.enums.SaleRequestType;
import com.elvevo.core.common.enums.SignatureCollection;
import com.elvevo.core.common.enums.TerminalCategory;
import com.elvevo.core.common.enums.TipType;
import com.elvevo.core.common.enums.TransactionType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CoreSale extends ResponseJson {
	@Required
	private BigDecimal amount;
	private String orderId;
	private String cardType;
	/**
	 * Null until setTaxes or setTax is called; getTax treats a null list and an empty list the
	 * same way and returns null for both.
	 */
	private List<CoreTax> taxes;
	private CoreTip tip;
	private Boolean fallback;
	private CoreSignature signature;
	private String deviceType;
	protected String cardHolderName;
	private String description;
	protected TransactionType transactionType;
	/**
	 * Starts as NOTSPECIFIED rather than null, but setDebitAccountType stores any value it is
	 * given, so null can still end up here.
	 */
	protected DebitAccountType debitAccountType = DebitAccountType.NOTSPECIFIED;
	/**
	 * A primitive int, so it reads 0 until set, which cannot be told apart from an explicitly set
	 * 0.
	 */
	private int firstDigitOfPan;
	private String serial;
	protected String maskedPAN;
	private String expiryDate;
	private String encryptedPinBlock;
	private String pinBlockKsn;
	private List<CoreCustomField> customFields;
	private CoreTransactionInputMethod transactionInputMethod;
	private Boolean isContactlessMsr;
	private SignatureCollection signatureCollection;
	private CoreSecureToken coreSecureToken;
	private SaleRequestType saleRequestType;
	private TerminalCategory terminalCategory;
	private DownGradeType downGradeType;
	private Boolean bypassSurcharge;
	/**
	 * These primitive booleans default to false, unlike the Boolean fields such as fallback,
	 * processAsSale and isContactlessMsr, which stay null until set, so callers of those getters
	 * must handle null.
	 */
	private boolean isSignatureRequired;
	private boolean isDelayedAuthEnabled;
	private boolean isGiftCard;
	private FallbackReason fallbackReason;
	private Boolean processAsSale;
	private Boolean displayAmountAtStart;
	private String deviceFirmware;
	private CoreEmvType emvType;
	private CoreDccQuote dccQuote;
	private BigDecimal cashBackAmount;
	/**
	 * Reads 0 until setCardRequestTimeout is called; the setter accepts any int without range
	 * checks.
	 */
	private int cardRequestTimeout;
	private String dateTime;
	private CoreBinLookupResponse binLookupResponse;
	private Integer postTransactionCardRemovalTimeoutInMillis;
	/**
	 * Defaults to true, and because setAutoCapture ignores null, the shown setters never leave
	 * this field null.
	 */
	private Boolean autoCapture = true;
	private CoreMiFareClassicAuthConfig miFareClassicAuthConfig;
	/**
	 * Stored by reference, so the array handed to the setter and the one returned by the getter
	 * are the same object, and later changes by the caller show through.
	 */
	private short[] miFareBlocksToRead = null;

	/**
	 * These two fields are marked transient, so serializers that honour the modifier leave them
	 * out; PAYMENT_ONLY and -1 are the values until the setters change them.
	 */
	private transient CoreLoyaltyMode loyaltyMode = CoreLoyaltyMode.PAYMENT_ONLY;
	private transient long googleSmartTapCollectorId = -1L;
	/**
	 * Defaults to 1000 ms; the setter accepts any int, including zero or negative values.
	 */
	private int initialSaleDelayInMillis = 1000;
	/**
	 * Starts as UNAVAILABLE and can be changed only by code in com.elvevo.core, because its setter
	 * is package-private.
	 */
	private CtlsWalletType ctlsWalletType = CtlsWalletType.UNAVAILABLE;
	private Date mccCustomerDob;
	private String mccCustomerName;
	private String mccCustomerPostCode;
	private CoreDualPricing dualPricing;
	private String instructionId; 
	private String operator;
	private String encryptedPAN;

	/**
	 * Leaves every field at its declared default, so amount stays null.
	 */
	public CoreSale() {
		
	}
	
	public CoreSale(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 * Delegates to the one-argument constructor for the amount, then records the order id.
	 */
	public CoreSale(BigDecimal amount, String orderId) {
		this(amount);
		
		this.orderId = orderId;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getOrderId() {
		return this.orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardType() {
		return this.cardType;
	}

	/**
	 * Stores the caller's list itself, so a later setTax appends into that same list and the
	 * caller sees the change; passing null removes all taxes.
	 */
	public void setTaxes(List<CoreTax> taxes) {
		this.taxes = taxes;
	}
	/**
	 * Appends rather than replaces: the list is created on first use and null is ignored, so
	 * calling it with tax A and then tax B leaves [A, B].
	 */
	public void setTax(CoreTax tax) {
		if(tax != null) {
			if(taxes == null) {
				taxes = new ArrayList<>();
			}
			taxes.add(tax);
		}
	}

	public List<CoreTax> getTaxes() {
		return this.taxes;
	}

	/**
	 * Returns only the first entry: with [A, B] stored it returns A, and it returns null when the
	 * list is null or empty.
	 */
	public CoreTax getTax() {
		if(taxes != null && !taxes.isEmpty()) {
			return taxes.get(0);
		}
		
		return null;
	}
	
	public void setTip(CoreTip tip) {
		this.tip = tip;
	}
	
	/**
	 * Discards any tip already set and builds a new one with the given amount and the FIXED_AMOUNT
	 * type; the amount is passed through unchecked, null included.
	 */
	public void addTipWithAmount(BigDecimal amount) {
		tip = new CoreTip();
		tip.setAmount(amount);
		tip.setTipType(TipType.FIXED_AMOUNT);
	}
	
	public CoreTip getTip() {
		return this.tip;

	}

	public void setFallback(Boolean fallback) {
		this.fallback = fallback;
	}

	public Boolean getFallback() {
		return this.fallback;
	}

	public CoreSignature getSignature() {
		return this.signature;
	}

	public void setSignature(CoreSignature signature) {
		this.signature = signature;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceType() {
		return this.deviceType;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(TransactionType transactionType) {
		this.transactionType = transactionType;
	}
	
	public DebitAccountType getDebitAccountType() {
		return debitAccountType;
	}

	public void setDebitAccountType(DebitAccountType debitAccountType) {
		this.debitAccountType = debitAccountType;
	}

	public int getFirstDigitOfPan() {
		return firstDigitOfPan;
	}
	public void setFirstDigitOfPan(int firstDigitOfPan) {
		this.firstDigitOfPan = firstDigitOfPan;
	}

	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}

	public CoreTransactionInputMethod getTransactionInputMethod() {
		return transactionInputMethod;
	}

	public void setTransactionInputMethod(CoreTransactionInputMethod transactionInputMethod) {
		this.transactionInputMethod = transactionInputMethod;
	}

	public SignatureCollection getSignatureCollection() {return signatureCollection;}
	public void setSignatureCollection(SignatureCollection signatureCollection) {
		this.signatureCollection = signatureCollection;
	}

	public CoreSecureToken getCoreSecureToken() {return coreSecureToken;}
	public void setCoreSecureToken(CoreSecureToken coreSecureToken) {
		this.coreSecureToken = coreSecureToken;
	}

	public SaleRequestType getSaleRequestType() {return saleRequestType;}
	public void setSaleRequestType(SaleRequestType saleRequestType) {
		this.saleRequestType = saleRequestType;
	}

	public TerminalCategory getTerminalCategory() {
		return terminalCategory;
	}

	public void setTerminalCategory(TerminalCategory terminalCategory) {
		this.terminalCategory = terminalCategory;
	}

	public boolean isSignatureRequired() {
		return isSignatureRequired;
	}

	public void setSignatureRequired(boolean signatureRequired) {
		isSignatureRequired = signatureRequired;
	}

	public void setDelayedAuthEnabled(boolean isDelayedAuthEnabled) {
		this.isDelayedAuthEnabled = isDelayedAuthEnabled;
	}

	public boolean isDelayedAuthEnabled() {
		return this.isDelayedAuthEnabled;
	}

	public void setGiftCard(boolean giftCard) {
		isGiftCard = giftCard;
	}

	public boolean isGiftCard() {
		return isGiftCard;
	}

	public void setFallbackReason(FallbackReason fallbackReason) {
		this.fallbackReason = fallbackReason;
	}

	public FallbackReason getFallbackReason() {
		return this.fallbackReason;
	}

	public void setDeviceFirmware(String deviceFirmware) {
		this.deviceFirmware = deviceFirmware;
	}

	public String getDeviceFirmware() {
		return deviceFirmware;
	}

	/**
	 * Package-private, so only code in com.elvevo.core can set the EMV type, while reading it is
	 * public.
	 */
	void setEmvType(CoreEmvType emvType) {
		this.emvType = emvType;
	}

	public CoreEmvType getEmvType() {
		return emvType;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getMaskedPAN() {
		return maskedPAN;
	}

	public void setMaskedPAN(String maskedPAN) {
		this.maskedPAN = maskedPAN;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setEncryptedPinBlock(String encryptedPinBlock) {
		this.encryptedPinBlock = encryptedPinBlock;
	}

	public String getEncryptedPinBlock() {
		return encryptedPinBlock;
	}

	public void setPinBlockKsn(String ksn) {
		this.pinBlockKsn = ksn;
	}

	public String getPinBlockKsn() {
		return pinBlockKsn;
	}

	public List<CoreCustomField> getCustomFields() {
		return customFields;
	}

	public void setCustomFields(List<CoreCustomField> customFields) {
		this.customFields = customFields;
	}

	public Boolean getContactlessMsr() {
		return isContactlessMsr;
	}

	public void setContactlessMsr(Boolean contactlessMsr) {
		isContactlessMsr = contactlessMsr;
	}

	public DownGradeType getDownGradeType() {
		return downGradeType;
	}

	public void setDownGradeType(DownGradeType downGradeType) {
		this.downGradeType = downGradeType;
	}

	public int getCardRequestTimeout() {
		return cardRequestTimeout;
	}

	public void setCardRequestTimeout(int cardRequestTimeout) {
		this.cardRequestTimeout = cardRequestTimeout;
	}

	public Boolean getDisplayAmountAtStart() {
		return displayAmountAtStart;
	}

	public void setDisplayAmountAtStart(Boolean displayAmountAtStart) {
		this.displayAmountAtStart = displayAmountAtStart;
	}

	public Boolean getAutoCapture() {
		return autoCapture;
	}

	/**
	 * A null argument keeps the current value, so setAutoCapture(null) after setAutoCapture(false)
	 * still leaves false.
	 */
	public void setAutoCapture(Boolean autoCapture) {
	    if(autoCapture != null) {
	        this.autoCapture = autoCapture;
        }
	}

	public Boolean getProcessAsSale() {
		return processAsSale;
	}

	public void setProcessAsSale(Boolean processAsSale) {
		this.processAsSale = processAsSale;
	}


	public Boolean getBypassSurcharge() {
		return bypassSurcharge;
	}

	public void setBypassSurcharge(Boolean bypassSurcharge) {
		this.bypassSurcharge = bypassSurcharge;
	}

	public CoreLoyaltyMode getLoyaltyMode() {
		return loyaltyMode;
	}

	public void setLoyaltyMode(CoreLoyaltyMode loyaltyMode) {
		this.loyaltyMode = loyaltyMode;
	}

	public long getGoogleSmartTapCollectorId() {
		return googleSmartTapCollectorId;
	}

	public void setGoogleSmartTapCollectorId(long googleSmartTapCollectorId) {
		this.googleSmartTapCollectorId = googleSmartTapCollectorId;
	}

	public short[] getMiFareBlocksToRead() {
		return miFareBlocksToRead;
	}

	public void setMiFareBlocksToRead(short[] miFareBlocksToRead) {
		this.miFareBlocksToRead = miFareBlocksToRead;
	}

	public CoreDccQuote getDccQuote() {
		return dccQuote;
	}

	public void setDccQuote(CoreDccQuote dccQuote) {
		this.dccQuote = dccQuote;
	}

	public BigDecimal getCashBackAmount() {
		return cashBackAmount;
	}

	public void setCashBackAmount(BigDecimal cashBackAmount) {
		this.cashBackAmount = cashBackAmount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public CtlsWalletType getCtlsWalletType() {
		return ctlsWalletType;
	}

	void setCtlsWalletType(CtlsWalletType ctlsWalletType) {
		this.ctlsWalletType = ctlsWalletType;
	}

	public int getInitialSaleDelayInMillis() {
		return initialSaleDelayInMillis;
	}

	public void setInitialSaleDelayInMillis(int initialSaleDelayInMillis) {
		this.initialSaleDelayInMillis = initialSaleDelayInMillis;
	}

	public String getMccCustomerName() {
		return mccCustomerName;
	}

	public void setMccCustomerName(String mccCustomerName) {
		this.mccCustomerName = mccCustomerName;
	}

	public Date getMccCustomerDob() {
		return mccCustomerDob;
	}

	public void setMccCustomerDob(Date mccCustomerDob) {
		this.mccCustomerDob = mccCustomerDob;
	}

	public String getMccCustomerPostCode() {
		return mccCustomerPostCode;
	}

	public void setMccCustomerPostCode(String mccCustomerPostCode) {
		this.mccCustomerPostCode = mccCustomerPostCode;
	}

	/**
	 * Creates the MiFare Classic config on first use, then overwrites its global key mode and
	 * value; sector entries added earlier are kept.
	 */
	public void setMiFareClassicAuthGlobalKeyConfig(CoreMiFareClassicAuthConfig.CoreMiFareClassicKeyMode keyMode, String keyvalue) {
		if(miFareClassicAuthConfig == null) {
			miFareClassicAuthConfig = new CoreMiFareClassicAuthConfig();
		}

		miFareClassicAuthConfig.setGlobalKeyMode(keyMode);
		miFareClassicAuthConfig.setGlobalKeyValue(keyvalue);
	}

	/**
	 * Creates the config on first use and appends one sector entry built from the key mode, key
	 * value and block numbers, so repeated calls accumulate entries.
	 */
	public void addMiFareClassicAuthSectorKeyConfig(CoreMiFareClassicAuthConfig.CoreMiFareClassicKeyMode keyMode, String keyvalue, short[] blocks) {
		if(miFareClassicAuthConfig == null) {
			miFareClassicAuthConfig = new CoreMiFareClassicAuthConfig();
		}

		miFareClassicAuthConfig.addSectorKeyConfig(new CoreMiFareClassicAuthConfig.CoreMiFareClassicSectorKeyConfig(keyMode, keyvalue, blocks));
	}

	/**
	 * Replaces the whole config, so a global key or sector entries added earlier through the two
	 * methods above are dropped; after passing null, the next add call starts a fresh config.
	 */
	public void setMiFareClassicAuthConfig(CoreMiFareClassicAuthConfig config) {
		this.miFareClassicAuthConfig = config;
	}

	public CoreMiFareClassicAuthConfig getMiFareClassicAuthConfig() {
		return miFareClassicAuthConfig;
	}
	
	/**
	 * Sets the timeout, in milliseconds, to wait for card removal after a transaction has completed.
	 */
	public void setPostTransactionCardRemovalTimeoutInMillis(int timeoutInMillis) {
		postTransactionCardRemovalTimeoutInMillis = timeoutInMillis;
	}

	/**
	 * Returns null until the setter has been called; the setter takes an int, so once a value is
	 * set it cannot be reset to null.
	 */
	public Integer getPostTransactionCardRemovalTimeoutInMillis() {
		return postTransactionCardRemovalTimeoutInMillis;
	}

	public CoreDualPricing getDualPricing() {
		return dualPricing;
	}

	public void setDualPricing(CoreDualPricing dualPricing) {
		this.dualPricing = dualPricing;
	}

	public String getInstructionId() {
		return instructionId;
	}

	public void setInstructionId(String instructionId) {
		this.instructionId = instructionId;
	}

	public CoreBinLookupResponse getBinLookupResponse() {
		return binLookupResponse;
	}

	public void setBinLookupResponse(CoreBinLookupResponse binLookupResponse) {
		this.binLookupResponse = binLookupResponse;
	}

	public void setEncryptedPAN(String encryptedPAN) {
		this.encryptedPAN = encryptedPAN;
	}


	public String getEncryptedPAN() {
		return encryptedPAN;
	}
}
