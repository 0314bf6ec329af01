/*
 * Holds one listed transaction as plain fields: identity (terminal, uniqueRef, order id), card
 * details, the amount and its parts, status text, and the operations allowed on it. Values are
 * stored exactly as given and returned as the same objects. The class derives nothing, so the
 * amount and the tip, tax, cashback, surcharge and consumerChoice amounts are never checked
 * against each other.
 */
package com.elvevo.core;

import com.elvevo.core.common.ResponseJson;
import com.elvevo.core.common.enums.CoreSupportedOperations;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * One transaction of a transaction list or batch, as the gateway lists it.
 */
public class CoreTransactionSummary extends ResponseJson {
    private String terminalId;
    private String uniqueRef;
    private BigDecimal amount;
    /**
     * Currency here is free text, unlike the Currency enum in the report summary, so it is not
     * checked against any known codes.
     */
    private String currency;
    private String cardHolderName;
    /**
     * Kept exactly as given, with no masking applied; CoreUtil.maskString can mask it before
     * display, for example keeping the first six and the last four characters.
     */
    private String cardNumber;
    private String cardType;
    private String orderId;
    /**
     * Date is mutable and is kept by reference, so later changes to the passed object show up
     * here.
     */
    private Date transactionDate;
    /**
     * Status, type and state are three separate free-text fields; no enum constrains them, so they
     * can only be compared as strings.
     */
    private String transactionStatus;
    private String transactionType;
    private String transactionState;
    private String description;
    /**
     * code sits beside description; both are plain strings, and no rule here links one to the
     * other.
     */
    private String code;
    private String ebtType;
    /**
     * No method here adds the tip, tax, cashback, surcharge or consumerChoice amounts into amount,
     * or subtracts them from it.
     */
    private BigDecimal tipAmount;
    private BigDecimal taxAmount;
    private BigDecimal cashbackAmount;
    private BigDecimal surchargeAmount;
    private BigDecimal consumerChoiceAmount;
    /**
     * Expiry is text, not a Date; CoreUtil.isCardExpired reads an MMyy string and treats a missing
     * or unreadable one as not expired.
     */
    private String expiryDate;
    private String approvalCode;
    /**
     * The list is returned as the same object, so changes to it change this summary; it is null
     * until set.
     */
    private List<CoreSupportedOperations> supportedOperations;

    /**
     * Every field starts null until it is set.
     */
    public CoreTransactionSummary() {
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getUniqueRef() {
        return uniqueRef;
    }

    public void setUniqueRef(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionState() {
        return transactionState;
    }

    public void setTransactionState(String transactionState) {
        this.transactionState = transactionState;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEbtType() {
        return ebtType;
    }

    public void setEbtType(String ebtType) {
        this.ebtType = ebtType;
    }

    public BigDecimal getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(BigDecimal tipAmount) {
        this.tipAmount = tipAmount;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public BigDecimal getCashbackAmount() {
        return cashbackAmount;
    }

    public void setCashbackAmount(BigDecimal cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public BigDecimal getSurchargeAmount() {
        return surchargeAmount;
    }

    public void setSurchargeAmount(BigDecimal surchargeAmount) {
        this.surchargeAmount = surchargeAmount;
    }

    public BigDecimal getConsumerChoiceAmount() {
        return consumerChoiceAmount;
    }

    public void setConsumerChoiceAmount(BigDecimal consumerChoiceAmount) {
        this.consumerChoiceAmount = consumerChoiceAmount;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public List<CoreSupportedOperations> getSupportedOperations() {
        return supportedOperations;
    }

    public void setSupportedOperations(List<CoreSupportedOperations> supportedOperations) {
        this.supportedOperations = supportedOperations;
    }
}
