/*
 * Holds a modifier group's settings, filled in place from a string-keyed map by
 * getObjectFromDictonary and turned back into a map under the same five keys by
 * getHashMapFromObject.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt

data class CBChildModGroup(
    var isForced: Int = 0,
    var modGroupID: String = "",
    var modifierList: ArrayList<String>? = null,
    var operator: String = "",
    var sortingOrder: Int = 0
) {
    //MARK: - CBChildModGroup - Parsing
    fun getObjectFromDictonary(dict: Map<String, Any>): CBChildModGroup {
        dict["isForced"].fromAnyToInt()?.let {
            isForced = it
        }

        // A missing key or a value of another type is skipped, so the field keeps its default or
        // earlier value.
        dict["modGroupID"]?.let {
            (it as? String)?.let {
                modGroupID = it
            }
        }

        // Only a value whose class is ArrayList is taken; any other list type leaves modifierList
        // unchanged.
        dict["modifierList"]?.let {
            (it as? ArrayList<String>)?.let {
                modifierList = it
            }
        }
        dict["operator"]?.let {
            (it as? String)?.let {
                operator = it
            }
        }
        dict["sortingOrder"].fromAnyToInt()?.let {
            sortingOrder = it
        }
        // Returns this same mutated instance, not a copy.
        return this;
    }

    //MARK: - CBChildModGroup - Encoding
    fun getHashMapFromObject(model : CBChildModGroup) : HashMap<String,Any?>{
        // Keys match the names getObjectFromDictonary reads.
        val dict = hashMapOf<String, Any?>()
        // Reads the model argument rather than this instance.
        dict["isForced"] = model.isForced
        dict["modGroupID"] = model.modGroupID
        dict["modifierList"] = model.modifierList
        dict["operator"] = model.operator
        dict["sortingOrder"] = model.sortingOrder
        return dict
    }
    
}
