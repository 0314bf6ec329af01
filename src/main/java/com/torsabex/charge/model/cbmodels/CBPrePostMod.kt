/*
 * Converts a modifier record between a string-keyed map and this mutable data class, in both
 * directions. Reading fills in fields on the existing instance, while writing builds a new HashMap
 * from a given model.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt

/**
 * The JvmName annotations rename the JVM getters of isDefault and isTopping to isDefaultValue and
 * isToppingValue, so they don't clash with the isDefault() and isTopping() functions below, which
 * would otherwise have the same JVM signature.
 */
data class CBPrePostMod (
    var prePostID:String = "",var name :String = "",
    var multiplyPrice:Int? = null,var fixedPrice:Double? = null, var multiFactor:Double? = 0.0,var displayMode:String? = null,var color:String? = null,
    var posName:String? = null,var kitchenName:String? = null,var receiptName:String? = null,var sortingOrder:Int = 0,
    @get:JvmName("isDefaultValue") var isDefault:Int? = null,@get:JvmName("isToppingValue") var isTopping:Int? = null,var groupName:String? = null
)
{

    /**
     * A key overwrites its field only when its value is present and of a usable type; a missing,
     * null or unconvertible value keeps the current one, so multiFactor stays 0.0 when absent.
     * Returns this, so calls can be chained.
     */
    fun getObjectFromDictonary(dict: Map<String,Any?> ):CBPrePostMod
    {
        (dict["prePostID"] as? String)?.let { prePostID = it}
        (dict["name"] as? String)?.let{name = it}
        fromAnyToInt(dict["multiplyPrice"])?.let {multiplyPrice = it}
        fromAnyToDouble(dict["fixedPrice"])?.let {fixedPrice = it}
        (dict["displayMode"] as? String)?.let {displayMode = it}
        (dict["color"] as? String)?.let {color = it}
        (dict["posName"] as? String)?.let {posName = it}
        (dict["kitchenName"] as? String)?.let {kitchenName = it}
        (dict["receiptName"] as? String)?.let {receiptName = it}
        fromAnyToInt(dict["sortingOrder"])?.let {sortingOrder = it}
        fromAnyToInt(dict["isDefault"])?.let {isDefault = it}
        fromAnyToInt(dict["isTopping"])?.let {isTopping = it}
        (dict["groupName"] as? String)?.let {groupName = it}
        fromAnyToDouble(dict["multiFactor"])?.let {multiFactor = it}
        return this
    }

    /**
     * Reads from the model argument, not from this instance; prePostID, name and sortingOrder are
     * non-null, so they always appear in the result.
     */
    fun getHashMapFromObject(model: CBPrePostMod):HashMap<String,Any?>
    {
        val dict = HashMap<String,Any?>()
        dict["prePostID"] = model.prePostID
        dict["name"] = model.name
        dict["multiplyPrice"] = model.multiplyPrice
        dict["fixedPrice"] = model.fixedPrice
        dict["displayMode"] = model.displayMode
        dict["color"] = model.color
        dict["posName"] = model.posName
        dict["kitchenName"] = model.kitchenName
        dict["receiptName"] = model.receiptName
        dict["sortingOrder"] = model.sortingOrder
        dict["isDefault"] = model.isDefault
        dict["isTopping"] = model.isTopping
        dict["groupName"] = model.groupName
        dict["multiFactor"] = model.multiFactor
        // drop entries whose value is null
        dict.values.removeAll(sequenceOf(null))
        return  dict

    }

    /** Call forms the screens use next to the properties. */
    fun isDefault(): Int? = isDefault
    fun isTopping(): Int? = isTopping
}
