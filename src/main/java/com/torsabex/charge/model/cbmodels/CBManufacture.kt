/*
 * Holds a manufacture record as a mutable data class and converts it to and from a string-keyed
 * map. getObjectFromDictonary copies map values onto an existing instance, and
 * getHashMapFromObject builds a map from a given instance. Both use the same ten key names, so a
 * map produced by one can be fed back into the other.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * The defaults let an empty instance be built and then filled from a map. commChannel takes the
 * value of MPLocationManager.commChannel at the moment each instance is constructed.
 */
data class CBManufacture(
         var commChannel: String = MPLocationManager.commChannel,
         var isPurged: Int = 0,
         var createdBy: String = "",
         var dateCreated: Double? = 0.0,
         var dateModified: Double? = 0.0,
         var docType: String = CBModelObjects.CB_DocType_Manufacture,
         var locationID: String = "",
         var manufactureID: String = "",
         var modifiedBy: String = "",
         var name: String = ""
) {

    // Overwrites the fields found in the dictionary on this instance and returns it.
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBManufacture {
        // The receiver itself is changed and returned, not a copy, so any other holder of this
        // instance sees the new values.
        val manufactureObject = this
        dict["isPurged"].fromAnyToInt()?.let { manufactureObject.isPurged = it }
        // A missing key or a non-String value leaves the field unchanged. For example, createdBy
        // mapped to 5 keeps the previous createdBy.
        dict["createdBy"]?.let { it as? String }?.let { manufactureObject.createdBy = it }
        dict["dateCreated"].fromAnyToDouble()?.let { manufactureObject.dateCreated = it }
        dict["dateModified"].fromAnyToDouble()?.let { manufactureObject.dateModified = it }
        dict["docType"]?.let { it as? String }?.let { manufactureObject.docType = it }
        dict["locationID"]?.let { it as? String }?.let { manufactureObject.locationID = it }
        dict["manufactureID"]?.let { it as? String }?.let { manufactureObject.manufactureID = it}
        dict["commChannel"]?.let { it as? String }?.let { manufactureObject.commChannel = it }
        dict["modifiedBy"]?.let { it as? String }?.let { manufactureObject.modifiedBy = it }
        dict["name"]?.let { it as? String }?.let { manufactureObject.name = it }
        return manufactureObject
    }


    /**
     * Reads from the model argument, not from this. A null dateCreated or dateModified is stored
     * as a null value under its key.
     */
    fun getHashMapFromObject(model: CBManufacture): HashMap<String, Any?>{
        val modelHashMap = HashMap<String, Any?>()
        modelHashMap["isPurged"] =  model.isPurged
        modelHashMap["createdBy"] = model.createdBy
        modelHashMap["dateCreated"] = model.dateCreated
        modelHashMap["dateModified"] = model.dateModified
        modelHashMap["docType"] = model.docType
        modelHashMap["locationID"] = model.locationID
        modelHashMap["manufactureID"] = model.manufactureID
        modelHashMap["modifiedBy"] = model.modifiedBy
        modelHashMap["name"] = model.name
        modelHashMap["commChannel"] = model.commChannel
        return modelHashMap
    }



}
