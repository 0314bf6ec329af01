/*
 * Models a stored card-detail document and maps it to and from a string-keyed dictionary.
 * getObjectFromDictionary overwrites only the fields whose key is present with a usable value and
 * returns the same instance, so fields missing from the dictionary keep their constructor defaults
 * or earlier values. getHashMapFromObject reads from the model passed in rather than from this,
 * and leaves out null values. The achDetail property is a second name for isAchDetail.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * The docType default is the card-detail document type, and commChannel takes the location
 * manager's value at the moment each instance is constructed.
 */
class CBCardDetail (

    var docType: String = CBModelObjects.CB_DocType_CardDetail,
    var locationID: String = "",
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var commChannel: String = MPLocationManager.commChannel ,
    var isPurged: Int = 0,
    var status: Int = 1,
    var customerID: String? = null,
    var holderName: String? = null,
    var token: String? = "",
    var merchantRef: String? = null,
    var tokenMerchantRef: String? = null,
    var isDefault: Int? = 0,
    var gatewayID: String? = "",
    var cardDetailID: String? = "",
    var lastFour: String? = "",
    var ref: String? = "",
    var cardType: String? = "",
    var type: String?  = "",
    var cardExpDate: String? = "",
    var expiryMonth: String? = "",
    var expiryYear: String? = "",
    var gateway: String? = "",
    var tokenNumber: String? = null,
    var isAchDetail: Int? = null

) {
    fun getObjectFromDictionary(dict: Map<String, Any?>): CBCardDetail {
        dict["docType"]?.let { it as? String }?.let { this.docType = it }
        dict["locationID"]?.let { it as? String }?.let { this.locationID = it }
        // Numeric fields go through fromAnyToInt and fromAnyToDouble instead of a cast; a null
        // result leaves the field unchanged.
        fromAnyToInt(dict["isPurged"])?.let { this.isPurged = it }
        fromAnyToDouble(dict["dateCreated"])?.let { this.dateCreated = it }
        fromAnyToDouble(dict["dateModified"])?.let { this.dateModified = it }
        fromAnyToInt(dict["status"])?.let { this.status = it }
        dict["customerID"]?.let { it as? String }?.let { this.customerID = it }
        dict["commChannel"]?.let { it as? String }?.let { this.commChannel = it }
        dict["holderName"]?.let { it as? String }?.let { this.holderName = it }
        dict["token"]?.let { it as? String }?.let { this.token = it }
        dict["merchantRef"]?.let { it as? String }?.let { this.merchantRef = it }
        dict["tokenMerchantRef"]?.let { it as? String }?.let { this.tokenMerchantRef = it }
        dict["gatewayID"]?.let { it as? String }?.let { this.gatewayID = it }
        dict["cardDetailID"]?.let { it as? String }?.let { this.cardDetailID = it }
        // Only lastFour is taken with toString, so a stored number such as 4242 becomes the string
        // "4242" instead of being skipped, as the as? String cast on the other keys would do.
        dict["lastFour"]?.toString()?.let { this.lastFour = it }
        dict["ref"]?.let { it as? String }?.let { this.ref = it }
        dict["cardType"]?.let { it as? String }?.let { this.cardType = it }
        dict["type"]?.let { it as? String }?.let { this.type = it }
        dict["cardExpDate"]?.let { it as? String }?.let { this.cardExpDate = it }
        dict["expiryMonth"]?.let { it as? String }?.let { this.expiryMonth = it }
        dict["expiryYear"]?.let { it as? String }?.let { this.expiryYear = it }
        dict["gateway"]?.let { it as? String }?.let { this.gateway = it }
        dict["tokenNumber"]?.let{ it as? String} ?.let {this.tokenNumber = it}
        fromAnyToInt(dict["isDefault"])?.let { this.isDefault = it }
        fromAnyToInt(dict["isAchDetail"])?.let { this.isAchDetail = it }
        return this
    }

    /**
     * The map is built from the model argument, not from this, so calling it on one instance
     * serializes whichever instance is passed.
     */
    fun getHashMapFromObject(model: CBCardDetail): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["docType"] = model.docType
        map["isPurged"] = model.isPurged
        map["locationID"] = model.locationID
        map["dateCreated"] = model.dateCreated
        map["dateModified"] = model.dateModified
        map["status"] = model.status
        map["customerID"] = model.customerID
        map["holderName"] = model.holderName
        map["token"] = model.token
        map["merchantRef"] = model.merchantRef
        map["tokenMerchantRef"] = model.tokenMerchantRef
        map["isDefault"] = model.isDefault
        map["gatewayID"] = model.gatewayID
        map["cardDetailID"] = model.cardDetailID
        map["lastFour"] = model.lastFour
        map["ref"] = model.ref
        map["cardExpDate"] = model.cardExpDate
        map["expiryMonth"] = model.expiryMonth
        map["expiryYear"] = model.expiryYear
        map["gateway"] = model.gateway
        map["cardType"] = model.cardType
        map["type"] = model.type
        map["commChannel"] = model.commChannel
        map["isAchDetail"] = model.isAchDetail
        map["tokenNumber"] = model.tokenNumber
       // drop entries whose value is null
       map.values.removeAll(sequenceOf(null))
       return map
    }

    /** Name the payment code writes isAchDetail under. */
    var achDetail: Int?
        get() = isAchDetail
        /**
         * On the JVM the isAchDetail property already gets a setter named setAchDetail, which is
         * the name this setter would also get, so JvmName renames it to setAchDetailFlag to avoid
         * the clash.
         */
        @JvmName("setAchDetailFlag") set(value) { isAchDetail = value }
}
