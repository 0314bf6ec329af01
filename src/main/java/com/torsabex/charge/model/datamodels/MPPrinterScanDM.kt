/*
 * Mutable pair of an IP address and a model string, both empty until set.
 */
package com.torsabex.charge.model.datamodels

class MPPrinterScanDM {
    var ipAddress : String = ""
    var model : String = ""
}
