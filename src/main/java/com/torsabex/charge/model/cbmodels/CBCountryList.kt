/*
 * Holds one country's settings as nullable fields and converts between this model and a
 * string-keyed map. getObjectFromDictonary copies recognised keys into the receiver in place and
 * returns it. getHashMapFromObject builds a map from the model it is given and leaves out null
 * fields.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt

data class CBCountryList(
    var name: String? = null,
    var value: String? = null,
    var countryCode: String? = null,
    var sortingOrder: Int? = null,
    var status: Int? = null,
    var currency: String? = null,
    var dateFormat: String? = null,
    var phoneFormat: String? = null,
    var timezone: String? = null,
    var timeZoneName: String? = null,
    var localeCode: String? = null,
) {
    /**
     * A key that is missing or has another type leaves that field as it was, so fields keep their
     * constructor defaults unless the map supplies them.
     */
    fun getObjectFromDictonary(dict: Map<String, Any>): CBCountryList {
        (dict["name"] as? String)?.let { name = it }
        (dict["value"] as? String)?.let { value = it }
        (dict["countryCode"] as? String)?.let { countryCode = it }
        (dict["currency"] as? String)?.let { currency = it }
        (dict["dateFormat"] as? String)?.let { dateFormat = it }
        (dict["phoneFormat"] as? String)?.let { phoneFormat = it }
        (dict["timezone"] as? String)?.let { timezone = it }
        (dict["timeZoneName"] as? String)?.let { timeZoneName = it }
        (dict["localeCode"] as? String)?.let { localeCode = it }
        // Numeric fields go through fromAnyToInt instead of a cast, and a null result keeps the
        // existing value.
        dict["sortingOrder"].fromAnyToInt()?.let { sortingOrder = it }
        dict["status"].fromAnyToInt()?.let { status = it }
        return this
    }

    /**
     * This reads from the argument model, not from the receiver.
     */
    fun getHashMapFromObject(model: CBCountryList): HashMap<String, Any?> {
        val map = hashMapOf<String, Any?>(
            "name" to model.name,
            "value" to model.value,
            "value" to model.value,
            "countryCode" to model.countryCode,
            "currency" to model.currency,
            "dateFormat" to model.dateFormat,
            "phoneFormat" to model.phoneFormat,
            "timezone" to model.timezone,
            "timeZoneName" to model.timeZoneName,
            "localeCode" to model.localeCode,
            "sortingOrder" to model.sortingOrder,
            "status" to model.status
        )
        // drop entries whose value is null
        map.values.removeAll(sequenceOf(null))
        // Null fields end up absent rather than mapped to null, so passing this map back through
        // getObjectFromDictonary leaves those fields untouched.
        return map
    }
}
