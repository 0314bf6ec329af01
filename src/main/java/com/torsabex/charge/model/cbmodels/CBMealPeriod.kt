/*
 * Converts a meal period record between a string-keyed map and this mutable data object, with
 * nested time entries handled by CBMealPeriodTime. Reading fills fields in place on the receiver
 * and returns it, so it is chained after a constructor call such as CBMealPeriod(). Writing copies
 * every field into a new HashMap.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * The commChannel default is read from MPLocationManager each time an instance is built, so new
 * objects take its value at that moment.
 */
data class CBMealPeriod(
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged : Int = 0,
    var createdBy : String = "",
    var dateCreated : Double? = 0.0,
    var dateModified : Double? = 0.0,
    var docType : String = CBModelObjects.CB_DocType_MealPeriod,
    var eComm : Int = 0,
    var locationID : String = "",
    var mealPeriodID : String = "",
    var modifiedBy : String = "",
    var name : String = "",
    var status : Int = 1,
    var timeList : ArrayList<CBMealPeriodTime>? = null) {

    // Missing keys or values of the wrong type leave the current field values unchanged.
    fun getObjectFromDictonary(dict : Map<String, Any?>): CBMealPeriod {

        // Numeric fields go through fromAnyToInt or fromAnyToDouble, and a null result keeps the
        // current value.
        dict.get("isPurged").fromAnyToInt()?.let { this.isPurged = it }
        (dict.get("createdBy") as? String)?.let { this.createdBy = it }
        dict.get("dateCreated").fromAnyToDouble()?.let { this.dateCreated = it }
        (dict.get("docType") as? String)?.let { this.docType = it }
        dict.get("dateModified").fromAnyToDouble()?.let { this.dateModified = it }
        dict.get("eComm").fromAnyToInt()?.let { this.eComm = it }
        (dict.get("locationID") as? String)?.let { this.locationID = it }
        (dict.get("mealPeriodID") as? String)?.let { this.mealPeriodID = it }
        (dict.get("modifiedBy") as? String)?.let { this.modifiedBy = it }
        (dict.get("name") as? String)?.let { this.name = it }
        (dict.get("commChannel") as? String)?.let { this.commChannel = it }
        dict.get("status").fromAnyToInt()?.let { this.status = it }

        // The cast checks only that the value is an ArrayList; its element types are not checked
        // at runtime. Any other list type gives null and leaves timeList as it was.
        val arrTimeList = dict.get("timeList") as? ArrayList<Map<String, Any?>>
        if (arrTimeList != null) {
            // A list that is present replaces timeList as a whole rather than merging with it, so
            // an empty list yields an empty, non-null timeList.
            this.timeList = arrayListOf<CBMealPeriodTime>()
            for (each in arrTimeList) {
                // Each entry fills a fresh CBMealPeriodTime, so keys missing from an entry keep
                // that object's defaults.
                this.timeList!!.add(CBMealPeriodTime().getObjectFromDictonary(each))
            }
        }

        return this
    }

    /**
     * The map is built from the model argument, not from this.
     */
    fun getHashMapFromObject(model : CBMealPeriod): HashMap<String, Any?> {
        val dictionary : HashMap<String, Any?> = hashMapOf<String,Any?>()
        dictionary["isPurged"] = model.isPurged
        dictionary["createdBy"] = model.createdBy
        dictionary["dateCreated"] = model.dateCreated
        dictionary["dateModified"] = model.dateModified
        dictionary["docType"] = model.docType
        dictionary["eComm"] = model.eComm
        dictionary["locationID"] = model.locationID
        dictionary["mealPeriodID"] = model.mealPeriodID
        dictionary["modifiedBy"] = model.modifiedBy
        dictionary["name"] = model.name
        dictionary["status"] = model.status
        // timeList goes in as the list of CBMealPeriodTime objects (or null), not as nested maps.
        dictionary["timeList"] = model.timeList
        dictionary["commChannel"] = model.commChannel

        return dictionary
    }
}
