/*
 * Holds device and network details for a terminal install and converts them to and from
 * string-keyed maps that use the property names as keys. getObjectFromDictonary fills this
 * instance in place from a map, and getHashMapFromObject builds a map from whichever instance it
 * is given, so one record's output can be fed back in.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt

data class CBTerminalInstallInfo(
        var brand: String? = null,
        var deviceBrand: String? = null,
        var manufacturer: String? = null,
        var model: String? = null,
        var osVersionName: String? = null,
        var osVersionNumber: Int? = null,
        var serial: String? = null,
        var ipAddress: String? = null,
        var publicIP: String? = null,
        var ssID: String? = null,
        var deviceName: String? = null,
        var pushToken: String? = null,
        var fcmToken: String? = null
) {
    /**
     * A field is overwritten only when its key holds a value of the expected type, so missing
     * keys, nulls or mismatched types keep the current value; it returns this for chaining.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBTerminalInstallInfo {
        (dict["brand"] as? String)?.let { this.brand = it }
        (dict["deviceBrand"] as? String)?.let { this.deviceBrand = it }
        (dict["manufacturer"] as? String)?.let { this.manufacturer = it }
        (dict["model"] as? String)?.let { this.model = it }
        (dict["osVersionName"] as? String)?.let { this.osVersionName = it }
        // The version number goes through fromAnyToInt rather than a cast, and a null result
        // leaves the field unchanged.
        fromAnyToInt(dict["osVersionNumber"])?.let { this.osVersionNumber = it }
        (dict["serial"] as? String)?.let { this.serial = it }
        (dict["ipAddress"] as? String)?.let { this.ipAddress = it }
        (dict["publicIP"] as? String)?.let { this.publicIP = it }
        (dict["ssID"] as? String)?.let { this.ssID = it }
        (dict["deviceName"] as? String)?.let { this.deviceName = it }
        (dict["pushToken"] as? String)?.let { this.pushToken = it }
        (dict["fcmToken"] as? String)?.let { this.fcmToken = it }
        return this
    }

    /**
     * Reads from the argument, not from this, so the receiver's own fields play no part.
     */
    fun getHashMapFromObject(model: CBTerminalInstallInfo): HashMap<String, Any?> {
        val dict = HashMap<String, Any?>()
        dict["brand"] = model.brand
        dict["manufacturer"] = model.manufacturer
        dict["model"] = model.model
        dict["osVersionName"] = model.osVersionName
        dict["osVersionNumber"] = model.osVersionNumber
        dict["serial"] = model.serial
        dict["ipAddress"] = model.ipAddress
        dict["ssID"] = model.ssID
        dict["deviceName"] = model.deviceName
        dict["pushToken"] = model.pushToken
        dict["fcmToken"] = model.fcmToken
        dict["deviceBrand"] = model.deviceBrand
        dict["publicIP"] = model.publicIP
        // Drop entries whose value is null
        dict.values.removeAll(sequenceOf(null))
        // The map holds only non-null values, so a record with every field null yields an empty
        // map.
        return dict as HashMap<String, Any?>
    }
}
