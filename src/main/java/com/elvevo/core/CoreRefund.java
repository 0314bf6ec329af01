/*
 * Carries the data for a refund request. The amount, and the order ID when given, are fixed at
 * construction because they have no setters. Reference, reason, operator, device ID and previous
 * transaction date-time start null and are set afterward.
 */
package com.elvevo.core;

import java.io.Serializable;
import java.math.BigDecimal;

public class CoreRefund implements Serializable {

    private String uniqueRef;

    private BigDecimal amount;

    private String reason;

    private String orderId;
    private String operator;
    private String deviceId;
    /**
     * Kept as a plain String, with no parsing or format check here.
     */
    private String previousTxnDateTime;

    /**
     * Leaves orderId null, and with no setter it cannot be added later.
     */
    public CoreRefund(BigDecimal amount) {
        this.amount = amount;
    }

    public CoreRefund(BigDecimal amount, String orderId) {
        this.amount = amount;
        this.orderId = orderId;
    }

    public void setUniqueRef(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }

    public String getUniqueRef() {
        return uniqueRef;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPreviousTxnDateTime() {
        return previousTxnDateTime;
    }

    public void setPreviousTxnDateTime(String previousTxnDateTime) {
        this.previousTxnDateTime = previousTxnDateTime;
    }
}
