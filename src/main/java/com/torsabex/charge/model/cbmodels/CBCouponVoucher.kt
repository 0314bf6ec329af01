/*
 * Converts a coupon voucher record in both directions between a loosely typed key-value map and a
 * mutable data class. getObjectFromDictonary fills an existing instance in place, so constructor
 * defaults survive any key the map lacks or cannot convert. getHashMapFromObject copies the fields
 * of the passed model into a new map and drops null values. The two are not mirror images:
 * included and excluded items are read from nested maps but written back as objects.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager

data class CBCouponVoucher(
    var locationID: String = "",
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged:Int = 0,
    var couponID: String = "",
    var name: String = "",
    var couponCode: String = "",
    var issuedOn: Double? = 0.0,
    var expDate: Double? = 0.0,
    var qty: Int = 0,
    var redeemQty: Int = 0,
    var docType: String = "",
    var createdBy: String = "",
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var modifiedBy: String = "",
    var couponDescription1: String = "",
    var couponDescription2: String = "",
    var status: Int = 0,
    var discountAmount: Double? = 0.0,
    var discountType: String = "",
    var excludedItems: CBCouponVoucherExcludedItem? = null,
    var includedItems: CBCouponVoucherExcludedItem? = null,
    var couponList: ArrayList<String>? = null,
    var isCurrentDay: Int? = null 
){
    /**
     * A field is assigned only when its value casts or converts. A missing key, a wrong type or a
     * null from the conversion helper leaves the current value. For example, if the helper returns
     * null for a qty of "abc", qty stays 0. Returns this so the call can follow a constructor.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBCouponVoucher{
        locationID = dict["locationID"] as? String ?: locationID
        isPurged = fromAnyToInt(dict["isPurged"]) ?: isPurged
        couponID = dict["couponID"] as? String ?: couponID
        name = dict["name"] as? String ?: name
        couponCode = dict["couponCode"] as? String ?: couponCode
        issuedOn = fromAnyToDouble(dict["issuedOn"]) ?: issuedOn
        expDate = fromAnyToDouble(dict["expDate"]) ?: expDate
        qty = fromAnyToInt(dict["qty"]) ?: qty
        redeemQty = fromAnyToInt(dict["redeemQty"]) ?: redeemQty
        docType = dict["docType"] as? String ?: docType
        createdBy = dict["createdBy"] as? String ?: createdBy
        commChannel = dict["commChannel"] as? String ?: commChannel
        dateCreated = fromAnyToDouble(dict["dateCreated"]) ?: dateCreated
        dateModified = fromAnyToDouble(dict["dateModified"]) ?: dateModified
        modifiedBy = dict["modifiedBy"] as? String ?: modifiedBy
        couponDescription1 = dict["couponDescription1"] as? String ?: couponDescription1
        couponDescription2 = dict["couponDescription2"] as? String ?: couponDescription2
        status = fromAnyToInt(dict["status"]) ?: status
        discountAmount = fromAnyToDouble(dict["discountAmount"]) ?: discountAmount
        discountType = dict["discountType"] as? String ?: discountType
        (dict["excludedItems"] as? Map<String, Any>)?.let {
            excludedItems = CBCouponVoucherExcludedItem().getObjectFromDictonary(it)
        }
        (dict["includedItems"] as? Map<String, Any>)?.let {
            includedItems = CBCouponVoucherExcludedItem().getObjectFromDictonary(it)
        }
        // Only an ArrayList value is accepted here. Any other list type keeps the current
        // couponList.
        couponList = dict["couponList"] as? ArrayList<String> ?: couponList
        isCurrentDay = fromAnyToInt(dict["isCurrentDay"]) ?: isCurrentDay
        return this
    }

    /**
     * Reads from the model argument, not from this instance, so it can convert any voucher.
     */
    fun getHashMapFromObject(model: CBCouponVoucher): HashMap<String, Any?>{
        val dict = HashMap<String, Any?>()
        dict["locationID"] = model.locationID
        dict["isPurged"] = model.isPurged
        dict["couponID"] = model.couponID
        dict["name"] = model.name
        dict["couponCode"] = model.couponCode
        dict["issuedOn"] = model.issuedOn
        dict["expDate"] = model.expDate
        dict["qty"] = model.qty
        dict["redeemQty"] = model.redeemQty
        dict["docType"] = model.docType
        dict["createdBy"] = model.createdBy
        dict["dateCreated"] = model.dateCreated
        dict["dateModified"] = model.dateModified
        dict["modifiedBy"] = model.modifiedBy
        dict["couponDescription1"] = model.couponDescription1
        dict["couponDescription2"] = model.couponDescription2
        dict["status"] = model.status
        dict["discountAmount"] = model.discountAmount
        dict["discountType"] = model.discountType
        // Nested items are stored as objects and are not converted back to maps.
        dict["excludedItems"] =model.excludedItems
        dict["includedItems"] = model.includedItems
        dict["couponList"] = model.couponList
        dict["isCurrentDay"] = model.isCurrentDay
        dict["commChannel"] = model.commChannel
        // Removing null values also removes their keys. A nullable field that is null, such as
        // isCurrentDay by default, is therefore absent from the result rather than present with
        // null.
        dict.values.removeAll{it == null}
        return dict

    }
}
