/*
 * Converts a shipping-tax record to and from string-keyed maps, with each entry of its state list
 * handled by CBShipingStateTax's own converters. getObjectFromDictonary overwrites fields on this
 * instance and returns it, while getHashMapFromObject reads only its model argument, so it can be
 * called on any instance.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Default values are evaluated at each construction, so commChannel takes
 * MPLocationManager.commChannel as it is when the object is created.
 */
data class CBShipingTaxClass(

    var docType: String = CBModelObjects.CB_DocType_ShipingTax,
    var dateCreated: Double? = 0.0,
    var createdBy: String = "",
    var locationID: String = "",
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var shipingTaxID: String = "",
    var stateList: ArrayList<CBShipingStateTax>? = null,

) {

    //Fill this model from a dictionary; keys that are missing or of the wrong type are skipped
    fun getObjectFromDictonary(dict: Map<String, Any>): CBShipingTaxClass {

        (dict["docType"] as? String)?.let { docType = it }
        fromAnyToDouble(dict["dateCreated"])?.let { dateCreated = it }
        (dict["createdBy"] as? String)?.let { createdBy = it }
        (dict["locationID"] as? String)?.let { locationID = it }
        (dict["commChannel"] as? String)?.let { commChannel = it }
        fromAnyToInt(dict["isPurged"])?.let { isPurged = it }
        (dict["shipingTaxID"] as? String)?.let { shipingTaxID = it }

        (dict["stateList"] as? ArrayList<Map<String, Any>?>)?.let {
            // A present stateList key replaces any earlier list instead of appending to it; an
            // absent key keeps the old value.
            stateList = ArrayList<CBShipingStateTax>()
            for (sl in it) {
                // A null element in the incoming list makes !! throw a NullPointerException, and
                // the entries read before it stay in stateList.
                stateList!!.add(CBShipingStateTax().getObjectFromDictonary(sl!!))
            }
        }
        return this
    }

    //Hashmap of the model's fields
    fun getHashMapFromObject(model: CBShipingTaxClass): HashMap<String, Any?> {

        var modelDict = HashMap<String, Any?>()
        modelDict["docType"] = model.docType
        modelDict["dateCreated"] = model.dateCreated
        modelDict["createdBy"] = model.createdBy
        modelDict["locationID"] = model.locationID
        modelDict["isPurged"] = model.isPurged
        modelDict["shipingTaxID"] = model.shipingTaxID
        // Elements are converted with getHashMapFromObject into nested maps.
        modelDict["stateList"] = model.stateList?.let { list ->
            ArrayList(list.map { CBShipingStateTax().getHashMapFromObject(it) })
        }
        modelDict["commChannel"] = model.commChannel

        return modelDict
    }


}
