/*
 * Resolves configuration values by layering settings held in the local Couchbase database: a
 * location's list and per-terminal, per-employee and per-service-area lists, each stored as
 * "configID:value" strings and parsed into in-memory maps. The load and refresh functions fill
 * these maps from CouchbaseDBHelper and the terminal, employee and service-area managers. The
 * typed getters walk a config's priority list, so the last source holding a value wins over
 * earlier ones and over the caller's default. The update functions write a changed entry back into
 * the matching Couchbase document and reload the maps, and getSettingList turns the config
 * definitions into grouped rows for a settings screen. Module subscription checks read the module
 * catalog and association that loading the remote configurations stores as a side effect, so they
 * depend on refreshAllConfigurations having run first.
 */
package com.torsabex.charge.managers

import com.couchbase.lite.CouchbaseLiteException
import com.torsabex.charge.R
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.cbmodels.CBConfig
import com.torsabex.charge.model.cbmodels.CBConfigModule
import com.torsabex.charge.model.cbmodels.CBLocation
import com.torsabex.charge.model.cbmodels.CBModuleAssociation
import com.torsabex.charge.model.datamodels.MPSettingsConfigDM
import com.torsabex.charge.model.datamodels.MPSettingsDM
import java.util.concurrent.ConcurrentHashMap

object MPConfigurationManager {

    /**
     * Holds a locally supplied value for a config key. When one exists under that key in
     * dictLocalConfigurations, the typed getters use it in place of the caller's default before
     * any other source is applied.
     */
    class MPLocationConfigObject {
        var configKey = ""
        var value = ""
    }
    /**
     * The getter gets a different JVM name so that it does not clash with the explicit
     * getModuleAssociation() declared next; both read the same field, which getAllConfigList
     * assigns from the database.
     */
    @get:JvmName("moduleAssociationValue")
    var moduleAssociation: CBModuleAssociation? = null
    fun getModuleAssociation(): CBModuleAssociation? = moduleAssociation
    /**
     * Module catalog filled by getAllModules with only the moduleID and displayName properties
     * requested; isModuleSubscribed and getPremiumModuleSubscribeMessage look modules up in it by
     * key.
     */
    var aryAllModules: ArrayList<CBConfigModule> = arrayListOf()
    private val dictLocalConfigurations = ConcurrentHashMap<String, MPLocationConfigObject>()
    /**
     * Config definitions keyed by config key. Each entry's configID is the key into the location,
     * terminal, employee and service-area maps, and its priorityList decides which of those are
     * consulted.
     */
    private val dictRemoteConfigurations = ConcurrentHashMap<String, CBConfig>()
    /**
     * Location-wide values keyed by configID, parsed from the selected location's configList.
     */
    private val dictLocationsConfigs = ConcurrentHashMap<String, String>()
    /**
     * Outer key is a terminal, employee or service-area ID; the inner map goes from configID to
     * the raw string value. Inner maps are reused and cleared on reload, and entries for IDs no
     * longer listed stay until flushAllConfiguration.
     */
    private val dictAllTerminalConfigs = ConcurrentHashMap<String, ConcurrentHashMap<String, String>>()
    private val dictAllSAConfigs = ConcurrentHashMap<String, ConcurrentHashMap<String, String>>()
    private val dictAllEmpConfigs = ConcurrentHashMap<String, ConcurrentHashMap<String, String>>()
    /**
     * Cache for getValuesFromConfigWithKey. Unlike the other maps it is a plain HashMap, and it is
     * cleared whenever remote configurations are reloaded or everything is flushed.
     */
    private val dictCommonConfigs = HashMap<String, CBConfig?>()

    /**
     * These return the live maps themselves, so callers see later reloads, and any change a caller
     * makes affects the lookups here. getEmpConfigurations uses its argument as an employee ID
     * key.
     */
    fun getAllRemoteConfigurations() = dictRemoteConfigurations
    fun getLocationConfigurations() = dictLocationsConfigs
    fun getServiceAreaConfigurations(serviceAreaID: String) = dictAllSAConfigs[serviceAreaID]
    fun getEmpConfigurations(serviceAreaID: String) = dictAllEmpConfigs[serviceAreaID]
    fun getTerminalConfigurations(terminalID: String) = dictAllTerminalConfigs[terminalID]

