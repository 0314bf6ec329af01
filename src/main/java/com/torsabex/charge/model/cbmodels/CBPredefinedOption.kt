/*
 * Holds a predefined option as mutable fields, fills them from a loosely typed map and writes them
 * back out under the same keys. getObjectFromDictonary replaces a field only when its key yields a
 * non-null value and keeps the current value otherwise. getHashMapFromObject emits all thirteen
 * fields, nulls included.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.model.CBModelObjects

// MARK: CBPredefinedOption
data class CBPredefinedOption(
    var isPurged: Int = 0,
    var createdBy: String? = null,
    var dateCreated: Double? = null,
    var dateModified: Double? = null,
    var termDays: Int? = null,
    var type: String = "",
    var docType: String = CBModelObjects.CB_DocType_Predefined_Tips,
    var isCustom: Int? = null,
    var locationID: String = "",
    var modifiedBy: String? = null,
    var status: Int = 1,
    var value: Double? = 0.0,
    var sortingOrder: Int = 0
) {
    /**
     * Mutates this instance in place and returns it, so any other holder of the same object sees
     * the changes; a String field whose entry is not a String stays as it was.
     */
    fun getObjectFromDictonary(dict: Map<String, Any>): CBPredefinedOption {

        fromAnyToInt(dict["isPurged"])?.let { isPurged = it }
        (dict["createdBy"] as? String)?.let { createdBy = it }
        fromAnyToDouble(dict["dateCreated"])?.let { dateCreated = it }
        fromAnyToDouble(dict["dateModified"])?.let { dateModified = it }
        if (dict["termDays"] != null) {
            fromAnyToInt(dict["termDays"])?.let { termDays = it }
        }
        (dict["type"] as? String)?.let { type = it }
        (dict["docType"] as? String)?.let { docType = it }
        fromAnyToInt(dict["isCustom"])?.let { isCustom = it }
        (dict["locationID"] as? String)?.let { locationID = it }
        (dict["modifiedBy"] as? String)?.let { modifiedBy = it }
        fromAnyToInt(dict["status"])?.let { status = it }
        // A missing or unconvertible value keeps the default of 0.0, so value comes out null only
        // if it was set to null beforehand.
        fromAnyToDouble(dict["value"])?.let { value = it }
        fromAnyToInt(dict["sortingOrder"])?.let { sortingOrder = it }

        return this
    }

    /**
     * Reads from the argument rather than this, so a.getHashMapFromObject(b) describes b.
     */
    fun getHashMapFromObject(model: CBPredefinedOption): HashMap<String, Any?> {
        return hashMapOf(
            "isPurged" to model.isPurged,
            "createdBy" to model.createdBy,
            "dateCreated" to model.dateCreated,
            "dateModified" to model.dateModified,
            "termDays" to model.termDays,
            "type" to model.type,
            "docType" to model.docType,
            "isCustom" to model.isCustom,
            "locationID" to model.locationID,
            "modifiedBy" to model.modifiedBy,
            "status" to model.status,
            "value" to model.value,
            "sortingOrder" to model.sortingOrder
        )
    }
}
