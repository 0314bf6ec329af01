/*
 * Holds one predefined gratuity record and converts it to and from a string-keyed map.
 * getObjectFromDictonary copies the map's values into the receiver's fields, and
 * getHashMapFromObject writes the fields of the model it is given back out under the same key
 * names, so the two methods round-trip.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Each field has a default, so a record built from a partial map keeps them: status 1, isPurged 0,
 * docType the gratuity constant, and commChannel read from MPLocationManager when the object is
 * constructed.
 */
data class CBPredefinedGratuity constructor(
    var bgColor: String? = null,
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var createdBy: String = "",
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var gratuityID: String = "",
    var gratuityLabel: String = "",
    var gratuityType: String = "",
    var docType: String = CBModelObjects.CB_DocType_Predefined_Gratuity,
    var fontColor: String? = null,
    var locationID: String = "",
    var modifiedBy: String = "",
    var status: Int = 1,
    var value: Double? = 0.0
){

    /**
     * Mutates this instance and returns it. A key that is missing, null or of the wrong type
     * leaves its field unchanged: for example, {"bgColor": 5} keeps bgColor null because 5 is not
     * a String.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBPredefinedGratuity {

        // Because null entries are skipped, the map can never reset bgColor or fontColor back to
        // null.
        dict.get("bgColor")?.let {
            (it as? String)?.let { bgColor = it }
        }

        // A null result from fromAnyToInt or fromAnyToDouble keeps the current value.
        fromAnyToInt(dict.get("isPurged"))?.let { isPurged = it }

        dict.get("createdBy")?.let {
            (it as? String)?.let { createdBy = it }
        }

        fromAnyToDouble(dict.get("dateCreated"))?.let { dateCreated = it }

        fromAnyToDouble(dict.get("dateModified"))?.let { dateModified = it }

        dict.get("gratuityID")?.let {
            (it as? String)?.let { gratuityID = it }
        }

        dict.get("gratuityLabel")?.let {
            (it as? String)?.let { gratuityLabel = it }
        }

        dict.get("gratuityType")?.let {
            (it as? String)?.let { gratuityType = it }
        }

        dict.get("docType")?.let {
            (it as? String)?.let { docType = it }
        }

        dict.get("fontColor")?.let {
            (it as? String)?.let { fontColor = it }
        }

        dict.get("locationID")?.let {
            (it as? String)?.let { locationID = it }
        }

        dict.get("commChannel")?.let {
            (it as? String)?.let { commChannel = it }
        }

        dict.get("modifiedBy")?.let {
            (it as? String)?.let { modifiedBy = it }
        }

        fromAnyToInt(dict.get("status"))?.let { status = it }

        fromAnyToDouble(dict.get("value"))?.let { value = it }

        return this
    }

    /**
     * Reads from the model argument, not the receiver, and puts all 15 keys even when a value is
     * null.
     */
    fun getHashMapFromObject(model: CBPredefinedGratuity): HashMap<String, Any?> {

        val hashMap = HashMap<String, Any?>()

        hashMap.put("bgColor", model.bgColor)

        hashMap.put("isPurged", model.isPurged)

        hashMap.put("createdBy", model.createdBy)

        hashMap.put("dateCreated", model.dateCreated)

        hashMap.put("dateModified", model.dateModified)

        hashMap.put("gratuityID", model.gratuityID)

        hashMap.put("gratuityLabel", model.gratuityLabel)

        hashMap.put("gratuityType", model.gratuityType)

        hashMap.put("docType", model.docType)

        hashMap.put("fontColor", model.fontColor)

        hashMap.put("locationID", model.locationID)

        hashMap.put("modifiedBy", model.modifiedBy)

        hashMap.put("status", model.status)

        hashMap.put("value", model.value)

        hashMap.put("commChannel", model.commChannel)

        return hashMap

    }
}
