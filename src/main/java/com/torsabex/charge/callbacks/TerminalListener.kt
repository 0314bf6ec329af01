/*
 * Terminal selection callbacks; only onTerminalSelect is abstract and must be implemented.
 */
package com.torsabex.charge.callbacks

interface TerminalListener {
    fun onTerminalSelect(terminalID: String)
    fun onBackClicked() {}
    fun onTerminalSettingSelect(terminalID: String){}
}
