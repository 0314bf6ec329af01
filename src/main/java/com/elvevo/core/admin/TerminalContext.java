package com.elvevo.core.admin;

import com.elvevo.core.common.enums.DeviceState;
import com.elvevo.core.common.enums.PluginTransactionState;
import com.elvevo.core.common.enums.TerminalState;

/**
 * Class holding the current states of the Plugin and Terminal interacting with the API.
 * This class will hold the terminal states that we pay attention to within the API.
 * <ul>
 *     <li>
 *         TerminalState = API state of the Terminal Bean
 *     </li>
 *     <li>
 *         DeviceState = API state of the specific hardware being connected, monitoring, and communicating with
 *     </li>
 *     <li>
 *         PluginTransactionState = not which transaction state a Plug-In is requesting but the current state of
 *         the terminal, in use or not, waiting, looking for cards, signing, submitting information, etc.
 *     </li>
 * </ul>
 */
public class TerminalContext {
    /**
     * Only the constructor assigns these fields and there are no setters, so each instance is a
     * fixed snapshot. TerminalContextManager replaces the whole instance to change any one state.
     */
    private TerminalState terminalState;
    private DeviceState deviceState;
    private PluginTransactionState pluginTransactionState;

    /**
     * Values are stored without null checks, and a null state prints as "null" in toString.
     */
    public TerminalContext(TerminalState terminalState, DeviceState deviceState, PluginTransactionState pluginTransactionState){
        this.terminalState = terminalState;
        this.deviceState = deviceState;
        this.pluginTransactionState = pluginTransactionState;
    }

    public TerminalState getTerminalState() { return this.terminalState; }

    public DeviceState getDeviceState() { return this.deviceState; }

    public PluginTransactionState getPluginTransactionState() { return this.pluginTransactionState; }

    @Override
    public String toString(){
        // With the manager defaults this gives: Current
        // TerminalContext{terminalState=PENDING_INIT, deviceState=DISCONNECTED,
        // pluginTransactionState=DEFAULT}
        StringBuilder sb = new StringBuilder();
        sb.append("Current ");
        sb.append("TerminalContext");
        sb.append("{");
        sb.append("terminalState=").append(this.terminalState);
        sb.append(", ");
        sb.append("deviceState=").append(this.deviceState);
        sb.append(", ");
        sb.append("pluginTransactionState=").append(this.pluginTransactionState);
        sb.append("}");
        return sb.toString();
    }
}
