/*
 * Passes the given device log maps to MPCBSocketManager in one call, which deletes all of those
 * entries.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.managers.socketmanager.MPCBSocketManager

fun autoDeleteOlderLogs(deviceLogs: ArrayList<HashMap<String, Any?>>) {
    MPCBSocketManager.deleteAllDeviceLogEntry(deviceLogs)
}
