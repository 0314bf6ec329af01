/*
 * Holds a default-field descriptor whose six properties all start as null, and maps it to and from
 * a string-keyed map. Reading fills the receiver only from entries of the expected type. Writing
 * drops the fields that are null, so the map carries only values that are set.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt
import kotlin.collections.removeAll
import kotlin.sequences.sequenceOf

data class CBChildItemDefaultFields (var id: String? = null,
                                     var key: String? = null,
                                     var type: String? = null,
                                     var name: String? = null,
                                     var isAvailable:Int? = null,
                                     var defaultVal: String? = null){


    /**
     * Updates the receiver in place and returns it. A missing or mistyped key leaves that field as
     * it was, for example still null on a fresh instance.
     */
    fun getObjectFromDictonary (dict: Map<String, Any>) : CBChildItemDefaultFields {
        val returnData =  this
        (dict["id"] as? String)?.let { value ->
            returnData.id = value
        }

        (dict["key"] as? String)?.let { value ->
            returnData.key = value
        }

        (dict["type"] as? String)?.let { value ->
            returnData.type = value
        }

        (dict["name"] as? String)?.let { value ->
            returnData.name = value
        }

        (dict["defaultVal"] as? String)?.let { value ->
            returnData.defaultVal = value
        }

        // Converts isAvailable with fromAnyToInt rather than a cast, and a null result skips the
        // assignment.
        fromAnyToInt(dict["isAvailable"])?.let { value ->
            returnData.isAvailable = value
        }
        return returnData
    }

    /**
     * Copies the argument's six fields, then removes the null ones through the values view, which
     * also deletes their keys. For example, an object with only id and name set yields a two-entry
     * map.
     */
    fun getHashMapFromObject (model: CBChildItemDefaultFields) : HashMap<String,Any?> {
        var returnHashMap = HashMap<String,Any?>()
        returnHashMap["id"] = model.id
        returnHashMap["key"] = model.key
        returnHashMap["type"] = model.type
        returnHashMap["name"] = model.name
        returnHashMap["defaultVal"] = model.defaultVal
        returnHashMap["isAvailable"] = model.isAvailable


        // Drop entries whose value is null
        returnHashMap.values.removeAll(sequenceOf(null))
        return returnHashMap
    }
}
