/*
 * Carries the data for a refund that is not tied to an earlier transaction: the amount and order
 * reference, card details in plain, encrypted and masked forms, terminal and device details,
 * signature handling, an optional currency-conversion quote, customer fields and a reason. The
 * amount is fixed at construction because there is no setter for it. Every other field is filled
 * through setters, in any order, by the code that builds the request. The class adds no checks or
 * derived values, so callers must fill and validate fields themselves. It implements Serializable,
 * so every non-null object it references must also be serializable for an instance to be written
 * out.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.SignatureCollection;
import com.elvevo.core.common.enums.TerminalCategory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class CoreUnreferencedRefund implements Serializable {
    /**
     * Holds a BIN lookup result exactly as supplied; nothing in this class derives it from the
     * card number.
     */
    private CoreBinLookupResponse binLookupResponse;
    /**
     * Only the two constructors that take arguments set this. With no setter, a refund built by
     * the no-argument constructor keeps a null amount for its whole life.
     */
    private BigDecimal amount;
    private SignatureCollection signatureCollection;
    /**
     * Primitive, so it reads 0 until set; the class gives no unit for it.
     */
    private int cardRequestTimeout;
    /**
     * Reads false when never set. It is exposed through isSignatureRequired and
     * setSignatureRequired, and the setter drops the is prefix.
     */
    private boolean isSignatureRequired;
    private CoreTransactionInputMethod transactionInputMethod;
    private String tlvString;
    /**
     * Stored apart from cardNumber and encryptedPAN, and nothing keeps them in step; an unset
     * value reads 0.
     */
    private int firstDigitOfPan;
    private String serial;
    private TerminalCategory terminalCategory;
    private String encryptedPAN;
    private String cardCvvEncrypted;
    /**
     * Boxed Boolean, so it can be null when never set, unlike the primitive signature flag, which
     * defaults to false.
     */
    private Boolean fallback;
    private String orderId;
    private String instructionId;
    private CoreDccQuote dccQuote;
    /**
     * Protected rather than private, so subclasses and classes in the same package can read and
     * write it directly without going through setMaskedPAN.
     */
    protected String maskedPAN;


    private String cardHolderName;
    private String cardNumber;
    /**
     * Plain-text CVV kept next to cardCvvEncrypted; the two are separate fields and neither setter
     * fills the other.
     */
    private String cardCvv;
    private String cardType;
    private String expiryDate;
    private String ksn;
    private String encryptedTrackData;
    /**
     * Held as a String rather than a Date, so its format is whatever the caller supplies.
     */
    private String dateTime;
    private String deviceType;
    private String operator;
    private CoreSignature signature;
    private String mccCustomerName;
    /**
     * A mutable Date stored by reference: the setter keeps the caller's object and the getter
     * returns that same object, so changes on either side are shared.
     */
    private Date mccCustomerDob;
    private String mccCustomerPostCode;
    private String reason;

    /**
     * Leaves every field at its default, including amount, which stays null because it cannot be
     * set later.
     */
    public CoreUnreferencedRefund() {

    }

    public CoreUnreferencedRefund(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * orderId can still be replaced later through setOrderId; amount cannot.
     */
    public CoreUnreferencedRefund(BigDecimal amount, String orderId) {
        this.amount = amount;
        this.orderId = orderId;
    }

    public void setReason(String reason){
        this.reason=reason;
    }

    public String getReason() {
        return reason;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardCvv(String cardCvv) {
        this.cardCvv = cardCvv;
    }

    public String getCardCvv() {
        return cardCvv;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardType() {
        return cardType;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setEncryptedTrackData(String encryptedTrackData) {
        this.encryptedTrackData = encryptedTrackData;
    }

    public String getEncryptedTrackData() {
        return encryptedTrackData;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getKsn() {
        return ksn;
    }

    public CoreTransactionInputMethod getTransactionInputMethod() {
        return transactionInputMethod;
    }

    public void setTransactionInputMethod(CoreTransactionInputMethod transactionInputMethod) {
        this.transactionInputMethod = transactionInputMethod;
    }

    public String getTlvString() {
        return tlvString;
    }

    public void setTlvString(String tlvString) {
        this.tlvString = tlvString;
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

    public TerminalCategory getTerminalCategory() {
        return terminalCategory;
    }

    public void setTerminalCategory(TerminalCategory terminalCategory) {
        this.terminalCategory = terminalCategory;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setEncryptedPAN(String encryptedPAN) {
        this.encryptedPAN = encryptedPAN;
    }

    public String getEncryptedPAN() {
        return encryptedPAN;
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public int getCardRequestTimeout() {
        return cardRequestTimeout;
    }

    public void setCardRequestTimeout(int cardRequestTimeout) {
        this.cardRequestTimeout = cardRequestTimeout;
    }

    public void setFallback(Boolean fallback) {
        this.fallback = fallback;
    }

    public Boolean getFallback() {
        return fallback;
    }

    public String getCardCvvEncrypted() {
        return cardCvvEncrypted;
    }

    public void setCardCvvEncrypted(String cardCvvEncrypted) {
        this.cardCvvEncrypted = cardCvvEncrypted;
    }

    public SignatureCollection getSignatureCollection() {
        return signatureCollection;
    }

    public void setSignatureCollection(SignatureCollection signatureCollection) {
        this.signatureCollection = signatureCollection;
    }

    public CoreSignature getSignature() {
        return signature;
    }

    public void setSignature(CoreSignature signature) {
        this.signature = signature;
    }

    public CoreDccQuote getDccQuote() {
        return dccQuote;
    }

    public void setDccQuote(CoreDccQuote dccQuote) {
        this.dccQuote = dccQuote;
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

    public boolean isSignatureRequired() {
        return isSignatureRequired;
    }

    public void setSignatureRequired(boolean signatureRequired) {
        isSignatureRequired = signatureRequired;
    }

    public String getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(String instructionId) {
        this.instructionId = instructionId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public CoreBinLookupResponse getBinLookupResponse() {
        return binLookupResponse;
    }

    public void setBinLookupResponse(CoreBinLookupResponse binLookupResponse) {
        this.binLookupResponse = binLookupResponse;
    }
}
