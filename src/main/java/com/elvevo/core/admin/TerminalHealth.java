package com.elvevo.core.admin;

import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.PluginTransactionState;

/**
 * Decides on manual offline/online switches of a terminal.
 */
class TerminalHealth {

    private TerminalHealth() {
    }

    /**
     * A switch is accepted only when it changes the mode and no transaction is on its way to the
     * gateway, so a sale in flight is never split between the online and the offline path.
     */
    static boolean terminalOfflineModeManuallyChanged(TerminalBase terminal, boolean offline) {
        if (terminal.getOfflineMode() == offline) {
            terminal.log("TerminalHealth: offline mode is already " + offline, LogLevel.LEVEL_INFO);
            return false;
        }
        if (PluginTransactionState.GOING_ONLINE.equals(terminal.getTerminalContextManager().getPluginTransactionState())) {
            terminal.log("TerminalHealth: a transaction is going online, offline mode not changed", LogLevel.LEVEL_INFO);
            return false;
        }
        return true;
    }
}
