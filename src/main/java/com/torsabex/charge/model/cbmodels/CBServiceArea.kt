/*
 * Holds one service area record as mutable fields with defaults and converts it to and from a
 * string-keyed map. getObjectFromDictonary copies each recognised key from an incoming map onto
 * this instance and returns that same instance, so it can be chained after a default constructor
 * call. getHashMapFromObject builds a new map from the model passed to it and drops every entry
 * whose value is null. Both methods use the same key names for every field, so a map written by
 * one can be read back by the other.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Each default expression is evaluated per construction, so commChannel takes whatever
 * MPLocationManager holds at that moment. priority and status start at 1, and most other non-null
 * scalars start at 0 or empty. Nullable fields left at null are treated as unset and are left out
 * on export.
 */
data class CBServiceArea(var commChannel: String = MPLocationManager.commChannel ,
                         var isPurged: Int = 0 ,
                         var docType: String = CBModelObjects.CB_DocType_ServiceArea ,
                         var height: Double? = 0.0 ,
                         var layoutType: Int = 0 ,
                         var serviceAreaType: Int = 0 ,
                         var name: String = "" ,
                         var priority: Int = 1 ,
                         var disablePosition: Int? = null ,
                         var gratuityAmountLimit: Double? = null ,
                         var gratuityValue: Double? = null ,
                         var gratuityType: String? = null ,
                         var serviceAreaID: String = "" ,
                         var status: Int = 1 ,
                         var width: Double? = 0.0 ,
                         var locationID: String = "" ,
                         var sortingOrder: Int = 0,
                         var callInEnable: Int = 0 ,
                         var configList: ArrayList<String> = ArrayList(),
                         var extraChargeList: ArrayList<String>? = null ,
                         var isForSelfOrder: Int? = null,
                         var reservationHoldTime: Int? = null ,
                         var reservDisplayTime: Int? = null ,
                         var terminalIDList: ArrayList<String>? = null ,
                         var suggestedTipList: ArrayList<Double>? = null ,
                         var disableTaxClassList: ArrayList<String>? = null,
                         var taxClassIDList: ArrayList<String>? = null ,
                         var defaultTextMsg: String? = null ,
                         var enableCourse: Int? = null ,
                         var enableTab: Int? = null ,
                         var eComm: Int? = null ,
                         var enableShipingTax: Int? = null ,
                         var enableTaxInclusive: Int? = null ,
                         var stopEcomTemp: Int? = null ,
                         var guestGratuity: Int? = null) {

    // The suppression covers the list casts below. An as? cast only checks that the value is an
    // ArrayList, because the element type is erased and is not checked here.
    @Suppress("UNCHECKED_CAST")
    fun getObjectFromDictonary(dict: Map<String, Any>) : CBServiceArea {
        (dict["commChannel"] as? String)?.let { this.commChannel = it }
        // Numeric keys go through the conversion helpers instead of a direct cast. When a helper
        // yields null, the field keeps its current value.
        dict["isPurged"].fromAnyToInt()?.let { this.isPurged = it }
        (dict["docType"] as? String)?.let { this.docType = it }
        // A missing or null key never clears a field. For example, height stays at 0.0 and
        // priority stays at 1 on a fresh instance when the map lacks those keys.
        dict["height"].fromAnyToDouble()?.let { this.height = it }
        dict["layoutType"].fromAnyToInt()?.let { this.layoutType = it }
        dict["serviceAreaType"].fromAnyToInt()?.let { this.serviceAreaType = it }
        (dict["name"] as? String)?.let { this.name = it }
        dict["priority"].fromAnyToInt()?.let { this.priority = it }
        dict["disablePosition"].fromAnyToInt()?.let { this.disablePosition = it }
        dict["gratuityAmountLimit"].fromAnyToDouble()?.let { this.gratuityAmountLimit = it }
        dict["gratuityValue"].fromAnyToDouble()?.let { this.gratuityValue = it }
        (dict["gratuityType"] as? String)?.let { this.gratuityType = it }
        (dict["serviceAreaID"] as? String)?.let { this.serviceAreaID = it }
        dict["status"].fromAnyToInt()?.let { this.status = it }
        dict["width"].fromAnyToDouble()?.let { this.width = it }
        (dict["locationID"] as? String)?.let { this.locationID = it }
        dict["sortingOrder"].fromAnyToInt()?.let { this.sortingOrder = it }
        dict["callInEnable"].fromAnyToInt()?.let { this.callInEnable = it }
        (dict["extraChargeList"] as? ArrayList<String>)?.let { this.extraChargeList = it }
        dict["isForSelfOrder"].fromAnyToInt()?.let { this.isForSelfOrder = it }
        dict["reservationHoldTime"].fromAnyToInt()?.let { this.reservationHoldTime = it }
        dict["reservDisplayTime"].fromAnyToInt()?.let { this.reservDisplayTime = it }
        (dict["terminalIDList"] as? ArrayList<String>)?.let { this.terminalIDList = it }
        (dict["suggestedTipList"] as? ArrayList<Double>)?.let { this.suggestedTipList = it }
        (dict["disableTaxClassList"] as? ArrayList<String>)?.let { this.disableTaxClassList = it }
        (dict["taxClassIDList"] as? ArrayList<String>)?.let { this.taxClassIDList = it }
        (dict["defaultTextMsg"] as? String)?.let { this.defaultTextMsg = it }
        (dict["configList"] as? ArrayList<String>)?.let { this.configList = it }
        // The optional flags can go from null to a number through this method, but never back to
        // null.
        dict["enableCourse"].fromAnyToInt()?.let { this.enableCourse = it }
        dict["enableTab"].fromAnyToInt()?.let { this.enableTab = it }
        dict["eComm"].fromAnyToInt()?.let { this.eComm = it }
        dict["enableShipingTax"].fromAnyToInt()?.let { this.enableShipingTax = it }
        dict["enableTaxInclusive"].fromAnyToInt()?.let { this.enableTaxInclusive = it }
        dict["stopEcomTemp"].fromAnyToInt()?.let { this.stopEcomTemp = it }
        dict["guestGratuity"].fromAnyToInt()?.let { this.guestGratuity = it }
        // The receiver itself is mutated and returned; no copy is made.
        return this
    }


    // The map is built from the argument, not from this. The receiver's own fields only matter if
    // it is passed in as model.
    fun getHashMapFromObject(model: CBServiceArea): HashMap<String, Any?> {
        // hashMapOf with an explicit HashMap<String, Any?> type allows null values, so nullable
        // fields can be placed here before the filtering step.
        val serviceAreaHashMap: HashMap<String, Any?> = hashMapOf(
                "commChannel" to model.commChannel ,
                "isPurged" to model.isPurged ,
                "docType" to model.docType ,
                "height" to model.height ,
                "layoutType" to model.layoutType ,
                "serviceAreaType" to model.serviceAreaType ,
                "name" to model.name ,
                "priority" to model.priority ,
                "serviceAreaID" to model.serviceAreaID ,
                "status" to model.status ,
                "width" to model.width ,
                "locationID" to model.locationID ,
                "sortingOrder" to model.sortingOrder ,
                "callInEnable" to model.callInEnable ,
                "configList" to model.configList ,
                "extraChargeList" to model.extraChargeList ,
                "isForSelfOrder" to model.isForSelfOrder ,
                "terminalIDList" to model.terminalIDList ,
                "suggestedTipList" to model.suggestedTipList ,
                "taxClassIDList" to model.taxClassIDList ,
                "defaultTextMsg" to model.defaultTextMsg ,
                "enableCourse" to model.enableCourse ,
                "enableTab" to model.enableTab ,
                "eComm" to model.eComm ,
                "enableShipingTax" to model.enableShipingTax ,
                "stopEcomTemp" to model.stopEcomTemp)
        // These assignments add entries exactly as if they were in the literal above. They are
        // subject to the same null filtering.
        serviceAreaHashMap["disablePosition"] = model.disablePosition
        serviceAreaHashMap["disableTaxClassList"] = model.disableTaxClassList
        serviceAreaHashMap["gratuityAmountLimit"] = model.gratuityAmountLimit
        serviceAreaHashMap["gratuityValue"] = model.gratuityValue
        serviceAreaHashMap["gratuityType"] = model.gratuityType
        serviceAreaHashMap["enableTaxInclusive"] = model.enableTaxInclusive
        serviceAreaHashMap["reservDisplayTime"] = model.reservDisplayTime
        serviceAreaHashMap["reservationHoldTime"] = model.reservationHoldTime
        serviceAreaHashMap["guestGratuity"] = model.guestGratuity

        // Removing through the values view deletes the whole entry from the backing map. For a
        // default-constructed model, 15 entries remain: the non-null scalars, name, the IDs, and
        // the empty configList. A zero or an empty string or list is kept, because only null is
        // removed.
        serviceAreaHashMap.values.removeAll { it == null }
        // The returned map is newly created on each call, so callers can change it without
        // touching the model. The list values, however, are the model's own list objects.
        return serviceAreaHashMap
    }

}