    /**
     * Synchronized on the object so that two full reloads cannot interleave their clear-and-fill
     * steps; the single-map refresh functions below are not synchronized. Terminal configs are not
     * reloaded here, which is why updateTerminalConfiguration writes its change into the terminal
     * map directly.
     */
    @Synchronized
    fun refreshAllConfigurations() {
        loadAllConfig()
        loadAllRemoteConfigurations()
        loadLocationConfigurations()
        loadAllServiceAreaConfigurations()
        loadAllEmployeeConfigurations()
    }

    fun refreshLocationConfigurations() {
        loadLocationConfigurations()
    }

    fun refreshTerminalConfigurations() {
        loadAllTerminalConfigurations()
    }

    fun refreshServiceAreaConfigurations() {
        loadAllServiceAreaConfigurations()
    }

    fun refreshEmployeeConfigurations() {
        loadAllEmployeeConfigurations()
    }

    private fun loadAllConfig() {
    }

    fun getAllModules() {
        aryAllModules = CouchbaseDBHelper.getConfigurationModule(arrayListOf("moduleID","displayName"))
    }

    /**
     * Loads definitions only for the config IDs that getAllConfigList marks as enabled, for the
     * current location. With no location object the previous map is kept, although the common
     * cache is still flushed.
     */
    private fun loadAllRemoteConfigurations() {
        flushCommonConfigurations()
        MPLocationManager.locationObject?.let { locationObject ->
            dictRemoteConfigurations.clear()
            dictRemoteConfigurations.putAll(CouchbaseDBHelper.getConfigurationsForConfigID(getAllConfigList(),1,locationObject.locationID))
        }
    }

    private fun loadLocationConfigurations() {
        // Only the first location returned is read. When there is no location, or its configList
        // is null, the old values are kept rather than cleared.
        getConfigListFromSelectedLocation().getOrNull(0)?.configList?.let { locationList ->
            dictLocationsConfigs.clear()
            locationList.forEach {
                // Splitting at the first colon only, "a:b:c" gives key "a" and value "b:c"; an
                // entry with no colon yields the same text as both key and value.
                val obj = it!!.split(":",limit = 2)
                dictLocationsConfigs[obj.firstOrNull() ?: ""] = obj.lastOrNull() ?: ""
            }
        }
    }
    /**
     * A Couchbase failure is printed and yields an empty list, which loadLocationConfigurations
     * treats as nothing to load.
     */
    private fun getConfigListFromSelectedLocation():List<CBLocation>{
        val retVal = arrayListOf<CBLocation>()
            try {
                retVal.addAll(CouchbaseDBHelper.getSelectedLocationInfo(MPLocationManager.locationID))
            }catch (ex:CouchbaseLiteException){
                ex.printStackTrace()
            }

        return retVal
    }

    /**
     * For each listed employee the inner map is created if missing, emptied and refilled from that
     * employee's configList. A null or empty employee list leaves every map unchanged.
     */
    private fun loadAllEmployeeConfigurations() {
        if (!MPEmployeeManager.employeeList.isNullOrEmpty()) {
            MPEmployeeManager.employeeList?.forEach { employee ->
                if (dictAllEmpConfigs[employee.empID] == null) {
                    dictAllEmpConfigs[employee.empID] = ConcurrentHashMap()
                }
                dictAllEmpConfigs[employee.empID]?.clear()
                employee.configList?.forEach {
                    val obj = it!!.split(":",limit = 2)
                    dictAllEmpConfigs[employee.empID]?.put(obj.firstOrNull() ?: "", obj.lastOrNull() ?: "")
                }
            }
        }
    }

