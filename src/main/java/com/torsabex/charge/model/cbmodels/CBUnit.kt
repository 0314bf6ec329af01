/*
 * Mutable record of a unit of measure, converted to and from a string-keyed map.
 * getObjectFromDictonary fills the receiver in place, while getHashMapFromObject builds a map from
 * the instance it is given and keeps every key, including those with null values.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.model.CBModelObjects
import java.util.HashMap

data class CBUnit(
    var commChannel: String = "0",
    var isPurged: Int = 0,
    var docType: String = CBModelObjects.CB_DocType_Unit,
    var unit: String = "",
    var unitID: String = "",
    var isLowest: Int? = null,
    var unitName: String? = null,
    var conversionFormula: String? = null,
    var unitGroup: String? = null) {

    /**
     * Each field changes only if its key holds a String, or an Int that fromAnyToInt yields as
     * non-null. Otherwise the current value or default is kept. The receiver is returned for
     * chaining.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBUnit {
        (dict["commChannel"] as? String)?.let {
            commChannel = it
        }
        // isPurged is non-null, so an unconvertible value leaves the existing number, 0 by
        // default.
        dict["isPurged"].fromAnyToInt()?.let {
            isPurged = it
        }
        dict["isLowest"].fromAnyToInt()?.let {
            isLowest = it
        }
        (dict["docType"] as? String)?.let {
            docType = it
        }
        (dict["unitName"] as? String)?.let {
            unitName = it
        }
        (dict["conversionFormula"] as? String)?.let {
            conversionFormula = it
        }
        (dict["unit"] as? String)?.let {
            unit = it
        }
        (dict["unitID"] as? String)?.let {
            unitID = it
        }
        (dict["unitGroup"] as? String)?.let {
            unitGroup = it
        }
        return this
    }

    /**
     * Unlike the reward map, nulls are not stripped here: a unit with no unitName still has the
     * "unitName" key, with the value null. All nine keys are always present.
     */
    fun getHashMapFromObject(model: CBUnit): HashMap<String, Any?> {
        return HashMap<String, Any?>().apply {
            put("commChannel", model.commChannel)
            put("isPurged", model.isPurged)
            put("docType", model.docType)
            put("unit", model.unit)
            put("unitID", model.unitID)
            put("isLowest", model.isLowest)
            put("unitName", model.unitName)
            put("conversionFormula", model.conversionFormula)
            put("unitGroup", model.unitGroup)
        }
    }

}
