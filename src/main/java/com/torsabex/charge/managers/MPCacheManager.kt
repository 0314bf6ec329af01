/*
 * Keeps in-memory caches of per-location data for the current process: tax classes, units, meal
 * periods, events and their rules, courses, connector integrations and net terms. Most lookups
 * follow one pattern: check a HashMap keyed by ID, batch-fetch only the missing IDs from
 * CouchbaseDBHelper scoped by MPLocationManager.locationID, store what came back and return it.
 * Some methods write documents back (new, soft-deleted or default tax classes, and payment
 * amounts), and others build view models such as the tax list, default tips or the clocked-in
 * employees. Several readers depend on a loader having run first, such as getAllMealPeriod,
 * createCourses, loadConnectorIntegration or the code that fills aryTaxClass.
 */
package com.torsabex.charge.managers

import android.content.Context

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.htmlDecoded
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.model.cbmodels.CBCountryList
import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation
import com.torsabex.charge.model.cbmodels.CBEmployee
import com.torsabex.charge.model.cbmodels.CBEvent
import com.torsabex.charge.model.cbmodels.CBExtraCharge
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.cbmodels.CBJobRole
import com.torsabex.charge.model.cbmodels.CBMealPeriod
import com.torsabex.charge.model.cbmodels.CBMealPeriodTime
import com.torsabex.charge.model.cbmodels.CBNetworkCheck
import com.torsabex.charge.model.cbmodels.CBPredefinedOption
import com.torsabex.charge.model.cbmodels.CBRule
import com.torsabex.charge.model.cbmodels.CBSyncLog
import com.torsabex.charge.model.cbmodels.CBTaxClass
import com.torsabex.charge.model.cbmodels.CBUnit
import com.torsabex.charge.model.datamodels.DMChangeServer
import com.torsabex.charge.model.datamodels.MPCourseObject
import com.torsabex.charge.model.datamodels.MPPredefinedTipDM
import com.torsabex.charge.model.datamodels.MPTaxDM
import com.torsabex.quantiucpos.model.cbmodels.CBDeliveryInfo

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * As a Kotlin object there is one instance per process, so every map below is shared by all
 * callers until clearCacheData or clearEventRuleCashing empties it.
 */
object MPCacheManager {
    var currentCountry: CBCountryList? = null

    /**
     * The accessors are renamed for the JVM because the default names getCbSyncLog/setCbSyncLog
     * would clash with the explicit functions below, which Java callers use.
     */
    @get:JvmName("cbSyncLogValue")
    @set:JvmName("cbSyncLogValue")
    var cbSyncLog: CBSyncLog? = null
    /**
     * Renamed for the same reason as cbSyncLog: the default accessor names would clash with
     * getNetworkCheck/setNetworkCheck.
     */
    @get:JvmName("networkCheckValue")
    @set:JvmName("networkCheckValue")
    var networkCheck: CBNetworkCheck? = null

    fun getCbSyncLog(): CBSyncLog? = cbSyncLog

    fun setCbSyncLog(log: CBSyncLog?) {
        cbSyncLog = log
    }

    fun getNetworkCheck(): CBNetworkCheck? = networkCheck

    fun setNetworkCheck(check: CBNetworkCheck?) {
        networkCheck = check
    }

    private var isSideMenuRefreshed = false

