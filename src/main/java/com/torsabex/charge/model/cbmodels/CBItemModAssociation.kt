/*
 * Converts one item–modifier-group association between the key/value maps it is stored as and a
 * typed Kotlin object. Parsing writes into an existing instance, so any key that is missing or has
 * the wrong type keeps the constructor default. The nested pre/post modifiers are built by handing
 * each nested map to CBPrePostMod's own parser. Serialising copies every field back out under the
 * same key names the parser reads.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Every property has a default, so CBItemModAssociation() is a valid blank to parse into.
 * commChannel is read from MPLocationManager when the instance is constructed, status starts at 1,
 * and the nullable extras start as null.
 */
data class CBItemModAssociation(
    var catID: String = "",
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var createdBy: String = "",
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var docType: String = CBModelObjects.CB_DocType_ItemModAssociation,
    var forcedCount: Int = 0,
    var groupName: String = "",
    var groupOrder: Int = 0,
    var isForced: Int = 0,
    var itemID: String = "",
    var itemModID: String = "",
    var locationID: String = "",
    var modGroupID: String = "",
    var modifiedBy: String = "",
    var modifierList: ArrayList<String>? = null,
    var multiSelect: Int = 0,
    var prePostMods: ArrayList<CBPrePostMod>? = null,
    var fontColor: String? = null,
    var bgColor: String? = null,
    var isTopping: Int? = null,
    var extraModList: ArrayList<String>? = null,
    var maxQty: Double? = null,
    var closeWindow: Int? = null,
    var status: Int = 1,
    var freeModifiers: Double? = null
) {

    /**
     * Fills this instance in place, one key at a time, and returns it, so
     * CBItemModAssociation().getObjectFromDictonary(map) both builds and populates an object.
     * Because nothing is cleared first, reusing an instance keeps old values for any keys the new
     * map lacks.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBItemModAssociation {
        (dict["catID"] as? String)?.let { this.catID = it }
        // Numeric fields go through the helpers rather than a direct cast; when a helper returns
        // null, the current value stays as it is.
        fromAnyToInt(dict["isPurged"])?.let { this.isPurged = it }
        (dict["createdBy"] as? String)?.let { this.createdBy = it }
        fromAnyToDouble(dict["dateCreated"])?.let { this.dateCreated = it }
        fromAnyToDouble(dict["dateModified"])?.let { this.dateModified = it }
        (dict["docType"] as? String)?.let { this.docType = it }
        fromAnyToInt(dict["forcedCount"])?.let { this.forcedCount = it }
        (dict["groupName"] as? String)?.let { this.groupName = it }
        (dict["commChannel"] as? String)?.let { this.commChannel = it }
        fromAnyToInt(dict["groupOrder"])?.let { this.groupOrder = it }
        fromAnyToInt(dict["isForced"])?.let { this.isForced = it }
        (dict["itemID"] as? String)?.let { this.itemID = it }
        (dict["itemModID"] as? String)?.let { this.itemModID = it }
        (dict["locationID"] as? String)?.let { this.locationID = it }
        (dict["modGroupID"] as? String)?.let { this.modGroupID = it }
        (dict["modifiedBy"] as? String)?.let { this.modifiedBy = it }
        (dict["modifierList"] as? ArrayList<String>)?.let { this.modifierList = it }
        fromAnyToInt(dict["multiSelect"])?.let { this.multiSelect = it }
        (dict["prePostMods"] as? ArrayList<Map<String,Any>>)?.let {
            // A fresh list replaces any earlier one, so an empty input list gives an empty list,
            // not null.
            this.prePostMods = ArrayList()
            it.forEach {
                val mod = CBPrePostMod()
                // Each nested map is parsed into its own new CBPrePostMod, and the results keep
                // the input order.
                this.prePostMods!!.add(mod.getObjectFromDictonary(it))
            }
        }
        (dict["fontColor"] as? String)?.let { this.fontColor = it }
        (dict["bgColor"] as? String)?.let { this.bgColor = it }
        fromAnyToInt(dict["isTopping"])?.let { this.isTopping = it }
        (dict["extraModList"] as? ArrayList<String>)?.let { this.extraModList = it }
        fromAnyToDouble(dict["maxQty"])?.let { this.maxQty = it }
        fromAnyToInt(dict["closeWindow"])?.let { this.closeWindow = it }
        fromAnyToInt(dict["status"])?.let { this.status = it }
        fromAnyToDouble(dict["freeModifiers"])?.let { this.freeModifiers = it }

        // Returning this lets callers chain the call right after the constructor.
        return this
    }

    /**
     * Reads from the model argument, not from this, so it can serialise any instance. Null
     * properties are kept as entries with null values rather than being left out. prePostMods
     * holds the CBPrePostMod objects themselves, not the nested maps that getObjectFromDictonary
     * reads.
     */
    fun getHashMapFromObject(model: CBItemModAssociation): HashMap<String, Any?> {
        return hashMapOf(
            "catID" to model.catID,
            "isPurged" to model.isPurged,
            "createdBy" to model.createdBy,
            "dateCreated" to model.dateCreated,
            "dateModified" to model.dateModified,
            "docType" to model.docType,
            "forcedCount" to model.forcedCount,
            "groupName" to model.groupName,
            "groupOrder" to model.groupOrder,
            "isForced" to model.isForced,
            "itemID" to model.itemID,
            "itemModID" to model.itemModID,
            "locationID" to model.locationID,
            "modGroupID" to model.modGroupID,
            "modifiedBy" to model.modifiedBy,
            "modifierList" to model.modifierList,
            "multiSelect" to model.multiSelect,
            "prePostMods" to model.prePostMods,
            "fontColor" to model.fontColor,
            "bgColor" to model.bgColor,
            "isTopping" to model.isTopping,
            "extraModList" to model.extraModList,
            "maxQty" to model.maxQty,
            "closeWindow" to model.closeWindow,
            "status" to model.status,
            "freeModifiers" to model.freeModifiers,
            "commChannel" to model.commChannel
        )
    }
}
