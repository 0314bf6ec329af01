/*
 * Holds one peripheral group record with its printer list, and converts it to and from
 * string-keyed maps. getObjectFromDictonary updates an existing instance in place and builds each
 * nested printer through CBPeripheral's own map reader. getHashMapFromObject goes the other way,
 * with one entry per property.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Defaults are evaluated at each construction, so commChannel takes whatever
 * MPLocationManager.commChannel holds at that moment; status starts at 1 and isPurged at 0.
 */
data class CBPeripheralGroup (
        var createdBy: String = "",
        var dateCreated: Double? = 0.0,
        var dateModified: Double? = 0.0,
        var docType: String = CBModelObjects.CB_DocType_Peripherals_Group,
        var commChannel: String = MPLocationManager.commChannel,
        var isPurged: Int = 0,
        var groupID: String ="",
        var groupName: String ="",
        var groupType: String= "",
        var modifiedBy: String = "",
        var locationID: String = "",
        var status: Int = 1,
        var aryPrinters : ArrayList<CBPeripheral>?=null


){
        // Overwrites only the fields whose keys are present with a usable type.
        fun getObjectFromDictonary(dict: Map<String, Any>): CBPeripheralGroup {
                val    createdByToCast =dict["createdBy"] as? String
                if( createdByToCast!=null) this.createdBy =createdByToCast

                // Numeric fields go through the helper converters rather than a direct cast. A
                // null result leaves the previous value, so on a fresh instance dateCreated stays
                // 0.0 when the key is missing.
                val dateCreatedToCast=fromAnyToDouble(dict["dateCreated"])
                if(dateCreatedToCast!=null) this.dateCreated=dateCreatedToCast

                val dateModifiedToCast= fromAnyToDouble(dict["dateModified"])
                if(dateModifiedToCast!=null) this.dateModified=dateModifiedToCast

                val docTypeToCast= dict["docType"] as? String
                if(docTypeToCast!= null) this.docType = docTypeToCast

                val commChannelToCast=dict["commChannel"] as? String
                if(commChannelToCast!=null) this.commChannel=commChannelToCast

                val isPurgedToCast = fromAnyToInt(dict["isPurged"])
                if(isPurgedToCast!=null) this.isPurged=isPurgedToCast

                val groupIDToCast= dict["groupID"] as? String
                if(groupIDToCast!= null) this.groupID = groupIDToCast

                val groupNameToCast = dict["groupName"] as? String
                if(groupNameToCast!= null) this.groupName = groupNameToCast

                val groupTypeToCast = dict["groupType"] as? String
                if(groupTypeToCast!= null) this.groupType = groupTypeToCast

                val modifiedByToCast = dict["modifiedBy"] as? String
                if(modifiedByToCast!= null) this.modifiedBy = modifiedByToCast

                val locationIDToCast = dict["locationID"] as? String
                if(locationIDToCast!= null) this.locationID = locationIDToCast

                val statusToCast = fromAnyToInt(dict["status"])
                if(statusToCast!= null) this.status = statusToCast

                // The printer list is rebuilt only when the value is an ArrayList. A missing key
                // keeps the old list (null on a fresh instance), while an empty list yields an
                // empty, non-null ArrayList.
                val  aryPrintToCast=dict["aryPrinters"] as? ArrayList<Map<String,Any>>
                if (aryPrintToCast!=null) {
                        this.aryPrinters = ArrayList()
                        aryPrintToCast.forEach {
                                aryPrinters!!.add(CBPeripheral().getObjectFromDictonary(it))
                        }
                }



                // Returning this lets callers write
                // CBPeripheralGroup().getObjectFromDictonary(map) in one expression.
                return this

        }

        fun getHashMapFromObject(model: CBPeripheralGroup):HashMap<String,Any?>{
                // Only the model argument is read, not this. Null dates become null entries, and
                // aryPrinters is stored as the CBPeripheral objects themselves rather than as
                // nested maps.
                return hashMapOf("createdBy" to model.createdBy, "dateCreated" to model.dateCreated,
                        "dateModified" to model.dateModified, "docType" to model.docType,
                        "isPurged" to model.isPurged, "groupID" to model.groupID,
                        "groupName" to model.groupName, "groupType" to model.groupType,
                        "modifiedBy" to model.modifiedBy, "locationID" to model.locationID,
                        "status" to model.status, "aryPrinters" to model.aryPrinters,
                        "commChannel" to model.commChannel
                )
        }
}