    /**
     * For each order ID in the list, loads that order's payment at the current location. If the
     * total paid exceeds the order total, it subtracts the tip once from both paid totals and from
     * every PAY transaction, then saves the document. isUpdateDone lets the loop run at most once
     * until the process restarts.
     */
    fun tempFixOrders() {
        // The flag lives only in memory, so after a restart the loop runs again. A repeat pass
        // changes only the documents whose total paid still exceeds the order total.
        if (isUpdateDone) return

        val ordersList = arrayListOf(
            "00372C8B-17FC-4009-AC06-50D2A7CE7D40",
            "01F1A3C7-D886-4827-A32F-428D7A83ACBB",
            "03C7ABC2-77FF-428C-BEC1-0D3A6B0F16FC",
            "0E3241F2-01F1-4305-8504-7929E1EB12AB",
            "0F9B6940-BE97-404E-9A77-2CD496D50C34",
            "1C8CCB07-BC9D-4E18-9430-B20740AEFDDD",
            "2B5C6CE5-3339-4B67-9438-8A26701AE05E",
            "30DF2A5D-9C95-4866-BF01-9B835679E8DE",
            "371570CC-287D-4669-BB58-011BD771D96F",
            "4A5AC22F-A5E1-49AB-8BDC-08CE2D2DE36D",
            "52514D88-091D-49C4-86B2-AD01877347BD",
            "5E5AC5CF-9F34-4D07-B5F7-38A7FB0BDCA5",
            "5FB72DE2-8A05-4CA4-99A1-2EE713154C40",
            "6D0A0904-C6F3-45FD-A294-3D72301CC0DF",
            "6E20FB93-50BA-4480-B5E5-ABCD19069F17",
            "6E390349-7E7F-4B3C-B610-9EA3F79AFE2C",
            "751A2CBD-1F2A-4D19-BE4E-E83FE96273DF",
            "8277A878-AB5F-420B-92EC-63FB3E7DABD5",
            "915E76A3-650A-49B2-BDCE-856F75258EAC",
            "A2309AE0-7AA5-45AB-8ABB-07717A192B46",
            "AE808A81-D924-42F2-B02B-578F66EAE187",
            "B4D26841-8885-4094-AA2A-8F86C10F7C6D",
            "B83BA471-046D-4A8E-AAB2-6B4441B0F1B5",
            "C4274FDF-50AB-4560-A0DF-F7E8E2411902",
            "CF2F9BF2-DFAC-45ED-BB5E-B9F4786299F1",
            "CFCDAB72-43FF-440B-B6F9-355A081E91F3",
            "D40CC386-E0CD-4D33-987F-169323660B60",
            "D5617851-2584-4FF9-9010-88AB90CEF619",
            "E0A67508-1369-4581-BD88-1733EA125432",
            "E8810E4A-F744-45AB-9A5D-D639DB56E7F8",
            "EAF5AB3B-5DB9-443C-BC71-CFBD78679FA4"
        )

        for (orderID in ordersList) {
            val paymentObj =
                CouchbaseDBHelper.getPaymentDocumentByOrderIDOnly(orderID, MPLocationManager.locationID)
            if (paymentObj != null) {

                // Missing amounts count as 0.0. A payment with no totalAmount is therefore
                // compared against 0.00.
                val totalPaidAmountD: Double = paymentObj.totalPaidAmount ?: 0.0
                val actualPaidAmountD: Double = paymentObj.actualPaidAmount ?: 0.0
                val totalAmountC: Double = paymentObj.totalAmount ?: 0.0

                // remove the tip that was counted twice in the paid amounts
                if (totalPaidAmountD > totalAmountC.roundTo2Decimal()) {
                    val tipAmountD: Double = paymentObj.tipAmount ?: 0.0

                    // Example: totalAmount 50.00, tipAmount 5.00, totalPaidAmount 55.00 and
                    // actualPaidAmount 55.00. Since 55.00 > 50.00, both paid amounts become 50.00.
                    val tPaidAmount = (totalPaidAmountD - tipAmountD).roundTo2Decimal()
                    val aPaidAmount = (actualPaidAmountD - tipAmountD).roundTo2Decimal()

                    paymentObj.totalPaidAmount = tPaidAmount
                    paymentObj.actualPaidAmount = aPaidAmount

                    // The payment-level tax is read once and copied onto every PAY transaction,
                    // replacing each transaction's own taxAmount.
                    val taxAmountD: Double? = paymentObj.taxAmount
                    val listOfTransaction = paymentObj.transactionList
                    if (listOfTransaction != null) {

                        for (trObj in listOfTransaction) {

                            // Only PAY transactions are adjusted; every other transaction type
                            // keeps its amounts. actualPaidAmount is stored without the
                            // two-decimal rounding that paidAmount gets.
                            if (trObj.transactionType == CBEnums.MPTransactionType.PAY.rawValue) {
                                trObj.actualPaidAmount =
                                    (trObj.actualPaidAmount ?: 0.0).minus(tipAmountD)
                                trObj.paidAmount =
                                    (trObj.paidAmount ?: 0.0).minus(tipAmountD)
                                        .roundTo2Decimal()
                                trObj.taxAmount = taxAmountD
                            }
                        }
                    }
                    // The save happens only inside the overpaid branch, so payments that were not
                    // overpaid are never rewritten.
                    CouchbaseDBHelper.savePaymentDocument(paymentObj)
                }
            }
        }

        QMessage.showToast("Updated Dome")
        // The flag is set only after the loop finishes. If a save throws partway through, the next
        // call processes every ID again.
        isUpdateDone = true
    }

