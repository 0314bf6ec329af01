/*
 * Wraps the entry in a new HashMap and passes it to MPCBSocketManager to create a device log
 * entry.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.managers.socketmanager.MPCBSocketManager

fun addLogEntryInDatabase(newObj: Map<String, Any?>) {
    MPCBSocketManager.createDeviceLogEntry(HashMap(newObj))
}
