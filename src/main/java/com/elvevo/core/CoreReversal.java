/*
 * Holds the data for a reversal request: a reference, an optional device type, reason and TLV
 * string, and settable order ID, amount, operator, previous transaction date-time and a linked
 * CoreResponse. The two- and three-argument constructors forward to the four-argument one, filling
 * the missing trailing values with null. The one-argument form sets only the reference, and the
 * no-argument form sets nothing. tlvString has no setter, so it keeps whatever value construction
 * gave it.
 */
package com.elvevo.core;

import java.math.BigDecimal;

public class CoreReversal {

    private String deviceType;
    private String uniqueRef;
    private String reason;
    private String tlvString;

    private String orderId;
    /**
     * Holds a reference to the given CoreResponse object, so later changes to that response are
     * visible through this field.
     */
    private CoreResponse relatedCoreResponse;
    private BigDecimal amount;
    private String operator;
    private String previousTxnDateTime;

    /**
     * Sets only the reference, leaving device type, reason and TLV string null.
     */
    public CoreReversal(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }

    /**
     * Leaves every field null. Setters can fill the rest, but tlvString stays null because it has
     * no setter.
     */
    public CoreReversal(){}

    public CoreReversal(String deviceType,
                        String uniqueRef,
                        String reason,
                        String tlvString) {
        this.deviceType = deviceType;
        this.uniqueRef = uniqueRef;
        this.reason = reason;
        this.tlvString = tlvString;
    }

    public CoreReversal(String deviceType, String uniqueRef, String reason) {
        // Forwards with tlvString null.
        this(deviceType, uniqueRef, reason, null);
    }

    /**
     * Both reason and tlvString are null.
     */
    public CoreReversal(String deviceType, String uniqueRef) {
        this(deviceType, uniqueRef, null, null);
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getUniqueRef() {
        return uniqueRef;
    }

    public void setUniqueRef(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * The only way to read the TLV string, which can be set only through the four-argument
     * constructor.
     */
    public String getTlvString() {
        return tlvString;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPreviousTxnDateTime() {
        return previousTxnDateTime;
    }

    public void setPreviousTxnDateTime(String previousTxnDateTime) {
        this.previousTxnDateTime = previousTxnDateTime;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public CoreResponse getRelatedCoreResponse() {
        return relatedCoreResponse;
    }

    public void setRelatedCoreResponse(CoreResponse relatedCoreResponse) {
        this.relatedCoreResponse = relatedCoreResponse;
    }
}