    /**
     * Returns the same list instance as netTermsList, so a caller that changes it changes the
     * cache. The JvmName avoids a clash with getNetTerms.
     */
    @get:JvmName("netTermsValue")
    val netTerms: ArrayList<CBPredefinedOption>
        get() = netTermsList

    fun getNetTerms(): ArrayList<CBPredefinedOption> = netTerms

    var quickSaleItem: CBItem? = null

    private var netTermsList = ArrayList<CBPredefinedOption>()
    /**
     * Replaces the cached list with the location's predefined options of kind "netTerm", sorted in
     * ascending termDays. A list of zero or one entry returns early, since there is nothing to
     * order.
     */
    fun fetchNetTermsList() {
        netTermsList =
            CouchbaseDBHelper.getPredefinedOptions(MPLocationManager.locationID, "netTerm")
        if (netTermsList.size <= 1) return
        netTermsList.sortBy {
            it.termDays
        }
    }

    /**
     * Clears the initial product list, courses, extra charges and the tax-class map, resets both
     * service-area defaults and flushes configuration. Units, meal periods, events, rules,
     * connectors and net terms are left as they are.
     */
    fun clearCacheData() {
        this.aryInitialProductList.clear()
        aryCourse?.clear()
        this.dictExtraCharge.clear()
        dictTaxClass.clear()
        MPServiceAreaManager.landingServiceArea = null
        MPServiceAreaManager.defaultServiceArea = null
        MPConfigurationManager.flushAllConfiguration()
    }

    fun removeSharedPrefs() {
        // The cast "as Context" throws if MPGlobalCache.globalContext is null or not a Context, so
        // the global context must be set before this runs.
        Prefs.getInstance(MPGlobalCache.globalContext as Context).setSomeHashMapValue("DEFAULT_AUTH_TOKEN_RESP", null)
    }

    /**
     * Stays null until loadConnectorIntegration or setAllConnectorIntegration has run.
     */
    @get:JvmName("allConnectorIntegrationValue")
    val allConnectorIntegration: ArrayList<HashMap<String, Any>>?
        get() {
            return aryConnectorIntegration
        }

    fun getAllConnectorIntegration(): ArrayList<HashMap<String, Any>>? = allConnectorIntegration

    /** Replaces the cached connector list (the login reply carries the enabled ones). */
    fun setAllConnectorIntegration(list: ArrayList<HashMap<String, Any?>>) {
        // Each map is copied with its null values dropped, so the stored maps fit the non-null Any
        // value type; the cast is unchecked only at compile time. Example: {"id":"x","token":null}
        // is stored as {"id":"x"}.
        @Suppress("UNCHECKED_CAST")
        aryConnectorIntegration = ArrayList(list.map { HashMap(it.filterValues { v -> v != null }) as HashMap<String, Any> })
    }

    var editOrderScreen = false

    fun fetchDataInCacheForOrderScreen() {
    }

    /**
     * Rebuilds aryCourse from the location's courseList. When there is no location or no course
     * list, nothing runs and the existing cache is kept. A later entry with the same ID replaces
     * an earlier one.
     */
    fun createCourses() {
        MPLocationManager.locationObject?.courseList?.let {
            if (aryCourse == null) {
                aryCourse = HashMap<String, MPCourseObject>()
            }
            aryCourse?.clear()
            // This local val shadows the property. The loop reads the location's strings, while
            // the write below names MPCacheManager.aryCourse explicitly so it reaches the cached
            // map.
            val aryCourse = MPLocationManager.locationObject?.courseList

            // each entry is "name:id" with an optional ":sortingOrder"
            for (str in aryCourse!!) {
                // Example: "Starters:C1:2" gives name Starters, id C1 and sortingOrder 2.
                // "Starters:C1:x" keeps the default sortingOrder, and "Mains" has no ID, so it is
                // skipped.
                val data = str.split(":")
                if (data.size > 1) {
                    val courseObject = MPCourseObject()
                    val courseName: String = data[0]
                    val courseID: String = data[1]
                    courseObject.name = courseName
                    courseObject.id = courseID
                    if (data.size > 2) {
                        data[2].toIntOrNull()?.let { courseObject.sortingOrder = it }
                    }
                    MPCacheManager.aryCourse!![courseID] = courseObject
                }
            }
        }
    }

