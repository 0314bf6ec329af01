/*
 * Holds a bucket and location ID and converts them to and from string-keyed maps; parsing fills
 * the receiver in place and returns it.
 */
package com.torsabex.charge.model.cbmodels

data class CBSSOLocation(var bucket : String?= null,
                         var locationID : String?= null
) {

    fun getObjectFromDictionary(dict : Map<String, Any>) : CBSSOLocation {
        val model = this

        (dict["bucket"] as? String)?.let {
            model.bucket = it
        }

        (dict["locationID"] as? String)?.let {
            model.locationID = it
        }

        return model
    }

    fun getHashMapFromObject(model : CBSSOLocation) : HashMap<String, Any?> {
        val dict = HashMap<String, Any?>()
        dict["bucket"] = model.bucket
        dict["locationID"] = model.locationID
        // leave out entries whose value is null
        dict.values.removeAll(sequenceOf(null))
        return dict
    }

}
