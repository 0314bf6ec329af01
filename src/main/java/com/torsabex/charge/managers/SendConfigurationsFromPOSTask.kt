/*
 * Holds a configuration body; run passes it to MPSocketDataManager for delivery to CDS.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.managers.socketmanager.MPSocketDataManager

// Send configuration to CDS
internal class SendConfigurationsFromPOSTask(private val configBody: HashMap<String, Any?>) {
    fun run() {
        MPSocketDataManager.sendConfigurationFromPOS(configBody)
    }
}
