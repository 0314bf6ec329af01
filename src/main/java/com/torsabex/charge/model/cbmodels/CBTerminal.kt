/*
 * Converts a terminal record between a loosely typed key-value map and a mutable Kotlin object, in
 * both directions. getObjectFromDictonary copies recognised keys from a map onto the current
 * instance and returns that same instance, while getHashMapFromObject builds a fresh HashMap from
 * whichever instance is passed in. The nested installationInfo entry is handed to
 * CBTerminalInstallInfo for its own map conversion in each direction. Because the outgoing map
 * drops null values, a map produced here and fed back in leaves those fields at whatever the
 * receiving instance already held.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager

/**
 * Every property has a default, so an empty instance can be created and then filled from a map.
 * The commChannel default is read from MPLocationManager.commChannel when the instance is
 * constructed, and status starts at 1 while the other Int flags start at 0.
 */
data class CBTerminal(
    var createdBy: String = "",
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var desc: String = "",
    var deviceInstallationID: String = "",
    var displayName: String = "",
    var docType: String = "",
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var isAvailable: Int = 0,
    var locationID: String = "",
    var modifiedBy: String = "",
    var name: String = "",
    var status: Int = 1,
    var terminalID: String = "",
    var terminalNumber: Int = 0,
    var nonCashWithoutTax: Int? = 0,
    var userID: String = "",
    var gatewayID: String = "",
    var gatewayIDList: java.util.ArrayList<String> = ArrayList(),
    var receiptPeripheralID: String = "",
    var labelPeripheralID: String = "",
    var configList: java.util.ArrayList<String> = ArrayList(),
    var shortName: String = "",
    var terminalType: String = "",
    var catSorting: java.util.ArrayList<String>? = null,
    var onlinePeripheralID: String? = null,
    var defaultSAreaID: String? = null,
    var landingSAreaID: String? = null,
    var cashDrawerID: String? = null,
    var enableOnlinePrinting: Int? = null,
    var installationInfo: CBTerminalInstallInfo? = null,
    var socketServerIP: String? = null,
    var socketPort: String? = null,
    var stationType: String? = null,
    var deviceName: String? = null,
    var bundleID: String? = null,
    var versionCode: Int? = null,
    var osEnabled: Int? = null,
    var buildNumber: String? = null,
) {
    // Mutates this instance and returns it, so a caller can write
    // CBTerminal().getObjectFromDictonary(dict). A key that is missing, null or of the wrong type
    // leaves that property unchanged, so an empty map gives back the defaults.
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBTerminal {
        (dict["createdBy"] as? String)?.let { createdBy = it }
        // Numeric fields go through the fromAnyToDouble and fromAnyToInt helpers instead of a
        // plain cast, and the property is overwritten only when the helper yields a non-null
        // value.
        dict["dateCreated"].fromAnyToDouble()?.let { dateCreated = it }
        dict["dateModified"].fromAnyToDouble()?.let { dateModified = it }
        (dict["desc"] as? String)?.let { desc = it }
        (dict["deviceInstallationID"] as? String)?.let { deviceInstallationID = it }
        (dict["displayName"] as? String)?.let { displayName = it }
        (dict["docType"] as? String)?.let { docType = it }
        (dict["commChannel"] as? String)?.let { commChannel = it }
        dict["isPurged"].fromAnyToInt()?.let { isPurged = it }
        dict["isAvailable"].fromAnyToInt()?.let { isAvailable = it }
        (dict["locationID"] as? String)?.let { locationID = it }
        (dict["modifiedBy"] as? String)?.let { modifiedBy = it }
        (dict["name"] as? String)?.let { name = it }
        dict["status"].fromAnyToInt()?.let { status = it }
        (dict["terminalID"] as? String)?.let { terminalID = it }
        dict["terminalNumber"].fromAnyToInt()?.let { terminalNumber = it }
        dict["nonCashWithoutTax"].fromAnyToInt()?.let { nonCashWithoutTax = it }
        dict["enableOnlinePrinting"].fromAnyToInt()?.let { enableOnlinePrinting = it }
        dict["osEnabled"].fromAnyToInt()?.let { osEnabled = it }
        (dict["userID"] as? String)?.let { userID = it }
        (dict["gatewayID"] as? String)?.let { gatewayID = it }
        (dict["gatewayIDList"] as? java.util.ArrayList<String>)?.let { gatewayIDList = it }
        (dict["receiptPeripheralID"] as? String)?.let { receiptPeripheralID = it }
        (dict["labelPeripheralID"] as? String)?.let { labelPeripheralID = it }
        (dict["configList"] as? java.util.ArrayList<String>)?.let { configList = it }
        (dict["shortName"] as? String)?.let { shortName = it }
        (dict["terminalType"] as? String)?.let { terminalType = it }
        (dict["catSorting"] as? java.util.ArrayList<String>)?.let { catSorting = it }
        (dict["onlinePeripheralID"] as? String)?.let { onlinePeripheralID = it }
        (dict["defaultSAreaID"] as? String)?.let { defaultSAreaID = it }
        (dict["landingSAreaID"] as? String)?.let { landingSAreaID = it }
        (dict["cashDrawerID"] as? String)?.let { cashDrawerID = it }
        (dict["installationInfo"] as? Map<String, Any?>)?.let {
            // A fresh CBTerminalInstallInfo is built from the nested map, so any earlier
            // installationInfo is replaced rather than merged.
            installationInfo = CBTerminalInstallInfo().getObjectFromDictonary(
                it
            )
        }
        (dict["socketServerIP"] as? String)?.let { socketServerIP = it }
        (dict["socketPort"] as? String)?.let { socketPort = it }
        (dict["stationType"] as? String)?.let { stationType = it }
        (dict["deviceName"] as? String)?.let { deviceName = it }
        (dict["bundleID"] as? String)?.let { bundleID = it }
        dict["versionCode"].fromAnyToInt()?.let { versionCode = it }
        // Unlike the other string fields, any non-null value is accepted and turned into text, so
        // 42 becomes "42" and a Double 42.0 becomes "42.0".
        dict["buildNumber"]?.let { buildNumber = it.toString() }

        // Returning this lets the fill call be chained onto construction; the list properties keep
        // the same list instances that were in the map, not copies.
        return this
    }

    // Reads every value from model, not from this, so the receiver only serves to reach the
    // function.
    fun getHashMapFromObject(model: CBTerminal): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["createdBy"] = model.createdBy
        map["dateCreated"] = model.dateCreated
        map["dateModified"] = model.dateModified
        map["desc"] = model.desc
        map["deviceInstallationID"] = model.deviceInstallationID
        map["displayName"] = model.displayName
        map["docType"] = model.docType
        map["commChannel"] = model.commChannel
        map["isPurged"] = model.isPurged
        map["isAvailable"] = model.isAvailable
        map["locationID"] = model.locationID
        map["modifiedBy"] = model.modifiedBy
        map["name"] = model.name
        map["status"] = model.status
        map["terminalID"] = model.terminalID
        map["terminalNumber"] = model.terminalNumber
        map["userID"] = model.userID
        map["gatewayID"] = model.gatewayID
        map["gatewayIDList"] = model.gatewayIDList
        map["receiptPeripheralID"] = model.receiptPeripheralID
        map["labelPeripheralID"] = model.labelPeripheralID
        map["configList"] = model.configList
        map["shortName"] = model.shortName
        map["terminalType"] = model.terminalType
        map["catSorting"] = model.catSorting
        map["onlinePeripheralID"] = model.onlinePeripheralID
        map["defaultSAreaID"] = model.defaultSAreaID
        map["landingSAreaID"] = model.landingSAreaID
        map["cashDrawerID"] = model.cashDrawerID
        map["socketServerIP"] = model.socketServerIP
        map["socketPort"] = model.socketPort
        map["stationType"] = model.stationType
        map["deviceName"] = model.deviceName
        map["bundleID"] = model.bundleID
        map["versionCode"] = model.versionCode
        map["buildNumber"] = model.buildNumber
        map["enableOnlinePrinting"] = model.enableOnlinePrinting
        map["osEnabled"] = model.osEnabled
        map["nonCashWithoutTax"] = model.nonCashWithoutTax
        // The nested object is converted to its own map; a null installationInfo stays null here
        // and is then dropped below.
        map["installationInfo"] = model.installationInfo?.let { CBTerminalInstallInfo().getHashMapFromObject(it) }
        // Removing through the values view deletes the whole entry, so a null property produces no
        // key at all rather than a key mapped to null. For example, a default instance yields no
        // "catSorting" or "versionCode" key.
        map.values.removeAll {
            it == null
        }
        return map
    }
}