    /**
     * Keyed by course ID. It stays null until createCourses runs with a course list.
     */
    var aryCourse: HashMap<String, MPCourseObject>? = null

    private var aryConnectorIntegration: ArrayList<HashMap<String, Any>>? = null

    /**
     * Replaces the whole list with whatever the database holds; nothing is merged.
     */
    fun loadConnectorIntegration() {
        aryConnectorIntegration = CouchbaseDBHelper.getAllConnectorIntegration()
    }

    /**
     * Cache first, then database. Only results that were found get stored, so an unknown ID goes
     * to the database on every call.
     */
    fun getTaxClassFromID(taxClassID: String): CBTaxClass? {
        val existingTax = dictTaxClass[taxClassID]
        if (existingTax != null) {
            return existingTax
        }

        val taxClass = CouchbaseDBHelper.getTaxForTaxID(taxClassID, MPLocationManager.locationID)

        if (taxClass != null) dictTaxClass[taxClassID] = taxClass

        return taxClass
    }

    /**
     * Cached classes are returned first, in request order, followed by the fetched ones in the
     * order the database returns them. Example: for [A,B,C] with only A cached, the result is [A]
     * plus the fetched B and C. IDs that exist nowhere are simply absent, and the result can be
     * shorter than the input.
     */
    fun getTaxClassFromIDList(taxClassID: ArrayList<String>): ArrayList<CBTaxClass> {
        val taxList = arrayListOf<CBTaxClass>()
        val remainingTaxIDList = arrayListOf<String>()

        for (tID in taxClassID) {
            val item = dictTaxClass[tID]
            if (item != null) {
                taxList.add(item)
            }
            if (this.dictTaxClass[tID] == null) {
                remainingTaxIDList.add(tID)
            }
        }

        if (remainingTaxIDList.isNotEmpty()) {
            val rTaxList =
                CouchbaseDBHelper.getTaxListForTaxIDList(remainingTaxIDList, MPLocationManager.locationID)
            for (taxObj in rTaxList) {
                // Fetched classes are stored under their own taxClassID, so later calls for these
                // IDs are served from the map.
                dictTaxClass[taxObj.taxClassID] = taxObj
            }
            taxList.addAll(rTaxList)
        }

        return taxList
    }

    /**
     * Created lazily, on the first unit that the database actually returns.
     */
    private var dictUnit: HashMap<String, CBUnit>? = null

    fun getUnitFromID(unitID: String?): CBUnit? {
        // A null ID returns null without any lookup. An ID the database doesn't know is not cached
        // and is fetched again on each call.
        if (unitID == null) return null
        val existingItem = dictUnit
        if (existingItem != null) {
            if (existingItem[unitID] != null) {
                return dictUnit!![unitID]
            }
        }

        val newUnit = CouchbaseDBHelper.getUnitFromUnitID(unitID)
        if (newUnit != null) {
            if (dictUnit == null) dictUnit = HashMap()
            dictUnit!![unitID] = newUnit
            return newUnit
        }

        return null
    }

    /**
     * The in-memory guard for tempFixOrders. Nothing here resets it.
     */
    var isUpdateDone = false

    /**
     * Builds display rows from aryTaxClass, which this object never fills itself. It also returns
     * the index of the default class, or -1 when there is none or the list is null. If several
     * classes are flagged default, the last index wins.
     */
    fun getTaxListDM(): Pair<ArrayList<MPTaxDM>, Int> {

        val dProducts = ArrayList<MPTaxDM>()
        var defaultIndex = -1
        aryTaxClass?.let {
            for (i in aryTaxClass!!.indices) {
                val data = aryTaxClass!![i]
                val productObj = MPTaxDM()
                productObj.taxClassID = data.taxClassID
                // The label uses Kotlin's Double-to-String conversion: 8.25 gives "8.25%", 8.0
                // gives "8.0%" and a null value gives "0.0%".
                productObj.taxValueName = "${data.taxValue ?: 0.0}%"
                productObj.taxValue = data.taxValue ?: 0.0
                productObj.taxClassName = data.taxClassName
                dProducts.add(productObj)

                if (data.isDefault() == 1) {
                    defaultIndex = i
                }
            }
        }

        return Pair(dProducts, defaultIndex)
    }

    /**
     * Read by getTaxListDM and setDefaultTaxClass. The JvmName avoids a clash with the explicit
     * getAryTaxClass.
     */
    @get:JvmName("aryTaxClassValue")
    var aryTaxClass: ArrayList<CBTaxClass>? = null

