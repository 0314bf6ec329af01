/*
 * Bundles an order, payment, transaction and peripheral models with copy and printer enums and
 * integer and boolean flags into one mutable holder, with no logic of its own.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBPeripheral
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.model.cbmodels.CBTransactionDetail

/**
 * Every property is a var with a default, so an instance can be built empty and filled in field by
 * field; unset values stay null, 0, false or NONE, except extraSpaceCount, which starts at 1.
 * Being a data class, equals and hashCode compare all the properties. copy() is shallow, so
 * selectedCartIDList, dictModifiers and dictCatNames stay shared with the original, and a change
 * made through one object shows up in the other.
 */
data class MPPrintObjectOld(
    var order: CBOrder? = null,
    var sequenceID: String? = null,
    var paymentObject:CBPayment?=null,
    var lastTrans:CBTransaction?=null,
    var transDetail:CBTransactionDetail?=null,
    var resendStatus:Int=0,
    var receiptCopy:Int=0,
    var totalCheckCount:Int?= null,
    var copyType: CBEnums.MPPrintCopy = CBEnums.MPPrintCopy.NONE,
    var checkID:String?=null,
    var printerType: CBEnums.MPPrinterType = CBEnums.MPPrinterType.NONE,
    var courseID:String?=null,
    var isFirePriting:Boolean=false,
    var isDemoPrint:Boolean=false,
    var printerModel:String="",
    var isCheckClosed:Int=0,
    var showCheckClosed:Int=0,
    var selectedCartIDList: ArrayList<String>?=null,
    var isFromFailedPrint:Int?=null,
    var isFromPrintButton:Int?=null,
    var receiptWidth:Int?=null,
    var isFromReroute:Boolean=false,
    var selectedPrinter:CBPeripheral?=null,
    var origPrinterID:String?=null,
    var overrideResendStatus:Boolean=false,
    var origResendStatus:Int?=null,
    var isFromHold:Int?=null,
    var createdBy:String?=null,
    var dictModifiers:HashMap<String, ArrayList<String>>?=null,
    var isForLabel:Int?=null,
    var onlyForLabel:Int?=null,
    var cartNumber:Double?=null,
    var overridePrinter:CBPeripheral?=null,
    var addExtraSpace:Boolean=false,
    var extraSpaceCount:Int=1,
    var receiptType:String?=null,
    var balancePoints:Double?=null,
    var dictCatNames:HashMap<String, String>?=null
)
