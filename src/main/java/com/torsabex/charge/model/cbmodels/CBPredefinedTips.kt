/*
 * A mutable record of one predefined tip that is filled from a loosely typed map and turned back
 * into one. getObjectFromDictonary overwrites this instance in place and returns it, while
 * getHashMapFromObject reads only the model it is passed, emitting the same fifteen keys the
 * reader looks for.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Each default is applied at construction, so commChannel takes whatever MPLocationManager holds
 * at that moment.
 */
data class CBPredefinedTips(

    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var createdBy:String? = null,
    var dateCreated:Double? = null,
    var dateModified:Double? = null,
    var tipID:String = "",
    var tipLabel:String = "",
    var tipType:String = "",
    var docType:String = CBModelObjects.CB_DocType_Predefined_Tips,
    var isCustom:Int? = null,
    var locationID:String = "",
    var modifiedBy:String? = null,
    var status:Int = 1,
    var value:Double? = 0.0,
    var sortingOrder:Int = 0
) {

    /**
     * A field changes only when its key converts to a non-null value; missing keys, null values
     * and wrongly typed values leave the current value, so a null in the map cannot clear a
     * nullable field such as createdBy.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>) : CBPredefinedTips {
        dict.let {
            // The inner `it` is the converted number and shadows the outer `it`, which is the map.
            it["isPurged"].fromAnyToInt()?.let {
                this.isPurged = it
            }

            (it["createdBy"] as? String)?.let{
                this.createdBy = it
            }

            it["dateCreated"].fromAnyToDouble()?.let {
                this.dateCreated = it
            }

            it["dateModified"].fromAnyToDouble()?.let {
                this.dateModified = it
            }

            (it["tipID"] as? String)?.let{
                this.tipID = it
            }

            (it["tipLabel"] as? String)?.let{
                this.tipLabel = it
            }

            (it["tipType"] as? String)?.let{
                this.tipType = it
            }

            (it["docType"] as? String)?.let{
                this.docType = it
            }

            it["isCustom"].fromAnyToInt()?.let {
                this.isCustom = it
            }

            (it["locationID"] as? String)?.let{
                this.locationID = it
            }

            (it["commChannel"] as? String)?.let{
                this.commChannel = it
            }

            (it["modifiedBy"] as? String)?.let{
                this.modifiedBy = it
            }

            it["status"].fromAnyToInt()?.let {
                this.status = it
            }

            it["value"].fromAnyToDouble()?.let {
                this.value = it
            }

            it["sortingOrder"].fromAnyToInt()?.let {
                this.sortingOrder = it
            }
        }

        return this
    }

    /**
     * Null fields become keys mapped to null, not missing keys.
     */
    fun getHashMapFromObject(model: CBPredefinedTips) : HashMap<String,Any?> {

        return hashMapOf(
            "isPurged" to model.isPurged,
            "createdBy" to model.createdBy,
            "dateCreated" to model.dateCreated,
            "dateModified" to model.dateModified,
            "tipID" to model.tipID,
            "tipLabel" to model.tipLabel,
            "tipType" to model.tipType,
            "docType" to model.docType,
            "isCustom" to model.isCustom,
            "locationID" to model.locationID,
            "modifiedBy" to model.modifiedBy,
            "status" to model.status,
            "value" to model.value,
            "sortingOrder" to model.sortingOrder,
            "commChannel" to model.commChannel
        )

    }

}
