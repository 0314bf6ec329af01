/*
 * Holds one check-in record in mutable properties and converts it to and from a string-keyed map.
 * Reading copies into the receiver only the entries whose value has the expected type, and every
 * other field keeps its current value. Writing emits all ten fields, including a null dateCreated.
 * The defaults for docType and commChannel are read from CBModelObjects and MPLocationManager each
 * time an instance is constructed.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

data class CBCheckIn (
        var checkInID:String = "",
        var memberID:String = "",
        var dateCreated:Double? = 0.0,
        var sourceID:String = "",
        var sourceType:String = "",
        var phoneNumber:String = "",
        var docType:String = CBModelObjects.CB_DocType_CE_CheckIn,
        var commChannel:String = MPLocationManager.commChannel,
        var isPurged: Int = 0,
        var locationID: String = ""
    ){
    /**
     * Mutates and returns the receiver itself rather than a new instance. A key that is absent or
     * holds a non-String, such as a Long under memberID, is skipped, so that field keeps its
     * earlier value.
     */
    fun getObjectFromDictonary (dict: Map<String, Any>) : CBCheckIn {
        val returnData =  this
        (dict["checkInID"] as? String)?.let { value ->
            returnData.checkInID = value
        }

        (dict["memberID"] as? String)?.let { value ->
            returnData.memberID = value
        }

         // Uses fromAnyToDouble instead of a cast, and a null result leaves dateCreated unchanged.
         fromAnyToDouble(dict["dateCreated"])?.let { value ->
            returnData.dateCreated = value
        }

        (dict["sourceID"] as? String)?.let { value ->
            returnData.sourceID = value
        }

        (dict["sourceType"] as? String)?.let { value ->
            returnData.sourceType = value
        }

        (dict["phoneNumber"] as? String)?.let { value ->
            returnData.phoneNumber = value
        }

        (dict["docType"] as? String)?.let { value ->
            returnData.docType = value
        }

        (dict["commChannel"] as? String)?.let { value ->
            returnData.commChannel = value
        }

        // Likewise converts isPurged with fromAnyToInt, and a null result keeps the current value.
        fromAnyToInt(dict["isPurged"])?.let { value ->
            returnData.isPurged = value
        }

        (dict["locationID"] as? String)?.let { value ->
            returnData.locationID = value
        }


        return returnData
    }

    /**
     * Reads from the argument, not the receiver, so any instance can serialize another. Null
     * values are stored too, so the result always has exactly ten keys.
     */
    fun getHashMapFromObject (model: CBCheckIn) : HashMap<String,Any?> {
        var returnHashMap = HashMap<String,Any?>()
        returnHashMap["checkInID"] = model.checkInID
        returnHashMap["memberID"] = model.memberID
        returnHashMap["dateCreated"] = model.dateCreated
        returnHashMap["sourceID"] = model.sourceID
        returnHashMap["sourceType"] = model.sourceType
        returnHashMap["phoneNumber"] = model.phoneNumber
        returnHashMap["docType"] = model.docType
        returnHashMap["isPurged"] = model.isPurged
        returnHashMap["locationID"] = model.locationID
        returnHashMap["commChannel"] = model.commChannel

        return returnHashMap
    }
}