    /**
     * Uses the same reuse, clear and refill pattern per terminal. Of the functions here, only
     * refreshTerminalConfigurations calls this.
     */
    private fun loadAllTerminalConfigurations() {
        MPTerminalManager.terminalList?.forEach { terminal ->
            if (dictAllTerminalConfigs[terminal.terminalID] == null) {
                dictAllTerminalConfigs[terminal.terminalID] = ConcurrentHashMap()
            }
            dictAllTerminalConfigs[terminal.terminalID]?.clear()
            terminal.configList?.forEach {
                val obj = it!!.split(":",limit = 2)
                dictAllTerminalConfigs[terminal.terminalID]?.put(obj.firstOrNull() ?: "", obj.lastOrNull() ?: "")
            }
        }
    }

    private fun loadAllServiceAreaConfigurations() {
        // The service-area manager reloads its areas first, so areas just saved by
        // updateServiceAreaConfiguration are read before their lists are parsed.
        MPServiceAreaManager.refreshAllServiceAreas()
        MPServiceAreaManager.allServiceArea?.forEach { area ->
            if (dictAllSAConfigs[area.serviceAreaID] == null) {
                dictAllSAConfigs[area.serviceAreaID] = ConcurrentHashMap()
            }
            dictAllSAConfigs[area.serviceAreaID]?.clear()
            area.configList?.forEach {
                val obj = it!!.split(":",limit = 2)
                dictAllSAConfigs[area.serviceAreaID]?.put(obj.firstOrNull() ?: "", obj.lastOrNull() ?: "")
            }
        }
    }

    /**
     * Delegates with an empty terminal ID, so the terminal, employee and service area are all
     * taken from the current session state.
     */
    fun getConfigurationIntValueForKey(key: String, defaultValue: Int = 0): Int {
        return getConfigurationIntValueForKey(key, defaultValue, "")
    }

    fun getConfigurationDoubleValueForKey(key: String, defaultValue: Double = 0.0): Double {
        return getConfigurationDoubleValueForKey(key, defaultValue, "")
    }

    /**
     * Resolves an Int for a config key. The result starts as the caller's default and is replaced
     * by a local value if it parses. If a remote definition exists, each source in its priority
     * list is checked in order and every parseable hit overwrites the result, so the last hit
     * wins. Example: priority ["1","2"], location "5", terminal "7" gives 7; a terminal value of
     * "x" fails toIntOrNull, so 5 stands. Without a remote definition, only the default or local
     * value is returned.
     */
    fun getConfigurationIntValueForKey(key: String, defaultValue: Int = 0, terminalID: String? = "", serviceAreaID: String? = "", employeeID: String? = ""): Int {

        var defaultValue = defaultValue
        // A logged-in employee always replaces the passed employee ID, while the current terminal
        // is used only when no terminal ID was passed.
        var employeeID = employeeID ?: ""
        MPEmployeeManager.employeeObject?.let { employeeObject ->
            employeeID = employeeObject.empID
        }

        var terminalID = terminalID ?: ""
        MPTerminalManager.terminalObject?.let { terminalObject ->
            if (terminalID.isEmpty())
                terminalID = terminalObject.terminalID
        }

        var serviceAreaID = serviceAreaID ?: ""
        // An empty service area is taken from the initiated order and then from the default
        // service area. Of the typed getters, only this one has the default-service-area fallback.
        if (serviceAreaID.isEmpty()) {
            MPAddOrderManager.anyInitiatedOrder?.let { currentOrder ->
                serviceAreaID = currentOrder.serviceAreaID ?: ""
            }
        }

        if (serviceAreaID.isEmpty() && MPServiceAreaManager.getDefaultServiceArea()?.serviceAreaID.isNullOrEmpty().not()) {
            serviceAreaID = MPServiceAreaManager.getDefaultServiceArea()?.serviceAreaID ?: ""
        }

        val configList = mutableListOf<String>()
        dictLocalConfigurations[key]?.value?.toIntOrNull()?.let { configVal ->
            defaultValue = configVal
        }
        dictRemoteConfigurations[key]?.let { config ->
            if (config.priorityList.isEmpty())
                // An empty priority list checks all four sources in the order location, terminal,
                // employee, service area, so a service-area value outranks the others. Codes other
                // than "1" to "4" match no branch, and "2", "3" or "4" are skipped while their ID
                // is empty.
                configList.addAll(arrayListOf("1", "2", "3", "4")) else configList.addAll(config.priorityList)
            configList.forEach {
                if (it == "1") {
                    dictLocationsConfigs[config.configID]?.toIntOrNull()?.let { configVal ->
                        defaultValue = configVal
                    }
                } else if (it == "2" && terminalID.isNotEmpty()) {
                    dictAllTerminalConfigs[terminalID]?.get(config.configID)?.toIntOrNull()?.let { configVal ->
                        defaultValue = configVal
                    }
                } else if (it == "3" && employeeID.isNotEmpty()) {
                    dictAllEmpConfigs[employeeID]?.get(config.configID)?.toIntOrNull()?.let { configVal ->
                        defaultValue = configVal
                    }
                } else if (it == "4" && serviceAreaID.isNotEmpty()) {
                    dictAllSAConfigs[serviceAreaID]?.get(config.configID)?.toIntOrNull()?.let { configVal ->
                        defaultValue = configVal
                    }
                }
            }
        }
        return defaultValue
    }

