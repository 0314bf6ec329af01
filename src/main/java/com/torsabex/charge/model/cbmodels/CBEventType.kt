/*
 * Holds one event-type record and converts it between a string-keyed map and typed fields.
 * getObjectFromDictonary copies matching entries onto this instance, converting numbers through
 * fromAnyToInt and fromAnyToDouble, and getHashMapFromObject builds a new map under the same seven
 * keys, so the two methods round-trip those fields.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

data class CBEventType(
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var createdBy: String = "",
    var dateCreated: Double? = 0.0,
    var docType: String = CBModelObjects.CB_DocType_Event_Type,
    var eventTypeID: String = "",
    var name: String = "",
    var type: String = "",
) {

    // Updates this object in place; keys that are missing or of the wrong type leave the current value.
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBEventType {
        // The returned object is the receiver itself, so callers see the updates even if they
        // ignore the return value.
        val cbEventType: CBEventType = this;
        fromAnyToInt(dict.get("isPurged"))?.let { cbEventType.isPurged = it };
        (dict.get("createdBy") as? String)
            ?.let { cbEventType.createdBy = it };
        fromAnyToDouble(dict.get("dateCreated"))?.let { cbEventType.dateCreated = it };
        (dict.get("docType") as? String)
            ?.let { cbEventType.docType = it };
        (dict.get("eventTypeID") as? String)
            ?.let { cbEventType.eventTypeID = it };
        (dict.get("name") as? String)
            ?.let { cbEventType.name = it };
        (dict.get("type") as? String)
            ?.let { cbEventType.type = it };
        return cbEventType;
    }

    /**
     * Reads the model argument rather than this, so the receiver's own fields play no part in the
     * result.
     */
    fun getHashMapFromObject(model: CBEventType): HashMap<String, Any?> {
        val eventTypeDictionary: HashMap<String, Any?> = HashMap<String, Any?>()
        eventTypeDictionary.put("isPurged", model.isPurged);
        eventTypeDictionary.put("createdBy", model.createdBy);
        // The map can hold a null value here, because dateCreated is nullable.
        eventTypeDictionary.put("dateCreated", model.dateCreated);
        eventTypeDictionary.put("docType", model.docType);
        eventTypeDictionary.put("eventTypeID", model.eventTypeID);
        eventTypeDictionary.put("name", model.name);
        eventTypeDictionary.put("type", model.type);

        return eventTypeDictionary;
    }

}
