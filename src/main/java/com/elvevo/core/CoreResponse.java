/*
 * Holds a transaction outcome for callers, adding result codes, card and token details, amounts,
 * receipts, balances, wallet type and supported operations to what ResponseJson provides. Beyond
 * plain accessors, only isApproved and getAuthResponseCodeFromCode derive anything, and both read
 * just the code field, treating "A" and "P" as the recognised values. Fields start null, and
 * isRefund starts false. The exception is the contactless wallet type, which starts as UNAVAILABLE
 * and can be changed only from inside the package.
 */
package com.elvevo.core;

import com.elvevo.core.common.ResponseJson;
import com.elvevo.core.common.enums.AvsResponseCode;
import com.elvevo.core.common.enums.CoreSupportedOperations;
import com.elvevo.core.common.enums.CtlsWalletType;
import com.elvevo.core.common.enums.CvvResponseCode;
import com.elvevo.core.common.enums.SaleRequestType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CoreResponse extends ResponseJson {

    private AvsResponseCode avsResponseCode;

    private String approvalCode;

    private String description;

    /**
     * Result code that drives both isApproved and getAuthResponseCodeFromCode. While it is null,
     * the response reads as not approved and maps to the last branch.
     */
    private String      code;
    private String      cardNumber;
    private String      cardHolderName;
    private String      expiryDate;
    private String      uniqueRef;
    private BigDecimal  authorizedAmount;
    private CvvResponseCode cvvResponseCode;

    private String secureTokenCredentialsNumber;
    private String secureTokenMerchantRef;
    private BigDecimal cashBackAmount;
    private String cardType;

    private String currency;
    private Date dateTime;
    private String bankResponseCode;
    private String orderNumber;
    private SaleRequestType saleRequestType;
    /**
     * getBalanceAmount returns this same list object and setBalanceAmount stores the list it is
     * given, so a caller's later edits show up here. It is null until set.
     */
    private ArrayList<CoreAvailableBalance> balances;

    /**
     * A free-form status string, separate from code. isApproved never looks at it.
     */
    private String status;

    private String type;

    private String terminalId;

    private String orderId;

    private String resultMessage;

    /**
     * The cardholder and merchant receipts are two separate slots, and each stays null until its
     * setter is called.
     */
    private CoreReceipt cardholderReceipt;

    private CoreReceipt merchantReceipt;

    /**
     * Starts as UNAVAILABLE rather than null, so getCtlsWalletType returns a value even if nothing
     * ever set it.
     */
    private CtlsWalletType ctlsWalletType = CtlsWalletType.UNAVAILABLE;

    private String deviceType;

    private String instructionId;

    /**
     * Primitive, so isRefund returns false until setRefund(true) is called.
     */
    private boolean isRefund;

    private List<CoreSupportedOperations> supportedOperations;

    public AvsResponseCode getAVSResponseCode() {
        return avsResponseCode;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public BigDecimal getAuthorizedAmount() {
        return authorizedAmount;
    }

    public CvvResponseCode getCVVResponseCode() {
        return cvvResponseCode;
    }

    public String getCurrency() {
        return currency;
    }

    public String getUniqueRef() {
        return uniqueRef;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setAvsResponseCode(AvsResponseCode avsResponseCode) {
        this.avsResponseCode = avsResponseCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public void setAuthorizedAmount(BigDecimal authorizedAmount) {
        this.authorizedAmount = authorizedAmount;
    }

    public void setCvvResponseCode( CvvResponseCode cvvResponseCode) {
        this.cvvResponseCode = cvvResponseCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setUniqueRef(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getSecureTokenCredentialsNumber() {
        return secureTokenCredentialsNumber;
    }

    public void setSecureTokenCredentialsNumber(String secureTokenCredentialsNumber) {
        this.secureTokenCredentialsNumber = secureTokenCredentialsNumber;
    }

    public String getSecureTokenMerchantRef() {
        return secureTokenMerchantRef;
    }

    public void setSecureTokenMerchantRef(String secureTokenMerchantRef) {
        this.secureTokenMerchantRef = secureTokenMerchantRef;
    }

    public String getBankResponseCode() {
        return bankResponseCode;
    }

    public void setBankResponseCode(String bankResponseCode) {
        this.bankResponseCode = bankResponseCode;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public SaleRequestType getSaleRequestType() {
        return saleRequestType;
    }

    public void setSaleRequestType(SaleRequestType saleRequestType) {
        this.saleRequestType = saleRequestType;
    }

    /**
     * Returns the whole list of balances, not a single summed amount.
     */
    public ArrayList<CoreAvailableBalance> getBalanceAmount() {
        return balances;
    }

    public void setBalanceAmount(ArrayList<CoreAvailableBalance> balances) {
        this.balances = balances;
    }

    public BigDecimal getCashBackAmount() {
        return cashBackAmount;
    }

    public void setCashBackAmount(BigDecimal cashBackAmount) {
        this.cashBackAmount = cashBackAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public CoreReceipt getCardholderReceipt() {
        return cardholderReceipt;
    }

    public void setCardholderReceipt(CoreReceipt cardholderReceipt) {
        this.cardholderReceipt = cardholderReceipt;
    }

    public CoreReceipt getMerchantReceipt() {
        return merchantReceipt;
    }

    public void setMerchantReceipt(CoreReceipt merchantReceipt) {
        this.merchantReceipt = merchantReceipt;
    }

    public CtlsWalletType getCtlsWalletType() {
        return ctlsWalletType;
    }

    /**
     * Package-private, so only classes in com.elvevo.core can change the wallet type.
     */
    void setCtlsWalletType(CtlsWalletType ctlsWalletType) {
        this.ctlsWalletType = ctlsWalletType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(String instructionId) {
        this.instructionId = instructionId;
    }

    /**
     * Approved means code equals "A" or "P". equals is called on the literal, so a null code gives
     * false instead of throwing. For example, a code of "D" returns false.
     */
    public boolean isApproved() {
        return "A".equals(code) || "P".equals(code);
    }

    // Maps the result code to a hex-encoded ASCII auth response code ("00", "10" or "05").
    public String getAuthResponseCodeFromCode() {
        // Tests "A" first, then "P". For example, code "P" skips the first branch and yields
        // "3130".
        if ("A".equals(code)) {
            return "3030";
        } else if ("P".equals(code)) {
            return "3130";
        } else {
            // Covers declined, unknown and null codes alike, so any code other than "A" or "P"
            // yields this value.
            return "3035";
        }
    }

    public boolean isRefund() {
        return isRefund;
    }

    public void setRefund(boolean isRefund) {
        this.isRefund = isRefund;
    }

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<CoreSupportedOperations> getSupportedOperations() {
        return supportedOperations;
    }

    public void setSupportedOperations(List<CoreSupportedOperations> supportedOperations) {
        this.supportedOperations = supportedOperations;
    }
}
