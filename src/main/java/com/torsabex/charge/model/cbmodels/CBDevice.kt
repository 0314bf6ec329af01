/*
 * Holds a device record and converts it to and from a string-keyed map. getObjectFromDictonary
 * updates this instance field by field and returns it, and getHashMapFromObject reads the model
 * passed in, not this. Unlike the reward and zone models, this map keeps null values.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt

/**
 * deviceType cannot be null and defaults to an empty string, so only a String value under its key
 * replaces it.
 */
data class CBDevice(var pushToken: String? = null,
                    var deviceType: String = "",
                    var dateCreated: Double? = 0.0,
                    var dateModified: Double? = null,
                    var osVersion: String? = null,
                    var model: String? = null,
                    var status: Int? = null,
                    var appType: String? = null) {

    fun getObjectFromDictonary(dict: Map<String, Any>): CBDevice  {
        val token = dict["pushToken"] as? String               ; if (token != null ) this.pushToken = token
        val deviceType = dict["deviceType"] as? String         ; if (deviceType != null ) this.deviceType = deviceType
        val dateCreated = fromAnyToDouble(dict["dateCreated"]) ; if (dateCreated != null ) this.dateCreated = dateCreated
        val dateModified = fromAnyToDouble(dict["dateModified"]); if (dateModified != null ) this.dateModified = dateModified
        val osVersion = dict["osVersion"] as? String           ; if (osVersion != null ) this.osVersion = osVersion
        val model = dict["model"] as? String                   ; if (model != null ) this.model = model
        // status is read through fromAnyToInt, and a null result keeps the previous status.
        val status = fromAnyToInt(dict["status"])              ; if (status != null ) this.status = status
        val appType = dict["appType"] as? String               ; if (appType != null ) this.appType = dict["appType"] as? String
        return this
    }

    /**
     * All eight keys are always present, for example a new CBDevice yields pushToken null,
     * deviceType as an empty string and dateCreated 0.0.
     */
    fun getHashMapFromObject(model: CBDevice): HashMap<String, Any?>  {
        return hashMapOf(
                "pushToken" to model.pushToken,
                "deviceType" to model.deviceType,
                "dateCreated" to model.dateCreated,
                "dateModified" to model.dateModified,
                "osVersion" to model.osVersion,
                "model" to model.model,
                "status" to model.status,
                "appType" to model.appType
        )
    }
}
