/*
 * Copies four optional credential strings between this object and string-keyed maps, reading into
 * the receiver but writing out from the passed model.
 */
package com.torsabex.charge.model.cbmodels

data class CBAppAuth(
    var appID: String? = null,
    var apiKey: String? = null,
    var apiSecret: String? = null,
    var partnerID: String? = null
) {

    /**
     * Mutates and returns this instance; a missing or non-String key leaves that field unchanged.
     */
    fun getObjectFromDictionary(dict: Map<String, Any>): CBAppAuth {

        (dict["appID"] as? String)?.let {
            appID = it
        }

        (dict["apiKey"] as? String)?.let {
            apiKey = it
        }

        (dict["apiSecret"] as? String)?.let {
            apiSecret = it
        }

        (dict["partnerID"] as? String)?.let {
            partnerID = it
        }

        return this
    }
    fun getHashMapFromObject(model: CBAppAuth): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["appID"] = model.appID
        map["apiKey"] = model.apiKey
        map["apiSecret"] = model.apiSecret
        map["partnerID"] = model.partnerID
        // Drops null-valued entries, so a model with only appID set yields a one-key map.
        map.values.removeAll(sequenceOf(null))
        return map
    }

}
