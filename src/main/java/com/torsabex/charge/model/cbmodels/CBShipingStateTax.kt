package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble

data class CBShipingStateTax(
    var name: String = "",
    var shipingID: String = "",
    var stateCode: String = "",
    var taxValue: Double? = 0.0

) {

    //Fill this model from a dictionary; keys that are missing or of the wrong type are skipped
    fun getObjectFromDictonary(dict: Map<String, Any>): CBShipingStateTax {
        (dict["name"] as? String)?.let { name = it }
        (dict["shipingID"] as? String)?.let { shipingID = it }
        (dict["stateCode"] as? String)?.let { stateCode = it }
        // taxValue goes through fromAnyToDouble rather than a cast. A null result leaves the
        // current value, which defaults to 0.0.
        fromAnyToDouble(dict["taxValue"])?.let { taxValue = it }
        // Returns this so a fresh instance can be filled in one expression.
        return this
    }

    //Hashmap of the model's fields
    fun getHashMapFromObject(model: CBShipingStateTax): HashMap<String, Any?> {

        var modelDict = HashMap<String, Any?>()
        modelDict["name"] = model.name
        modelDict["shipingID"] = model.shipingID
        modelDict["stateCode"] = model.stateCode
        // taxValue may be null, so the map holds Any? values.
        modelDict["taxValue"] = model.taxValue


        return modelDict
    }

}
