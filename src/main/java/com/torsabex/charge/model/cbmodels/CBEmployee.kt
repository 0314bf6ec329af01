/*
 * CBEmployee holds one employee record and converts it to and from a string-keyed map.
 * getObjectFromDictonary fills the instance from such a map. getHashMapFromObject builds a map
 * from a given instance using the same key names, so its output can be read back by
 * getObjectFromDictonary. Fields left at their defaults stay in place wherever the map has no
 * usable value.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Defaults are evaluated each time an instance is constructed. That makes status 1, both dates
 * 0.0, and docType the employee constant, and commChannel takes whatever
 * MPLocationManager.commChannel holds at that moment.
 */
data class CBEmployee(
    var empID : String = "",
    var firstName : String = "",
    var lastName : String = "",
    var previousName : String = "",
    var homePhone : String = "",
    var workPhone : String = "",
    var cellPhone : String = "",
    var email1 : String = "",
    var email2 : String = "",
    var pin : String = "",
    var qrPin : String? = null,
    var alternatePhone : String = "",
    var locationID : String = "",
    var status : Int = 1,
    var cashDrawerID : String? = null,
    var dateCreated : Double? = 0.00e0,
    var createdBy : String = "",
    var dateModified : Double? = 0.00e0,
    var modifiedBy : String = "",
    var trackChanges : Int = 0,
    var docType : String = CBModelObjects.CB_DocType_Employee,
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var addressList : ArrayList<String> = ArrayList(),
    var contactList : ArrayList<String> = ArrayList(),
    var defaultSAreaID : String? = null,
    var landingSAreaID : String? = null,
    var isDriver : Int = 0,
    var configList : ArrayList<String> = ArrayList(),
    var empUserID : String? = null,
    var ssoAuthID : String? = null,
    var isSalesRep : Int? = null,
    var portalaccess : Int? = null
){

    /**
     * Mutates this instance and returns it, so a call can be chained onto a constructor. A key
     * that is missing, maps to null, or holds another type leaves the field unchanged; for
     * example, an empID given as the Int 42 fails the String cast and empID keeps its previous
     * value.
     */
    fun getObjectFromDictonary(dict: Map<String?, Any?>): CBEmployee{
        (dict["empID"] as? String)?.let {this.empID = it}
        (dict["firstName"] as? String)?.let {this.firstName = it}
        (dict["lastName"] as? String)?.let {this.lastName = it}
        (dict["previousName"] as? String)?.let {this.previousName = it}
        (dict["homePhone"] as? String)?.let {this.homePhone = it}
        (dict["workPhone"] as? String)?.let {this.workPhone = it}
        (dict["cellPhone"] as? String)?.let {this.cellPhone = it}
        (dict["email1"] as? String)?.let {this.email1 = it}
        (dict["email2"] as? String)?.let {this.email2 = it}
        (dict["pin"] as? String)?.let {this.pin = it}
        (dict["qrPin"] as? String)?.let {this.qrPin = it}
        (dict["alternatePhone"] as? String)?.let {this.alternatePhone = it}
        (dict["locationID"] as? String)?.let {this.locationID = it}
        (dict["commChannel"] as? String)?.let {this.commChannel = it}
        // Integer fields go through fromAnyToInt instead of a cast, and the field is assigned only
        // when that helper returns non-null.
        fromAnyToInt( dict["status"])?.let {this.status = it}
        (dict["cashDrawerID"] as? String)?.let {this.cashDrawerID = it}
        // dateCreated is nullable, but it is only ever assigned a non-null result here, so a null
        // in the map keeps the current value (0.0 on a fresh instance).
        fromAnyToDouble( dict["dateCreated"])?.let {this.dateCreated = it}
        (dict["createdBy"] as? String)?.let {this.createdBy = it}
        fromAnyToDouble( dict["dateModified"])?.let {this.dateModified = it}
        (dict["modifiedBy"] as? String)?.let {this.modifiedBy = it}
        fromAnyToInt( dict["trackChanges"])?.let {this.trackChanges = it}
        (dict["docType"] as? String)?.let {this.docType = it}
        fromAnyToInt( dict["isPurged"])?.let {this.isPurged = it}
        (dict["addressList"] as? ArrayList<String>)?.let {this.addressList = it}
        (dict["contactList"] as? ArrayList<String>)?.let {this.contactList = it}
        (dict["defaultSAreaID"] as? String)?.let {this.defaultSAreaID = it}
        (dict["landingSAreaID"] as? String)?.let {this.landingSAreaID = it}
        fromAnyToInt( dict["isDriver"])?.let {this.isDriver = it}
        (dict["configList"] as? ArrayList<String>)?.let {this.configList = it}
        (dict["empUserID"] as? String)?.let {this.empUserID = it}
        (dict["ssoAuthID"] as? String)?.let {this.ssoAuthID = it}
        // isSalesRep and portalaccess start as null and stay null unless the map supplies a
        // convertible value.
        fromAnyToInt( dict["isSalesRep"])?.let {this.isSalesRep = it}
        fromAnyToInt( dict["portalaccess"])?.let {this.portalaccess = it}

        // Returning the same object means the caller's instance and the result are identical.
        return this
    }

    /**
     * Reads from the model argument, not from this, so the receiver's own fields play no part in
     * the result.
     */
    fun getHashMapFromObject (model: CBEmployee) : HashMap<String?, Any?> {
        // mapOf stores references, so the three ArrayList fields in the result are the model's own
        // lists, and changing them through the map changes the model.
        val prop = HashMap<String?, Any?>(
            mapOf(
                Pair("empID", model.empID),
                Pair("firstName", model.firstName),
                Pair("lastName", model.lastName),
                Pair("previousName", model.previousName),
                Pair("homePhone", model.homePhone),
                Pair("workPhone", model.workPhone),
                Pair("cellPhone", model.cellPhone),
                Pair("email1", model.email1),
                Pair("email2", model.email2),
                Pair("pin", model.pin),
                Pair("qrPin", model.qrPin),
                Pair("alternatePhone", model.alternatePhone),
                Pair("locationID", model.locationID),
                Pair("status", model.status),
                Pair("cashDrawerID", model.cashDrawerID),
                Pair("dateCreated", model.dateCreated),
                Pair("createdBy", model.createdBy),
                Pair("dateModified", model.dateModified),
                Pair("modifiedBy", model.modifiedBy),
                Pair("trackChanges", model.trackChanges),
                Pair("docType", model.docType),
                Pair("isPurged", model.isPurged),
                Pair("addressList", model.addressList),
                Pair("contactList", model.contactList),
                Pair("defaultSAreaID", model.defaultSAreaID),
                Pair("landingSAreaID", model.landingSAreaID),
                Pair("isDriver", model.isDriver),
                Pair("configList", model.configList),
                Pair("empUserID", model.empUserID),
                Pair("ssoAuthID", model.ssoAuthID),
                Pair("isSalesRep", model.isSalesRep),
                Pair("commChannel", model.commChannel),
                Pair("portalaccess", model.portalaccess)
            )
        )
        // Removing null from the values view drops every entry whose value is null. A default
        // instance therefore produces no qrPin, cashDrawerID, defaultSAreaID, landingSAreaID,
        // empUserID, ssoAuthID, isSalesRep or portalaccess keys.
        prop.values.removeAll(listOf(null))
        // The result is a HashMap, so iteration order does not follow the order of the pairs
        // above.
        return prop
    }
}
