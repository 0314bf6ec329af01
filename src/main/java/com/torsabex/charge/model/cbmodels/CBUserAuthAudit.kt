/*
 * Holds one user authentication audit record and converts it to and from a string-keyed map.
 * getObjectFromDictonary overwrites fields on the receiver itself. It skips any key that is
 * missing or of the wrong type, so those fields keep their current or default values.
 * getHashMapFromObject reads every field from the passed model rather than the receiver, under the
 * same keys.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt

data class CBUserAuthAudit(

        var uaaID: String = "",
        var userID: String = "",
        var time: String = " ",
        var deviceID: String = " ",
        var deviceType: String = "",
        var ipAddress: String = " ",
        var dateCreated: Double? = 0.0,
        var docType: String = " ",
        var commChannel: String = "",
        var isPurged: Int = 0

){

        // Fills this instance from the given map and returns it
        fun getObjectFromDictonary(dict: Map<String, Any?>):CBUserAuthAudit{
                // obj is the receiver itself, not a copy, so calling this on a shared instance
                // changes it in place.
                var obj = this
                (dict["uaaID"] as? String)?.let{obj.uaaID = it}
                (dict["userID"] as? String)?.let{obj.userID = it}
                (dict["time"] as? String)?.let{obj.time = it}
                (dict["deviceID"] as? String)?.let{obj.deviceID = it}
                (dict["deviceType"] as? String)?.let{obj.deviceType = it}
                (dict["ipAddress"] as? String)?.let{obj.ipAddress = it}
                (fromAnyToDouble(dict["dateCreated"]))?.let{obj.dateCreated = it}
                (dict["docType"] as? String)?.let{obj.docType = it}
                (dict["commChannel"] as? String)?.let{obj.commChannel = it}
                (fromAnyToInt(dict["isPurged"]))?.let{obj.isPurged = it}
                return obj

        }

        fun getHashMapFromObject(model: CBUserAuthAudit): HashMap<String,Any?>{

                var map = HashMap<String, Any?>()
                map["uaaID"] = model.uaaID
                map["userID"] = model.userID
                map["time"] = model.time
                map["deviceID"] = model.deviceID
                map["deviceType"] = model.deviceType
                map["ipAddress"] = model.ipAddress
                // dateCreated is nullable, so the map can hold a null value under this key.
                map["dateCreated"] = model.dateCreated
                map["docType"] = model.docType
                map["commChannel"] = model.commChannel
                map["isPurged"] = model.isPurged
                return map
        }


}
