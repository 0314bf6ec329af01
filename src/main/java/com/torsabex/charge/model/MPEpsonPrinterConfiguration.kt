/*
 * Describes how to reach one Epson printer and its attached scanner and serial device. The address
 * and connection type are fixed, while series, language, timeout, retry limit, print type and
 * suffixes stay changeable. The three address getters build the same prefix-colon-address string
 * and differ only in the suffix they append. Changing one suffix therefore changes only that
 * device's address.
 */
package com.torsabex.charge.model

import com.torsabex.charge.helpers.CBEnums.MPPrinterConnectionType
import com.torsabex.charge.helpers.CBEnums.MPPrinterPrintType
import com.torsabex.charge.helpers.CBEnums.MPPrinterType

class MPEpsonPrinterConfiguration(ipAddress: String, connectionType: MPPrinterConnectionType, printerType: MPPrinterType, retryLimit: Int, printType: MPPrinterPrintType) {

    val ipAddress:              String                  = ipAddress
    val connectionType:         MPPrinterConnectionType = connectionType
    val printerType:            MPPrinterType           = printerType
    var epsonPrinterSeries:     Int                     = 1
    var epsonPrinterLanguage:   Int                     = 0
    var timeout:                Int                     = -2
    var retryLimit:             Int                     = retryLimit
    var printType:              MPPrinterPrintType      = printType
    var scannerSuffix:          String                  = "[local_scanner]"
    var serialSuffix:           String                  = "[local_serial]"
    var printerSuffix:          String                  = ""

    fun getAddressForConnection() : String {

        // BLE uses the prefix BT instead of its raw value. For example, with an address of abc and
        // an empty printerSuffix, BLE gives BT:abc, while other types give their raw value, a
        // colon, then abc.
        return if (connectionType == MPPrinterConnectionType.BLE)
            "BT:$ipAddress$printerSuffix"
        else
            "${connectionType.getRawValue()}:$ipAddress$printerSuffix"
    }

    fun getScannerAddressForConnection() : String {

        // The scanner suffix defaults to [local_scanner], so BLE with address abc gives
        // BT:abc[local_scanner].
        return if (connectionType == MPPrinterConnectionType.BLE)
            "BT:$ipAddress$scannerSuffix"
        else
            "${connectionType.getRawValue()}:$ipAddress$scannerSuffix"
    }
    fun getScaleAddressForConnection() : String {

        return if (connectionType == MPPrinterConnectionType.BLE)
            "BT:$ipAddress$serialSuffix"
        else
            "${connectionType.getRawValue()}:$ipAddress$serialSuffix"
    }

    /**
     * These setters assign the public vars directly without any range check.
     */
    fun setEpsonSeries(series: Int) {
        epsonPrinterSeries = series
    }

    fun setEpsonLanguage(language: Int) {
        epsonPrinterLanguage = language
    }

    fun isEmpty() : Boolean {
        val status :Boolean
        // A blank address or a NONE connection type is enough on its own to count as empty.
        if(ipAddress.isEmpty() || (connectionType == MPPrinterConnectionType.NONE)) {
            status = true
        } else {
            status = false
        }
        return status
    }

}
