/*
 * Converts a check between its stored document map and a typed object, in both directions. Reading
 * goes key by key onto the receiving instance, using plain casts for strings and fromAnyToInt or
 * fromAnyToDouble for numbers. It builds deposit, extra-charge and cart objects from their
 * sub-maps with fresh instances of those classes. Writing takes a passed model, turns each nested
 * list back into maps the same way and then drops every null entry. As a result, a written map
 * read into a new CBCheck gives the constructor defaults wherever the model held null.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * One check (split) of an order, docType "check", stored as "check:<checkID>" and linked by orderID; cartList
 * holds its cart lines once CouchbaseDBHelper has joined them.
 */
data class CBCheck(
    var checkID: String = "",
    var orderID: String = "",
    var checkName: String? = null,
    var checkNumber: Int? = null,
    var customerID: String? = null,
    var total: Double = 0.0,
    var subTotal: Double = 0.0,
    var balanceAmount: Double? = null,
    var paidAmount: Double? = null,
    var tax: Double? = null,
    var totalSurcharge: Double? = null,
    var totalDiscount: Double? = null,
    var totalTip: Double? = null,
    var gratuityAmount: Double? = null,
    var gratuityVal: Double? = null,
    var gratuityType: String? = null,
    var totalRoundDiff: Double? = null,
    var closeType: String? = null,
    @get:JvmName("isClosedValue") var isClosed: Int? = null,
    var isConfirmed: Int? = null,
    var depositList: ArrayList<CBCheckDeposit>? = null,
    var extraChargeList: ArrayList<CBCheckExtraCharge>? = null,
    var cartList: ArrayList<CBCart>? = null,
    var docType: String = CBModelObjects.CB_DocType_Check,
    var locationID: String = "",
    var commChannel: String = MPLocationManager.commChannel,
    var status: Int = 1,
    var isPurged: Int = 0,
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var createdBy: String = "",
    var modifiedBy: String = ""
) {
    /** Call form the screens use next to the property: 1 when the check is closed. */
    fun isClosed(): Int = isClosed ?: 0

    /** Fills this instance from a stored document map and returns it; absent or mistyped keys keep the current value. */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBCheck {
        (dict["checkID"] as? String)?.let { checkID = it }
        (dict["orderID"] as? String)?.let { orderID = it }
        (dict["checkName"] as? String)?.let { checkName = it }
        // Numbers go through fromAnyToInt rather than a cast; when it yields null the previous
        // checkNumber stays, which on a fresh instance is null.
        fromAnyToInt(dict["checkNumber"])?.let { checkNumber = it }
        (dict["customerID"] as? String)?.let { customerID = it }
        // total and subTotal are non-null and start at 0.0, so on a fresh instance a document
        // lacking them reads as 0.0 rather than null, unlike the nullable amounts that follow.
        fromAnyToDouble(dict["total"])?.let { total = it }
        fromAnyToDouble(dict["subTotal"])?.let { subTotal = it }
        fromAnyToDouble(dict["balanceAmount"])?.let { balanceAmount = it }
        fromAnyToDouble(dict["paidAmount"])?.let { paidAmount = it }
        fromAnyToDouble(dict["tax"])?.let { tax = it }
        fromAnyToDouble(dict["totalSurcharge"])?.let { totalSurcharge = it }
        fromAnyToDouble(dict["totalDiscount"])?.let { totalDiscount = it }
        fromAnyToDouble(dict["totalTip"])?.let { totalTip = it }
        fromAnyToDouble(dict["gratuityAmount"])?.let { gratuityAmount = it }
        fromAnyToDouble(dict["gratuityVal"])?.let { gratuityVal = it }
        (dict["gratuityType"] as? String)?.let { gratuityType = it }
        fromAnyToDouble(dict["totalRoundDiff"])?.let { totalRoundDiff = it }
        (dict["closeType"] as? String)?.let { closeType = it }
        // isClosed stays null when the key is absent or unreadable; callers needing a number use
        // isClosed(), which turns that null into 0.
        fromAnyToInt(dict["isClosed"])?.let { isClosed = it }
        fromAnyToInt(dict["isConfirmed"])?.let { isConfirmed = it }
        (dict["depositList"] as? List<*>)?.let { list -> depositList = ArrayList(list.mapNotNull { (it as? Map<String, Any?>)?.let { d -> CBCheckDeposit().getObjectFromDictonary(d) } }) }
        (dict["extraChargeList"] as? List<*>)?.let { list -> extraChargeList = ArrayList(list.mapNotNull { (it as? Map<String, Any?>)?.let { d -> CBCheckExtraCharge().getObjectFromDictonary(d) } }) }
        (dict["cartList"] as? List<*>)?.let { list -> cartList = ArrayList(list.mapNotNull { (it as? Map<String, Any?>)?.let { d -> CBCart().getObjectFromDictonary(d) } }) }
        (dict["docType"] as? String)?.let { docType = it }
        (dict["locationID"] as? String)?.let { locationID = it }
        (dict["commChannel"] as? String)?.let { commChannel = it }
        // status keeps its default 1 and isPurged its default 0 when the document omits them or
        // the helper cannot read them.
        fromAnyToInt(dict["status"])?.let { status = it }
        fromAnyToInt(dict["isPurged"])?.let { isPurged = it }
        // Both dates are nullable but default to 0.0, so a missing date reads as 0.0, not null.
        fromAnyToDouble(dict["dateCreated"])?.let { dateCreated = it }
        fromAnyToDouble(dict["dateModified"])?.let { dateModified = it }
        (dict["createdBy"] as? String)?.let { createdBy = it }
        (dict["modifiedBy"] as? String)?.let { modifiedBy = it }
        // Returning the same instance lets callers chain, as in
        // CBCheck().getObjectFromDictonary(d), the form CBOrder uses for its checkList.
        return this
    }

    /** The document map of model (not of this); null values are left out. */
    fun getHashMapFromObject(model: CBCheck): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params["checkID"] = model.checkID
        params["orderID"] = model.orderID
        params["checkName"] = model.checkName
        params["checkNumber"] = model.checkNumber
        params["customerID"] = model.customerID
        params["total"] = model.total
        params["subTotal"] = model.subTotal
        params["balanceAmount"] = model.balanceAmount
        params["paidAmount"] = model.paidAmount
        params["tax"] = model.tax
        params["totalSurcharge"] = model.totalSurcharge
        params["totalDiscount"] = model.totalDiscount
        params["totalTip"] = model.totalTip
        params["gratuityAmount"] = model.gratuityAmount
        params["gratuityVal"] = model.gratuityVal
        params["gratuityType"] = model.gratuityType
        params["totalRoundDiff"] = model.totalRoundDiff
        params["closeType"] = model.closeType
        // The raw nullable isClosed is written, not isClosed(), so a check with no close state
        // stores no isClosed key at all rather than 0.
        params["isClosed"] = model.isClosed
        params["isConfirmed"] = model.isConfirmed
        // Each nested list is rebuilt as a new ArrayList of maps. Each element's map comes from a
        // throwaway instance whose own fields go unused, because getHashMapFromObject reads only
        // its argument. A null list writes no key.
        model.depositList?.let { list -> params["depositList"] = ArrayList(list.map { CBCheckDeposit().getHashMapFromObject(it) }) }
        model.extraChargeList?.let { list -> params["extraChargeList"] = ArrayList(list.map { CBCheckExtraCharge().getHashMapFromObject(it) }) }
        model.cartList?.let { list -> params["cartList"] = ArrayList(list.map { CBCart().getHashMapFromObject(it) }) }
        params["docType"] = model.docType
        params["locationID"] = model.locationID
        params["commChannel"] = model.commChannel
        params["status"] = model.status
        params["isPurged"] = model.isPurged
        // A null date is dropped at the end, and when read back into a new CBCheck the missing key
        // leaves 0.0, so null does not survive the round trip.
        params["dateCreated"] = model.dateCreated
        params["dateModified"] = model.dateModified
        params["createdBy"] = model.createdBy
        params["modifiedBy"] = model.modifiedBy
        // Removing from the values view removes the matching entries from params itself; for
        // example a check with tax = null and total = 12.5 ends with no tax key and total kept at
        // 12.5.
        params.values.removeAll(sequenceOf(null))
        return params
    }
}
