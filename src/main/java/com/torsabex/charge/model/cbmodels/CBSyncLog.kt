/*
 * Holds a sync log settings document and maps it to and from a string-keyed map, in the same way
 * as the sync configuration model. getObjectFromDictonary overwrites only the fields whose key is
 * present with a convertible value, and returns the receiver. getHashMapFromObject reads the model
 * argument and returns a new map. The two timestamps are Doubles read through fromAnyToDouble, and
 * every other number goes through fromAnyToInt.
 */
package com.torsabex.charge.model.cbmodels

import androidx.annotation.Keep
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

@Keep
class CBSyncLog (
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var commChannel : String = MPLocationManager.commChannel,
    var locationID : String = "",
    var logType : String = "",
    var syncLogID : String = "",

    var isPurged : Int = 0,
    var maxRotateCount : Int = 0,
    var maxSize : Int = 0,
    var autoUpload : Int = 0,
    var uploadInterval : Int = 0,

    var plainText : Int? = null,
    var status : Int = 0,
    var docType : String = CBModelObjects.CB_SyncLog
){
    /**
     * Mutates this instance in place, so callers that need a separate object should call it on a
     * new CBSyncLog().
     */
    fun getObjectFromDictonary(dict:Map<String,Any>) : CBSyncLog {
        this.apply {
            (dict["docType"] as? String)?.let { docType = it }
            (dict["commChannel"] as? String)?.let { commChannel = it }

            fromAnyToInt(dict["isPurged"])?.let {isPurged =  it}

            (dict["locationID"] as? String)?.let { locationID = it }
            (dict["syncLogID"] as? String)?.let { syncLogID = it }
            (dict["logType"] as? String)?.let { logType = it }


            val unixTime = fromAnyToDouble(dict["dateCreated"])
            // Assigns only when conversion yields a value, so a missing dateCreated keeps the 0.0
            // default instead of becoming null.
            unixTime?.let { dateCreated = it.toDouble() }

            val modifydate = fromAnyToDouble(dict["dateModified"])
            modifydate?.let { dateModified = it.toDouble() }

            fromAnyToInt(dict["status"])?.let {status =  it}
            fromAnyToInt(dict["uploadInterval"])?.let {uploadInterval =  it}
            fromAnyToInt(dict["autoUpload"])?.let {autoUpload =  it}
            fromAnyToInt(dict["maxRotateCount"])?.let {maxRotateCount =  it}
            fromAnyToInt(dict["maxSize"])?.let {maxSize =  it}
            // Unlike the other Int fields, plainText stays null when the key is absent or cannot
            // be converted.
            fromAnyToInt(dict["plainText"])?.let {plainText =  it}


        }
        return this
    }

    fun getHashMapFromObject(model:CBSyncLog) : HashMap<String,Any?>{
        val obj = HashMap<String,Any?>()

        model.apply {

            obj["commChannel"] = commChannel
            obj["docType"] = docType


            obj["locationID"] = locationID
            obj["syncLogID"] = syncLogID

            obj["dateCreated"] = dateCreated
            obj["dateModified"] = dateModified


            obj["isPurged"] = isPurged

            obj["status"] = status
            obj["logType"] = logType
            obj["uploadInterval"] = uploadInterval
            obj["autoUpload"] = autoUpload
            obj["maxRotateCount"] = maxRotateCount
            obj["maxSize"] = maxSize
            obj["plainText"] = plainText

        }

        // Drop entries whose value is null
        obj.values.removeAll(sequenceOf(null))
        // With default values plainText is null and is removed, so the map holds 13 of the 14
        // keys. dateCreated and dateModified are dropped only if they were explicitly set to null.
        return obj
    }
}
