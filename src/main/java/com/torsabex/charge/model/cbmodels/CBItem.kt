/*
 * Converts a catalog entry between its stored document map and a typed object.
 * getObjectFromDictonary copies each known key onto the receiving instance, reading numbers
 * through fromAnyToInt or fromAnyToDouble. It builds price, property, default-field, macro, stock
 * and modifier entries from sub-maps with fresh instances of those classes, and its plain string
 * lists keep only their String elements. getHashMapFromObject maps a passed model back the same
 * way and then removes null entries, so nullable fields that are null leave no key. The JvmName
 * getters on itemID, isCategory and isOpenItem rename the property getters so the same-named call
 * forms can sit beside them.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Catalog entry, docType "item": an item, or a category when isCategory is 1 (its items point to it by
 * superCatID). Stored as "item:<itemID>".
 */
data class CBItem(
    @get:JvmName("itemIDValue") var itemID: String = "",
    var name: String = "",
    var desc: String = "",
    var price: Double? = null,
    var saPriceList: ArrayList<CBItemSAPrice>? = null,
    var image: String = "",
    var thumbImage: String = "",
    var smallThumbImage: String = "",
    var bgColor: String = "",
    var fontColor: String = "",
    var sortingOrder: Int = 0,
    @get:JvmName("isCategoryValue") var isCategory: Int = 0,
    @get:JvmName("isOpenItemValue") var isOpenItem: Int = 0,
    var isQuickItem: Int = 0,
    var superCatID: String = "",
    var parentItemID: String = "",
    var parentProperties: ArrayList<CBItemParentProperties>? = null,
    var childDefaultFields: ArrayList<CBChildItemDefaultFields>? = null,
    var macros: ArrayList<CBItemMacros>? = null,
    var markItem86: Int? = null,
    var itemCount: Double? = null,
    var enableItemCount: Int? = null,
    var enableNegativeQty: Int = 0,
    var trackInventory: Int = 0,
    var stockList: ArrayList<CBStock> = ArrayList(),
    var upc: String = "",
    var isWeightBasedUPC: Int? = null,
    var enableWeight: Int? = null,
    var unitID: String? = null,
    var taxClass: ArrayList<String>? = null,
    var taxInclusive: Int? = null,
    var modifierList: ArrayList<CBItemModAssociation>? = null,
    var addCartPrivilege: String? = null,
    var itemType: Int? = null,
    var kitchenName: String? = null,
    var receiptName: String? = null,
    var printerList: ArrayList<String>? = null,
    var customFields: ArrayList<String>? = null,
    var docType: String = CBModelObjects.CB_DocType_Item,
    var locationID: String = "",
    var commChannel: String = MPLocationManager.commChannel,
    var status: Int = 1,
    var isPurged: Int = 0,
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var createdBy: String = "",
    var modifiedBy: String = ""
) {
    /** Call forms the screens use next to the properties. */
    fun getItemID(): String = itemID
    // Returns the same Int as the property; without the JvmName on the property both would compile
    // to one JVM method named isCategory with the same signature, which Kotlin rejects.
    fun isCategory(): Int = isCategory
    fun isOpenItem(): Int = isOpenItem

    /** Fills this instance from a stored document map and returns it; absent or mistyped keys keep the current value. */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBItem {
        (dict["itemID"] as? String)?.let { itemID = it }
        (dict["name"] as? String)?.let { name = it }
        (dict["desc"] as? String)?.let { desc = it }
        // price stays null when the document lacks a value fromAnyToDouble reads, and the other
        // nullable numbers below behave the same way. Non-null ones such as sortingOrder keep
        // their defaults instead.
        fromAnyToDouble(dict["price"])?.let { price = it }
        (dict["saPriceList"] as? List<*>)?.let { list -> saPriceList = ArrayList(list.mapNotNull { (it as? Map<String, Any?>)?.let { d -> CBItemSAPrice().getObjectFromDictonary(d) } }) }
        (dict["image"] as? String)?.let { image = it }
        (dict["thumbImage"] as? String)?.let { thumbImage = it }
        (dict["smallThumbImage"] as? String)?.let { smallThumbImage = it }
        (dict["bgColor"] as? String)?.let { bgColor = it }
        (dict["fontColor"] as? String)?.let { fontColor = it }
        fromAnyToInt(dict["sortingOrder"])?.let { sortingOrder = it }
        // A missing or unreadable flag leaves 0, so the entry is treated as an item rather than a
        // category until the document supplies a value.
        fromAnyToInt(dict["isCategory"])?.let { isCategory = it }
        fromAnyToInt(dict["isOpenItem"])?.let { isOpenItem = it }
        fromAnyToInt(dict["isQuickItem"])?.let { isQuickItem = it }
        (dict["superCatID"] as? String)?.let { superCatID = it }
        (dict["parentItemID"] as? String)?.let { parentItemID = it }
        (dict["parentProperties"] as? List<*>)?.let { list -> parentProperties = ArrayList(list.mapNotNull { (it as? Map<String, Any?>)?.let { d -> CBItemParentProperties().getObjectFromDictonary(d) } }) }
        (dict["childDefaultFields"] as? List<*>)?.let { list -> childDefaultFields = ArrayList(list.mapNotNull { (it as? Map<String, Any>)?.let { d -> CBChildItemDefaultFields().getObjectFromDictonary(d) } }) }
        (dict["macros"] as? List<*>)?.let { list -> macros = ArrayList(list.mapNotNull { (it as? Map<String, Any?>)?.let { d -> CBItemMacros().getObjectFromDictonary(d) } }) }
        // markItem86 stays null when absent, and itemCount goes through fromAnyToDouble into a
        // Double field, unlike the Int flags around it.
        fromAnyToInt(dict["markItem86"])?.let { markItem86 = it }
        fromAnyToDouble(dict["itemCount"])?.let { itemCount = it }
        fromAnyToInt(dict["enableItemCount"])?.let { enableItemCount = it }
        // enableNegativeQty and trackInventory are non-null and default to 0, unlike
        // enableItemCount just above, which stays null when missing.
        fromAnyToInt(dict["enableNegativeQty"])?.let { enableNegativeQty = it }
        fromAnyToInt(dict["trackInventory"])?.let { trackInventory = it }
        (dict["stockList"] as? List<*>)?.let { list -> stockList = ArrayList(list.mapNotNull { (it as? Map<String, Any?>)?.let { d -> CBStock().getObjectFromDictonary(d) } }) }
        (dict["upc"] as? String)?.let { upc = it }
        fromAnyToInt(dict["isWeightBasedUPC"])?.let { isWeightBasedUPC = it }
        fromAnyToInt(dict["enableWeight"])?.let { enableWeight = it }
        (dict["unitID"] as? String)?.let { unitID = it }
        (dict["taxClass"] as? List<*>)?.let { list -> taxClass = ArrayList(list.mapNotNull { it as? String }) }
        // taxInclusive stays null when absent. On the taxClass line above, non-String elements are
        // dropped, so a stored list holding "t1" and 5 reads as just "t1".
        fromAnyToInt(dict["taxInclusive"])?.let { taxInclusive = it }
        (dict["modifierList"] as? List<*>)?.let { list -> modifierList = ArrayList(list.mapNotNull { (it as? Map<String, Any?>)?.let { d -> CBItemModAssociation().getObjectFromDictonary(d) } }) }
        (dict["addCartPrivilege"] as? String)?.let { addCartPrivilege = it }
        // itemType stays null when missing. The printerList and customFields lists below, like
        // taxClass, drop any element that is not a String and replace the whole previous list when
        // the key holds a list.
        fromAnyToInt(dict["itemType"])?.let { itemType = it }
        (dict["kitchenName"] as? String)?.let { kitchenName = it }
        (dict["receiptName"] as? String)?.let { receiptName = it }
        (dict["printerList"] as? List<*>)?.let { list -> printerList = ArrayList(list.mapNotNull { it as? String }) }
        (dict["customFields"] as? List<*>)?.let { list -> customFields = ArrayList(list.mapNotNull { it as? String }) }
        (dict["docType"] as? String)?.let { docType = it }
        (dict["locationID"] as? String)?.let { locationID = it }
        (dict["commChannel"] as? String)?.let { commChannel = it }
        fromAnyToInt(dict["status"])?.let { status = it }
        fromAnyToInt(dict["isPurged"])?.let { isPurged = it }
        // A missing date keeps 0.0, not null, since both date fields default to 0.0.
        fromAnyToDouble(dict["dateCreated"])?.let { dateCreated = it }
        fromAnyToDouble(dict["dateModified"])?.let { dateModified = it }
        (dict["createdBy"] as? String)?.let { createdBy = it }
        (dict["modifiedBy"] as? String)?.let { modifiedBy = it }
        return this
    }

    /** The document map of model (not of this); null values are left out. */
    fun getHashMapFromObject(model: CBItem): HashMap<String, Any?> {
        // Every field is put in, null or not; the removal at the end takes the nulls out, so only
        // keys with a value remain.
        val params = HashMap<String, Any?>()
        params["itemID"] = model.itemID
        params["name"] = model.name
        params["desc"] = model.desc
        params["price"] = model.price
        // Nested lists become new ArrayLists of maps built by throwaway instances, since
        // getHashMapFromObject reads only its argument. A null list writes no key, while an empty
        // one writes an empty list.
        model.saPriceList?.let { list -> params["saPriceList"] = ArrayList(list.map { CBItemSAPrice().getHashMapFromObject(it) }) }
        params["image"] = model.image
        params["thumbImage"] = model.thumbImage
        params["smallThumbImage"] = model.smallThumbImage
        params["bgColor"] = model.bgColor
        params["fontColor"] = model.fontColor
        params["sortingOrder"] = model.sortingOrder
        // isCategory and isOpenItem are non-null, so they are always written, 0 included.
        params["isCategory"] = model.isCategory
        params["isOpenItem"] = model.isOpenItem
        params["isQuickItem"] = model.isQuickItem
        params["superCatID"] = model.superCatID
        params["parentItemID"] = model.parentItemID
        model.parentProperties?.let { list -> params["parentProperties"] = ArrayList(list.map { CBItemParentProperties().getHashMapFromObject(it) }) }
        model.childDefaultFields?.let { list -> params["childDefaultFields"] = ArrayList(list.map { CBChildItemDefaultFields().getHashMapFromObject(it) }) }
        model.macros?.let { list -> params["macros"] = ArrayList(list.map { CBItemMacros().getHashMapFromObject(it) }) }
        params["markItem86"] = model.markItem86
        params["itemCount"] = model.itemCount
        params["enableItemCount"] = model.enableItemCount
        params["enableNegativeQty"] = model.enableNegativeQty
        params["trackInventory"] = model.trackInventory
        // stockList is non-null, so unlike the other nested lists it is always written, as an
        // empty list when there is no stock entry.
        params["stockList"] = ArrayList(model.stockList.map { CBStock().getHashMapFromObject(it) })
        params["upc"] = model.upc
        params["isWeightBasedUPC"] = model.isWeightBasedUPC
        params["enableWeight"] = model.enableWeight
        params["unitID"] = model.unitID
        // taxClass is put in as the model's own ArrayList object, so changes to that list through
        // the returned map show in the model; printerList and customFields below behave the same.
        params["taxClass"] = model.taxClass
        params["taxInclusive"] = model.taxInclusive
        model.modifierList?.let { list -> params["modifierList"] = ArrayList(list.map { CBItemModAssociation().getHashMapFromObject(it) }) }
        params["addCartPrivilege"] = model.addCartPrivilege
        params["itemType"] = model.itemType
        params["kitchenName"] = model.kitchenName
        params["receiptName"] = model.receiptName
        params["printerList"] = model.printerList
        params["customFields"] = model.customFields
        params["docType"] = model.docType
        params["locationID"] = model.locationID
        params["commChannel"] = model.commChannel
        params["status"] = model.status
        params["isPurged"] = model.isPurged
        params["dateCreated"] = model.dateCreated
        params["dateModified"] = model.dateModified
        params["createdBy"] = model.createdBy
        params["modifiedBy"] = model.modifiedBy
        // Removing through the values view deletes whole entries from params; an item with price =
        // null and name = "Tea" ends with no price key and name kept.
        params.values.removeAll(sequenceOf(null))
        return params
    }
}
