package com.elvevo.core.admin;

import android.content.Context;

/**
 * Bluetooth transport handed to plugins that read through an external Bluetooth connection. It
 * keeps the terminal the plugin reports to and the context the Bluetooth services come from.
 */
public class PluginBluetoothConnector implements PluginConnector {

    private final TerminalBase terminal;
    private final Context context;

    public PluginBluetoothConnector(TerminalBase terminal, Context context) {
        this.terminal = terminal;
        this.context = context;
    }

    public TerminalBase getTerminal() {
        return terminal;
    }

    public Context getContext() {
        return context;
    }
}
