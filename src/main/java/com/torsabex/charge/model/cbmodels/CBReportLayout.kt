/*
 * Holds one report layout record and converts it to and from a string-keyed map.
 * getObjectFromDictonary copies recognised keys onto this instance and returns that same instance
 * for chaining, while getHashMapFromObject writes the fields of the instance passed in (not the
 * receiver) into a new map under the same ten keys.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

data class CBReportLayout
    constructor(

        var commChannel: String = MPLocationManager.commChannel,
        var isPurged: Int = 0,

        var description: String = "",
        var docType: String = CBModelObjects.CB_DocType_ReportLayout,
        var name: String = "",
        var parentID: String = "",

        var reportKey: String = "",
        var reportLayoutID: String = "",
        var type: String = "",
        var isStatic: Int? = null
        ) {

    // Each key is applied only when present and of the expected kind, so a missing or mismatched
    // key keeps the current value and an empty map returns the instance unchanged.
    fun getObjectFromDictonary(dict: Map<String, Any>) = this.apply {

        fromAnyToInt(dict["isPurged"])?.let { isPurged = it.toInt() }

        (dict["description"] as? String)?.let { description = it }
        (dict["docType"] as? String)?.let { docType = it }
        (dict["name"] as? String)?.let { name = it }
        (dict["commChannel"] as? String)?.let { commChannel = it }
        (dict["parentID"] as? String)?.let { parentID = it }

        (dict["reportKey"] as? String)?.let { reportKey = it }
        (dict["reportLayoutID"] as? String)?.let { reportLayoutID = it }
        (dict["type"] as? String)?.let { type = it }
        fromAnyToInt(dict["isStatic"])?.let { isStatic = it.toInt() }

    }

    fun getHashMapFromObject(model: CBReportLayout): HashMap<String, Any?> {
        val dict = HashMap<String, Any?>()

        dict.put("isPurged", model.isPurged)

        dict.put("description", model.description)
        dict.put("docType", model.docType)
        dict.put("name", model.name)
        dict.put("parentID", model.parentID)

        dict.put("reportKey", model.reportKey)
        dict.put("reportLayoutID", model.reportLayoutID)
        dict.put("type", model.type)
        // isStatic is written even when null, so the map may hold a null under this key.
        dict.put("isStatic", model.isStatic)
        dict.put("commChannel", model.commChannel)

        return dict
    }

}