    fun getConfigurationDoubleValueForKey(key: String, defaultValue: Double = 0.0, terminalID: String = "", serviceAreaID: String = "", employeeID: String = ""): Double {
        var employeeID = employeeID
        MPEmployeeManager.employeeObject?.let { employeeObject ->
            employeeID = employeeObject.empID
        }
        var terminalID = terminalID
        MPTerminalManager.terminalObject?.let { terminalObject ->
            if (terminalID.isEmpty())
                terminalID = terminalObject.terminalID
        }

        var serviceAreaID = serviceAreaID
        if (serviceAreaID.isEmpty()) {
            MPAddOrderManager.currentOrder?.let { currentOrder ->
                serviceAreaID = currentOrder.serviceAreaID ?: ""
            }
        }

        // A local value that does not parse as a Double leaves the caller's default in place.
        var defaultValue: Double = dictLocalConfigurations[key]?.value?.toDoubleOrNull() ?: defaultValue
        val configList = mutableListOf<String>()

        dictRemoteConfigurations[key]?.let { config ->
            if (config.priorityList.isEmpty())
                configList.addAll(arrayListOf("1", "2", "3", "4")) else configList.addAll(config.priorityList)
            configList.forEach {
                if (it == "1") {
                    dictLocationsConfigs[config.configID]?.toDoubleOrNull()?.let { configVal ->
                        defaultValue = configVal
                    }
                } else if (it == "2" && terminalID.isNotEmpty()) {
                    dictAllTerminalConfigs[terminalID]?.get(config.configID)?.toDoubleOrNull()?.let { configVal ->
                        defaultValue = configVal
                    }
                } else if (it == "3" && employeeID.isNotEmpty()) {
                    dictAllEmpConfigs[employeeID]?.get(config.configID)?.toDoubleOrNull()?.let { configVal ->
                        defaultValue = configVal
                    }
                } else if (it == "4" && serviceAreaID.isNotEmpty()) {
                    dictAllSAConfigs[serviceAreaID]?.get(config.configID)?.toDoubleOrNull()?.let { configVal ->
                        defaultValue = configVal
                    }
                }
            }
        }

        return defaultValue
    }

    /**
     * Passes empty terminal and service-area IDs, so both come from session state as in the full
     * overload.
     */
    fun getConfigurationStringValueForKey(key: String, defaultValue: String): String {
        return getConfigurationStringValueForKey(key, defaultValue, "", "")
    }

