/*
 * Holds one network-check document and converts it to and from a string-keyed map.
 * getObjectFromDictonary fills the receiver in place and returns it, so it can be chained on a
 * fresh instance; getHashMapFromObject reads its model argument, not the receiver.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.model.CBModelObjects

data class CBNetworkCheck(
    var commChannel: String = "0",
    var status: Int = 0,
    var isPurged: Int = 0,
    var docType: String = CBModelObjects.CB_NetworkCheck,
    var pingServer: String = "",
    var failedMessage: String = "",
    var successMessage: String = "",
    var frequency: Int = 0,
) {
    @Suppress("UNCHECKED_CAST")
    fun getObjectFromDictonary(dict: Map<String, Any>): CBNetworkCheck {
        // A missing key or a non-String value leaves the field as it was, so a map without docType
        // keeps CBModelObjects.CB_NetworkCheck.
        if (dict["docType"] as? String != null) this.docType = dict["docType"] as String
        if (dict["commChannel"] as? String != null) this.commChannel = dict["commChannel"] as String
        if (dict["pingServer"] as? String != null) this.pingServer = dict["pingServer"] as String
        if (dict["failedMessage"] as? String != null) this.failedMessage =
            dict["failedMessage"] as String
        if (dict["successMessage"] as? String != null) this.successMessage =
            dict["successMessage"] as String
        // Numeric fields change only when fromAnyToInt gives a non-null result; otherwise they
        // keep their default 0 or their earlier value.
        fromAnyToInt(dict["isPurged"])?.let {this.isPurged = it}
        fromAnyToInt(dict["status"])?.let {this.status = it}
        fromAnyToInt(dict["frequency"])?.let {this.frequency = it}
        return this
    }

    fun getHashMapFromObject(model: CBNetworkCheck) = HashMap<String, Any?>().apply {
        this["commChannel"] = model.commChannel
        this["docType"] = model.docType
        this["isPurged"] = model.isPurged
        this["status"] = model.status
        this["pingServer"] = model.pingServer
        this["failedMessage"] = model.failedMessage
        this["successMessage"] = model.successMessage
        this["frequency"] = model.frequency

        this.values.removeAll(sequenceOf(null))
    }
}
