/*
 * Holds a sync configuration document and converts it to and from a string-keyed map.
 * getObjectFromDictonary copies into the receiver each known key whose value is a String or
 * converts through fromAnyToInt, leaves other fields untouched and returns the same instance, so
 * it can be chained after construction. getHashMapFromObject works on the model passed in rather
 * than on the receiver, and always writes all ten keys, with unset nullable Int fields stored as
 * null.
 */
package com.torsabex.charge.model.cbmodels

import androidx.annotation.Keep
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

@Keep
data class CBSyncConfiguration (

    var syncID : String = "",

    var commChannel : String = MPLocationManager.commChannel,
    var isPurged : Int = 0,
    var locationID : String = "",

    var docType : String = CBModelObjects.CB_DocType_SyncConfiguration,

    var purgeInterval : Int? = null,

    var dataRetention : Int? = null,

    var dataBatchSize : Int? = null,

    var onlineDuration : Int? = null,

    var posOneShotSize : Int? = null
) {

    fun getObjectFromDictonary(dict:Map<String,Any>) : CBSyncConfiguration {
        this.apply {
        (dict["syncID"] as? String)?.let { syncID = it }
            // A key that is missing or fails conversion leaves the field at its current value, so
            // a map holding only purgeInterval changes nothing else.
            fromAnyToInt(dict["isPurged"])?.let {isPurged =  it}

        (dict["locationID"] as? String)?.let { locationID = it }

        (dict["docType"] as? String)?.let { docType = it }

        (dict["commChannel"] as? String)?.let { commChannel = it }

            fromAnyToInt(dict["purgeInterval"])?.let {purgeInterval =  it}
            fromAnyToInt(dict["dataRetention"])?.let {dataRetention =  it}
            fromAnyToInt(dict["dataBatchSize"])?.let {dataBatchSize =  it}
            fromAnyToInt(dict["onlineDuration"])?.let {onlineDuration =  it}
            fromAnyToInt(dict["posOneShotSize"])?.let {posOneShotSize =  it}
        }
        return this
    }

    fun getHashMapFromObject(model:CBSyncConfiguration) : HashMap<String,Any?>{
        val obj = HashMap<String,Any?>()

        model.apply {

            obj["syncID"] = syncID

            obj["isPurged"] = isPurged

            obj["locationID"] = locationID

            obj["docType"] = docType

            // Unlike CBSyncLog, null values stay in this map, so unset limits appear as keys
            // mapped to null.
            obj["purgeInterval"] = purgeInterval

            obj["dataRetention"] = dataRetention
            obj["dataBatchSize"] = dataBatchSize

            obj["onlineDuration"] = onlineDuration
            obj["posOneShotSize"] = posOneShotSize
            obj["commChannel"] = commChannel
        }


        return obj
    }


}
