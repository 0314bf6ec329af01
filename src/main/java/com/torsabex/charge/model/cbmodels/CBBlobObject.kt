/*
 * Holds the metadata of one stored attachment and converts it to and from a string-keyed map,
 * filling its own fields from a dictionary and writing every field back out under the same keys.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToLong

data class CBBlobObject (
    var content_type: String = "",
    var digest: String = "",
    var length: Long = 0,
    var type: String = "",
    var attachmentID: String = ""
) {

    fun getObjectFromDictonary(dict: Map<String, Any?>):CBBlobObject {
        dict["content_type"]?.let { it as? String }?.let { this.content_type = it }
        dict["digest"]?.let { it as? String }?.let { this.digest = it }
        // Unlike the string keys, length is converted through fromAnyToLong instead of a cast;
        // when that gives null, the current length is left as it was.
        fromAnyToLong(dict["length"])?.let { this.length = it }
        dict["type"]?.let { it as? String }?.let { this.type = it }
        dict["attachmentID"]?.let { it as? String }?.let { this.attachmentID = it }
        return this
    }

    fun getHashMapFromObject(model: CBBlobObject): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["content_type"] = model.content_type
        map["digest"] = model.digest
        map["length"] = model.length
        map["type"] = model.type
        map["attachmentID"] = model.attachmentID
        return map
    }
}
