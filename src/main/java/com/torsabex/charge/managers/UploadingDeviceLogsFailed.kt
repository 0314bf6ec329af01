/*
 * Runs on the main thread when the device-log upload returns an error.
 */
package com.torsabex.charge.managers

internal fun uploadingDeviceLogsFailed() {

}
