/*
 * Keeps the current terminal's ID, its object and the location's terminal list as process-wide
 * state, and copies device and build details into the terminal's Couchbase document.
 * refreshTerminalDocument loads the location's terminals and re-selects the stored terminal
 * through setTerminalObject, which also swaps that entry in the cached list so the list and the
 * object hold the same instance. The two update methods compare current device, push-token and
 * build values with the stored terminal object, change the object in place, and then write to the
 * document. Neither update method does anything until a terminal object has been set.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.model.cbmodels.CBTerminal
import com.torsabex.charge.model.cbmodels.CBTerminalInstallInfo

object MPTerminalManager {

    /**
     * The JvmName renames keep the generated accessors from clashing with the explicit
     * getTerminalID, getTerminalObject, setTerminalObject and setTerminalList functions below,
     * which erase to the same JVM signatures.
     */
    @get:JvmName("terminalIDValue")
    var terminalID: String = ""
    @get:JvmName("terminalObjectValue")
    @set:JvmName("terminalObjectSet")
    var terminalObject: CBTerminal? = null
    @get:JvmName("terminalListValue")
    @set:JvmName("terminalListSet")
    var terminalList: ArrayList<CBTerminal>? = null

    fun getTerminalID(): String = terminalID

    fun getTerminalObject(): CBTerminal? = terminalObject

    fun getTerminalList(): ArrayList<CBTerminal>? = terminalList


    /**
     * Sets the ID and the object together. If the cached list holds an entry with the same
     * terminalID, that entry is replaced. A null list or no match gives -1, and the list is left
     * unchanged.
     */
    fun setTerminalObject(terminal: CBTerminal) {
        terminalID = terminal.terminalID
        terminalObject = terminal
        val oldTerIndex = terminalList?.indexOfFirst { it.terminalID == terminal.terminalID } ?: -1
        if (oldTerIndex!=-1) terminalList?.set(oldTerIndex,terminal)
    }

    fun setTerminalList(terminal: ArrayList<CBTerminal>) {
        terminalList = terminal
    }

    fun refreshAndUpdatePushTokenInTerminal() {
        val currTerminalObj = terminalObject ?: return
        val globalContexts = MPGlobalCache.globalContext
        val pushToken = Prefs(globalContexts).fcmToken

        // A terminal with no installationInfo gets a fresh object built from an empty map, so
        // every device value below counts as changed.
        val instalnInfoObjct = currTerminalObj.installationInfo ?: CBTerminalInstallInfo().getObjectFromDictonary(hashMapOf())

        // This map collects only the changed keys, but it is never sent; the object updated in
        // place is what gets written.
        val currTerminalHashMap:HashMap<String,Any?> = hashMapOf()

        val deviceBrand = MPDeviceSettingManager.deviceBrand
        if (deviceBrand != instalnInfoObjct.brand) {
            currTerminalHashMap["brand"] = deviceBrand
            instalnInfoObjct.brand = deviceBrand
        }

        val deviceManufacturr = MPDeviceSettingManager.deviceManufacture
        if (deviceManufacturr != instalnInfoObjct.manufacturer) {
            currTerminalHashMap["manufacturer"] = deviceManufacturr
            instalnInfoObjct.manufacturer = deviceManufacturr
        }

        val deviceModel = MPDeviceSettingManager.deviceModel
        if (deviceModel != instalnInfoObjct.model) {
            currTerminalHashMap["model"] = deviceModel
            instalnInfoObjct.model = deviceModel
        }

        val deviceOsVersion = MPDeviceSettingManager.deviceOSVersion
        if (deviceOsVersion != instalnInfoObjct.osVersionName) {
            currTerminalHashMap["osVersionName"] = deviceOsVersion
            instalnInfoObjct.osVersionName = deviceOsVersion
        }

        val deviceOsIpAddress = MPDeviceSettingManager.getIPAddress()
        if (deviceOsIpAddress != instalnInfoObjct.ipAddress) {
            currTerminalHashMap["ipAddress"] = deviceOsIpAddress
            instalnInfoObjct.ipAddress = deviceOsIpAddress
        }

        // The same stored token is checked against both fcmToken and pushToken, so a new token
        // fills both fields.
        if (pushToken != instalnInfoObjct.fcmToken) {
            currTerminalHashMap["fcmToken"] = pushToken
            instalnInfoObjct.fcmToken = pushToken
        }

        if (pushToken != instalnInfoObjct.pushToken) {
            currTerminalHashMap["pushToken"] = pushToken
            instalnInfoObjct.pushToken = pushToken
        }

        val deviceOSSSID = MPDeviceSettingManager.getDeviceSSID()
        if (deviceOSSSID != instalnInfoObjct.ssID ) {
            currTerminalHashMap["ssID"] = deviceOSSSID
            instalnInfoObjct.ssID = deviceOSSSID
        }

        // Only the complete installation info is written to the terminal document
        val instlHashMap = CBTerminalInstallInfo().getHashMapFromObject(instalnInfoObjct)

        // Runs on every call, even when no value changed, and passes only the "installationInfo"
        // key.
        CouchbaseDBHelper.updateTerminalDocumentWithPartialData(currTerminalObj.terminalID, hashMapOf("installationInfo" to instlHashMap))

    }


    /**
     * Fixed answers: this build always reports itself as a POS terminal and never as a
     * self-ordering or online-management terminal.
     */
    fun isPOSTerminal(): Boolean {
        return true
    }

    fun isSelfOrderingTerminal(): Boolean {
        return false
    }

    fun isOnlineManagementTerminal(): Boolean {
        return false
    }

    fun refreshTerminalDocument() {
        val terminals =  CouchbaseDBHelper.getAllTerminalsForLocationID(MPLocationManager.locationID, MPUtility.posAppType)
        val deviceInstallationID = MPDeviceSettingManager.installtionID
        // This match by deviceInstallationID only decides whether to go on; the terminal actually
        // chosen is looked up by the stored terminalID.
        val terminal = terminals.firstOrNull { it.deviceInstallationID ==  deviceInstallationID}
        // An empty query result leaves the cached list and object exactly as they were.
        if (terminals.isNotEmpty()) {
            setTerminalList(terminals)
            if (terminal!=null) {
                val matchedTermial = terminalList?.firstOrNull { it.terminalID == terminalID}
                if (matchedTermial!=null) {
                    // Passes null as the installation ID for the matched terminal before making it
                    // the current one.
                    CouchbaseDBHelper.updateInstallationIdForTerminal(matchedTermial.terminalID,null)
                    setTerminalObject(matchedTermial)
                }
            }
        }
    }

    fun updateBuildInfoInTerminal() {
        //Now update the build info in Terminal
        val terminalDoc = terminalObject
        if (terminalDoc!=null) {
            val currTerminalHashMap:HashMap<String,Any?> = hashMapOf()
            // Example: a stored buildNumber of "41" with a device build of "42" puts "buildNumber"
            // → "42" in the map, and `also` writes the same value back to the object.
            if (terminalDoc.buildNumber.isNullOrEmpty() || terminalDoc.buildNumber!= MPDeviceSettingManager.buildVersionNumber) {
                currTerminalHashMap["buildNumber"] = MPDeviceSettingManager.buildVersionNumber.also { terminalDoc.buildNumber = it }
            }

            if (terminalDoc.stationType.isNullOrEmpty() || terminalDoc.stationType!= MPUtility.androidAppType) {
                currTerminalHashMap["stationType"] = MPUtility.androidAppType.also { terminalDoc.stationType = it }
            }

            if (terminalDoc.deviceName.isNullOrEmpty() || terminalDoc.deviceName!= MPDeviceSettingManager.deviceName) {
                currTerminalHashMap["deviceName"] = MPDeviceSettingManager.deviceName.also { terminalDoc.deviceName = it }
            }

            if (terminalDoc.bundleID.isNullOrEmpty() || terminalDoc.bundleID!= MPDeviceSettingManager.deviceBundleID) {
                currTerminalHashMap["bundleID"] = MPDeviceSettingManager.deviceBundleID.also { terminalDoc.bundleID = it }
            }

            // A null or zero stored versionCode is always overwritten. Otherwise it is written
            // only when it differs from the app's versionCode.
            if (isNilOrZero(terminalDoc.versionCode)) {
                currTerminalHashMap["versionCode"] = MPDeviceSettingManager.versionCode.also { terminalDoc.versionCode = it }
            } else {
                val currVersionCode = terminalDoc.versionCode
                val currAppVersionCode = MPDeviceSettingManager.versionCode
                if (currVersionCode==null || currVersionCode!=currAppVersionCode) {
                    currTerminalHashMap["versionCode"] = MPDeviceSettingManager.versionCode.also { terminalDoc.versionCode = it }
                }
            }
            // The document is written only when at least one field changed.
            if (currTerminalHashMap.isNotEmpty()) CouchbaseDBHelper.updateTerminalDocumentWithPartialData(terminalDoc.terminalID,currTerminalHashMap as HashMap<String,Any>)
            // Called whenever a terminal object is set, whether or not anything was written.
            MPSSOManager.doCodeToUpdateOrderSummaryFlag()
        }
    }

}
