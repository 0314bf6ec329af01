/*
 * Mutable printer detail cell holding tag, heading and value strings, plus a cash drawer ID and a
 * drop-down list that stay null until set.
 */
package com.torsabex.charge.model.datamodels

import java.util.ArrayList

class MPPrinterDetailCellDM {
    var tag : Int = 0
    var printerID : String = ""
    var heading : String = ""
    var value : String = ""
    var identifierID : String = ""
    var selectedCount : Int = 0
    var cashDrawerID : String?  = null
    var dropDownArray : ArrayList<String>? = null
    var contentID : String = ""
}