    fun getAryTaxClass(): ArrayList<CBTaxClass>? = aryTaxClass

    /**
     * Saves a new tax class with a fresh UUID, the current employee as creator and modifier, and
     * the current time. It is not added to aryTaxClass or dictTaxClass, so those caches show it
     * only after being refilled.
     */
    fun addNewTaxClass(name: String, rate: Double) {
        val taxClass = CBTaxClass()
        taxClass.taxClassID = MPUtility.getUniqueUuid()
        taxClass.taxClassName = name
        taxClass.taxValue = rate
        taxClass.locationID = MPLocationManager.locationID
        taxClass.commChannel = MPLocationManager.commChannel
        taxClass.createdBy = MPEmployeeManager.currentEmployeeID
        taxClass.modifiedBy = MPEmployeeManager.currentEmployeeID
        taxClass.dateCreated = MPUtility.getCurrentMilliSecond()
        taxClass.dateModified = MPUtility.getCurrentMilliSecond()
        CouchbaseDBHelper.saveTaxDocument(taxClass)
    }

    /**
     * A soft delete: the document is kept and saved with status 0. An empty ID only shows a toast.
     */
    fun deleteTaxClass(taxClassID: String) {
        if (taxClassID.isNotEmpty()) {
            val taxClass = CouchbaseDBHelper.getTaxForTaxID(taxClassID, MPLocationManager.locationID)
            if (taxClass != null) {
                taxClass.status = 0
                CouchbaseDBHelper.saveTaxDocument(taxClass)
            }
        } else {
            QMessage.showToast("Tax class id not found.")
        }
    }

    /**
     * Flags the chosen class as default and saves it. It then calls
     * MPExecutionManager.getAllTaxClass and clears the flag on every other class in aryTaxClass,
     * saving each one. The chosen ID is skipped in that loop, so its flag stays 1.
     */
    fun setDefaultTaxClass(taxClassID: String) {
        if (taxClassID.isNotEmpty()) {
            val taxClass = CouchbaseDBHelper.getTaxForTaxID(taxClassID, MPLocationManager.locationID)
            if (taxClass != null) {
                taxClass.setDefault(1)
                CouchbaseDBHelper.saveTaxDocument(taxClass)

                MPExecutionManager.getAllTaxClass()

                aryTaxClass?.let {
                    for (taxClassObj in aryTaxClass!!) {
                        if (taxClassObj.taxClassID != taxClassID) {
                            taxClassObj.setDefault(0)
                            CouchbaseDBHelper.saveTaxDocument(taxClassObj)
                        }
                    }
                }
            }
        } else {
            QMessage.showToast("Tax class id not found.")
        }
    }

    /**
     * Keyed by taxClassID. Being a val, the map is only cleared (by clearCacheData) and never
     * replaced.
     */
    private val dictTaxClass: HashMap<String, CBTaxClass> = HashMap()
    /**
     * Renamed on the JVM so it doesn't clash with getDictTempCartItem.
     */
    @get:JvmName("dictTempCartItemValue")
    var dictTempCartItem: HashMap<String, CBCart>? = null

    fun getDictTempCartItem(): HashMap<String, CBCart>? = dictTempCartItem


    /**
     * This object only ever clears this list; it adds nothing to it.
     */
    private val aryInitialProductList = ArrayList<CBItem>()

    /**
     * Null until the first meal-period load. getCurrentMealIDList reads only this map and never
     * loads it.
     */
    private var dictMealPeriod: HashMap<String, CBMealPeriod>? = null

