/*
 * Holds the display data for one order or tab: identifiers, names, amounts and flags, with
 * transfer and merge starting enabled.
 */
package com.torsabex.charge.model

class MPBarServiceAreaCllCellDM{
    var orderNum = ""
    var orderID = ""
    var refNum = ""
    var customerName = ""
    var tabName = ""
    var tabTransID = ""
    var shouldEnableTransfer = true
    var isForTabOnly = true
    var shouldEnableMerge = true
    var dateCreated:Double = 0.0
     /**
      * Null here means unset, unlike dateCreated, which defaults to 0.0.
      */
     var balanceAmount:Double? = null
     var paidAmount:Double? = null
    var serviceAreaID = ""
    var serviceAreaType: Int = 0
    var isPartiallyPaid = false
    var isRefunded: Int = 1
    var isInvoiceSent: Int? = null
}
