/*
 * Maps a customer note to and from a string-keyed map. The three integer flags pass through
 * fromAnyToInt, and the three text fields are taken only as String values.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt

data class CBOrderCustomerNote(
    var isLookup: Int? = null,
    var isForPrint: Int? = null,
    var addToOrder: Int? = null,
    var description: String = "",
    var noteID: String = "",
    var title: String = ""
){
    /**
     * Mutates and returns the receiver. A key whose conversion gives null, or a text value that is
     * not a String, keeps the existing value.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBOrderCustomerNote {
        fromAnyToInt(dict["isLookup"])?.let { this.isLookup = it }
        fromAnyToInt(dict["isForPrint"])?.let { this.isForPrint = it }
        fromAnyToInt(dict["addToOrder"])?.let { this.addToOrder = it }
        (dict["description"] as? String)?.let { this.description = it }
        (dict["noteID"] as? String)?.let { this.noteID = it }
        (dict["title"] as? String)?.let { this.title = it }

        return this
    }

    fun getHashMapFromObject(model: CBOrderCustomerNote): HashMap<String, Any?> {
        val hashMap : HashMap<String, Any?> = hashMapOf(
            "isLookup" to model.isLookup,
            "isForPrint" to model.isForPrint,
            "addToOrder" to model.addToOrder,
            "description" to model.description,
            "noteID" to model.noteID,
            "title" to model.title,
        )
        // Nothing is removed here, so an unset flag such as isLookup stays as a key mapped to
        // null. Text fields default to empty and are never null.
        return hashMap
    }

}
