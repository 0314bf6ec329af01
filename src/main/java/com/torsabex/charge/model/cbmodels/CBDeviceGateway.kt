/*
 * Holds a payment device gateway record and converts it to and from a string-keyed map.
 * getObjectFromDictonary copies recognised keys into the receiver and returns that same instance.
 * getHashMapFromObject builds a new map from whichever instance is passed in, using the same key
 * names, so its output can be read back. Fields absent from an input map keep their earlier
 * values.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

data class CBDeviceGateway(
    var chipEnabled: Int = 0,
    var createdBy: String = "",
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var docType: String = CBModelObjects.CB_DocType_PaymentDevices,
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var gatewayURL: String = "",
    var locationID: String = "",
    var model: String = "",
    var modifiedBy: String = "",
    var paymentDevice: String = "",
    var signatureEnabled: Int = 0,
    var status: Int = 1,
    var timeout: Int = 0,
    var vendor: String = ""
) {

    /**
     * Get the object from the HashMap(JSON)
     */
    fun getObjectFromDictonary(dict: Map<String, Any>): CBDeviceGateway {
        // obj is the receiver itself, so each assignment below mutates this instance and callers
        // holding it see the changes.
        val obj = this

        // Numeric fields change only when the helper returns non-null; otherwise the current value
        // stays, e.g. an empty map leaves status at its default 1.
        dict["chipEnabled"].fromAnyToInt()?.let { chipEnabled = it }

        (dict["createdBy"] as? String)?.let { createdBy = it }

        dict["dateCreated"].fromAnyToDouble()?.let { dateCreated = it }

        dict["dateModified"].fromAnyToDouble()?.let { dateModified = it }

        (dict["docType"] as? String)?.let { docType = it }

        dict["isPurged"].fromAnyToInt()?.let { isPurged = it }

        (dict["gatewayURL"] as? String)?.let { gatewayURL = it }

        (dict["commChannel"] as? String)?.let { commChannel = it }

        (dict["locationID"] as? String)?.let { locationID = it }

        (dict["model"] as? String)?.let { model = it }

        (dict["modifiedBy"] as? String)?.let { modifiedBy = it }

        (dict["paymentDevice"] as? String)?.let { paymentDevice = it }

        dict["signatureEnabled"].fromAnyToInt()?.let { signatureEnabled = it }

        dict["status"].fromAnyToInt()?.let { status = it }

        dict["timeout"].fromAnyToInt()?.let { timeout = it }

        dict["status"].fromAnyToInt()?.let { status = it }

        (dict["vendor"] as? String)?.let { vendor = it }


        return obj
    }

    /**
     * Get the HashMap(JSON) from the object
     */
    fun getHashMapFromObject(model: CBDeviceGateway): HashMap<String, Any?> {
        val obj = HashMap<String, Any?>()

        obj["chipEnabled"] = model.chipEnabled
        obj["createdBy"] = model.createdBy
        // Both date fields are nullable, so the map may carry null values, hence the Any? value
        // type.
        obj["dateCreated"] = model.dateCreated
        obj["dateModified"] = model.dateModified
        obj["docType"] = model.docType
        obj["isPurged"] = model.isPurged
        obj["gatewayURL"] = model.gatewayURL
        obj["locationID"] = model.locationID
        obj["model"] = model.model
        obj["modifiedBy"] = model.modifiedBy
        obj["paymentDevice"] = model.paymentDevice
        obj["signatureEnabled"] = model.signatureEnabled
        obj["status"] = model.status
        obj["timeout"] = model.timeout
        obj["vendor"] = model.vendor
        obj["commChannel"] = model.commChannel

        return obj

    }

}
