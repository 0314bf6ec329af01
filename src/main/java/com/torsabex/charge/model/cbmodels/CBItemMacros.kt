/*
 * Converts an item macro entry (key, name, optional quantity and unit) between a map and this data
 * class, with the same key names both ways.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble

data class CBItemMacros(
    var key: String = "",
    var name: String  = "",
    var quantity: Double? = null,
    var unit: String? = null
) {
    /**
     * Fills the receiver in place and returns it. Quantity passes through fromAnyToDouble, and
     * missing or mistyped keys keep their defaults.
     */
    fun getObjectFromDictonary(dict: Map<String,Any?>): CBItemMacros {
        (dict["key"] as? String)?.let {
            this.key = it
        }
        (dict["name"] as? String)?.let {
            this.name = it
        }
        fromAnyToDouble(dict["quantity"])?.let {
            this.quantity = it
        }
        (dict["unit"] as? String)?.let {
            this.unit = it
        }
        return this
    }

    /**
     * Builds the map from the model argument, and a null quantity or unit still appears as a key.
     */
    fun getHashMapFromObject(model: CBItemMacros): HashMap<String,Any?> {
        val dict: HashMap<String,Any?> = hashMapOf()
        dict["key"] = model.key
        dict["name"] = model.name
        dict["quantity"] = model.quantity
        dict["unit"] = model.unit
        return dict
    }
}
