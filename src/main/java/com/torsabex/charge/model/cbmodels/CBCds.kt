/*
 * Holds one CDS record as a mutable data class and converts it to and from a string-keyed map.
 * Building an instance from map data means updating it in place with getObjectFromDictonary, and
 * getHashMapFromObject writes the same fourteen keys back out. commChannel is in neither mapping,
 * so it keeps the MPLocationManager.commChannel value read when the instance is constructed.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Every property is a var with a default, so CBCds() is valid before any map data is applied.
 */
data class CBCds(
    var cdsID: String = "",
    var locationID: String = "",
    var terminalID: String = "",
    var status: String = "",
    var payScreenActive: String = "",
    var waitScreenHTML: String = "",
    var orderID: String = "",
    var docType: String = CBModelObjects.CB_DocType_CDS,
    var commChannel: String = MPLocationManager.commChannel,
    var phoneActive: String = "",
    var phoneNumber: String = "",
    var checkID: String? = null,
    var promptSignature: Int? = null,
    var paymentID: String? = null,
    var signatureTransID: String? = null,
) {
    // Updates this instance from the dictionary; keys that are missing or of the wrong type are skipped.
    fun getObjectFromDictonary(dict: Map<String, Any>): CBCds {
        // cds is the receiver itself, so the caller's object is changed and returned rather than
        // copied, which allows CBCds().getObjectFromDictonary(map).
        val cds = this
        var str: String?

        str = dict["cdsID"] as? String
        // A key mapped to null leaves the current value, so this method can never reset a nullable
        // field like checkID back to null.
        if (str != null) {
            cds.cdsID = str
        }
        str = dict["locationID"] as? String
        if (str != null) {
            cds.locationID = str
        }
        str = dict["terminalID"] as? String
        if (str != null) {
            cds.terminalID = str
        }
        str = dict["status"] as? String
        if (str != null) {
            cds.status = str
        }
        str = dict["payScreenActive"] as? String
        if (str != null) {
            cds.payScreenActive = str
        }
        str = dict["waitScreenHTML"] as? String
        if (str != null) {
            cds.waitScreenHTML = str
        }
        str = dict["orderID"] as? String
        if (str != null) {
            cds.orderID = str
        }
        str = dict["docType"] as? String
        if (str != null) {
            cds.docType = str
        }
        str = dict["phoneActive"] as? String
        if (str != null) {
            cds.phoneActive = str
        }
        str = dict["phoneNumber"] as? String
        if (str != null) {
            cds.phoneNumber = str
        }
        str = dict["checkID"] as? String
        if (str != null) {
            cds.checkID = str
        }
        // promptSignature is the only field converted with fromAnyToInt instead of a String cast;
        // a null result keeps the previous value.
        val number = fromAnyToInt(dict["promptSignature"])
        if (number != null) {
            cds.promptSignature = number
        }
        str = dict["paymentID"] as? String
        if (str != null) {
            cds.paymentID = str
        }
        str = dict["signatureTransID"] as? String
        if (str != null) {
            cds.signatureTransID = str
        }
        return cds
    }

    /**
     * Reads from the model argument, not from this. Null fields are still stored, so all fourteen
     * keys are always present.
     */
    fun getHashMapFromObject(model: CBCds): HashMap<String, Any?> {
        val hashMap: HashMap<String, Any?> = hashMapOf()
        hashMap["cdsID"] = model.cdsID
        hashMap["locationID"] = model.locationID
        hashMap["terminalID"] = model.terminalID
        hashMap["status"] = model.status
        hashMap["payScreenActive"] = model.payScreenActive
        hashMap["waitScreenHTML"] = model.waitScreenHTML
        hashMap["orderID"] = model.orderID
        hashMap["docType"] = model.docType
        hashMap["phoneActive"] = model.phoneActive
        hashMap["phoneNumber"] = model.phoneNumber
        hashMap["checkID"] = model.checkID
        hashMap["promptSignature"] = model.promptSignature
        hashMap["paymentID"] = model.paymentID
        hashMap["signatureTransID"] = model.signatureTransID
        return hashMap
    }

}
