/*
 * Extends the reversal request with a device ID and keeps the operator in a field of its own.
 * setOperator and getOperator are overridden, so every operator access on an instance uses this
 * subclass field, even through a CoreReversal reference. The inherited operator field is left
 * unset.
 */
package com.elvevo.core;

public class CoreReversalEbt extends CoreReversal {
    private String operator;
    private String deviceId;

    public CoreReversalEbt(String uniqueRef) {
        super(uniqueRef);
    }

    /**
     * Leaves every field null, including the inherited ones.
     */
    public CoreReversalEbt() {}

    public CoreReversalEbt(String deviceType, String uniqueRef, String reason, String tlvString) {
        super(deviceType, uniqueRef, reason, tlvString);
    }

    public CoreReversalEbt(String deviceType, String uniqueRef, String reason) {
        super(deviceType, uniqueRef, reason, null);
    }

    public CoreReversalEbt(String deviceType, String uniqueRef) {
        super(deviceType, uniqueRef, null, null);
    }

    @Override
    public void setOperator(String operator) {
        this.operator = operator;
    }

    @Override
    public String getOperator() {
        return operator;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