    /**
     * Works out the weekday name and the seconds since midnight in the location's time zone. A
     * meal period matches when its first time entry for that day has startTime <= now < endTime.
     * Example: 13:30:15 gives 13*3600 + 30*60 + 15 = 48615, which falls inside a 43200–54000
     * window. A missing endTime counts as 0, so that period never matches.
     */
    fun getCurrentMealIDList(): ArrayList<String> {
        val timestamp = MPUtility.getCurrentMilliSecond()
        val currentDay: String = MPUtility.getDateTimeByFormat(timestamp, "EEEE", MPLocationManager.locationObject?.timezone)
        val calendar = MPUtility.getLocalCalender()
        // Falls back to the device's default zone when the location has no timezone.
        calendar.timeZone = TimeZone.getTimeZone(MPLocationManager.locationObject?.timezone ?: TimeZone.getDefault().id)
        val second = calendar.get(Calendar.SECOND)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val totalTime: Int = (hour * 60 * 60) + (minute * 60) + (second * 1)

        val aryCurrentMealPeriodID = ArrayList<String>()
        // Returns an empty list until getAllMealPeriod or one of the lookups has created the map.
        if (dictMealPeriod == null) return aryCurrentMealPeriodID

        for (mObj in dictMealPeriod!!.values) {
            if (!mObj.timeList.isNullOrEmpty()) {
                mObj.timeList?.let { nonNullTimeList ->
                    val timeList: CBMealPeriodTime? =
                        nonNullTimeList.firstOrNull { it.day.lowercase(Locale.getDefault()) == currentDay.toLower() }

                    if (timeList != null) {
                        if (totalTime >= (timeList.startTime ?: 0) && totalTime < (timeList.endTime
                                ?: 0)
                        ) {
                            aryCurrentMealPeriodID.add(mObj.mealPeriodID)
                        }
                    }
                }

            }
        }

        return aryCurrentMealPeriodID
    }

    /**
     * Same cache-first pattern as getUnitFromID. A miss in the database is not cached.
     */
    fun getMealPeriodFromID(mealPeriodID: String): CBMealPeriod? {
        val existingItem = dictMealPeriod
        if (existingItem != null) {
            if (existingItem[mealPeriodID] != null) {
                return dictMealPeriod!![mealPeriodID]
            }
        }

        val newItem = CouchbaseDBHelper.getMealPeriodWith(mealPeriodID, MPLocationManager.locationID)
        if (newItem != null) {
            if (dictMealPeriod == null) dictMealPeriod = HashMap()
            dictMealPeriod!![mealPeriodID] = newItem
            return newItem
        }

        return null
    }

    /**
     * Cached periods come first, in request order; the fetched ones are appended in the database's
     * order. IDs the database doesn't return are omitted.
     */
    fun getMealPeriodFromIDList(aryMealPeriodID: ArrayList<String>): ArrayList<CBMealPeriod> {

        val aryNewMealPeriodList = arrayListOf<CBMealPeriod>()

        val remainingIDList = arrayListOf<String>()

        for (mID in aryMealPeriodID) {

            val existingItem = dictMealPeriod
            if (existingItem != null) {
                if (existingItem[mID] != null) {
                    aryNewMealPeriodList.add(existingItem[mID]!!)
                    continue
                }
            }
            remainingIDList.add(mID)
        }

        if (remainingIDList.isNotEmpty()) {
            val aryMealPeriod =
                CouchbaseDBHelper.getMealPeriodWithMealPeriodIDList(remainingIDList, MPLocationManager.locationID)

            if (dictMealPeriod == null) dictMealPeriod = HashMap()

            dictMealPeriod?.let {
                for (mObj in aryMealPeriod) {
                    dictMealPeriod!![mObj.mealPeriodID] = mObj
                }
            }
            aryNewMealPeriodList.addAll(aryMealPeriod)
        }

        return aryNewMealPeriodList
    }

    /**
     * Does nothing unless mealPeriodBasedMenu is 1. Loaded periods are merged into the map, and
     * entries that the database no longer returns stay in it.
     */
    fun getAllMealPeriod() {
        if (MPCommonFunctions.mealPeriodBasedMenu != 1) return
        val aryCBMealPeriod = CouchbaseDBHelper.getAllMealPeriodList(MPLocationManager.locationID)
        if (dictMealPeriod == null) dictMealPeriod = HashMap()
        for (mpObj in aryCBMealPeriod) {
            dictMealPeriod!![mpObj.mealPeriodID] = mpObj
        }
    }

