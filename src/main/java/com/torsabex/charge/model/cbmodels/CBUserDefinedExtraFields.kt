/*
 * Holds one user-defined extra field (type, label, name, value, required flag and an optional
 * digit limit) and converts it to and from a string-keyed map, filling the receiver in place and
 * building a new map from a given model.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt

data class CBUserDefinedExtraFields(

        var dataType: String = "",
        var displayLabel: String = "",
        var fieldName: String = "",
        var value: String = "",
        var isRequired: Int = 0,
        var maxDigits: Int? = null


){


        // Fills this instance from the given map and returns it
        fun getObjectFromDictonary(dict: Map<String, Any?>): CBUserDefinedExtraFields{

                var obj = this
                (dict["dataType"] as? String)?.let{obj.dataType = it}
                (dict["displayLabel"] as? String)?.let{obj.displayLabel = it}
                (dict["fieldName"] as? String)?.let{obj.fieldName = it}
                (dict["value"] as? String)?.let{obj.value = it}
                (fromAnyToInt(dict["isRequired"]))?.let{obj.isRequired = it}
                (fromAnyToInt(dict["maxDigits"]))?.let{obj.maxDigits = it}
                return obj
        }


        fun getHashMapFromObject(model: CBUserDefinedExtraFields): HashMap<String,Any?>{

                var map = HashMap<String, Any?>()
                map["dataType"] = model.dataType
                map["displayLabel"] = model.displayLabel
                map["fieldName"] = model.fieldName
                map["value"] = model.value
                map["isRequired"] = model.isRequired
                // A null maxDigits is stored as a null entry rather than left out, so this key is
                // always present.
                map["maxDigits"] = model.maxDigits
                return map

        }

}
