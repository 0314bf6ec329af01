/*
 * Holds one row's data; selected switches between the highlighted and button states.
 */
package com.torsabex.charge.views.terminal

class MPTerminalAdapterDM {
    var terminalID: String = ""
    var terminalName: String = ""
    var displayName: String = ""
    var selected: Boolean = false
}
