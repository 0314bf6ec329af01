/*
 * Holds connection settings (host, credentials, port, timeouts and optional session and queue
 * options) and converts them to and from a string-keyed map. getObjectFromDictionary overwrites a
 * field when its map entry is a String or converts to an Int, and leaves the other fields as they
 * were. getHashMapFromObject reads a given instance and leaves out entries whose value is null.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt

data class CBSocketCred(
    var host: String = "",
    var password: String = "",
    var port: String = "",
    var timeOutMax: Int = 32000,
    var timeOutMin: Int = 2000,
    var connectTimeOut: Int = 2000,
    var receiveMaximum: Int? = null,
    var maximumPacketSize: Int? = null,
    var keepAlive: Int? = null,
    var qosType: String? = null,
    var clientID: String? = null,
    var retained: Int? = null,
    var inflightSize: Int? = null,
    var queueSize: Int? = null,
    var cleanSession: Int? = null,
    var userName: String = ""
) {
    /**
     * Mutates and returns this instance rather than a copy, so
     * CBSocketCred().getObjectFromDictionary(map) keeps the defaults for absent keys; a "port"
     * given as the Int 1883 leaves port "" because the as? String cast fails.
     */
    fun getObjectFromDictionary(dict: Map<String, Any?>): CBSocketCred {
        (dict["host"] as? String)?.let { host = it }
        (dict["password"] as? String)?.let { password = it }
        (dict["userName"] as? String)?.let { userName = it }
        (dict["port"] as? String)?.let { port = it }
        (dict["qosType"] as? String)?.let { qosType = it }
        (dict["clientID"] as? String)?.let { clientID = it }
        // A null result from fromAnyToInt keeps the current value, so a missing "timeOutMax"
        // leaves it at 32000.
        fromAnyToInt(dict["timeOutMax"])?.let{ timeOutMax = it }
        fromAnyToInt(dict["timeOutMin"])?.let{ timeOutMin = it }
        fromAnyToInt(dict["connectTimeOut"])?.let{ connectTimeOut = it }
        fromAnyToInt(dict["receiveMaximum"])?.let{ receiveMaximum = it }
        fromAnyToInt(dict["maximumPacketSize"])?.let{ maximumPacketSize = it }
        fromAnyToInt(dict["keepAlive"])?.let{ keepAlive = it }
        fromAnyToInt(dict["retained"])?.let{ retained = it }
        fromAnyToInt(dict["inflightSize"])?.let{ inflightSize = it }
        fromAnyToInt(dict["queueSize"])?.let{ queueSize = it }
        fromAnyToInt(dict["cleanSession"])?.let{ cleanSession = it }
        return this
    }

    /**
     * Reads the model argument, not this instance.
     */
    fun getHashMapFromObject(model: CBSocketCred): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()

        params["host"] = model.host
        params["password"] = model.password
        params["userName"] = model.userName
        params["port"] = model.port
        params["timeOutMax"] = model.timeOutMax
        params["timeOutMin"] = model.timeOutMin
        params["connectTimeOut"] = model.connectTimeOut
        params["receiveMaximum"] = model.receiveMaximum
        params["maximumPacketSize"] = model.maximumPacketSize
        params["keepAlive"] = model.keepAlive
        params["qosType"] = model.qosType
        params["retained"] = model.retained
        params["inflightSize"] = model.inflightSize
        params["queueSize"] = model.queueSize
        params["cleanSession"] = model.cleanSession
        params["clientID"] = model.clientID

        // Removing nulls through the values view deletes those keys, so an unset keepAlive is
        // absent rather than mapped to null; empty strings stay.
        params.values.removeAll(sequenceOf(null))

        return params
    }

}
