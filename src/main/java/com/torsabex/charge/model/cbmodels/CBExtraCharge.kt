/*
 * Holds one extra charge record and converts it to and from a string-keyed map whose keys match
 * the property names. Reading a map overwrites only the fields whose entries convert to the
 * expected type and leaves the rest at their current values. Writing a map copies every property,
 * nulls included, so a map built by getHashMapFromObject can be read back by
 * getObjectFromDictonary into an equal record.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Defaults are evaluated for each new instance: commChannel takes whatever
 * MPLocationManager.commChannel holds at construction, docType is set to the extra-charge document
 * type, and the three tax fields start as null rather than zero.
 */
data class CBExtraCharge (

    var chargeID                           : String      = "",
    var amount                             : Double?     = 0f.toDouble(),
    var value                             : Double?     = 0f.toDouble(),
    var valueType                          : String      = "",
    var chargeName                              : String      = "",
    var applyType                        : String      = "",
    var status                             : Int         = 1,
    var commChannel                        : String             =  MPLocationManager.commChannel   ,
    var isPurged                           : Int         = 0,
    var createdBy                          : String      = "",
    var dateCreated                        : Double?     = 0.0,
    var dateModified                       : Double?     = 0.0,
    var docType                            : String      = CBModelObjects.CB_DocType_ExtraCharge,
    var locationID                         : String      = "",
    var modifiedBy                         : String      = "",
    var chargeKey                : String      = "",
    var isWithTax                          : Int?         = null,
    var taxClassID                         : String?      = null,
    var taxAmount                          : Double?         = null




    ) {
        /**
         * Mutates and returns the receiver rather than building a new object. Strings are taken
         * only when the entry is a String. Numbers go through fromAnyToDouble or fromAnyToInt, and
         * a null result is skipped. A missing key, a null value or a wrong type therefore never
         * clears a field, so {"taxClassID": null} leaves an existing taxClassID in place.
         */
        fun getObjectFromDictonary(dict: Map<String, Any?>): CBExtraCharge {

            ( dict[ "chargeID" ] as? String )?.let { this.chargeID = it }
            ( fromAnyToDouble( dict[ "amount" ] )?.let{ this.amount = it } )
            ( fromAnyToDouble( dict[ "value" ] )?.let{ this.value = it } )
            ( dict[ "valueType" ] as? String )?.let { this.valueType = it }
            ( dict[ "chargeName" ] as? String )?.let { this.chargeName = it }
            ( dict[ "applyType" ] as? String )?.let { this.applyType = it }
            ( fromAnyToInt(dict[ "status" ])?.let { this.status = it })
            ( fromAnyToInt(dict[ "isPurged" ])?.let { this.isPurged = it })
            ( dict[ "createdBy" ] as? String )?.let { this.createdBy = it }
            ( fromAnyToDouble( dict[ "dateCreated" ] )?.let{ this.dateCreated = it } )
            ( fromAnyToDouble( dict[ "dateModified" ] )?.let{ this.dateModified = it } )
            ( dict[ "docType" ] as? String )?.let { this.docType = it }
            ( dict[ "commChannel" ] as? String )?.let { this.commChannel = it }
            ( dict[ "locationID" ] as? String )?.let { this.locationID = it }
            ( dict[ "modifiedBy" ] as? String )?.let { this.modifiedBy = it }
            ( dict[ "chargeKey" ] as? String )?.let { this.chargeKey = it }
            ( fromAnyToInt(dict[ "isWithTax" ])?.let { this.isWithTax = it })
            ( dict[ "taxClassID" ] as? String )?.let { this.taxClassID = it }
            ( fromAnyToDouble( dict[ "taxAmount" ] )?.let{ this.taxAmount = it } )


            // Returning the receiver lets a caller write
            // CBExtraCharge().getObjectFromDictonary(dict) in one expression.
            return this
        }

        /**
         * Reads from the model argument, not from the receiver, so any instance can serialise
         * another.
         */
        fun getHashMapFromObject(model: CBExtraCharge) : HashMap<String, Any?> {

            // Every key is always present, even when its value is null. For example, a default
            // record maps "taxAmount" to null and "amount" to 0.0.
            val modelHashMap = hashMapOf<String,Any?>(
                "chargeID"                   to    model.chargeID             ,
                "amount"                     to    model.amount               ,
                "value"                     to    model.value               ,
                "valueType"                  to    model.valueType            ,
                "chargeName"                      to    model.chargeName                ,
                "applyType"                  to    model.applyType            ,
                "status"                     to    model.status               ,
                "isPurged"                   to    model.isPurged             ,
                "createdBy"                  to    model.createdBy            ,
                "dateCreated"                to    model.dateCreated          ,
                "dateModified"               to    model.dateModified         ,
                "docType"                    to    model.docType              ,
                "locationID"                 to    model.locationID           ,
                "modifiedBy"                 to    model.modifiedBy           ,
                "chargeKey"        to    model.chargeKey          ,
                "isWithTax"                  to    model.isWithTax            ,
                "taxClassID"                 to    model.taxClassID           ,
                "taxAmount"                  to    model.taxAmount            ,
                "commChannel"                to    model.commChannel

                )
            // Each call builds a fresh HashMap, so adding or removing entries does not change the
            // model.
            return modelHashMap
        }
    }
