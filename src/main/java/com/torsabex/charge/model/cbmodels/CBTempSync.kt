/*
 * Converts a sync marker record to and from a string-keyed map. New instances take commChannel
 * from MPLocationManager and docType from CBModelObjects; getObjectFromDictonary overwrites
 * receiver fields only for keys holding the right type, and getHashMapFromObject serialises a
 * given instance.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects
import kotlin.collections.removeAll
import kotlin.sequences.sequenceOf

data class CBTempSync(
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var commChannel: String = MPLocationManager.commChannel,
    var locationID: String = "",
    var docType: String = CBModelObjects.CB_TempSync
) {

    /**
     * Returns the same mutated instance, so calls can be chained after construction.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBTempSync {
        (dict["docType"] as? String)?.let { docType = it }
        (dict["commChannel"] as? String)?.let { commChannel = it }
        (dict["locationID"] as? String)?.let { locationID = it }
        fromAnyToDouble(dict["dateCreated"])?.let { dateCreated = it }
        fromAnyToDouble(dict["dateModified"])?.let { dateModified = it }
        return this
    }

    fun getHashMapFromObject(model: CBTempSync): HashMap<String, Any?> {
        val tHashTempSync = HashMap<String, Any?>()
        tHashTempSync["commChannel"] = model.commChannel
        tHashTempSync["docType"] = model.docType
        tHashTempSync["locationID"] = model.locationID
        // Only these two date entries can be null, so the removal below drops at most these keys;
        // a null dateModified leaves a four-key map.
        tHashTempSync["dateCreated"] = model.dateCreated
        tHashTempSync["dateModified"] = model.dateModified

        // drop entries whose value is null
        tHashTempSync.values.removeAll(sequenceOf(null))
        return tHashTempSync
    }
}
