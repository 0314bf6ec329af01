package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.cbmodels.CBServiceArea

/**
 * Service areas of the location (dining, bar, take-out, quick serve...) and the one new orders
 * start in.
 */
object MPServiceAreaManager {

    @get:JvmName("allServiceAreaValue")
    var allServiceArea: ArrayList<CBServiceArea>? = null
        private set

    fun getAllServiceArea(): ArrayList<CBServiceArea>? = allServiceArea

    /** Area new orders go to: the employee's landing area, the terminal's, else a quick-serve one. */
    @get:JvmName("defaultServiceAreaValue")
    var defaultServiceArea: CBServiceArea? = null

    fun getDefaultServiceArea(): CBServiceArea? = defaultServiceArea

    /** Area the order screen opens on. */
    var landingServiceArea: CBServiceArea? = null

    /** Reads the active service areas of the location, in their sorting order. */
    fun refreshAllServiceAreas() {
        if (MPLocationManager.locationID.isEmpty()) return
        val list = ArrayList<CBServiceArea>()
        CouchbaseDBHelper.queryDocuments(CBModelObjects.CB_DocType_ServiceArea, "locationID" to MPLocationManager.locationID).forEach { props ->
            @Suppress("UNCHECKED_CAST")
            val area = CBServiceArea().getObjectFromDictonary(props as Map<String, Any>)
            if (area.status == 1) list.add(area)
        }
        list.sortWith(compareBy<CBServiceArea> { it.sortingOrder }.thenBy { it.name })
        allServiceArea = list
        setDefaultServiceArea()
    }

    /** Picks the default and landing areas again (after a login, an employee or a terminal change). */
    fun setDefaultServiceArea() {
        val areas = allServiceArea ?: return
        val landingID = MPEmployeeManager.currentEmployee?.landingSAreaID?.takeIf { it.isNotEmpty() }
            ?: MPTerminalManager.terminalObject?.landingSAreaID?.takeIf { it.isNotEmpty() }
        val landing = areas.firstOrNull { it.serviceAreaID == landingID }
        landingServiceArea = landing
        defaultServiceArea = landing
            ?: areas.firstOrNull { it.serviceAreaType == CBEnums.MPServiceAreaType.QUICK_SERVE.rawValue }
            ?: areas.firstOrNull()
    }
}
