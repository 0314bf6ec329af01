/*
 * Converts a login-attempt record between a loosely typed key-value map and eight typed fields.
 * getObjectFromDictonary overwrites a field on the receiver only when its key yields a usable
 * value, so missing or wrongly typed keys leave the current value in place. getHashMapFromObject
 * writes all eight fields back under the same key names the reader uses.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt

data class CBLoginAttempt(
    var laID: String = "",
    var userID: String = "",
    var time: String = "",
    var ipAddress: String = "",
    var dateCreated: Double? = 0.0,
    var docType: String = "",
    var commChannel: String = "",
    var isPurged: Int = 0

){
    /**
     * Mutates and returns this, not a new instance, so callers can chain it on a default object; a
     * map holding only "userID" to "u1" leaves every other field at its default ("", 0.0 or 0).
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>) : CBLoginAttempt{
        // as? String gives null both for an absent key and for a non-string value, so a number
        // stored under "laID" is skipped rather than throwing.
        if((dict["laID"] as? String) != null){
            this.laID = (dict["laID"] as? String)!!
        }
        if((dict["userID"] as? String) != null){
            this.userID = (dict["userID"] as? String)!!
        }
        if((dict["time"] as? String) != null){
            this.time = (dict["time"] as? String)!!
        }
        if((dict["ipAddress"] as? String) != null){
            this.ipAddress = (dict["ipAddress"] as? String)!!
        }
        // Numeric fields go through the shared helpers instead of a cast; whenever the helper
        // returns null, the field keeps its prior value.
        if(fromAnyToDouble(dict["dateCreated"]) != null){
            this.dateCreated = fromAnyToDouble(dict["dateCreated"])!!
        }
        if((dict["docType"] as? String) != null){
            this.docType = (dict["docType"] as? String)!!
        }
        if((dict["commChannel"] as? String) != null){
            this.commChannel = (dict["commChannel"] as? String)!!
        }
        if(fromAnyToInt(dict["isPurged"]) != null){
            this.isPurged = fromAnyToInt(dict["isPurged"])!!
        }
        return this
    }
    /**
     * Reads from the model argument, not from this, and writes dateCreated even when it is null.
     */
    fun getHashMapFromObject(model: CBLoginAttempt):HashMap<String,Any?>{
        val map:HashMap<String,Any?> = HashMap()
        map["laID"] = model.laID
        map["userID"] = model.userID
        map["time"] = model.time
        map["ipAddress"] = model.ipAddress
        map["dateCreated"] = model.dateCreated
        map["docType"] = model.docType
        map["commChannel"] = model.commChannel
        map["isPurged"] = model.isPurged
        return map
    }
}