    /**
     * Applies the same layering as the numeric getters but without parsing, so any present string,
     * including an empty one, overrides the earlier result. The service area falls back only to
     * currentOrder.
     */
    fun getConfigurationStringValueForKey(key: String, defaultValue: String, terminalID: String = "", serviceAreaID: String = "", employeeID: String = ""): String {
        var defaultValue = defaultValue
        var employeeID = employeeID
        MPEmployeeManager.employeeObject?.let { employeeObject ->
            employeeID = employeeObject.empID
        }
        var terminalID = terminalID
        MPTerminalManager.terminalObject?.let { terminalObject ->
            if (terminalID.isEmpty())
                terminalID = terminalObject.terminalID
        }

        var serviceAreaID = serviceAreaID
        if (serviceAreaID.isEmpty()) {
            MPAddOrderManager.currentOrder?.let { currentOrder ->
                serviceAreaID = currentOrder.serviceAreaID ?: ""
            }
        }
        dictLocalConfigurations[key]?.value?.let { configVal ->
            defaultValue = configVal
        }

        val configList = mutableListOf<String>()
        dictRemoteConfigurations[key]?.let { config ->
            if (config.priorityList.isEmpty()) {

                configList.addAll(arrayListOf("1", "2", "3", "4"))
            } else {

                configList.addAll(config.priorityList)
            }
            configList.forEach {
                if (it == "1") {
                    dictLocationsConfigs[config.configID]?.let { configVal ->
                        defaultValue = configVal
                    }
                } else if (it == "2" && terminalID.isNotEmpty()) {
                    dictAllTerminalConfigs[terminalID]?.get(config.configID)?.let { configVal ->
                        defaultValue = configVal
                    }
                } else if (it == "3" && employeeID.isNotEmpty()) {
                    dictAllEmpConfigs[employeeID]?.get(config.configID)?.let { configVal ->
                        defaultValue = configVal
                    }
                } else if (it == "4" && serviceAreaID.isNotEmpty()) {
                    dictAllSAConfigs[serviceAreaID]?.get(config.configID)?.let { configVal ->
                        defaultValue = configVal
                    }
                }

            }
        }
        return defaultValue
    }

