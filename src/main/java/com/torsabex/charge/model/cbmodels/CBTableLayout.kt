/*
 * Holds one table layout record and converts it to and from a map keyed by property name.
 * getObjectFromDictonary copies each recognized key from a map into the receiver, and
 * getHashMapFromObject builds a map from a given instance under the same key names. Reading
 * mutates in place, so a field whose key is missing or unconvertible keeps the value the instance
 * already had. When reading into a fresh instance, that value is the constructor default.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * The commChannel default reads MPLocationManager.commChannel each time an instance is built
 * without that argument. Two instances made at different times can therefore differ even though no
 * argument was passed.
 */
data class CBTableLayout(
    var isLocked: Int = 0,
    var layoutID: String = "",
    var createdBy: String = "",
    var dateCreated: Double? =  0.0,
    var dateModified: Double? =  0.0,
    var actionTime: Double? =  0.0,
    var docType: String = CBModelObjects.CB_DocType_TableLayout,
    var commChannel:String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var status: Int = 1,
    var locationID: String = "",
    var tableState: Int = 0,
    var employeeID: String = "",
    var revenueCenterID: String = "",
    var customerID: String = "",
    var empName: String = "",
    var reservedAt: Double? = 0.0,
    var guestCount: Int = 0,
    var defaultGuestCount: Int = 0,
    var colorBusy: String = "",
    var colorFree: String = "",
    var colorAttention: String = "",
    var colorTransactionMode: String = "",
    var colorKitchenMode: String = "",
    var fontIcon: String = "",
    var xPositon: Double? = 0.0,
    var yPosition: Double? = 0.0,
    var isForUpdate: Int = 0,
    var sortingOrder: Int = 0,
    var width: Double? =  0.0,
    var height: Double? =  0.0,
    var tableNum: String = "",
    var tableLabel: String = "",
    var maxGuestCount: Int = 0,
    var layoutShape: String = "",
    var serviceAreaID: String = "",
    var serviceAreaType: Int = 0,
    var orderID: String = "",
    var orderNumber: String = "",
    var refNumber: String = "",
    var terminalID: String = "",
    var isHavingTab: Int? = null,
    var isAllSentToKitchen: Int? = null
) {

    // String fields use a safe cast, so a non-string value is ignored and the field keeps its
    // value. A number 12 under "tableNum", for example, leaves tableNum unchanged.
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBTableLayout {

        // Numeric fields go through the helper converters. Assignment happens only when the
        // converter returns non-null.
        fromAnyToInt(dict.get("isLocked"))?.let { this.isLocked = it }

        (dict.get("layoutID") as? String)?.let { this.layoutID = it }
        (dict.get("createdBy") as? String)?.let { this.createdBy = it }

        // These nullable Double fields are assigned only from non-null results, so reading a map
        // never sets them back to null.
        fromAnyToDouble(dict.get("dateCreated"))?.let { this.dateCreated = it }
        fromAnyToDouble(dict.get("dateModified"))?.let { this.dateModified = it }
        fromAnyToDouble(dict.get("actionTime"))?.let { this.actionTime = it }

        (dict.get("docType") as? String)?.let { this.docType = it }
        fromAnyToInt(dict.get("isPurged"))?.let { this.isPurged = it }
        fromAnyToInt(dict.get("status"))?.let { this.status = it }
        (dict.get("locationID") as? String)?.let { this.locationID = it }

        // tableState is read as a Double and then truncated toward zero. A value of 2.9 becomes 2,
        // and -1.5 becomes -1.
        fromAnyToDouble(dict.get("tableState"))?.let { this.tableState = it.toInt() }

        fromAnyToInt(dict.get("sortingOrder"))?.let { this.sortingOrder = it }

        (dict.get("employeeID") as? String)?.let { this.employeeID = it }
        (dict.get("revenueCenterID") as? String)?.let { this.revenueCenterID = it }
        (dict.get("customerID") as? String)?.let { this.customerID = it }

        fromAnyToInt(dict.get("isForUpdate"))?.let { this.isForUpdate = it }
        (dict.get("commChannel") as? String)?.let { this.commChannel = it }

        (dict.get("empName") as? String)?.let { this.empName = it }
        fromAnyToDouble(dict.get("reservedAt"))?.let { this.reservedAt = it }

        // guestCount is truncated the same way as tableState, so 3.7 becomes 3.
        fromAnyToDouble(dict.get("guestCount"))?.let { this.guestCount = it.toInt() }
        fromAnyToInt(dict.get("defaultGuestCount"))?.let { this.defaultGuestCount = it }

        (dict.get("colorBusy") as? String)?.let { this.colorBusy = it }
        (dict.get("colorFree") as? String)?.let { this.colorFree = it }
        (dict.get("colorAttention") as? String)?.let { this.colorAttention = it }
        (dict.get("colorTransactionMode") as? String)?.let { this.colorTransactionMode = it }
        (dict.get("colorKitchenMode") as? String)?.let { this.colorKitchenMode = it }
        (dict.get("fontIcon") as? String)?.let { this.fontIcon = it }

        fromAnyToDouble(dict.get("xPositon"))?.let { this.xPositon = it }
        fromAnyToDouble(dict.get("yPosition"))?.let { this.yPosition = it }

        fromAnyToDouble(dict.get("width"))?.let { this.width = it }
        fromAnyToDouble(dict.get("height"))?.let { this.height = it }

        (dict.get("tableNum") as? String)?.let { this.tableNum = it }
        (dict.get("tableLabel") as? String)?.let { this.tableLabel = it }

        fromAnyToInt(dict.get("maxGuestCount"))?.let { this.maxGuestCount = it }
        (dict.get("layoutShape") as? String)?.let { this.layoutShape = it }

        (dict.get("serviceAreaID") as? String)?.let { this.serviceAreaID = it }
        fromAnyToInt(dict.get("serviceAreaType"))?.let { this.serviceAreaType = it }

        (dict.get("orderID") as? String)?.let { this.orderID = it }
        (dict.get("orderNumber") as? String)?.let { this.orderNumber = it }
        (dict.get("refNumber") as? String)?.let { this.refNumber = it }
        (dict.get("terminalID") as? String)?.let { this.terminalID = it }

        // isHavingTab and isAllSentToKitchen default to null. They stay null unless the map
        // supplies a convertible value, and while null they are left out of the map produced by
        // getHashMapFromObject.
        fromAnyToInt(dict.get("isHavingTab"))?.let { this.isHavingTab = it }
        fromAnyToInt(dict.get("isAllSentToKitchen"))?.let { this.isAllSentToKitchen = it }


        // Returning the receiver lets a read be chained onto construction, as in
        // CBTableLayout().getObjectFromDictonary(map).
        return this
    }

    // Reads from the model argument, not the receiver, so any instance can serialize another.
    fun getHashMapFromObject(model: CBTableLayout): HashMap<String, Any?> {

        // The 44 pairs cover all 43 constructor properties. serviceAreaID is listed twice, and in
        // hashMapOf the later pair replaces the earlier one. Both pairs read the same field, so
        // the map holds one entry for it.
        val hashmap = hashMapOf<String, Any?>(
            "isLocked" to model.isLocked,
            "layoutID" to model.layoutID,
            "createdBy" to model.createdBy,
            "dateCreated" to model.dateCreated,
            "dateModified" to model.dateModified,
            "actionTime" to model.actionTime,
            "docType" to model.docType,
            "isPurged" to model.isPurged,
            "serviceAreaID" to model.serviceAreaID,
            "status" to model.status,
            "locationID" to model.locationID,
            "tableState" to model.tableState,
            "employeeID" to model.employeeID,
            "revenueCenterID" to model.revenueCenterID,
            "customerID" to model.customerID,
            "empName" to model.empName,
            "reservedAt" to model.reservedAt,
            "guestCount" to model.guestCount,
            "defaultGuestCount" to model.defaultGuestCount,
            "colorBusy" to model.colorBusy,
            "colorFree" to model.colorFree,
            "colorAttention" to model.colorAttention,
            "colorTransactionMode" to model.colorTransactionMode,
            "colorKitchenMode" to model.colorKitchenMode,
            "fontIcon" to model.fontIcon,
            "xPositon" to model.xPositon,
            "yPosition" to model.yPosition,
            "width" to model.width,
            "height" to model.height,
            "tableNum" to model.tableNum,
            "tableLabel" to model.tableLabel,
            "maxGuestCount" to model.maxGuestCount,
            "layoutShape" to model.layoutShape,
            "serviceAreaID" to model.serviceAreaID,
            "serviceAreaType" to model.serviceAreaType,
            "orderID" to model.orderID,
            "orderNumber" to model.orderNumber,
            "refNumber" to model.refNumber,
            "terminalID" to model.terminalID,
            "isHavingTab" to model.isHavingTab,
            "isAllSentToKitchen" to model.isAllSentToKitchen,
            "commChannel" to model.commChannel,
            "sortingOrder" to model.sortingOrder,
            "isForUpdate" to model.isForUpdate
        )
        // drop entries whose value is null
        hashmap.values.removeAll(sequenceOf(null))

        // Only the eight Double? fields and the two Int? fields can be null, so at most ten keys
        // are removed. A default instance has 0.0 in every Double? field and null only in
        // isHavingTab and isAllSentToKitchen, so its map has 41 entries.
        return hashmap
    }

}
