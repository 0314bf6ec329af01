package com.torsabex.charge.model.cbmodels

data class CBConfigParent(var groupID : String = "", var name: String = "",
                          var privKey: String? = null) {

    // Only keys present with a value of the expected type overwrite the current fields
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBConfigParent {
        (dict["groupID"] as? String)?.let { groupID = it }
        (dict["name"] as? String)?.let { name = it }
        (dict["privKey"] as? String)?.let { privKey = it }
        return this
    }

    /**
     * Reads from the model argument, not this instance. groupID and name are always written;
     * privKey is omitted when null rather than stored as null.
     */
    fun getHashMapFromObject(model: CBConfigParent): HashMap<String, Any?> {
        val retVal = HashMap<String, Any?>()
        retVal["groupID"] = model.groupID
        retVal["name"] = model.name
        retVal["privKey"] = model.privKey
        // Drop entries whose value is null
        retVal.values.removeAll(sequenceOf(null))
        return retVal
    }
}
