/*
 * Pairs a printer type with a name; the defaults are NONE and empty.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.helpers.CBEnums

class MPPrinterButtons () {
    var type : CBEnums.MPPrinterType = CBEnums.MPPrinterType.NONE
    var name : String = ""
}
