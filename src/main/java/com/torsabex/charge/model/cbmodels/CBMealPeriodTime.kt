/*
 * Holds one day's start and end time for a meal period and converts it to and from a string-keyed
 * map, in the same way as CBMealPeriod. Neither time is checked for range or order here.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt

data class CBMealPeriodTime(
    var day : String = "",
    var endTime : Int = 0,
    var startTime : Int = 0) {

    // Missing keys or values of the wrong type leave the current field values unchanged.
    fun getObjectFromDictonary(dict : Map<String, Any?>): CBMealPeriodTime {

        (dict.get("day") as? String)?.let { this.day = it }
        // A value that does not convert to an Int keeps the current time.
        dict.get("endTime").fromAnyToInt()?.let { this.endTime = it }
        dict.get("startTime").fromAnyToInt()?.let { this.startTime = it }

        return this
    }

    fun getHashMapFromObject(model : CBMealPeriodTime): HashMap<String, Any?> {
        val dictionary : HashMap<String, Any?> = hashMapOf<String,Any?>()
        dictionary["day"] = model.day
        dictionary["endTime"] = model.endTime
        dictionary["startTime"] = model.startTime

        return dictionary
    }
}
