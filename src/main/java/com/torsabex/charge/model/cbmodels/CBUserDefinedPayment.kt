/*
 * Models a user-defined payment type as a mutable data class and converts it to and from a
 * string-keyed map. getObjectFromDictonary copies the keys it recognizes from a map into the
 * receiver and returns that same instance, so any field the map leaves out keeps its current or
 * constructor default. getHashMapFromObject builds a new HashMap from the model passed in, not
 * from the receiver. Nested extra fields go through CBUserDefinedExtraFields in both directions,
 * so the extraFields key always holds a list of maps. The commChannel and docType defaults are
 * read from MPLocationManager and CBModelObjects each time an instance is constructed.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * The last four fields default to null rather than a number, so they stay null unless a map
 * supplies them, and getHashMapFromObject then writes them out as null values.
 */
data class CBUserDefinedPayment(var commChannel : String  = MPLocationManager.commChannel,
                                var isPurged : Int = 0,
                                var userPaymentID : String  = "",
                                var createdBy : String  = "",
                                var dateCreated : Double? = 0.toDouble(),
                                var dateModified : Double? = 0.toDouble(),
                                var docType : String  = CBModelObjects.CB_DocType_UserDefinedPayment,
                                var locationID : String  = "",
                                var modifiedBy: String = "",
                                var name : String  = "",
                                var payType : String  = "",
                                var enableTip: Int = 0,
                                var enableRefund: Int = 0,
                                var applicationType : ArrayList<String> = ArrayList(),
                                var applicationID : ArrayList<String> = ArrayList(),
                                var useChangeAsTip : Int = 0,
                                var openCashDrawer : Int = 0,
                                var tipDistribution : Int = 0,
                                var isCreditPay : Int = 0,
                                var bgColor : String  = "",
                                var fontColor : String  = "",
                                var status: Int = 1,
                                var extraFields : ArrayList<CBUserDefinedExtraFields>? = null,
                                var excludeGratuity : Int? = null,
                                var isFavourite : Int? = null,
                                var enableSignaturePad : Int? = null,
                                var isHouseAccount : Int? = null) {

    // Mutates this and returns it. A key is applied only when it is present and its value
    // converts: strings by safe cast, numbers through fromAnyToInt or fromAnyToDouble, and a null
    // from either of those is skipped. A key with a value of the wrong type leaves the field as it
    // was; for example, "name" mapped to 5 keeps the previous name.
    fun getObjectFromDictonary(dict: Map<String,Any>): CBUserDefinedPayment {
        if(dict.containsKey("isPurged")) dict["isPurged"].fromAnyToInt()?.let { this.isPurged = it }
        if(dict.containsKey("userPaymentID")) (dict["userPaymentID"] as? String)?.let { this.userPaymentID = it }
        if(dict.containsKey("createdBy")) (dict["createdBy"] as? String)?.let { this.createdBy = it }
        if(dict.containsKey("dateCreated")) dict["dateCreated"].fromAnyToDouble()?.let { this.dateCreated = it }
        if(dict.containsKey("dateModified")) dict["dateModified"].fromAnyToDouble()?.let { this.dateModified = it }
        if(dict.containsKey("docType")) (dict["docType"] as? String)?.let { this.docType = it }
        if(dict.containsKey("locationID")) (dict["locationID"] as? String)?.let { this.locationID = it }
        if(dict.containsKey("commChannel")) (dict["commChannel"] as? String)?.let { this.commChannel = it }
        if(dict.containsKey("modifiedBy")) (dict["modifiedBy"] as? String)?.let { this.modifiedBy = it }
        if(dict.containsKey("name")) (dict["name"] as? String)?.let { this.name = it }
        if(dict.containsKey("payType")) (dict["payType"] as? String)?.let { this.payType = it }
        if(dict.containsKey("enableTip")) dict["enableTip"].fromAnyToInt()?.let { this.enableTip = it }
        if(dict.containsKey("enableSignaturePad")) dict["enableSignaturePad"].fromAnyToInt()?.let { this.enableSignaturePad = it }
        if(dict.containsKey("enableRefund")) dict["enableRefund"].fromAnyToInt()?.let { this.enableRefund = it }
        // The safe cast checks only the runtime list class, not the element type, so a
        // java.util.ArrayList holding non-strings is still accepted, while a List of another class
        // leaves the field unchanged.
        if(dict.containsKey("applicationType")) (dict["applicationType"] as? ArrayList<String>)?.let { this.applicationType = it }
        if(dict.containsKey("applicationID")) (dict["applicationID"] as? ArrayList<String>)?.let { this.applicationID = it }
        if(dict.containsKey("useChangeAsTip")) dict["useChangeAsTip"].fromAnyToInt()?.let { this.useChangeAsTip = it }
        if(dict.containsKey("openCashDrawer")) dict["openCashDrawer"].fromAnyToInt()?.let { this.openCashDrawer = it }
        if(dict.containsKey("tipDistribution")) dict["tipDistribution"].fromAnyToInt()?.let { this.tipDistribution = it }
        if(dict.containsKey("isCreditPay")) dict["isCreditPay"].fromAnyToInt()?.let { this.isCreditPay = it }
        if(dict.containsKey("bgColor")) (dict["bgColor"] as? String)?.let { this.bgColor = it }
        if(dict.containsKey("fontColor")) (dict["fontColor"] as? String)?.let { this.fontColor = it }
        if(dict.containsKey("status")) dict["status"].fromAnyToInt()?.let { this.status = it }
        // A fresh list replaces any earlier extraFields, so calling this twice does not append to
        // the old entries. Each element is parsed into a new CBUserDefinedExtraFields, and an
        // empty input list gives an empty but non-null extraFields.
        if (dict.containsKey("extraFields")) {
            (dict["extraFields"] as? ArrayList<Map<String,Any>>)?.let { extra_Fields ->
                this.extraFields = ArrayList()
                extra_Fields.forEach{ field ->
                    this.extraFields!!.add(CBUserDefinedExtraFields().getObjectFromDictonary(field))
                }
            }
        }
        if(dict.containsKey("excludeGratuity")) dict["excludeGratuity"].fromAnyToInt()?.let { this.excludeGratuity = it }
        if(dict.containsKey("isFavourite")) dict["isFavourite"].fromAnyToInt()?.let { this.isFavourite = it }
        if(dict.containsKey("isHouseAccount")) dict["isHouseAccount"].fromAnyToInt()?.let { this.isHouseAccount = it }
        return  this
    }

    // Reads only from model, never from this, and writes every field even when its value is null,
    // so each key is always present. applicationType and applicationID are put in by reference, so
    // mutating those lists through the map also changes the model.
    fun getHashMapFromObject(model: CBUserDefinedPayment): HashMap<String, Any?> {
        val dict = HashMap<String, Any?>()
        dict["isPurged"] = model.isPurged
        dict["userPaymentID"] = model.userPaymentID
        dict["createdBy"] = model.createdBy
        dict["dateCreated"] = model.dateCreated
        dict["dateModified"] = model.dateModified
        dict["docType"] = model.docType
        dict["locationID"] = model.locationID
        dict["modifiedBy"] = model.modifiedBy
        dict["name"] = model.name
        dict["payType"] = model.payType
        dict["enableTip"] = model.enableTip
        dict["enableRefund"] = model.enableRefund
        dict["applicationType"] = model.applicationType
        dict["applicationID"] = model.applicationID
        dict["useChangeAsTip"] = model.useChangeAsTip
        dict["openCashDrawer"] = model.openCashDrawer
        dict["tipDistribution"] = model.tipDistribution
        dict["bgColor"] = model.bgColor
        dict["fontColor"] = model.fontColor
        dict["status"] = model.status
        // Stored as a list of maps, the form getObjectFromDictonary reads back.
        dict["extraFields"] = model.extraFields?.mapTo(ArrayList()) { CBUserDefinedExtraFields().getHashMapFromObject(it) }
        dict["excludeGratuity"] = model.excludeGratuity
        dict["isFavourite"] = model.isFavourite
        dict["isHouseAccount"] = model.isHouseAccount
        // Because this is a HashMap, writing these three keys after the others does not affect the
        // order in which they come back during iteration.
        dict["commChannel"] = model.commChannel
        dict["isCreditPay"] = model.isCreditPay
        dict["enableSignaturePad"] = model.enableSignaturePad
        return dict
    }
}
