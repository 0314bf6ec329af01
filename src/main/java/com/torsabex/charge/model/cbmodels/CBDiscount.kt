/*
 * Holds one discount record as a mutable data class and converts it to and from a string-keyed
 * map. getObjectFromDictonary copies the keys it recognises from a map into the receiver.
 * getHashMapFromObject builds a new map from the model passed to it, not from the receiver. Map
 * keys match the property names exactly as they are spelled here. Null values are dropped from the
 * outgoing map, and absent keys leave the incoming object's current values as they were.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Any property not passed to the constructor takes its default. The default for commChannel is
 * read from MPLocationManager each time an instance is created that way. status starts at 1, while
 * the other Int flags start at 0.
 */
data class CBDiscount(
    var backgroudColor: String = "",
    var categoryEligible: Int = 0,
    var code: String = "",
    var codeRequired: Int = 0,
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var comments: String = "",
    var createdBy: String = "",
    var customerEligible: Int = 0,
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var discountBeforeTax: Int = 0,
    var discountID: String = "",
    var discountLabel: String = "",
    var discountReason: String = "",
    var discountType: String = "",
    var docType: String = CBModelObjects.CB_DocType_Discount,
    var empEligible: Int = 0,
    var endTime: String = "",
    var foregroudTextColor: String = "",
    var isPromotion: Int = 0,
    var itemEligible: Int = 0,
    var locationID: String = "",
    var modifiedBy: String = "",
    var promotionID: String = "",
    var reasonRequired: Int = 0,
    var startTime: String = "",
    var status: Int = 1,
    var value: Double? = 0.0,
    var sortingOrder: Int = 0
) {
    /**
     * Changes the receiver and returns it. Calling it on a fresh CBDiscount() gives a filled-in
     * object, while calling it on an existing instance overwrites that instance in place. String
     * fields use a safe cast, so a key holding a value that is not a String, such as the number 5
     * under "code", is ignored and the field keeps its earlier value.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBDiscount {
        (dict["backgroudColor"] as? String)?.let { backgroudColor = it }
        // Numeric fields go through the conversion helpers and are assigned only when the helper
        // returns a non-null result.
        fromAnyToInt(dict["categoryEligible"])?. let { categoryEligible = it }
        (dict["code"] as? String)?.let { code = it }
        fromAnyToInt(dict["codeRequired"])?.let { codeRequired = it }
        fromAnyToInt(dict["isPurged"])?.let { isPurged = it }
        fromAnyToInt(dict["sortingOrder"])?.let { sortingOrder = it }
        (dict["comments"] as? String)?.let { comments = it }
        (dict["createdBy"] as? String)?.let { createdBy = it }
        fromAnyToInt(dict["customerEligible"])?.let { customerEligible = it }
        // If a date is missing or the helper yields null, the current value stays, which is 0.0 on
        // a new instance.
        fromAnyToDouble(dict["dateCreated"])?.let { dateCreated = it }
        fromAnyToDouble(dict["dateModified"])?.let { dateModified = it }
        fromAnyToInt(dict["discountBeforeTax"])?.let { discountBeforeTax = it }
        (dict["discountID"] as? String)?.let { discountID = it }
        (dict["discountLabel"] as? String)?.let { discountLabel = it }
        (dict["discountReason"] as? String)?.let { discountReason = it }
        (dict["discountType"] as? String)?.let { discountType = it }
        (dict["docType"] as? String)?.let { docType = it }
        fromAnyToInt(dict["empEligible"])?.let { empEligible = it }
        (dict["endTime"] as? String)?.let { endTime = it }
        (dict["foregroudTextColor"] as? String)?.let { foregroudTextColor = it }
        fromAnyToInt(dict["isPromotion"])?.let { isPromotion = it }
        fromAnyToInt(dict["itemEligible"])?.let { itemEligible = it }
        (dict["locationID"] as? String)?.let { locationID = it }
        (dict["modifiedBy"] as? String)?.let { modifiedBy = it }
        (dict["promotionID"] as? String)?.let { promotionID = it }
        fromAnyToInt(dict["reasonRequired"])?.let { reasonRequired = it }
        (dict["startTime"] as? String)?.let { startTime = it }
        fromAnyToInt(dict["status"])?.let { status = it }
        fromAnyToDouble(dict["value"])?.let { value = it }
        return this
    }
    /**
     * Reads only from model and never from the receiver's own fields, so the result does not
     * depend on which instance it is called on.
     */
    fun getHashMapFromObject(model: CBDiscount): HashMap<String, Any?> {
        val dict = HashMap<String, Any?>()
        dict["backgroudColor"] = model.backgroudColor
        dict["categoryEligible"] = model.categoryEligible
        dict["code"] = model.code
        dict["codeRequired"] = model.codeRequired
        dict["isPurged"] = model.isPurged
        dict["comments"] = model.comments
        dict["createdBy"] = model.createdBy
        dict["customerEligible"] = model.customerEligible
        dict["dateCreated"] = model.dateCreated
        dict["dateModified"] = model.dateModified
        dict["discountBeforeTax"] = model.discountBeforeTax
        dict["discountID"] = model.discountID
        dict["discountLabel"] = model.discountLabel
        dict["discountReason"] = model.discountReason
        dict["discountType"] = model.discountType
        dict["docType"] = model.docType
        dict["empEligible"] = model.empEligible
        dict["endTime"] = model.endTime
        dict["foregroudTextColor"] = model.foregroudTextColor
        dict["isPromotion"] = model.isPromotion
        dict["itemEligible"] = model.itemEligible
        dict["locationID"] = model.locationID
        dict["modifiedBy"] = model.modifiedBy
        dict["promotionID"] = model.promotionID
        dict["reasonRequired"] = model.reasonRequired
        dict["startTime"] = model.startTime
        dict["status"] = model.status
        dict["value"] = model.value
        dict["sortingOrder"] = model.sortingOrder
        // Only dateCreated, dateModified and value can be null here. For example, if value is
        // null, the returned map has no "value" key at all rather than a null entry.
        dict.values.removeAll { pair -> (pair == null)
        }
        // Each call returns a new map, so changing it does not affect the model.
        return dict
    }
}
