/*
 * Maps one check line to and from its stored document. getObjectFromDictonary reads a map from the
 * database into this instance field by field, and builds each nested discount, modifier,
 * associated item, tax and promo entry through that class's own reader. getHashMapFromObject goes
 * the other way: it writes every field and nested list back as maps, then drops the keys whose
 * value is null. Reading into a fresh CBCart() means the constructor defaults fill any key the
 * document lacks. One such default is commChannel, which is taken from MPLocationManager when the
 * object is built.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * One line of a check, docType "cart", stored as "cart:<cartID>" and linked by orderID and checkID.
 */
data class CBCart(
    var cartID: String = "",
    var oCartID: String? = null,
    var orderID: String = "",
    var checkID: String = "",
    var itemID: String = "",
    var name: String = "",
    var receiptName: String? = null,
    var kitchenName: String? = null,
    var itemType: Int? = null,
    var itemPrice: Double? = null,
    var quantity: Double? = null,
    var returnedCount: Double? = null,
    var returnInProcess: Int? = null,
    var subTotal: Double? = null,
    var tax: Double? = null,
    var modifierPrice: Double? = null,
    var itemWeight: Double? = null,
    var totalDiscount: Double? = null,
    var gratuityAmount: Double? = null,
    var taxInclusive: Int? = null,
    var taxPercent: Double? = null,
    var enableWeight: Int? = null,
    var isForToGo: Int? = null,
    var discountAllowed: Int? = null,
    var closeType: String? = null,
    var isConfirmed: Int? = null,
    var comp: CBCartDiscountAssociation? = null,
    var discountList: ArrayList<CBCartDiscountAssociation>? = null,
    var modifierList: ArrayList<CBCartModAssociation>? = null,
    var associatedItemList: ArrayList<CBCartAssociatedItem>? = null,
    var taxList: ArrayList<CBCartTaxClass>? = null,
    var promoList: ArrayList<CBCartPromo>? = null,
    var customFields: ArrayList<String>? = null,
    var serialNum: ArrayList<String>? = null,
    var itemNote: String? = null,
    var parentPrePost: String? = null,
    var unitID: String? = null,
    var extraFields: String? = null,
    var giftCardID: String? = null,
    var giftCardNumber: String? = null,
    var giftCardPhone: String? = null,
    var sortingOrder: Int? = null,
    var docType: String = CBModelObjects.CB_DocType_Cart,
    var locationID: String = "",
    var commChannel: String = MPLocationManager.commChannel,
    var status: Int = 1,
    var isPurged: Int = 0,
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var createdBy: String = "",
    var modifiedBy: String = ""
) {
    /** Fills this instance from a stored document map and returns it; absent or mistyped keys keep the current value. */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBCart {
        (dict["cartID"] as? String)?.let { cartID = it }
        (dict["oCartID"] as? String)?.let { oCartID = it }
        (dict["orderID"] as? String)?.let { orderID = it }
        (dict["checkID"] as? String)?.let { checkID = it }
        (dict["itemID"] as? String)?.let { itemID = it }
        (dict["name"] as? String)?.let { name = it }
        (dict["receiptName"] as? String)?.let { receiptName = it }
        (dict["kitchenName"] as? String)?.let { kitchenName = it }
        // Numbers are read through fromAnyToInt and fromAnyToDouble rather than a plain cast. A
        // null result from these helpers leaves the field as it was, the same rule the string
        // fields follow with as?.
        fromAnyToInt(dict["itemType"])?.let { itemType = it }
        fromAnyToDouble(dict["itemPrice"])?.let { itemPrice = it }
        // quantity and returnedCount are Double, not Int, so a stored 1.5 is held as 1.5 rather
        // than rounded, as far as fromAnyToDouble passes it through.
        fromAnyToDouble(dict["quantity"])?.let { quantity = it }
        fromAnyToDouble(dict["returnedCount"])?.let { returnedCount = it }
        fromAnyToInt(dict["returnInProcess"])?.let { returnInProcess = it }
        fromAnyToDouble(dict["subTotal"])?.let { subTotal = it }
        fromAnyToDouble(dict["tax"])?.let { tax = it }
        fromAnyToDouble(dict["modifierPrice"])?.let { modifierPrice = it }
        fromAnyToDouble(dict["itemWeight"])?.let { itemWeight = it }
        fromAnyToDouble(dict["totalDiscount"])?.let { totalDiscount = it }
        fromAnyToDouble(dict["gratuityAmount"])?.let { gratuityAmount = it }
        fromAnyToInt(dict["taxInclusive"])?.let { taxInclusive = it }
        fromAnyToDouble(dict["taxPercent"])?.let { taxPercent = it }
        fromAnyToInt(dict["enableWeight"])?.let { enableWeight = it }
        fromAnyToInt(dict["isForToGo"])?.let { isForToGo = it }
        fromAnyToInt(dict["discountAllowed"])?.let { discountAllowed = it }
        (dict["closeType"] as? String)?.let { closeType = it }
        fromAnyToInt(dict["isConfirmed"])?.let { isConfirmed = it }
        (dict["comp"] as? Map<String, Any>)?.let { comp = CBCartDiscountAssociation().getObjectFromDictonary(it) }
        (dict["discountList"] as? List<*>)?.let { list -> discountList = ArrayList(list.mapNotNull { (it as? Map<String, Any>)?.let { d -> CBCartDiscountAssociation().getObjectFromDictonary(d) } }) }
        (dict["modifierList"] as? List<*>)?.let { list -> modifierList = ArrayList(list.mapNotNull { (it as? Map<String, Any?>)?.let { d -> CBCartModAssociation().getObjectFromDictonary(d) } }) }
        (dict["associatedItemList"] as? List<*>)?.let { list -> associatedItemList = ArrayList(list.mapNotNull { (it as? Map<String, Any?>)?.let { d -> CBCartAssociatedItem().getObjectFromDictonary(d) } }) }
        (dict["taxList"] as? List<*>)?.let { list -> taxList = ArrayList(list.mapNotNull { (it as? Map<String, Any>)?.let { d -> CBCartTaxClass().getObjectFromDictonary(d) } }) }
        (dict["promoList"] as? List<*>)?.let { list -> promoList = ArrayList(list.mapNotNull { (it as? Map<String, Any?>)?.let { d -> CBCartPromo().getObjectFromDictonary(d) } }) }
        (dict["customFields"] as? List<*>)?.let { list -> customFields = ArrayList(list.mapNotNull { it as? String }) }
        (dict["serialNum"] as? List<*>)?.let { list -> serialNum = ArrayList(list.mapNotNull { it as? String }) }
        (dict["itemNote"] as? String)?.let { itemNote = it }
        (dict["parentPrePost"] as? String)?.let { parentPrePost = it }
        (dict["unitID"] as? String)?.let { unitID = it }
        (dict["extraFields"] as? String)?.let { extraFields = it }
        (dict["giftCardID"] as? String)?.let { giftCardID = it }
        (dict["giftCardNumber"] as? String)?.let { giftCardNumber = it }
        (dict["giftCardPhone"] as? String)?.let { giftCardPhone = it }
        // sortingOrder has no default. A document without it leaves the field null, and the writer
        // then omits the key altogether.
        fromAnyToInt(dict["sortingOrder"])?.let { sortingOrder = it }
        (dict["docType"] as? String)?.let { docType = it }
        (dict["locationID"] as? String)?.let { locationID = it }
        (dict["commChannel"] as? String)?.let { commChannel = it }
        // status and isPurged are non-null with defaults 1 and 0. When either key is missing, a
        // fresh CBCart() reads as status 1 and isPurged 0; they never become null.
        fromAnyToInt(dict["status"])?.let { status = it }
        fromAnyToInt(dict["isPurged"])?.let { isPurged = it }
        // dateCreated and dateModified are nullable but start at 0.0, and a null helper result
        // keeps that value. Read this way, a missing date shows as 0.0, not null.
        fromAnyToDouble(dict["dateCreated"])?.let { dateCreated = it }
        fromAnyToDouble(dict["dateModified"])?.let { dateModified = it }
        (dict["createdBy"] as? String)?.let { createdBy = it }
        (dict["modifiedBy"] as? String)?.let { modifiedBy = it }
        // Returns the same instance, so callers can write CBCart().getObjectFromDictonary(map) in
        // one expression.
        return this
    }

    /** The document map of model (not of this); null values are left out. */
    fun getHashMapFromObject(model: CBCart): HashMap<String, Any?> {
        // The map is typed Any? so that null fields can be put in first; they are all removed
        // before the return.
        val params = HashMap<String, Any?>()
        // Non-null String fields such as cartID, orderID and checkID are always written. An empty
        // value goes out as "" rather than being left out, because only nulls are removed.
        params["cartID"] = model.cartID
        params["oCartID"] = model.oCartID
        params["orderID"] = model.orderID
        params["checkID"] = model.checkID
        params["itemID"] = model.itemID
        params["name"] = model.name
        params["receiptName"] = model.receiptName
        params["kitchenName"] = model.kitchenName
        params["itemType"] = model.itemType
        params["itemPrice"] = model.itemPrice
        params["quantity"] = model.quantity
        params["returnedCount"] = model.returnedCount
        params["returnInProcess"] = model.returnInProcess
        params["subTotal"] = model.subTotal
        params["tax"] = model.tax
        params["modifierPrice"] = model.modifierPrice
        params["itemWeight"] = model.itemWeight
        params["totalDiscount"] = model.totalDiscount
        params["gratuityAmount"] = model.gratuityAmount
        params["taxInclusive"] = model.taxInclusive
        params["taxPercent"] = model.taxPercent
        params["enableWeight"] = model.enableWeight
        params["isForToGo"] = model.isForToGo
        params["discountAllowed"] = model.discountAllowed
        params["closeType"] = model.closeType
        params["isConfirmed"] = model.isConfirmed
        // comp and the five lists are only written when non-null, so a null list leaves no key.
        // Each element is converted by a fresh instance of its class, the same way the reader
        // builds them.
        model.comp?.let { params["comp"] = CBCartDiscountAssociation().getHashMapFromObject(it) }
        // ArrayList(list.map { ... }) builds a new list, so the returned map does not share the
        // model's discountList.
        model.discountList?.let { list -> params["discountList"] = ArrayList(list.map { CBCartDiscountAssociation().getHashMapFromObject(it) }) }
        model.modifierList?.let { list -> params["modifierList"] = ArrayList(list.map { CBCartModAssociation().getHashMapFromObject(it) }) }
        model.associatedItemList?.let { list -> params["associatedItemList"] = ArrayList(list.map { CBCartAssociatedItem().getHashMapFromObject(it) }) }
        model.taxList?.let { list -> params["taxList"] = ArrayList(list.map { CBCartTaxClass().getHashMapFromObject(it) }) }
        model.promoList?.let { list -> params["promoList"] = ArrayList(list.map { CBCartPromo().getHashMapFromObject(it) }) }
        // customFields and serialNum are put in as the model's own ArrayList objects, not copies.
        // A change to these lists through the returned map also changes the model.
        params["customFields"] = model.customFields
        params["serialNum"] = model.serialNum
        params["itemNote"] = model.itemNote
        params["parentPrePost"] = model.parentPrePost
        params["unitID"] = model.unitID
        params["extraFields"] = model.extraFields
        params["giftCardID"] = model.giftCardID
        params["giftCardNumber"] = model.giftCardNumber
        params["giftCardPhone"] = model.giftCardPhone
        params["sortingOrder"] = model.sortingOrder
        params["docType"] = model.docType
        params["locationID"] = model.locationID
        // The value written is whatever the field holds now, which may still be the
        // MPLocationManager.commChannel taken when this object was constructed.
        params["commChannel"] = model.commChannel
        params["status"] = model.status
        params["isPurged"] = model.isPurged
        params["dateCreated"] = model.dateCreated
        params["dateModified"] = model.dateModified
        params["createdBy"] = model.createdBy
        params["modifiedBy"] = model.modifiedBy
        // Removing from the values view removes the whole entry from the map. For example, with
        // oCartID null and itemNote null, neither key is in the result, while status 1 stays.
        params.values.removeAll(sequenceOf(null))
        // Although the map is typed HashMap<String, Any?>, after the removal above it holds no
        // null values.
        return params
    }
}
