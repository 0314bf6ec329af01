/*
 * CBEvent holds one event record and converts it to and from a string-keyed map.
 * getObjectFromDictonary overwrites fields in place from a map, keeping each current value when
 * its key is missing or fails conversion, and returns the same instance. getHashMapFromObject
 * builds a fresh map under the same fifteen keys from whichever CBEvent it is given. The
 * commChannel default is read from MPLocationManager each time an instance is constructed.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

data class CBEvent(

	var commChannel: String									= MPLocationManager.commChannel,
	var isPurged: Int										= 0,
	var createdBy: String									= "",
	var dateCreated: Double?								= 0.0,
	var dateModified: Double?								= 0.0,
	var docType: String										= CBModelObjects.CB_DocType_Event,
	var employeeIDList: ArrayList<String>					= ArrayList(),
	var eventID: String										= "",
	var locationID: String									= "",
	var modifiedBy: String									= "",
	var name: String										= "",
	var ruleIDList: ArrayList<String>						= ArrayList(),
	var serviceAreaList: ArrayList<String>					= ArrayList(),
	var status: Int										= 1,
	var terminalList: ArrayList<String>						= ArrayList()

){
	fun getObjectFromDictonary(dict:Map<String,Any?>):CBEvent{
		// Numeric fields go through the conversion helpers, and a null result keeps the old value,
		// so a map without "isPurged" leaves it at 0.
		this.isPurged = (fromAnyToInt(dict["isPurged"]) ?: this.isPurged)
		this.createdBy  = (dict["createdBy"] as? String ?:this.createdBy)
		this.dateCreated= (fromAnyToDouble(dict["dateCreated"])  ?:this.dateCreated)
		this.docType = (dict["docType"] as? String ?:this.docType)
		this.dateModified= (fromAnyToDouble(dict["dateModified"])  ?:this.dateModified)
		// A value that is not an ArrayList, such as another List type, keeps the old list; a
		// matching list is shared with the map, not copied.
		this.employeeIDList = (dict["employeeIDList"] as? ArrayList<String>  ?: this.employeeIDList)
		this.eventID = (dict["eventID"] as? String ?: this.eventID)
		this.locationID   = (dict["locationID"] as? String ?: this.locationID)
		this.modifiedBy  = (dict["modifiedBy"] as? String ?: this.modifiedBy)
		this.name  = (dict["name"] as? String ?: this.name)
		this.ruleIDList = (dict["ruleIDList"] as? ArrayList<String>  ?: this.ruleIDList)
		this.serviceAreaList= (dict["serviceAreaList"] as? ArrayList<String>  ?: this.serviceAreaList)
		this.status = (fromAnyToInt(dict["status"])  ?:this.status)
		this.terminalList= (dict["terminalList"] as? ArrayList<String>  ?: this.terminalList)
		this.commChannel= (dict["commChannel"] as? String ?: this.commChannel)
		return this
	}
	
	/**
	 * Reads from the model argument rather than this, and puts the model's own list objects into
	 * the map, so later changes to either side show in both.
	 */
	fun getHashMapFromObject(model:CBEvent):HashMap<String,Any?>{
		val hashMap =  HashMap<String,Any?>()
		hashMap["isPurged"] = model.isPurged
		hashMap["createdBy"] = model.createdBy
		hashMap["dateCreated"] = model.dateCreated
		hashMap["docType"] = model.docType
		hashMap["dateModified"] = model.dateModified
		hashMap["employeeIDList"] = model.employeeIDList
		hashMap["eventID"] = model.eventID
		hashMap["locationID"] = model.locationID
		hashMap["modifiedBy"] = model.modifiedBy
		hashMap["name"] = model.name
		hashMap["ruleIDList"] = model.ruleIDList
		hashMap["serviceAreaList"] = model.serviceAreaList
		hashMap["status"] = model.status
		hashMap["terminalList"] = model.terminalList
		hashMap["commChannel"] = model.commChannel
		return hashMap
	}
}
