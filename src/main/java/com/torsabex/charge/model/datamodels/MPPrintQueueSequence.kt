/*
 * Holds the state of one queued print job as plain mutable properties and has no behavior of its
 * own. Every constructor parameter has a default, so callers can build an empty instance and set
 * only the fields they need. Booleans start false and everything else starts null.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.model.cbmodels.CBCourse
import com.torsabex.charge.model.cbmodels.CBPeripheral

/**
 * This is a plain class rather than a data class, so instances compare by reference and get no
 * generated copy or equals. otherPrintList holds further instances of this same type, so one
 * sequence can carry a nested list of sequences. isFromHold, isForLabel and onlyForLabel are
 * nullable Int rather than Boolean, so readers must handle null, zero and nonzero as separate
 * cases.
 */
class MPPrintQueueSequence (
        var isForDemoPrint          : Boolean                       = false,
        var sequenceID              : String?                       = null,
        var printObject             : MPPrintObjectOld?              = null,
        var htmlString              : String?                       = null,
        var arrayPrintData          : ArrayList<MPReceiptDM>?        = null,
        var retryCount              : Int?                          = null,
        var maxRetryCount           : Int?                          = null,
        var isPrinting              : Boolean?                      = null,
        var reason                  : String?                       = null,
        var printer                 : CBPeripheral?                    = null,
        var dateCreated             : Double?                       = null,
        var createdBy               : String?                       = null,
        var aryCourses              : ArrayList<CBCourse>?             = null,
        var printerType             : String?                       = null,
        var isNotForOrder           : Boolean                       = false,
        var isForKitchen            : Boolean                       = false,
        var printSuccess            : Boolean                       = false,
        var isCashDrawer            : Boolean                       = false,
        var isOpened                : Boolean                       = false,
        var errorCode               : Int?                          = null,
        var otherPrintList          : ArrayList<MPPrintQueueSequence>?   = null,
        var printFor                : Int?                          = null,
        var printGroup              : Int?                          = null,
        var origPrinterID           : String?                       = null,
        var isFromHold              : Int?                          = null,
        var totalCartQty            : Double?                       = null,
        var isForLabel              : Int?                          = null,
        var cartNumber              : Double?                       = null,
        var onlyForLabel            : Int?                   = null
){

}
