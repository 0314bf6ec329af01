/*
 * Holds one return reason record and converts it to and from a string-keyed map. Reading a map
 * updates the current instance in place and returns it, while writing takes any instance as its
 * argument and produces a new map with the same nine keys the reader accepts.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

data class CBReturnReason
    constructor(
        var commChannel: String = MPLocationManager.commChannel,
        var isPurged: Int = 0,

        var dateCreated: Double? = 0.0,
        var docType: String = CBModelObjects.CB_DocType_ReturnReason,
        var locationID: String = "",
        var reason: String = "",
        var reasonID: String = "",
        var returnInventory: Int = 0,

        var status: Int = 1
) {
        // Numeric keys go through fromAnyToInt or fromAnyToDouble and string keys through a safe
        // cast. Any key that is missing or does not convert leaves that field unchanged. For
        // example, a map holding only reason keeps status at its default of 1.
        fun getObjectFromDictonary(dict: Map<String, Any>) = this.apply {

                fromAnyToInt(dict["isPurged"])?.let { isPurged = it.toInt() }

                fromAnyToDouble(dict["dateCreated"])?.let { dateCreated = it.toDouble() }
                (dict["docType"] as? String)?.let { docType = it }
                (dict["locationID"] as? String)?.let { locationID = it }
                (dict["commChannel"] as? String)?.let { commChannel = it }

                (dict["reason"] as? String)?.let { reason = it }
                (dict["reasonID"] as? String)?.let { reasonID = it }
                fromAnyToInt(dict["returnInventory"])?.let { returnInventory = it.toInt() }

                fromAnyToInt(dict["status"])?.let { status = it.toInt() }
        }

        fun getHashMapFromObject(model: CBReturnReason): HashMap<String, Any?> {
                val dict = HashMap<String, Any?>()

                dict.put("isPurged", model.isPurged)

                // dateCreated is nullable, so the map can carry a null under this key.
                dict.put("dateCreated", model.dateCreated)
                dict.put("docType", model.docType)
                dict.put("locationID", model.locationID)
                dict.put("reason", model.reason)
                dict.put("reasonID", model.reasonID)
                dict.put("returnInventory", model.returnInventory)

                dict.put("status", model.status)
                dict.put("commChannel", model.commChannel)

                return  dict
        }
}
