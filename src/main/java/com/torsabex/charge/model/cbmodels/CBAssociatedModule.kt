/*
 * Converts module records between a key-value map and this mutable data class, reading into the
 * receiver and writing a given model out under the same key names.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt

data class CBAssociatedModule (

        var isPremium: Int? = null,
        var isSubscribed: Int? = null,
        var moduleID: String = "",
        var name: String = "",
        var key: String? = null,
        var configList: ArrayList<String>? = null
) {
    // Fills this instance from the dictionary and returns it
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBAssociatedModule {
        val cBAssociatedModule = this

        // Each flag is set only when the helper gives a non-null Int, so a null result keeps the
        // existing value, unlike the item model's numeric fields.
        dict["isPremium"].fromAnyToInt()?.let { cBAssociatedModule.isPremium = it }
        dict["isSubscribed"].fromAnyToInt()?.let { cBAssociatedModule.isSubscribed = it }

        // moduleID, key and name change only when their key holds a String; otherwise moduleID and
        // name keep their empty defaults.
        if (dict["moduleID"] as? String != null)
            cBAssociatedModule.moduleID = dict["moduleID"] as String

        if (dict["key"] as? String != null)
            cBAssociatedModule.key = dict["key"] as String

        if (dict["name"] as? String != null)
            cBAssociatedModule.name = dict["name"] as String

        if (dict["configList"] as? ArrayList<String> != null)
            cBAssociatedModule.configList = dict["configList"] as ArrayList<String>

        return cBAssociatedModule
    }

    fun getHashMapFromObject(model: CBAssociatedModule): HashMap<String, Any?>{

        val parameters = HashMap<String, Any?>()

        parameters["isPremium"] = model.isPremium
        parameters["isSubscribed"] = model.isSubscribed
        parameters["moduleID"] = model.moduleID
        parameters["name"] = model.name
        parameters["configList"] = model.configList

        parameters["key"] = model.key

        // moduleID and name are non-null, so they always stay in the map, while null flags, key
        // and configList are dropped.
        parameters.values.removeAll { null == it }

        return parameters
    }

}
