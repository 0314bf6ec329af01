/*
 * Holds one modifier record as mutable properties and converts it to and from a loosely typed
 * string-keyed map. getObjectFromDictonary fills the receiver in place, passing numbers through
 * fromAnyToInt and fromAnyToDouble and nested entries to CBChildModGroup, CBItemMacros and
 * CBPrePostMod. getHashMapFromObject copies a given model's properties into a new HashMap under
 * the same keys.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * As a data class, equality, hashCode and copy cover all these constructor properties, and copy
 * shares the list instances. Default arguments are evaluated at each construction, so commChannel
 * takes whatever MPLocationManager.commChannel holds when the instance is created.
 */
data class CBModifier (
    var modID: String = "",
    var groupModID: String = "",
    var parentModID: String = "",
    var name: String = "",
    var ecomName: String = "",
    var posName: String = "",
    var receiptName: String = "",
    var kitchenName: String = "",
    var price: Double? = 0.0,
    var image: String = "",
    var ecom: Int = 0,
    var desc: String = "",
    var ecomDesc: String = "",
    var sortingOrder: Int = 1,
    var status: Int = 1,
    var multiSelect: Int = 0,
    var force: Int = 0,
    var isOpenModifier: Int = 0,
    var forceCount: Int = 0,
    var fontColor: String = "",
    var bgColor: String = "",
    var isIngredient: Int = 0,
    var notes:String = "",
    var closeWindow : Int? = null,
    var taxID: String = "",
    var trackInventory: Int = 0,
    var docType: String = CBModelObjects.CB_DocType_Modifier,
    var commChannel : String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var isModCategory: Int = 0,
    var locationID: String = "",
    //Sub Mods
    var childModifierList: ArrayList<CBChildModGroup>? = null,
    var macrosList: ArrayList<CBItemMacros>? = null,
    var halfTPrice: Double? = null,
    var quaterTPrice: Double? = null,
    var overWritePrePost: Int? = null,
    var prePostMods: ArrayList<CBPrePostMod>? = null,
    var printerList: ArrayList<String>? = null,
    var hideOnTicket: Int? = null

) {
    /**
     * Mutates and returns this, so calling it on an existing instance merges the map over the
     * current values. Most missing, null or wrongly typed entries leave a field untouched, but a
     * few fields noted below are overwritten regardless.
     */
    fun getObjectFromDictonary(dict: Map<String,Any?>): CBModifier{
        // These string fields are taken only when the value is already a String, so a number under
        // "modID" is ignored and the old value stays.
        dict["modID"]?.let { if (it is String) {this.modID = it}}
        dict["groupModID"]?.let { if (it is String) {this.groupModID = it}}
        dict["parentModID"]?.let { if (it is String) {this.parentModID = it}}
        // Name fields accept any non-null value through toString, so a numeric 42 becomes "42"
        // instead of being skipped.
        dict["name"]?.let { this.name = it.toString()}
        dict["ecomName"]?.let { this.ecomName = it.toString()}
        dict["posName"]?.let { this.posName = it.toString()}
        dict["receiptName"]?.let { this.receiptName = it.toString()}
        dict["kitchenName"]?.let { this.kitchenName = it.toString()}
        // Assigned without a null guard, so whatever the helper returns for an absent key replaces
        // the existing price.
        this.price = fromAnyToDouble(dict["price"])
        dict["image"]?.let { if (it is String) {this.image = it}}
        // Int fields change only when fromAnyToInt gives a non-null result, so an unparseable
        // "sortingOrder" leaves it at 1.
        fromAnyToInt(dict["ecom"])?.let { this.ecom = it}
        dict["desc"]?.let { if (it is String) {this.desc = it}}
        dict["ecomDesc"]?.let { if (it is String) {this.ecomDesc = it}}
        fromAnyToInt(dict["sortingOrder"])?.let { this.sortingOrder= it}
        fromAnyToInt(dict["status"])?.let { this.status= it}
        fromAnyToInt(dict["multiSelect"])?.let { this.multiSelect= it}
        fromAnyToInt(dict["force"])?.let { this.force= it}
        fromAnyToInt(dict["isOpenModifier"])?.let { this.isOpenModifier= it}
        fromAnyToInt(dict["forceCount"])?.let { this.forceCount= it}
        dict["fontColor"]?.let { if (it is String) {this.fontColor = it}}
        dict["bgColor"]?.let { if (it is String) {this.bgColor = it}}
        fromAnyToInt(dict["isIngredient"])?.let { this.isIngredient= it}
        dict["notes"]?.let { if (it is String) {this.notes = it}}
        fromAnyToInt(dict["closeWindow"])?.let { this.closeWindow= it}
        dict["taxID"]?.let { if (it is String) {this.taxID = it}}
        fromAnyToInt(dict["trackInventory"])?.let { this.trackInventory = it}
        dict["docType"]?.let { if (it is String) {this.docType = it}}
        fromAnyToInt(dict["isPurged"])?.let { this.isPurged= it}
        fromAnyToInt(dict["isModCategory"])?.let { this.isModCategory= it}
        dict["locationID"]?.let { if (it is String) {this.locationID = it}}
        dict["commChannel"]?.let { if (it is String) {this.commChannel = it}}

        // Only an ArrayList is recognised. When one is present, the old list is discarded and
        // rebuilt, with each element parsed by a fresh CBChildModGroup. When the key is absent,
        // the existing list is kept.
        dict["childModifierList"]?.let {
            if (it is ArrayList<*>) {
                // The cast is unchecked, so the element types are not verified here before each
                // element is handed to the child parser as a map.
                val arrayList: ArrayList<Map<String, Any>> = it as ArrayList<Map<String, Any>>
                this.childModifierList = ArrayList()
                arrayList.forEach {
                    this.childModifierList?.add(CBChildModGroup().getObjectFromDictonary(it))
                }
            }
        }
        dict["macrosList"]?.let {
            if (it is ArrayList<*>) {
                val arrayList: ArrayList<Map<String, Any>> = it as ArrayList<Map<String, Any>>
                this.macrosList = ArrayList()
                arrayList.forEach {
                    this.macrosList?.add(CBItemMacros().getObjectFromDictonary(it))
                }
            }
        }
        // Like price, these are assigned unconditionally and can replace existing values when
        // their keys are absent.
        this.halfTPrice = fromAnyToDouble(dict["halfTPrice"])
        this.quaterTPrice = fromAnyToDouble(dict["quaterTPrice"])
        this.overWritePrePost = fromAnyToInt(dict["overWritePrePost"])

        dict["prePostMods"]?.let {
            if (it is ArrayList<*>) {
                val arrayList: ArrayList<Map<String, Any>> = it as ArrayList<Map<String, Any>>
                this.prePostMods = ArrayList()
                arrayList.forEach {
                    this.prePostMods!!.add(CBPrePostMod().getObjectFromDictonary(it))
                }
            }
        }
        // With the safe cast, anything other than an ArrayList, including a missing key, sets
        // printerList to null, and the String element type is not checked.
        this.printerList = dict["printerList"] as? ArrayList<String>
        // hideOnTicket is also overwritten with the helper's result on every call.
        this.hideOnTicket = fromAnyToInt(dict["hideOnTicket"])
        return this
    }

    /**
     * Reads from the model argument rather than from this. Nested lists go in as the model lists
     * themselves and are not converted to maps.
     */
    fun getHashMapFromObject(model: CBModifier): HashMap<String, Any?> {
        // Null properties such as closeWindow still get an entry, so every key is present in the
        // result.
        return hashMapOf(
            "modID" to model.modID,
            "groupModID" to model.groupModID,
            "parentModID" to model.parentModID,
            "name" to model.name,
            "ecomName" to model.ecomName,
            "posName" to model.posName,
            "receiptName" to model.receiptName,
            "kitchenName" to model.kitchenName,
            "price" to model.price,
            "image" to model.image,
            "ecom" to model.ecom,
            "desc" to model.desc,
            "ecomDesc" to model.ecomDesc,
            "sortingOrder" to model.sortingOrder,
            "status" to model.status,
            "multiSelect" to model.multiSelect,
            "force" to model.force,
            "isOpenModifier" to model.isOpenModifier,
            "forceCount" to model.forceCount,
            "fontColor" to model.fontColor,
            "bgColor" to model.bgColor,
            "isIngredient" to model.isIngredient,
            "notes" to model.notes,
            "closeWindow" to model.closeWindow,
            "taxID" to model.taxID,
            "trackInventory" to model.trackInventory,
            "docType" to model.docType,
            "isPurged" to model.isPurged,
            "isModCategory" to model.isModCategory,
            "locationID" to model.locationID,
            "commChannel" to model.commChannel,
            "childModifierList" to model.childModifierList,
            "macrosList" to model.macrosList,
            "halfTPrice" to model.halfTPrice,
            "quaterTPrice" to model.quaterTPrice,
            "overWritePrePost" to model.overWritePrePost,
            "prePostMods" to model.prePostMods,
            "printerList" to model.printerList,
            "hideOnTicket" to model.hideOnTicket
        )
    }
}
