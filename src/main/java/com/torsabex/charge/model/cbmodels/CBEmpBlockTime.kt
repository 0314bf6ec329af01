/*
 * Converts an employee block-time entry between a string-keyed map and its fields, with dates and
 * times held as strings. getObjectFromDictonary fills this instance; getHashMapFromObject builds a
 * new map from the passed model.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt

data class CBEmpBlockTime(var startDate:String="",
                          var startTime:String="",
                          var endDate:String="",
                          var endTime:String="",
                          var type:Int=0)
{
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBEmpBlockTime {
        (dict["startDate"] as? String)?.let { startDate = it }
        (dict["startTime"] as? String)?.let { startTime = it }
        (dict["endDate"] as? String)?.let { endDate = it }
        (dict["endTime"] as? String)?.let { endTime = it }
        // A null result leaves type at its previous value.
        dict["type"].fromAnyToInt()?.let { type = it }
        return this
    }

    /**
     * Every value is non-null because every field is non-nullable.
     */
    fun getHashMapFromObject(model: CBEmpBlockTime): HashMap<String, Any> {
       var hashMap = hashMapOf<String,Any>()
       hashMap["startDate"] = model.startDate
        hashMap["startTime"] = model.startTime
        hashMap["endDate"] = model.endDate
        hashMap["endTime"] = model.endTime
        hashMap["type"] = model.type
        return hashMap
    }


}
