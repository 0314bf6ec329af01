/*
 * Converts a configuration record between a string-keyed map and this Kotlin object, in both
 * directions. getObjectFromDictonary fills this instance in place from a map, and most fields keep
 * their current value when a key is missing or has the wrong type. getHashMapFromObject builds a
 * new map from a given instance and removes null values before returning it. Both methods hand
 * nested options and groups to CBConfigOptions and CBConfigParent. Neither method reads or writes
 * commChannel, so it keeps its constructor default.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

data class CBConfig(
    var configID: String = "",
    var displayName: String = "",
    var priorityList: ArrayList<String> = arrayListOf<String>(),
    var key: String = "",
    var value: String = "",
    var visible: Int = 0,
    var desc: String = "",
    var status: Int = 1,
    var dateCreated: Double? = 0.0,
    var createdBy: String = "",
    var dateModified: Double? = 0.0,
    var modifiedBy: String = "",
    var docType: String = CBModelObjects.CB_DocType_Configuration,
    var commChannel: String= MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var valueType: String = "",
    var options: ArrayList<CBConfigOptions>? = null,
    var groupID: String = "",
    var parentGroup: CBConfigParent? = null,
    var subGroup: CBConfigParent? = null,
    var appType: List<String>? = null,
    var moduleID: String? = null,
    var fieldName: String? = null,
    var fieldType: String? = null,
    var visibleList: ArrayList<String>? = null
) {

    /**
     * Mutates and returns this instance, so a call can be chained after a constructor. Each scalar
     * uses a safe cast, or fromAnyToInt or fromAnyToDouble, with an Elvis fallback, so an absent
     * or mistyped entry leaves the field unchanged. For example, a map without "status" keeps the
     * default 1.
     */
    fun getObjectFromDictonary(dict: Map<String,Any>): CBConfig {
        configID = dict["configID"] as? String?: configID
        displayName = dict["displayName"] as? String?: displayName
        priorityList = dict["priorityList"] as? ArrayList<String>?: priorityList
        key = dict["key"] as? String?: key
        value = dict["value"] as? String?: value
        visible = fromAnyToInt(dict["visible"])?: visible
        desc = dict["desc"] as? String?: desc
        status = fromAnyToInt(dict["status"])?: status
        dateCreated = fromAnyToDouble(dict["dateCreated"])?: dateCreated
        createdBy = dict["createdBy"] as? String?: createdBy
        dateModified = fromAnyToDouble(dict["dateModified"])?: dateModified
        modifiedBy = dict["modifiedBy"] as? String?: modifiedBy
        docType = dict["docType"] as? String?: docType
        isPurged = fromAnyToInt(dict["isPurged"])?: isPurged
        valueType = dict["valueType"] as? String?: valueType

        // The options list is rebuilt from scratch only when the entry is an ArrayList, and each
        // element goes through CBConfigOptions. Otherwise the previous options stay.
        if (dict["options"] is ArrayList<*>){
            val res = dict["options"] as ArrayList<Map<String,Any>>
            options = arrayListOf()
            res.forEach{    options?.add(CBConfigOptions().getObjectFromDictonary(it))     }
        }
        // Unlike the neighbouring fields, this one has no fallback. A missing or non-list entry
        // sets visibleList to null.
        visibleList = dict["visibleList"] as? ArrayList<String>
        groupID = dict["groupID"] as? String?: groupID
        // Nested groups are replaced only when the entry is a map. Otherwise the previous group
        // object is kept.
        if (dict["parentGroup"] is Map<*,*>){
            parentGroup = CBConfigParent().getObjectFromDictonary(dict["parentGroup"] as Map<String,Any>)
        }
        if (dict["subGroup"] is Map<*,*>){
            subGroup = CBConfigParent().getObjectFromDictonary(dict["subGroup"] as Map<String,Any>)
        }

        // The cast targets ArrayList, so a map holding another List implementation leaves appType
        // unchanged.
        appType = dict["appType"] as? ArrayList<String>?: appType
        moduleID = dict["moduleID"] as? String?: moduleID
        fieldName = dict["fieldName"] as? String?: fieldName
        fieldType = dict["fieldType"] as? String?: fieldType

        return this
    }

    /**
     * Reads from the model argument rather than from this, so any instance can serialize another
     * one.
     */
    fun getHashMapFromObject(model: CBConfig): HashMap<String, Any?> {
        val dict = hashMapOf<String, Any?>()
        dict["configID"] = model.configID
        dict["displayName"] = model.displayName
        dict["priorityList"] = model.priorityList
        dict["key"] = model.key
        dict["value"] = model.value
        dict["visible"] = model.visible
        dict["desc"] = model.desc
        dict["status"] = model.status
        dict["dateCreated"] = model.dateCreated
        dict["createdBy"] = model.createdBy
        dict["dateModified"] = model.dateModified
        dict["modifiedBy"] = model.modifiedBy
        dict["docType"] = model.docType
        dict["isPurged"] = model.isPurged
        dict["groupID"] = model.groupID
        dict["appType"] = model.appType
        dict["moduleID"] = model.moduleID
        dict["fieldName"] = model.fieldName
        dict["fieldType"] = model.fieldType
        dict["valueType"] = model.valueType
        dict["visibleList"] = model.visibleList

        // Child groups become nested maps only when they are non-null.
        model.subGroup?.let {
            dict["subGroup"] = CBConfigParent().getHashMapFromObject(it)
        }
        model.parentGroup?.let {dict["parentGroup"] = CBConfigParent().getHashMapFromObject(it)
        }

        // A null or empty options list produces no "options" key at all.
        if ((model.options!=null)&&(model.options!!.isNotEmpty())){
            val list = arrayListOf<HashMap<String, Any?>>()
            model.options?.forEach {        list.add(CBConfigOptions().getHashMapFromObject(it))    }
            dict["options"] = list
        }
        // Drop entries whose value is null
        dict.values.removeAll(sequenceOf(null))
        // Because null values were dropped, a missing key here means a null field. Feeding the map
        // back into getObjectFromDictonary then leaves such fields at the target's current values.
        return dict
    }
}
