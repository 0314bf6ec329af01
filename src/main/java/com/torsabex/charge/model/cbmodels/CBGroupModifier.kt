/*
 * Converts a group-modifier record between a key-value map and this mutable data class, using the
 * same key names in both directions. getObjectFromDictonary writes fields from a map onto the
 * receiver, and each nested pre/post entry is parsed by a new CBPrePostMod. getHashMapFromObject
 * turns a given instance back into a map. The commChannel default is read from MPLocationManager
 * each time an instance is constructed without that argument.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * isForced, forceCount, multiSelect, sortingOrder and isPurged are Ints with zero defaults, and
 * the nullable fields stay null until a map supplies them.
 */
data class CBGroupModifier(
    var groupModID: String = "",
    var locationID: String  = "",
    var posName: String     = "",
    var isForced: Int     = 0,
    var forceCount: Int     = 0,
    var multiSelect: Int    = 0,
    var sortingOrder: Int   = 0,
    var docType: String     = CBModelObjects.CB_DocType_GroupModifier,
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int       = 0,
    var prePostMods: ArrayList<CBPrePostMod>? = null,
    var bgColor: String? = null,
    var fontColor: String? = null,
    var isTopping: Int? = null,
    var maxQty: Double? = null,
    var closeWindow: Int? = null,
    var freeModifiers: Double? = null
) {
    /**
     * Mutates and returns the receiver, so CBGroupModifier().getObjectFromDictonary(map) yields a
     * filled instance. A key only takes effect when its value casts or converts, so {"posName": 5}
     * leaves posName as "".
     */
    fun getObjectFromDictonary(dict: Map<String,Any?>): CBGroupModifier {
        (dict["groupModID"] as? String)?.let {
            this.groupModID = it
        }
        (dict["locationID"] as? String)?.let {
            this.locationID = it
        }
        (dict["commChannel"] as? String)?.let {
            this.commChannel = it
        }
        (dict["posName"] as? String)?.let {
            this.posName = it
        }
        // Numeric values go through fromAnyToInt, and only a non-null result replaces the current
        // value.
        fromAnyToInt(dict["isForced"])?.let {
            this.isForced = it
        }
        fromAnyToInt(dict["forceCount"])?.let {
            this.forceCount = it
        }
        fromAnyToInt(dict["multiSelect"])?.let {
            this.multiSelect = it
        }
        fromAnyToInt(dict["sortingOrder"])?.let {
            this.sortingOrder = it
        }
        (dict["docType"] as? String)?.let {
            this.docType = it
        }
        fromAnyToInt(dict["isPurged"])?.let {
            this.isPurged = it
        }
        (dict["prePostMods"] as? ArrayList<Map<String,Any?>>)?.let {
            // A fresh list replaces any existing prePostMods whenever the key holds a list, so an
            // empty list in the map gives an empty, non-null list.
            this.prePostMods = ArrayList<CBPrePostMod>()
            for (itm in it) {
                this.prePostMods!!.add(CBPrePostMod().getObjectFromDictonary(itm))
            }
        }
        (dict["bgColor"] as? String)?.let {
            this.bgColor = it
        }
        (dict["fontColor"] as? String)?.let {
            this.fontColor = it
        }
        fromAnyToInt(dict["isTopping"])?.let {
            this.isTopping = it
        }
        fromAnyToDouble(dict["maxQty"])?.let {
            this.maxQty = it
        }
        fromAnyToInt(dict["closeWindow"])?.let {
            this.closeWindow = it
        }
        fromAnyToDouble(dict["freeModifiers"])?.let {
            this.freeModifiers = it
        }
        return this
    }

    /**
     * Reads from the model argument, not from the receiver, and writes all seventeen fields.
     * Nullable fields appear as keys with null values rather than being left out.
     */
    fun getHashMapFromObject(model: CBGroupModifier): HashMap<String,Any?> {
        val dict: HashMap<String,Any?> = hashMapOf()
        dict["groupModID"] = model.groupModID
        dict["locationID"] = model.locationID
        dict["posName"] = model.posName
        dict["isForced"] = model.isForced
        dict["forceCount"] = model.forceCount
        dict["multiSelect"] = model.multiSelect
        dict["sortingOrder"] = model.sortingOrder
        dict["docType"] = model.docType
        dict["isPurged"] = model.isPurged
        // The list goes in as CBPrePostMod objects, not converted to maps.
        dict["prePostMods"] = model.prePostMods
        dict["bgColor"] = model.bgColor
        dict["fontColor"] = model.fontColor
        dict["isTopping"] = model.isTopping
        dict["maxQty"] = model.maxQty
        dict["closeWindow"] = model.closeWindow
        dict["freeModifiers"] = model.freeModifiers
        dict["commChannel"] = model.commChannel
        return dict
    }
}
