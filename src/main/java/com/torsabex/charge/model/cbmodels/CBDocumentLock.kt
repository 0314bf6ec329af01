/*
 * Holds who has locked a document and whether it is locked, with conversion to and from a
 * string-keyed map. All fields start null, and reading overwrites only the keys supplied.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt

data class CBDocumentLock(
    var terminalID: String? = null,
    var empID: String? = null,
    var empName: String? = null,
    var isLocked: Int? = null

    ) {

    /**
     * Get the object from the HashMap(JSON)
     */
    fun getObjectFromDictonary(dict: Map<String, Any>): CBDocumentLock {
        val obj = this

        (dict["terminalID"] as? String)?.let { terminalID = it }
        (dict["empID"] as? String)?.let { empID = it }
        (dict["empName"] as? String)?.let { empName = it }
        dict["isLocked"].fromAnyToInt()?.let { isLocked = it }

        return obj
    }

    fun getHashMapFromObject(model: CBDocumentLock): HashMap<String, Any?> {
        val obj = HashMap<String, Any?>()

        obj["terminalID"] = model.terminalID
        obj["empID"] = model.empID
        obj["empName"] = model.empName
        // All four keys are written even when null, so an instance never filled from a map yields
        // a map of four nulls.
        obj["isLocked"] = model.isLocked


        return obj
    }


}