    // to track all clocked in employees & related info
    fun getAllClockedInEmployee() {
        val employeeArray: ArrayList<DMChangeServer> = ArrayList()
        val clockOnlyPrivilegeObj = CouchbaseDBHelper.getPrivilegesForPrivKey("enableOnlyClockIn")
        val clockInList = CouchbaseDBHelper.getClockInTimeManagmentDocument(MPLocationManager.locationID)
        // Each employee appears once. toSet keeps first-seen order, so the ID list follows the
        // clock-in document order.
        val distinctEmpIDList = clockInList.map { it.empID }
            .toSet()
            .toList()

        // employee array
        val employeeList: ArrayList<CBEmployee> =
            CouchbaseDBHelper.getEmployeeDocumentForSelectServer(MPLocationManager.locationID, distinctEmpIDList)

        val employeeRoleAsso: ArrayList<CBEmpRoleAssociation> =
            CouchbaseDBHelper.getEmployeeRoleAssoForSelectServer(MPLocationManager.locationID, distinctEmpIDList)
        // Role IDs are collected as they are, so a role shared by several employees appears more
        // than once in the request.
        val roleIDList = ArrayList<String>().apply {
            employeeRoleAsso.forEach { item ->
                add(item.roleID)
            }
        }

        val employeeRole: ArrayList<CBJobRole> =
            CouchbaseDBHelper.getEmployeeJobRoleForSelectServer(MPLocationManager.locationID, roleIDList)

        // For each employee, the method takes the latest clock-in (a null clockIn counts as 0.0),
        // then the role association for that clock-in's role, then the matching job role. If any
        // link is missing, the employee is left out with no error.
        employeeList.forEach { eLm ->
            clockInList.filter {

                it.empID == eLm.empID

            }.sortedByDescending { it.clockIn ?: 0.0 }.firstOrNull()?.let { lastClockInObj ->
                employeeRoleAsso.filter {
                    it.empID == eLm.empID && lastClockInObj.roleID == it.roleID
                }.firstOrNull()?.let { obj ->

                    // skip employees whose role has the clock-in-only privilege
                    if (clockOnlyPrivilegeObj != null && (!obj.privilegeList.isNullOrEmpty() && obj.privilegeList?.contains(clockOnlyPrivilegeObj.privilegeID) == true || !obj.modulePrivilegeList.isNullOrEmpty() && obj.modulePrivilegeList?.contains(clockOnlyPrivilegeObj.privilegeID) == true)) {
                        // When no privilege has the key enableOnlyClockIn, the condition is false
                        // and no one is skipped. Returning from forEach drops only the current
                        // employee.
                        return@forEach
                    }
                    employeeRole.filter {
                        it.roleID == obj.roleID
                    }.firstOrNull()?.let { roleObj ->

                        val dmEmployeeObj = DMChangeServer()
                        // The name is HTML-decoded for display. A missing first or last name is
                        // rendered by string interpolation as "null".
                        dmEmployeeObj.name = "${eLm.firstName} ${eLm.lastName}".htmlDecoded()
                        dmEmployeeObj.role = roleObj.name
                        dmEmployeeObj.employeeJobRole = roleObj
                        dmEmployeeObj.employeeRoleAsso = obj
                        dmEmployeeObj.employee = eLm
                        employeeArray.add(dmEmployeeObj)
                    }
                }
            }
        }

        // Replaces the whole logged-in list on every call rather than merging into it.
        MPEmployeeManager.aryLogedInEmployee = employeeArray
    }

    /**
     * Only this object can assign it; other code can only read it.
     */
    var deliveryInfo: CBDeliveryInfo? = null
        private set

    private var dictItemEventID: HashMap<String, CBEvent>? = null

    /**
     * A null input returns null. Otherwise the result is keyed by eventID and holds only the
     * events that were found. The first call creates the cache and fetches every ID; later calls
     * fetch only the IDs not yet cached. Misses are never cached, so they go to the database every
     * time.
     */
    fun getEventListFromIDList(aryEventID: ArrayList<String>?): HashMap<String, CBEvent>? {
        aryEventID?.let {
            val dataDictionary: HashMap<String, CBEvent> = HashMap()
            val remainingIDList = ArrayList<String>()
            if (dictItemEventID != null) {
                for (eID in aryEventID) {
                    if (dictItemEventID!![eID] != null) {
                        dataDictionary[eID] = dictItemEventID!![eID]!!
                    } else {
                        remainingIDList.add(eID)
                    }
                }

                if (remainingIDList.isNotEmpty()) {
                    val cbEventList =
                        CouchbaseDBHelper.getEventListFromEventID(MPLocationManager.locationID, remainingIDList)
                    cbEventList.forEach { eObj ->
                        dataDictionary[eObj.eventID] = eObj

                        // save in global dict for better future performance
                        dictItemEventID!![eObj.eventID] = eObj
                    }
                }
            } else {

                dictItemEventID = HashMap()

                val cbEventList = CouchbaseDBHelper.getEventListFromEventID(MPLocationManager.locationID, aryEventID)

                cbEventList.forEach { eObj ->
                    dataDictionary[eObj.eventID] = eObj

                    // save in global dict for better future performance
                    dictItemEventID!![eObj.eventID] = eObj
                }
            }

            return dataDictionary
        }
        return null
    }