    /**
     * Builds the config IDs that the remote load fetches from the associated and setup modules.
     * Each entry is split at "##", the part after it is split at ":", and the leading part is kept
     * when that second field is "1". Example: "abc##x:1" yields "abc", while "abc##x:0" is
     * skipped. Entries lacking "##" or ":" throw an index error that the empty catch swallows, so
     * they are dropped. An ID present in both module lists is added twice.
     */
    private fun getAllConfigList():ArrayList<String>{
        // Reloads the module catalog and association here; these are the values isModuleSubscribed
        // later reads.
        getAllModules()
        moduleAssociation = CouchbaseDBHelper.getModuleAssociation()
        val retArray = arrayListOf<String>()
        moduleAssociation?.associatedModules?.forEach{configModule ->
            configModule.configList?.forEach{ config ->
                try {
                    if(config.split("##")[1].split(":")[1] == "1"){
                        retArray.add(config.split("##")[0])
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        }

        moduleAssociation?.setupModule?.forEach{configModule ->
            configModule.configList?.forEach{ config ->
                try {
                    if(config.split("##")[1].split(":")[1] == "1"){
                        retArray.add(config.split("##")[0])
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        }
        return retArray

    }

    /**
     * Builds settings-screen rows. Definitions are sorted by sub-group ID, with null IDs first,
     * and a header row with viewType 0 is emitted whenever the group changes, followed by one
     * viewType 1 row per config. The second element of the returned pair is the full sorted list,
     * including configs hidden from the rows.
     */
    fun getSettingList(): Pair<ArrayList<MPSettingsDM>, List<Pair<String, CBConfig>>> {
        val list = dictRemoteConfigurations.toList().sortedBy { (_, value) -> value.subGroup?.groupID }
        val aryList = arrayListOf<MPSettingsDM>()
        var prevGroupID: String? = null
        list.forEach {

            // A non-empty visibleList hides the config unless it contains the POS app type; a null
            // or empty list shows it.
            if (!it.second.visibleList.isNullOrEmpty() && it.second.visibleList?.contains(CBEnums.MPDocumentAppType.POS.rawValue) != true)
                return@forEach

            if (aryList.isEmpty() || it.second.subGroup?.groupID != prevGroupID) {
                val groupHeader = MPSettingsDM()
                groupHeader.viewType = 0
                groupHeader.name = it.second.subGroup?.name ?: ""
                aryList.add(groupHeader)
                prevGroupID = it.second.subGroup?.groupID
            }

            val mConfigDM = MPSettingsConfigDM()
            mConfigDM.configID = it.second.configID
            mConfigDM.displayName = it.second.displayName
            mConfigDM.desc = it.second.desc
            mConfigDM.key = it.second.key
            mConfigDM.valueType = it.second.valueType
            mConfigDM.priorityList = it.second.priorityList
            // The last priority entry decides the row kind. Service-area, terminal or employee
            // scoped configs show a selection prompt instead of a value, because their value
            // depends on which one is picked. Anything else, including "1" or an empty list, shows
            // the value resolved for the current session.
            if (it.second.priorityList.lastOrNull() == "4") {
                mConfigDM.type = CBEnums.MPSettingType.SERVICE_AREA_BASED
                mConfigDM.value = localizedString(R.string.select_service_area)
                if (it.second.valueType == CBEnums.MPConfigValueType.DROPDOWN.rawValue)
                    mConfigDM.dropDownList = it.second.options?.sortedBy { it.sortingOrder }

            } else if (it.second.priorityList.lastOrNull() == "2") {
                mConfigDM.type = CBEnums.MPSettingType.TERMINAL_BASED
                mConfigDM.value = localizedString(R.string.select_station)
                if (it.second.valueType == CBEnums.MPConfigValueType.DROPDOWN.rawValue)
                    mConfigDM.dropDownList = it.second.options?.sortedBy { it.sortingOrder }
            } else if (it.second.priorityList.lastOrNull() == "3") {
                mConfigDM.type = CBEnums.MPSettingType.EMP_BASED
                mConfigDM.value = localizedString(R.string.select_employee)
                if (it.second.valueType == CBEnums.MPConfigValueType.DROPDOWN.rawValue)
                    mConfigDM.dropDownList = it.second.options?.sortedBy { it.sortingOrder }
            } else {
                // Value types not listed here leave the row's value unset.
                when (it.second.valueType) {
                    CBEnums.MPConfigValueType.CHECKBOX.rawValue, CBEnums.MPConfigValueType.BOOL.rawValue,
                    CBEnums.MPConfigValueType.NUMBER.rawValue -> {
                        mConfigDM.value = getConfigurationIntValueForKey(it.second.key, 0)
                    }

                    CBEnums.MPConfigValueType.LARGERTEXT.rawValue, CBEnums.MPConfigValueType.TEXT.rawValue, CBEnums.MPConfigValueType.TIMEPICKER.rawValue -> {
                        mConfigDM.value = getConfigurationStringValueForKey(it.second.key, "")
                    }
                    CBEnums.MPConfigValueType.DROPDOWN.rawValue -> {
                        mConfigDM.dropDownList = it.second.options?.sortedBy { it.sortingOrder }
                        // The selected dropdown option is read as an Int value.
                        mConfigDM.value = getConfigurationIntValueForKey(it.second.key, 0)
                    }
                }
            }
            val settingItem = MPSettingsDM()
            settingItem.viewType = 1
            settingItem.configs = mConfigDM
            aryList.add(settingItem)

        }
        return Pair(aryList, list)
    }

    fun updateSetting(mConfigDM: MPSettingsConfigDM, change: String) {
        showLogs("updatesettings",mConfigDM.key)
        // A last priority of "2" writes to the current terminal. Every other value, including an
        // empty list, writes to the location.
        if (mConfigDM.priorityList.lastOrNull() == "1") {
            updateLocationConfiguration(MPLocationManager.locationID, mConfigDM.configID, change)
        } else if (mConfigDM.priorityList.lastOrNull() == "2") {
            updateTerminalConfiguration(MPTerminalManager.terminalID, mConfigDM.configID, change)
        } else {
            updateLocationConfiguration(MPLocationManager.locationID, mConfigDM.configID, change)
        }
    }

    /**
     * Loads the "terminal:<id>" document and adds an empty configList if it has none. It then
     * replaces the entry whose config ID matches or appends "configID:value". Nothing is saved if
     * the document is missing, but the full refresh still runs; failures are printed, not thrown.
     */
    fun updateTerminalConfiguration(terminalID: String, configID: String, value: String) {
        var docID = "terminal:" + terminalID
        var updatedDoc = CouchbaseHelper.getCouchbaseDatabase().getDocument(docID)?.toMutable()
        updatedDoc?.let { updatedDocAvailable ->
            if (updatedDoc?.getArray("configList")== null) {
                updatedDocAvailable.setValue("configList", ArrayList<Any?>())
            }
        }
        var aryConfigList = updatedDoc?.getArray("configList")?.toMutableList()
        aryConfigList?.let {
            var index = indexOf(aryConfigList, configID)
            if (index != null) {
                updatedDoc?.getArray("configList")?.setValue(index, configID + ":" + value)
            } else {
                updatedDoc?.getArray("configList")?.addString(configID + ":" + value)
            }
        }
        try {
            updatedDoc?.let {
                CouchbaseHelper.getCouchbaseDatabase().save(updatedDoc!!)
                // The in-memory terminal map is patched directly after the save, because
                // refreshAllConfigurations does not reload terminal configs.
                dictAllTerminalConfigs.getOrPut(terminalID) { ConcurrentHashMap() }[configID] = value
            }
            refreshAllConfigurations()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Uses the same read, modify and save flow for the service-area document. The refresh that
     * follows reloads service areas and their config maps, so no direct cache patch is made.
     */
    fun updateServiceAreaConfiguration(serviceAreaID: String, configID: String, value: String) {
        var docID = CBModelObjects.CB_DocType_ServiceArea + ":" + serviceAreaID
        var updatedDoc = CouchbaseHelper.getCouchbaseDatabase().getDocument(docID)?.toMutable()
        updatedDoc?.let { updatedDocAvailable ->
            if (updatedDoc?.getArray("configList")== null) {
                updatedDocAvailable.setValue("configList", ArrayList<Any?>())
            }
        }
        var aryConfigList = updatedDoc?.getArray("configList")?.toMutableList()
        aryConfigList?.let {
            var index = indexOf(aryConfigList, configID)
            if (index != null) {
                updatedDoc?.getArray("configList")?.setValue(index, configID + ":" + value)
            } else {
                updatedDoc?.getArray("configList")?.addString(configID + ":" + value)
            }
        }
        try {
            updatedDoc?.let {
                CouchbaseHelper.getCouchbaseDatabase().save(updatedDoc!!)
            }

            MPServiceAreaManager.allServiceArea
            refreshAllConfigurations()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the terminal and service-area updates, this edits only a location document that
     * already has a configList array, and the refresh runs only when the document exists. Entries
     * are matched on the text before their first colon.
     */
    fun updateLocationConfiguration(locationID:String, configID:String, value:String) {
        var docID = "location:" + locationID
        var updatedDoc = CouchbaseHelper.getCouchbaseDatabase().getDocument(docID)?.toMutable()
        updatedDoc?.getArray("configList")?.let {configList ->
            var aryConfigList = arrayListOf<String>()
            configList.toList().forEach{configObject ->
                aryConfigList.add(configObject.toString().split(":")[0])
            }
            var index = aryConfigList.indexOf(configID)
            if (index != -1) {
                updatedDoc?.getArray("configList")!!.setValue(index, configID + ":" + value)
            } else {
                if (updatedDoc?.getArray("configList")== null) {
                    updatedDoc?.setValue("configList", HashMap<String, Any>())
                }
                updatedDoc?.getArray("configList")?.addString(configID + ":" + value)
            }
        }
        try {
            updatedDoc?.let {
                CouchbaseHelper.getCouchbaseDatabase().save(updatedDoc!!)
                refreshAllConfigurations()
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }

    }

    // Position of the "configID:value" entry whose config ID matches, or null when absent
    private fun indexOf(configList: List<Any?>?, configID: String): Int? {
        configList?.let { list ->
            val index = list.map { (it as String).split(":")[0] }.indexOf(configID)
            if (index != -1) {
                return index
            }
        }
        return null
    }

    /**
     * Loyalty counts as subscribed exactly when a reward program is loaded. Other keys are checked
     * only when a module association is loaded and the location has a platform; otherwise the
     * module counts as subscribed.
     */
    fun isModuleSubscribed(moduleKey: String): Boolean {
        if (moduleKey == CBEnums.MPModuleKey.LOYALTY.rawValue) {
            return if (MPCustomerManager.mRewardProgram != null){
                true
            }else{
                false
            }
        }
        this.moduleAssociation?.let{

            if (!MPLocationManager.locationObject?.platform.isNullOrEmpty()) {
                val setupModule = it.setupModule
                // The setup module is found by key first. Failing that, the moduleID is taken from
                // the catalog entry with that key and matched against the setup modules. A premium
                // module (isPremium 1) whose isSubscribed is nil or zero is refused, and a module
                // unknown to both lists is allowed.
                val module = if (!setupModule.isNullOrEmpty()) setupModule.firstOrNull { it.key == moduleKey } else null
                if (module == null) {
                    if (!setupModule.isNullOrEmpty()) {
                        aryAllModules.firstOrNull { it.key == moduleKey }?.let {
                            setupModule.firstOrNull { it.moduleID == aryAllModules.first { it.key == moduleKey }.moduleID }?.let {
                                var subscribedModule = setupModule.first { it.moduleID == aryAllModules.first { it.key == moduleKey }.moduleID }
                                return subscribedModule.isPremium != 1 || !isNilOrZero(subscribedModule.isSubscribed)
                            }
                        }
                    }
                    // A module that is in the catalog but not set up is allowed only when it is
                    // not premium.
                    aryAllModules.firstOrNull { it.key == moduleKey }?.let {
                        return aryAllModules.firstOrNull { it.key == moduleKey }?.isPremium != 1
                    }
                    return true
                }
                if (module.isPremium == 1 && isNilOrZero(module.isSubscribed)) {
                    return false
                }
            }
        }
        return true
    }


    /**
     * Names the module from the catalog when its key is found there, and otherwise falls back to a
     * generic message. aryAllModules must already be loaded for the specific text.
     */
    fun getPremiumModuleSubscribeMessage( moduleKey:String ): String {

        return aryAllModules.firstOrNull { it.key == moduleKey }?.let { module ->
            "${localizedString(R.string.you_have_not_subscribed_for)} ${module.displayName ?: ""}. ${localizedString(R.string.please_subscribe_from_portal)}"
        } ?: kotlin.run {
            localizedString(R.string.you_have_not_subscribed_for_this_module)
        }
    }

    /**
     * Clears every map, including the common cache; the module catalog, module association and
     * local configurations are left as they are.
     */
    fun flushAllConfiguration() {
        dictAllSAConfigs.clear()
        dictAllEmpConfigs.clear()
        dictLocationsConfigs.clear()
        dictAllTerminalConfigs.clear()
        dictRemoteConfigurations.clear()
        flushCommonConfigurations()
    }
    private fun flushCommonConfigurations() {
        dictCommonConfigs.clear()
    }
    /**
     * Looks up a config by key and caches non-null results; a key with no config is queried again
     * on every call, because a null entry fails the cache check. With no valueKey the config's own
     * value is returned, otherwise the value of the option whose key matches. The result is null
     * when the config, its options or the matching option is missing.
     */
    fun getValuesFromConfigWithKey(configKey:String, valueKey:String? = null): String? {
        var mConfig:CBConfig? = null
        if (dictCommonConfigs[configKey] != null) {
            mConfig = dictCommonConfigs[configKey]
        }
        else {
            mConfig = CouchbaseDBHelper.getConfigurationByKey(configKey)
            dictCommonConfigs[configKey]  = mConfig
        }

        mConfig?.let{ mConfigData ->
            if (valueKey.isNullOrEmpty()) {
                return mConfigData.value
            }
            if (!mConfigData.options.isNullOrEmpty()) {
                return mConfigData.options?.firstOrNull() { it.key == valueKey }?.value
            }
        }
        return null

    }

}
