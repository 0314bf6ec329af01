/*
 * Converts merchant-detail records between this data class and string-keyed maps whose keys match
 * the property names. getObjectFromDictonary copies values from a map into an existing instance,
 * while getHashMapFromObject writes a given instance into a new HashMap. Both methods use the same
 * keys, so a map from getHashMapFromObject can be read back by getObjectFromDictonary.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPEmployeeManager

/**
 * If createdBy is not passed, its default calls MPEmployeeManager.getCurrentEmployeeID() each time
 * an instance is built.
 */
data class CBMerchantDetail(
    var docType: String? = null,
    var merchantDetailID: String? = null,
    var dateCreated: Double = 0.0,
    var dateModified: Double = 0.0,
    var createdBy: String = MPEmployeeManager.getCurrentEmployeeID(),
    var commChannel: String = "",
    var logo: String? = "",
    var locationID: String = "",
    var name: String = "",
    var addressID: String? = null,
    var webAddress: String? = null,
    var phone: String? = null,
    var merchantName: String? = null,
    var merchantNo: String? = null,
    var status: Int = 0,
    var isPurged: Int = 0
) {

    /**
     * Changes this instance in place and returns it. A key that is missing, null or of another
     * type leaves the current value, so an empty map returns the object unchanged.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBMerchantDetail {
        // Numeric fields go through fromAnyToInt and fromAnyToDouble rather than a cast, and a
        // null result from those helpers skips the assignment.
        fromAnyToInt(dict["isPurged"])?.let { isPurged = it }
        fromAnyToDouble(dict["dateCreated"])?.let { dateCreated = it }
        (dict["docType"] as? String)?.let { docType = it }

        (dict["merchantDetailID"] as? String)?.let { merchantDetailID = it }
        fromAnyToDouble(dict["dateModified"])?.let { dateModified = it }

        (dict["locationID"] as? String)?.let { locationID = it }
        (dict["addressID"] as? String)?.let { addressID = it }
        (dict["logo"] as? String)?.let { logo = it }
        (dict["name"] as? String)?.let { name = it }
        (dict["merchantName"] as? String)?.let { merchantName = it }
        (dict["merchantNo"] as? String)?.let { merchantNo = it }
        (dict["webAddress"] as? String)?.let { webAddress = it }
        (dict["createdBy"] as? String)?.let { createdBy = it }
        (dict["phone"] as? String)?.let { phone = it }
        (dict["commChannel"] as? String)?.let { commChannel = it }

        fromAnyToInt(dict["status"])?.let { status = it }

        return this
    }

    /**
     * Reads from the model argument, not from this, and writes all sixteen properties; null
     * properties are stored as null values.
     */
    fun getHashMapFromObject(model: CBMerchantDetail): HashMap<String, Any?> {
        val modelHash: HashMap<String, Any?> = HashMap()
        modelHash["isPurged"] = model.isPurged
        modelHash["createdBy"] = model.createdBy
        modelHash["dateCreated"] = model.dateCreated
        modelHash["dateModified"] = model.dateModified
        modelHash["docType"] = model.docType
        modelHash["locationID"] = model.locationID
        modelHash["name"] = model.name
        modelHash["status"] = model.status
        modelHash["commChannel"] = model.commChannel
        modelHash["merchantDetailID"] = model.merchantDetailID
        modelHash["addressID"] = model.addressID
        modelHash["webAddress"] = model.webAddress
        modelHash["phone"] = model.phone
        modelHash["logo"] = model.logo
        modelHash["merchantName"] = model.merchantName
        modelHash["merchantNo"] = model.merchantNo


        // Each call returns a new map.
        return modelHash
    }
}
