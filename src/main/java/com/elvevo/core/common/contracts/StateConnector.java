/*
 * Handed to a plugin through PluginListener.init together with the TerminalConnector, it lets the
 * plugin set and read three state values (plugin transaction, terminal and device) and ask yes/no
 * questions about the current state.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.common.enums.DeviceState;
import com.elvevo.core.common.enums.PluginTransactionState;
import com.elvevo.core.common.enums.TerminalState;

public interface StateConnector {
    void setPluginTransactionState(PluginTransactionState pluginTransactionState);
    void setTerminalState(TerminalState terminalState);
    void setDeviceState(DeviceState deviceState);
    DeviceState getDeviceState();
    TerminalState getTerminalState();
    PluginTransactionState getPluginTransactionState();

    /**
     * Each query reports one condition of the current state as a boolean.
     */
    boolean isPluginTransactionRestarting();
    boolean isPluginAwaitingSignature();
    boolean isPluginGoingOnline();
    boolean isPluginTransactionCancelled();
    boolean isTerminalCancellingTransaction();
    boolean isPluginTransactionStarting();
    boolean isPluginTransactionRunning();
    boolean isPBCTransactionRunning();
}
