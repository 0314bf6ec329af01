package com.torsabex.charge.model

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt

/**
 * A value given for an invoice custom field, kept on the order in customFields.
 */
data class MPCBCustomFieldModel(
    var customFieldID: String? = null,
    var dataValue: String? = null,
    var remarkGiven: Int? = null
) {
    /** Fills this instance from a stored document map and returns it; absent or mistyped keys keep the current value. */
    fun getObjectFromDictonary(dict: Map<String, Any?>): MPCBCustomFieldModel {
        (dict["customFieldID"] as? String)?.let { customFieldID = it }
        (dict["dataValue"] as? String)?.let { dataValue = it }
        fromAnyToInt(dict["remarkGiven"])?.let { remarkGiven = it }
        return this
    }

    /** The document map of model (not of this); null values are left out. */
    fun getHashMapFromObject(model: MPCBCustomFieldModel): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params["customFieldID"] = model.customFieldID
        params["dataValue"] = model.dataValue
        params["remarkGiven"] = model.remarkGiven
        params.values.removeAll(sequenceOf(null))
        return params
    }
}
