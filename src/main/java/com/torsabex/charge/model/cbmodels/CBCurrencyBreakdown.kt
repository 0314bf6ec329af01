/*
 * Holds one currency breakdown record and converts it between a string-keyed map and typed fields.
 * Reading a map fills an existing instance in place, building each nested currency entry with
 * CBCurrency's own map reader. Writing produces a map with the same keys, except commChannel,
 * which is neither read nor written.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * commChannel takes MPLocationManager.commChannel as it reads when each instance is constructed.
 */
data class CBCurrencyBreakdown(var currencyBreakdownID:String = "",
                               var commChannel: String = MPLocationManager.commChannel,
                               var isPurged: Int = 0,
                               var createdBy: String = "",
                               var dateCreated: Double? = 0.0,
                               var dateModified: Double? = 0.0,
                               var docType: String = CBModelObjects.CB_DocType_CurrencyBreakdown,
                               var locationID: String = "",
                               var currencyCode: String = "",
                               var currency: ArrayList<CBCurrency>? = null,
                               var currencySign: String = "") {

    /**
     * Mutates and returns this instance. A key that is absent or holds another type leaves the
     * current value unchanged, so an empty map returns the object as it was.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBCurrencyBreakdown {

        val aCurrencyBreakdown = this

        (dict["currencyBreakdownID"] as? String)?.let { aCurrencyBreakdown.currencyBreakdownID = it }
        fromAnyToInt(dict["isPurged"])?.let { aCurrencyBreakdown.isPurged = it }
        (dict["createdBy"] as? String)?.let { aCurrencyBreakdown.createdBy = it }
        fromAnyToDouble(dict["dateCreated"])?.let { aCurrencyBreakdown.dateCreated= it }
        fromAnyToDouble(dict["dateModified"])?.let { aCurrencyBreakdown.dateModified=it}
        (dict["docType"] as? String)?.let { aCurrencyBreakdown.docType = it }
        (dict["locationID"] as? String)?.let { aCurrencyBreakdown.locationID = it }
        (dict["currencyCode"] as? String)?.let { aCurrencyBreakdown.currencyCode = it }

        (dict["currency"] as? ArrayList<Map<String, Any?>>)?.let { arrayList ->
            aCurrencyBreakdown.currency = ArrayList<CBCurrency>()
            // A present currency list replaces any earlier list entirely, and an empty source list
            // yields an empty, non-null list.
            arrayList.forEach { aCurrencyBreakdown.currency!!.add(CBCurrency().getObjectFromDictonary(it)) }
        }

        (dict["currencySign"] as? String)?.let { aCurrencyBreakdown.currencySign = it }
        return aCurrencyBreakdown
    }

    /**
     * Reads from model, not this. The currency value is the CBCurrency list itself rather than
     * per-entry maps, and null dates or a null list are stored as null.
     */
    fun getHashMapFromObject(model: CBCurrencyBreakdown): HashMap<String, Any?> {
        var returnMap = HashMap<String, Any?>()

        returnMap["currencyBreakdownID"] = model.currencyBreakdownID
        returnMap["isPurged"] = model.isPurged
        returnMap["createdBy"] = model.createdBy
        returnMap["dateCreated"] = model.dateCreated
        returnMap["dateModified"] = model.dateModified
        returnMap["docType"] = model.docType
        returnMap["locationID"] = model.locationID
        returnMap["currencyCode"] = model.currencyCode
        returnMap["currency"] = model.currency
        returnMap["currencySign"] = model.currencySign

        return returnMap
    }

}
