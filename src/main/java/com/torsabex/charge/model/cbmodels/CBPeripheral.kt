/*
 * Holds one peripheral record as mutable properties and converts it to and from a string-keyed
 * map. The map read copies only values of the expected type onto an existing instance and returns
 * that same instance. The map write uses the same key for each property and leaves out null
 * values. Because of that, feeding a written map back into the reader restores every non-null
 * field and leaves the rest as they were.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * All forty properties are mutable and have defaults, so an empty constructor call gives a usable
 * base for the map read. The commChannel default is read from MPLocationManager each time an
 * instance is built without that argument. Status starts at 1 and connectTimeout at 3000.
 */
data class CBPeripheral(
        var brand: String = "",
        var groupID: String = "",
        var createdBy: String = "",
        var dateCreated: Double ? = 0.0,
        var dateModified: Double ? = 0.0,
        var docType: String = CBModelObjects.CB_DocType_Peripherals,
        var commChannel: String = MPLocationManager.commChannel,
        var isPurged: Int = 0,
        var ip: String = "",
        var ipPostFixed: String = "",
        var macAddress: String = "",
        var model: String = "",
        var modifiedBy: String = "",
        var networkType: String = "",
        var peripheralID: String = "",
        var peripheralName: String = "",
        var peripheralType: String = "",
        var status: Int = 1,
        var target: String = "",
        var locationID: String = "",
        var drawerName: String = "",
        var enableDrawer: Int = 0,
        var type: String = "",
        var retryCount: Int = 0,
        var sendTimeOut: Int = 0,
        var connectTimeout: Int = 3000,
        var terminalID: String = "",
        var terminalIDList: ArrayList<String> = arrayListOf(),
        var scaleTIDList: ArrayList<String> ? = null,
        var printOtherPrinter: Int = 0,
        var serviceAreaIDList: ArrayList<String> = arrayListOf(),
        var enableTicketPricing : Int? = null,
        var enableVoidReceipt : Int? = null,
        var cashDrawerID : String? = null,
        var reroutePrinter : ArrayList<String> ? = null,
        var imageURL: String? = null,
        var secondCashDrawerID: String? = null,
        var enableSecondDrawer: Int? = null,
        var secondDrawerName: String? = null,
        var showItemSentTime: Int? = null
) {

    // Overwrites only the fields whose dictionary value has the expected type.
    fun getObjectFromDictonary(dict: Map<String, Any>): CBPeripheral {
        // Fields are written on the receiver itself, not on a copy. Callers get the same object
        // back, so CBPeripheral().getObjectFromDictonary(map) builds a new record while calling it
        // on an existing record patches that record.
        val self = this
        // A safe cast gives null both when the key is missing and when the value has another type.
        // For example, brand mapped to 5 leaves brand unchanged.
        if (dict["brand"] as? String != null) self.brand = (dict["brand"] as? String)!!
        if (dict["groupID"] as? String != null) self.groupID = (dict["groupID"] as? String)!!
        if (dict["createdBy"] as? String != null) self.createdBy = (dict["createdBy"] as? String)!!
        // Numeric fields go through the helper, which is called twice, once to test and once to
        // assign. A null result keeps the current value.
        if (fromAnyToDouble(dict["dateCreated"]) != null) self.dateCreated = (fromAnyToDouble(dict["dateCreated"])!!)
        // No non-null assertion is needed here because dateModified is itself nullable.
        if (fromAnyToDouble(dict["dateModified"]) != null) self.dateModified = fromAnyToDouble(dict["dateModified"])
        if (dict["docType"] as? String != null) self.docType = (dict["docType"] as? String)!!
        if (dict["commChannel"] as? String != null) self.commChannel =  (dict["commChannel"] as? String)!!
        if (fromAnyToInt(dict["isPurged"]) != null) self.isPurged = (fromAnyToInt(dict["isPurged"])!!)
        if (dict["ip"] as? String != null) self.ip =  (dict["ip"] as? String)!!
        if (dict["ipPostFixed"] as? String != null) self.ipPostFixed = (dict["ipPostFixed"] as? String)!!
        if (dict["macAddress"] as? String != null) self.macAddress = (dict["macAddress"] as? String)!!
        if (dict["model"] as? String != null) self.model = (dict["model"] as? String)!!
        if (dict["modifiedBy"] as? String != null) self.modifiedBy = (dict["modifiedBy"] as? String)!!
        if (dict["networkType"] as? String != null) self.networkType = (dict["networkType"] as? String)!!
        if (dict["peripheralID"] as? String != null) self.peripheralID = (dict["peripheralID"] as? String)!!
        if (dict["peripheralName"] as? String != null) self.peripheralName = (dict["peripheralName"] as? String)!!
        if (dict["peripheralType"] as? String != null) self.peripheralType = (dict["peripheralType"] as? String)!!
        if (fromAnyToInt(dict["status"]) != null) self.status = (fromAnyToInt(dict["status"])!!)
        if (dict["target"] as? String != null) self.target = (dict["target"] as? String)!!
        if (dict["locationID"] as? String != null) self.locationID = (dict["locationID"] as? String)!!
        if (dict["drawerName"] as? String != null) self.drawerName = (dict["drawerName"] as? String)!!
        if (fromAnyToInt(dict["enableDrawer"]) != null) self.enableDrawer = (fromAnyToInt(dict["enableDrawer"])!!)
        if (dict["type"] as? String != null) self.type = (dict["type"] as? String)!!
        if (fromAnyToInt(dict["retryCount"]) != null) self.retryCount = (fromAnyToInt(dict["retryCount"])!!)
        if (fromAnyToInt(dict["sendTimeOut"]) != null) self.sendTimeOut = (fromAnyToInt(dict["sendTimeOut"])!!)
        if (fromAnyToInt(dict["connectTimeout"]) != null) self.connectTimeout = (fromAnyToInt(dict["connectTimeout"])!!)
        if (dict["terminalID"] as? String != null) self.terminalID = (dict["terminalID"] as? String)!!
        // Only the ArrayList class is checked at runtime; because of type erasure the element
        // types are not. A list whose runtime class is not ArrayList is skipped. The stored list
        // is the very instance held in the map, so later changes to either one show in both.
        if (dict["terminalIDList"] as? ArrayList<String> != null) self.terminalIDList = (dict["terminalIDList"] as? ArrayList<String>)!!
        // A present list replaces scaleTIDList, but an absent or wrongly typed value never resets
        // it to null.
        if (dict["scaleTIDList"] as? ArrayList<String> != null) self.scaleTIDList = (dict["scaleTIDList"] as? ArrayList<String>)
        if (fromAnyToInt(dict["printOtherPrinter"]) != null) self.printOtherPrinter = (fromAnyToInt(dict["printOtherPrinter"])!!)
        if (dict["serviceAreaIDList"] as? ArrayList<String> != null) self.serviceAreaIDList = (dict["serviceAreaIDList"] as? ArrayList<String>)!!
        if (fromAnyToInt(dict["enableTicketPricing"]) != null) self.enableTicketPricing = (fromAnyToInt(dict["enableTicketPricing"])!!)
        if (fromAnyToInt(dict["enableVoidReceipt"]) != null) self.enableVoidReceipt = (fromAnyToInt(dict["enableVoidReceipt"])!!)
        if (fromAnyToInt(dict["enableSecondDrawer"]) != null) self.enableSecondDrawer = (fromAnyToInt(dict["enableSecondDrawer"])!!)
        // Nullable fields like cashDrawerID can be set from the map but never cleared back to null
        // by it, since null values are skipped.
        if (dict["cashDrawerID"] as? String != null) self.cashDrawerID = (dict["cashDrawerID"] as? String)
        if (dict["reroutePrinter"] as? ArrayList<String> != null) self.reroutePrinter = (dict["reroutePrinter"] as? ArrayList<String>)
        if (dict["imageURL"] as? String != null) self.imageURL = (dict["imageURL"] as? String)
        if (dict["secondCashDrawerID"] as? String != null) self.secondCashDrawerID = (dict["secondCashDrawerID"] as? String)
        if (dict["secondDrawerName"] as? String != null) self.secondDrawerName = (dict["secondDrawerName"] as? String)
        if (fromAnyToInt(dict["showItemSentTime"]) != null) self.showItemSentTime = (fromAnyToInt(dict["showItemSentTime"])!!)


        // Returning the receiver lets the call be chained.
        return self
    }

    // The result is built from the model argument, not from the receiver, so any instance can
    // serialize any other. Each property is stored under its own name, which is the same key the
    // reader looks up. Lists go in by reference, not copied.
    fun getHashMapFromObject(model: CBPeripheral): HashMap<String, Any?> {
        val hm = hashMapOf<String,Any?>()
        hm["brand"] = model.brand
        hm["groupID"] = model.groupID
        hm["createdBy"] = model.createdBy
        hm["dateCreated"] = model.dateCreated
        hm["dateModified"] = model.dateModified
        hm["docType"] = model.docType
        hm["isPurged"] = model.isPurged
        hm["ip"] = model.ip
        hm["ipPostFixed"] = model.ipPostFixed
        hm["macAddress"] = model.macAddress
        hm["model"] = model.model
        hm["modifiedBy"] = model.modifiedBy
        hm["networkType"] = model.networkType
        hm["peripheralID"] = model.peripheralID
        hm["peripheralName"] = model.peripheralName
        hm["peripheralType"] = model.peripheralType
        hm["status"] = model.status
        hm["target"] = model.target
        hm["locationID"] = model.locationID
        hm["drawerName"] = model.drawerName
        hm["enableDrawer"] = model.enableDrawer
        hm["type"] = model.type
        hm["retryCount"] = model.retryCount
        hm["sendTimeOut"] = model.sendTimeOut
        hm["connectTimeout"] = model.connectTimeout
        hm["terminalID"] = model.terminalID
        hm["terminalIDList"] = model.terminalIDList
        hm["scaleTIDList"] = model.scaleTIDList
        hm["serviceAreaIDList"] = model.serviceAreaIDList
        hm["commChannel"] = model.commChannel
        hm["reroutePrinter"] = model.reroutePrinter
        hm["printOtherPrinter"] = model.printOtherPrinter
        hm["imageURL"] = model.imageURL
        hm["secondCashDrawerID"] = model.secondCashDrawerID
        hm["secondDrawerName"] = model.secondDrawerName
        hm["enableSecondDrawer"] = model.enableSecondDrawer
        hm["cashDrawerID"] = model.cashDrawerID
        hm["enableTicketPricing"] = model.enableTicketPricing
        hm["enableVoidReceipt"] = model.enableVoidReceipt
        hm["showItemSentTime"] = model.showItemSentTime

        // Drop entries whose value is null
        hm.values.removeAll(sequenceOf(null))
        // A default instance yields 30 keys. The ten properties that default to null
        // (scaleTIDList, enableTicketPricing, enableVoidReceipt, cashDrawerID, reroutePrinter,
        // imageURL, secondCashDrawerID, enableSecondDrawer, secondDrawerName, showItemSentTime)
        // are absent, while dateCreated and dateModified stay as 0.0.
        return hm
    }
}
