/*
 * Holds one business location's settings and converts them between a typed object and a loosely
 * typed string-keyed map. getObjectFromDictonary copies recognised keys from a map into the
 * receiver and returns that same instance, while getHashMapFromObject builds a new map from the
 * model passed in and drops null values. Both methods go through CBLocationCashDiscount for the
 * nested cashDiscount entry. Because null-valued keys are dropped on output and absent keys are
 * skipped on input, a field that was null comes back from a round trip as its constructor default.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPDeviceSettingManager

/**
 * Every property is a mutable var with a default, so an empty CBLocation() is always valid as a
 * starting point for getObjectFromDictonary. The versionCode default is read from
 * MPDeviceSettingManager at the moment each instance is constructed.
 */
data class CBLocation(
    var locationID: String = "",
    var name: String = "",
    var shortName: String = "",
    var dbaName: String = "",
    var phone : String = "",
    var productType: ArrayList<String>? = null,
    var webAddress: String = "",
    var configList: ArrayList<String> = ArrayList(),
    var noteIDList: ArrayList<String> = ArrayList(),
    var addressID: String? = "",
    var posTerminalCount: Int = 0,
    var taxID: String = "",
    var status: Int = 1,
    var dateCreated: Double? = 0.0,
    var createdBy: String = "",
    var dateModified: Double? = 0.0,
    var modifiedBy: String = "",
    var docType: String = "",
    var currency: String = "",
    var locationType: Int = 0,
    var commChannel: String = "",
    var commonChannel: String? = null,
    var commonDocList: ArrayList<String>? = null,
    var isPurged: Int = 0,
    var timezone: String = "",  // Timezone
    var dateFormat : String = "",
    var courseList: ArrayList<String> = ArrayList(),
    var eComEnable: Int? = null,
    var enableGratuity: Int = 0,
    var multiMID: Int = 0,
    var gratuityGuestCount: Int = 0,
    var versionCode: Int = MPDeviceSettingManager.versionCode,
    var gratuityValue : Double? = 0.0,
    var gratuityType: String = "",
    var autoGratuity: Int = 0,
    var syncID: String = "",
    var systemUserList: ArrayList<String> = ArrayList(),
    var loyaltyEnable: Int? = null,
    var enableOSummary: Int? = null,
    var logo: String? = null,
    var businessCountry: String? = null,
    var themeColor: String? = null,
    var highlightColor: String? = null,
    var cdsColor: String? = null,
    var cashDiscount: CBLocationCashDiscount? = null,
    var selfOrderSplash: String? = null,
    var masterLocationID: String? = null,
    var masterCommChannel: String? = null,
    var labelPrinterID: String? = null,
    var callerIDHoldTime: Double? = null,
    var marketingURL: String? = null,
    var platform: ArrayList<String>? = null,
    var oSActive: Int? = null,
    var oSHCreated: Int? = null,
    var marketingTitle: String? = null

) {
    // Overwrites fields of this instance in place and returns this, so any existing values survive
    // unless the map supplies a replacement. A key that is absent, maps to null or holds the wrong
    // type leaves its field untouched. For example, {"name": 5} keeps name as "" because 5 is not
    // a String.
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBLocation {
        dict["locationID"]?.let { if (it is String) { locationID = it } }
        dict["name"]?.let { if (it is String) { name = it } }
        dict["shortName"]?.let { if (it is String) { shortName = it } }
        dict["dbaName"]?.let { if (it is String) { dbaName = it } }
        dict["phone"]?.let { if (it is String) { phone = it } }
        dict["webAddress"]?.let { if (it is String) { webAddress = it } }
        // Only an ArrayList passes the check, so a list of another List implementation leaves the
        // default empty list in place. The cast to ArrayList<String> does not inspect the
        // elements.
        dict["configList"]?.let { if (it is ArrayList<*>) { configList = it as ArrayList<String> } }
        dict["noteIDList"]?.let { if (it is ArrayList<*>) { noteIDList = it as ArrayList<String> } }
        dict["addressID"]?.let { if (it is String) { addressID = it } }
        // Numeric fields go through fromAnyToInt, and the field is assigned only when that helper
        // returns a non-null result. This lets the stored value keep its default when the input
        // cannot be read as an Int.
        dict["posTerminalCount"].fromAnyToInt()?.let { posTerminalCount = it }
        dict["taxID"]?.let { if (it is String) { taxID = it } }
        dict["status"].fromAnyToInt()?.let { status = it }
        dict["multiMID"].fromAnyToInt()?.let { multiMID = it }
        // Timestamps use the same pattern through fromAnyToDouble, so dateCreated keeps 0.0 unless
        // the helper yields a value.
        dict["dateCreated"].fromAnyToDouble()?.let { dateCreated = it }
        dict["dateModified"].fromAnyToDouble()?.let { dateModified = it }
        dict["createdBy"]?.let { if (it is String) { createdBy = it } }
        dict["modifiedBy"]?.let { if (it is String) { modifiedBy = it } }
        dict["docType"]?.let { if (it is String) { docType = it } }
        dict["currency"]?.let { if (it is String) { currency = it } }
        dict["locationType"].fromAnyToInt()?.let { locationType = it }
        dict["timezone"]?.let { if (it is String) { timezone = it } }
        dict["commChannel"]?.let { if (it is String) { commChannel = it } }
        dict["commonChannel"]?.let { if (it is String) { commonChannel = it } }
        dict["isPurged"].fromAnyToInt()?.let { isPurged = it }
        dict["dateFormat"]?.let { if (it is String) { dateFormat = it } }
        dict["courseList"]?.let { if (it is ArrayList<*>) { courseList = it as ArrayList<String> } }
        dict["commonDocList"]?.let { if (it is ArrayList<*>) { commonDocList = it as ArrayList<String> } }
        dict["eComEnable"].fromAnyToInt()?.let { eComEnable = it}
        dict["enableGratuity"].fromAnyToInt()?.let {enableGratuity = it }
        dict["gratuityGuestCount"].fromAnyToInt()?.let {gratuityGuestCount = it }
        dict["gratuityValue"].fromAnyToDouble()?.let { gratuityValue = it }
        dict["gratuityType"]?.let { if (it is String) { gratuityType = it } }
        dict["autoGratuity"].fromAnyToInt()?.let {autoGratuity = it }
        dict["syncID"]?.let { if (it is String) { syncID = it } }
        dict["systemUserList"]?.let { if (it is ArrayList<*>) { systemUserList = it as ArrayList<String> } }
        dict["platform"]?.let { if (it is ArrayList<*>) { platform = it as ArrayList<String> } }
        dict["loyaltyEnable"].fromAnyToInt()?.let { loyaltyEnable = it}
        dict["enableOSummary"].fromAnyToInt()?.let { enableOSummary = it }
        dict["oSActive"].fromAnyToInt()?.let { oSActive = it }
        dict["oSHCreated"].fromAnyToInt()?.let { oSHCreated = it }
        dict["logo"]?.let { if (it is String) { logo = it } }
        dict["businessCountry"]?.let { if (it is String) { businessCountry = it } }
        dict["themeColor"]?.let { if (it is String) { themeColor = it } }
        dict["highlightColor"]?.let { if (it is String) { highlightColor = it } }
        dict["cdsColor"]?.let { if (it is String) { cdsColor = it } }
        // The nested map is parsed into a fresh CBLocationCashDiscount rather than merged into an
        // existing one. Any previous cashDiscount is therefore replaced wholesale when the key is
        // present.
        dict["cashDiscount"]?.let {if (it is Map<*, *>) { cashDiscount = CBLocationCashDiscount().getObjectFromDictonary(it as Map<String, Any?>) } }
        dict["selfOrderSplash"]?.let { if (it is String) { selfOrderSplash = it } }
        dict["masterLocationID"]?.let { if (it is String) { masterLocationID = it } }
        dict["masterCommChannel"]?.let { if (it is String) { masterCommChannel = it } }
        dict["labelPrinterID"]?.let { if (it is String) { labelPrinterID = it } }
        // callerIDHoldTime defaults to null, so it stays null unless the map carries a value the
        // helper can convert.
        dict["callerIDHoldTime"].fromAnyToDouble()?.let { callerIDHoldTime = it }
        dict["marketingURL"]?.let { if (it is String) { marketingURL = it } }
        dict["platform"]?.let { if (it is ArrayList<*>) { platform = it as ArrayList<String> } }
        dict["marketingTitle"]?.let { if(it is String){ marketingTitle = it}}
        // A versionCode from the map overrides the device-derived default set at construction.
        // Without the key, the instance keeps whatever MPDeviceSettingManager reported when it was
        // built.
        dict["versionCode"].fromAnyToInt()?.let {versionCode = it}
        return this
    }

    // Reads from the model argument, not from the receiver, and returns a newly allocated map on
    // every call. List fields are put into the map as the same list objects the model holds.
    fun getHashMapFromObject(model: CBLocation): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["locationID"] = model.locationID
        map["phone"] = model.phone
        map["name"] = model.name
        map["dbaName"] = model.dbaName
        map["webAddress"] = model.webAddress
        map["configList"] = model.configList
        map["noteIDList"] = model.noteIDList
        map["addressID"] = model.addressID
        map["posTerminalCount"] = model.posTerminalCount
        map["taxID"] = model.taxID
        map["status"] = model.status
        map["dateCreated"] = model.dateCreated
        map["createdBy"] = model.createdBy
        map["dateModified"] = model.dateModified
        map["docType"] = model.docType
        map["modifiedBy"] = model.modifiedBy
        map["docType"] = model.docType
        map["commChannel"] = model.commChannel
        map["isPurged"] = model.isPurged
        map["currency"] = model.currency
        map["locationType"] = model.locationType
        map["timezone"] = model.timezone
        map["dateFormat"] = model.dateFormat
        map["courseList"] = model.courseList
        map["eComEnable"] = model.eComEnable
        map["enableGratuity"] = model.enableGratuity
        map["gratuityGuestCount"] = model.gratuityGuestCount
        map["gratuityValue"] = model.gratuityValue
        map["gratuityType"] = model.gratuityType
        map["autoGratuity"] = model.autoGratuity
        map["syncID"] = model.syncID
        map["systemUserList"] = model.systemUserList
        map["platform"] = model.platform
        map["loyaltyEnable"] = model.loyaltyEnable
        map["logo"] = model.logo
        map["themeColor"] = model.themeColor
        map["highlightColor"] = model.highlightColor
        map["cdsColor"] = model.cdsColor
        map["selfOrderSplash"] = model.selfOrderSplash
        map["masterLocationID"] = model.masterLocationID
        map["masterCommChannel"] = model.masterCommChannel
        map["labelPrinterID"] = model.labelPrinterID
        map["callerIDHoldTime"] = model.callerIDHoldTime
        map["marketingURL"] = model.marketingURL
        map["platform"] = model.platform
        map["marketingTitle"] = model.marketingTitle
        map["shortName"] = model.shortName
        map["multiMID"] = model.multiMID
        map["versionCode"] = model.versionCode
        map["businessCountry"] = model.businessCountry
        map["commonDocList"] = model.commonDocList
        map["commonChannel"] = model.commonChannel
        map["enableOSummary"] = model.enableOSummary
        map["oSActive"] = model.oSActive
        map["oSHCreated"] = model.oSHCreated
        // cashDiscount is nested as its own map only when present. When it is null, the key is
        // never added, so it does not depend on the null-removal step below.
        model.cashDiscount?.let { map["cashDiscount"] = CBLocationCashDiscount().getHashMapFromObject(it) }

        // Drop entries whose value is null
        map.values.removeAll(sequenceOf(null))

        // Non-null values such as empty strings and zeros stay in the map. For example, a default
        // CBLocation yields "status" → 1 and "name" → "" but no "logo" or "platform" keys, because
        // both of those are null.
        return map
    }
}
