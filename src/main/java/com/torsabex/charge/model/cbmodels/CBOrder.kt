/*
 * Converts an order between its stored document map and a typed object. getObjectFromDictonary
 * copies each known key onto the receiving instance, using casts for strings and fromAnyToInt or
 * fromAnyToDouble for numbers. It builds deposits, both kinds of custom field, customer notes and
 * checks from sub-maps with fresh instances of those classes, and checks built this way bring
 * their own cart lines along. getHashMapFromObject turns a passed model back into a map, nested
 * lists included, then strips null entries.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.MPCBCustomFieldModel
import com.torsabex.charge.model.datamodels.MPCardDM

/**
 * An order, docType "order", stored as "order:<orderID>". Its checks ("check:<checkID>") and their cart lines
 * ("cart:<cartID>") are documents of their own linked by orderID/checkID; checkList and cartList hold them
 * once CouchbaseDBHelper has joined them.
 */
data class CBOrder(
    @get:JvmName("orderIDValue") var orderID: String = "",
    var orderNumber: String? = null,
    var orderSerialNo: String? = null,
    var refNumber: String? = null,
    var customerID: String? = null,
    var customerName: String? = null,
    var custPhoneNum: String? = null,
    var custEmail: String? = null,
    var custAddress: String? = null,
    var custCity: String? = null,
    var custState: String? = null,
    var custLandMark: String? = null,
    var invoiceDate: Double? = null,
    @get:JvmName("isClosedValue") var isClosed: Int? = null,
    var closeType: String? = null,
    @get:JvmName("isInvoicedValue") var isInvoiced: Int? = null,
    var isSent: Int? = null,
    var isNewOrder: Int? = null,
    var isRequestDeposit: Int? = null,
    var isAuthorized: Int? = null,
    var isAllSentToKitchen: Int? = null,
    var isPOSNotified: Int? = null,
    var isConfirmed: Int? = null,
    var batchClosed: Int? = null,
    var total: Double? = null,
    var subTotal: Double? = null,
    var tax: Double? = null,
    var totalDiscount: Double? = null,
    var totalSurcharge: Double? = null,
    var totalTip: Double? = null,
    var balanceAmount: Double? = null,
    var paidAmount: Double? = null,
    var gratuityAmount: Double? = null,
    var paidType: String? = null,
    var tabName: String? = null,
    var tabTransactionID: String? = null,
    var tabAmountAdjusted: Int? = null,
    var empName: String = "",
    var roleID: String? = null,
    var terminalID: String? = null,
    var guest: Int? = null,
    var serviceAreaID: String? = null,
    var serviceAreaType: Int? = null,
    var tableLayoutID: String? = null,
    var appType: String? = null,
    var platformName: String? = null,
    var doorDashID: String? = null,
    var saleReceivingEmp: String? = null,
    var orderNote: String? = null,
    var netTerm: Int? = null,
    var kdsList: ArrayList<String>? = null,
    var depositList: ArrayList<CBOrderDepositList>? = null,
    var customField: ArrayList<CBOrderCustomField>? = null,
    var customFields: ArrayList<MPCBCustomFieldModel>? = null,
    var customFieldLabel: String? = null,
    var customIDField: String? = null,
    var customerNotes: ArrayList<CBOrderCustomerNote>? = null,
    var checkList: ArrayList<CBCheck>? = null,
    var docType: String = CBModelObjects.CB_DocType_Order,
    var locationID: String = "",
    var commChannel: String = MPLocationManager.commChannel,
    var status: Int = 1,
    var isPurged: Int = 0,
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var createdBy: String = "",
    var modifiedBy: String = ""
) {
    /** Card lines shown with the order on screen; not part of the document. */
    var cardDetails: ArrayList<MPCardDM>? = null

    /** Call forms the screens use next to the properties. */
    fun getOrderID(): String = orderID
    // Returns the nullable property unchanged, unlike CBCheck.isClosed(), which turns null into 0.
    // The property getter is renamed isInvoicedValue because both would otherwise share one JVM
    // signature.
    fun isInvoiced(): Int? = isInvoiced
    // Also passes null through for an order whose document never carried a readable isClosed.
    fun isClosed(): Int? = isClosed

    /** Fills this instance from a stored document map and returns it; absent or mistyped keys keep the current value. */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBOrder {
        (dict["orderID"] as? String)?.let { orderID = it }
        (dict["orderNumber"] as? String)?.let { orderNumber = it }
        (dict["orderSerialNo"] as? String)?.let { orderSerialNo = it }
        (dict["refNumber"] as? String)?.let { refNumber = it }
        (dict["customerID"] as? String)?.let { customerID = it }
        (dict["customerName"] as? String)?.let { customerName = it }
        (dict["custPhoneNum"] as? String)?.let { custPhoneNum = it }
        (dict["custEmail"] as? String)?.let { custEmail = it }
        (dict["custAddress"] as? String)?.let { custAddress = it }
        (dict["custCity"] as? String)?.let { custCity = it }
        (dict["custState"] as? String)?.let { custState = it }
        (dict["custLandMark"] as? String)?.let { custLandMark = it }
        // invoiceDate stays null unless read; unlike dateCreated it has no 0.0 default.
        fromAnyToDouble(dict["invoiceDate"])?.let { invoiceDate = it }
        // All the Int flags below start as null, so an order read from a document without them has
        // null flags, not 0; getHashMapFromObject then leaves those keys out again.
        fromAnyToInt(dict["isClosed"])?.let { isClosed = it }
        (dict["closeType"] as? String)?.let { closeType = it }
        // isInvoiced is read like isClosed: null until a readable value arrives, and isInvoiced()
        // hands that null to callers as is.
        fromAnyToInt(dict["isInvoiced"])?.let { isInvoiced = it }
        fromAnyToInt(dict["isSent"])?.let { isSent = it }
        fromAnyToInt(dict["isNewOrder"])?.let { isNewOrder = it }
        fromAnyToInt(dict["isRequestDeposit"])?.let { isRequestDeposit = it }
        fromAnyToInt(dict["isAuthorized"])?.let { isAuthorized = it }
        fromAnyToInt(dict["isAllSentToKitchen"])?.let { isAllSentToKitchen = it }
        fromAnyToInt(dict["isPOSNotified"])?.let { isPOSNotified = it }
        fromAnyToInt(dict["isConfirmed"])?.let { isConfirmed = it }
        fromAnyToInt(dict["batchClosed"])?.let { batchClosed = it }
        // All order amounts are nullable with no default, unlike CBCheck, where total and subTotal
        // start at 0.0; an order read without a total keeps total null.
        fromAnyToDouble(dict["total"])?.let { total = it }
        fromAnyToDouble(dict["subTotal"])?.let { subTotal = it }
        fromAnyToDouble(dict["tax"])?.let { tax = it }
        fromAnyToDouble(dict["totalDiscount"])?.let { totalDiscount = it }
        fromAnyToDouble(dict["totalSurcharge"])?.let { totalSurcharge = it }
        fromAnyToDouble(dict["totalTip"])?.let { totalTip = it }
        fromAnyToDouble(dict["balanceAmount"])?.let { balanceAmount = it }
        fromAnyToDouble(dict["paidAmount"])?.let { paidAmount = it }
        fromAnyToDouble(dict["gratuityAmount"])?.let { gratuityAmount = it }
        (dict["paidType"] as? String)?.let { paidType = it }
        (dict["tabName"] as? String)?.let { tabName = it }
        (dict["tabTransactionID"] as? String)?.let { tabTransactionID = it }
        fromAnyToInt(dict["tabAmountAdjusted"])?.let { tabAmountAdjusted = it }
        (dict["empName"] as? String)?.let { empName = it }
        (dict["roleID"] as? String)?.let { roleID = it }
        (dict["terminalID"] as? String)?.let { terminalID = it }
        fromAnyToInt(dict["guest"])?.let { guest = it }
        (dict["serviceAreaID"] as? String)?.let { serviceAreaID = it }
        // serviceAreaType is numeric and read through fromAnyToInt, but the IDs around it use as?
        // String, so an ID stored as a number is skipped and the field keeps its previous value.
        fromAnyToInt(dict["serviceAreaType"])?.let { serviceAreaType = it }
        (dict["tableLayoutID"] as? String)?.let { tableLayoutID = it }
        (dict["appType"] as? String)?.let { appType = it }
        (dict["platformName"] as? String)?.let { platformName = it }
        (dict["doorDashID"] as? String)?.let { doorDashID = it }
        (dict["saleReceivingEmp"] as? String)?.let { saleReceivingEmp = it }
        (dict["orderNote"] as? String)?.let { orderNote = it }
        // netTerm stays null when missing. kdsList below keeps only the String elements of the
        // stored list and replaces any earlier kdsList whole.
        fromAnyToInt(dict["netTerm"])?.let { netTerm = it }
        (dict["kdsList"] as? List<*>)?.let { list -> kdsList = ArrayList(list.mapNotNull { it as? String }) }
        (dict["depositList"] as? List<*>)?.let { list -> depositList = ArrayList(list.mapNotNull { (it as? Map<String, Any?>)?.let { d -> CBOrderDepositList().getObjectFromDictonary(d) } }) }
        (dict["customField"] as? List<*>)?.let { list -> customField = ArrayList(list.mapNotNull { (it as? Map<String, Any?>)?.let { d -> CBOrderCustomField().getObjectFromDictonary(d) } }) }
        (dict["customFields"] as? List<*>)?.let { list -> customFields = ArrayList(list.mapNotNull { (it as? Map<String, Any?>)?.let { d -> MPCBCustomFieldModel().getObjectFromDictonary(d) } }) }
        (dict["customFieldLabel"] as? String)?.let { customFieldLabel = it }
        (dict["customIDField"] as? String)?.let { customIDField = it }
        (dict["customerNotes"] as? List<*>)?.let { list -> customerNotes = ArrayList(list.mapNotNull { (it as? Map<String, Any?>)?.let { d -> CBOrderCustomerNote().getObjectFromDictonary(d) } }) }
        (dict["checkList"] as? List<*>)?.let { list -> checkList = ArrayList(list.mapNotNull { (it as? Map<String, Any?>)?.let { d -> CBCheck().getObjectFromDictonary(d) } }) }
        (dict["docType"] as? String)?.let { docType = it }
        (dict["locationID"] as? String)?.let { locationID = it }
        (dict["commChannel"] as? String)?.let { commChannel = it }
        // status defaults to 1 and isPurged to 0, and both keep those values when the keys are
        // absent or unreadable.
        fromAnyToInt(dict["status"])?.let { status = it }
        fromAnyToInt(dict["isPurged"])?.let { isPurged = it }
        // Dates default to 0.0, so a missing date reads as 0.0; only a value from fromAnyToDouble
        // replaces it.
        fromAnyToDouble(dict["dateCreated"])?.let { dateCreated = it }
        fromAnyToDouble(dict["dateModified"])?.let { dateModified = it }
        (dict["createdBy"] as? String)?.let { createdBy = it }
        (dict["modifiedBy"] as? String)?.let { modifiedBy = it }
        // Returning this lets nested readers chain, as this class does with
        // CBCheck().getObjectFromDictonary(d) for checkList.
        return this
    }

    /** The document map of model (not of this); null values are left out. */
    fun getHashMapFromObject(model: CBOrder): HashMap<String, Any?> {
        // Nullable fields are assigned without checks; the final removal drops the null ones, so
        // the written map has only keys with values.
        val params = HashMap<String, Any?>()
        // orderID, empName and the other non-null strings are always written, an empty string
        // included.
        params["orderID"] = model.orderID
        params["orderNumber"] = model.orderNumber
        params["orderSerialNo"] = model.orderSerialNo
        params["refNumber"] = model.refNumber
        params["customerID"] = model.customerID
        params["customerName"] = model.customerName
        params["custPhoneNum"] = model.custPhoneNum
        params["custEmail"] = model.custEmail
        params["custAddress"] = model.custAddress
        params["custCity"] = model.custCity
        params["custState"] = model.custState
        params["custLandMark"] = model.custLandMark
        params["invoiceDate"] = model.invoiceDate
        // isClosed is written from the raw property, so an order with no close state writes no
        // isClosed key rather than 0.
        params["isClosed"] = model.isClosed
        params["closeType"] = model.closeType
        params["isInvoiced"] = model.isInvoiced
        params["isSent"] = model.isSent
        params["isNewOrder"] = model.isNewOrder
        params["isRequestDeposit"] = model.isRequestDeposit
        params["isAuthorized"] = model.isAuthorized
        params["isAllSentToKitchen"] = model.isAllSentToKitchen
        params["isPOSNotified"] = model.isPOSNotified
        params["isConfirmed"] = model.isConfirmed
        params["batchClosed"] = model.batchClosed
        // Amounts are written only when set; an order whose total is null writes no total key.
        params["total"] = model.total
        params["subTotal"] = model.subTotal
        params["tax"] = model.tax
        params["totalDiscount"] = model.totalDiscount
        params["totalSurcharge"] = model.totalSurcharge
        params["totalTip"] = model.totalTip
        params["balanceAmount"] = model.balanceAmount
        params["paidAmount"] = model.paidAmount
        params["gratuityAmount"] = model.gratuityAmount
        params["paidType"] = model.paidType
        params["tabName"] = model.tabName
        params["tabTransactionID"] = model.tabTransactionID
        params["tabAmountAdjusted"] = model.tabAmountAdjusted
        params["empName"] = model.empName
        params["roleID"] = model.roleID
        params["terminalID"] = model.terminalID
        params["guest"] = model.guest
        params["serviceAreaID"] = model.serviceAreaID
        params["serviceAreaType"] = model.serviceAreaType
        params["tableLayoutID"] = model.tableLayoutID
        params["appType"] = model.appType
        params["platformName"] = model.platformName
        params["doorDashID"] = model.doorDashID
        params["saleReceivingEmp"] = model.saleReceivingEmp
        params["orderNote"] = model.orderNote
        params["netTerm"] = model.netTerm
        // kdsList is put in as the model's own list object, so changing that list through the map
        // changes the model too.
        params["kdsList"] = model.kdsList
        // Nested lists are rebuilt as new ArrayLists of maps, each from a throwaway instance whose
        // fields go unused because getHashMapFromObject reads only its argument. A null list
        // writes no key, and an empty list writes an empty one.
        model.depositList?.let { list -> params["depositList"] = ArrayList(list.map { CBOrderDepositList().getHashMapFromObject(it) }) }
        // customField and customFields are separate keys built by different classes,
        // CBOrderCustomField and MPCBCustomFieldModel, and each one round-trips only through its
        // own key.
        model.customField?.let { list -> params["customField"] = ArrayList(list.map { CBOrderCustomField().getHashMapFromObject(it) }) }
        model.customFields?.let { list -> params["customFields"] = ArrayList(list.map { MPCBCustomFieldModel().getHashMapFromObject(it) }) }
        params["customFieldLabel"] = model.customFieldLabel
        params["customIDField"] = model.customIDField
        model.customerNotes?.let { list -> params["customerNotes"] = ArrayList(list.map { CBOrderCustomerNote().getHashMapFromObject(it) }) }
        // Each check map comes from CBCheck.getHashMapFromObject, which embeds that check's
        // cartList when set. An order written with joined checks therefore carries checks and cart
        // lines in one map.
        model.checkList?.let { list -> params["checkList"] = ArrayList(list.map { CBCheck().getHashMapFromObject(it) }) }
        params["docType"] = model.docType
        params["locationID"] = model.locationID
        params["commChannel"] = model.commChannel
        params["status"] = model.status
        params["isPurged"] = model.isPurged
        // A null date is dropped below, and when read into a new CBOrder the missing key leaves
        // 0.0, so null does not survive a round trip for the dates.
        params["dateCreated"] = model.dateCreated
        params["dateModified"] = model.dateModified
        params["createdBy"] = model.createdBy
        params["modifiedBy"] = model.modifiedBy
        // Removing through the values view deletes the entries themselves; an order with tax =
        // null and total = 20.0 ends with no tax key and total kept at 20.0.
        params.values.removeAll(sequenceOf(null))
        return params
    }
}