    private var dictEventRule: HashMap<String, CBRule>? = null

    // collects the rules of the given events, using the cache where possible
    fun getRuleListFromEventList(aryEvent: ArrayList<CBEvent>?): HashMap<String, CBRule>? {
        aryEvent?.let {
            val dataDictionary: HashMap<String, CBRule> = HashMap()
            val remainingIDList = ArrayList<String>()
            // The map removes duplicate rule IDs across events. Example: events with [R1,R2] and
            // [R2] lead to a single request for R1 and R2. Results are keyed by eventRuleID.
            val ruleIDHashMap: HashMap<String, String> = hashMapOf()
            aryEvent.forEach {
                it.ruleIDList.forEach { rID ->
                    ruleIDHashMap[rID] = rID
                }
            }

            if (dictEventRule != null) {
                for (rID in ruleIDHashMap.keys) {
                    if (dictEventRule!![rID] != null) {
                        val rObj = dictEventRule!![rID]!!
                        dataDictionary[rObj.eventRuleID] = rObj
                    } else {
                        remainingIDList.add(rID)
                    }
                }

                if (remainingIDList.isNotEmpty()) {
                    val cbRuleList =
                        CouchbaseDBHelper.getEventRuleForRuleList(MPLocationManager.locationID, remainingIDList)
                    cbRuleList.forEach { rObj ->
                        dataDictionary[rObj.eventRuleID] = rObj

                        // save in global dict for better future performance
                        dictEventRule!![rObj.eventRuleID] = rObj
                    }
                }
            } else {

                dictEventRule = HashMap()

                val cbRuleList =
                    CouchbaseDBHelper.getEventRuleForRuleList(MPLocationManager.locationID, ArrayList(ruleIDHashMap.values))

                cbRuleList.forEach { rObj ->
                    dataDictionary[rObj.eventRuleID] = rObj

                    // save in global dict for better future performance
                    dictEventRule!![rObj.eventRuleID] = rObj
                }
            }

            return dataDictionary
        }

        return null
    }

    /**
     * The maps are cleared but stay non-null. The next lookup therefore takes the partial-fetch
     * branch, which finds nothing cached and requests every ID.
     */
    fun clearEventRuleCashing() {
        this.dictEventRule?.clear()
        this.dictItemEventID?.clear()
    }

    /**
     * Filled outside this object. clearCacheData empties it.
     */
    var dictExtraCharge = HashMap<String, CBExtraCharge>()

    /**
     * Returns a new list on each call. It holds 10%, 15% and 20% percentage tips only when both
     * the hidePredefinedTipOptions configuration (default 0) and hideDefaultTips are 0; otherwise
     * the list is empty.
     */
    fun getDefaultPreDefinedTips(): ArrayList<MPPredefinedTipDM> {
        val arrayList = ArrayList<MPPredefinedTipDM>()

        val hidePredefinedTipOptions: Int =
            MPConfigurationManager.getConfigurationIntValueForKey("hidePredefinedTipOptions", 0)
        val hideDefaultTips: Int = MPCommonFunctions.hideDefaultTips

        if (hidePredefinedTipOptions == 0 && hideDefaultTips == 0) {
            val upperCalView1 = MPPredefinedTipDM()
            upperCalView1.tipLabel = "10%"
            upperCalView1.value = 10.0
            upperCalView1.tipType = "PCT"
            upperCalView1.tipApplyType = CBEnums.MPTipType.PCT
            arrayList.add(upperCalView1)

            val upperCalView2 = MPPredefinedTipDM()
            upperCalView2.tipLabel = "15%"
            upperCalView2.value = 15.0
            upperCalView2.tipType = "PCT"
            upperCalView2.tipApplyType = CBEnums.MPTipType.PCT
            arrayList.add(upperCalView2)

            val upperCalView3 = MPPredefinedTipDM()
            upperCalView3.tipLabel = "20%"
            upperCalView3.value = 20.0
            upperCalView3.tipType = "PCT"
            upperCalView3.tipApplyType = CBEnums.MPTipType.PCT
            arrayList.add(upperCalView3)
        }
        return arrayList
    }
    private var isPaxScannerOpened: Boolean = false

}
