/*
 * Moves a custom-field record between a string-keyed map and its four nullable string properties,
 * in both directions.
 */
package com.torsabex.charge.model.cbmodels

data class CBOrderCustomField(
    var displayName: String? = null,
    var fieldName: String? = null,
    var value: String? = null,
    var cfType: String? = null
){
    /**
     * Fills the receiver in place and returns it. A missing key or a non-String value leaves the
     * current property as it is.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBOrderCustomField {
        (dict["displayName"] as? String)?.let { this.displayName = it }
        (dict["fieldName"] as? String)?.let { this.fieldName = it }
        (dict["value"] as? String)?.let { this.value = it }
        (dict["cfType"] as? String)?.let { this.cfType = it }
        return this
    }

    fun getHashMapFromObject(model: CBOrderCustomField): HashMap<String, Any?> {
        val hashMap : HashMap<String, Any?> = hashMapOf(
            "displayName" to model.displayName,
            "fieldName" to model.fieldName,
            "value" to model.value,
            "cfType" to model.cfType,
        )
        // Removing null from the values view deletes those entries, so a null field has no key at
        // all.
        hashMap.values.removeAll(sequenceOf(null))
        return hashMap
    }

}
