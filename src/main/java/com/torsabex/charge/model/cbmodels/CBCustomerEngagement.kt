/*
 * Holds one customer engagement record as mutable fields and converts it to and from a
 * string-keyed map. getObjectFromDictonary copies matching entries from a map onto the receiver,
 * and getHashMapFromObject writes every field of a given instance back out under the same keys.
 * Because both methods use identical key names, a map produced by one can be fed to the other to
 * rebuild an equal record.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * The defaults are evaluated on each constructor call, so commChannel takes whatever
 * MPLocationManager.commChannel holds at that moment, and docType starts as
 * CBModelObjects.CB_DocType_CE.
 */
data class CBCustomerEngagement(
    var backgroundImage: String = "",
    var customerEngagementID: String = "",
    var darkTheme: Int = 0,
    var defaultPrinterID: String = "",
    var popupColor: String = "",
    var primaryColor: String = "",
    var secondaryColor: String = "",
    var status: Int = 0,
    var terminalID: String = "",
    var textColor: String = "",
    var waiverText: String = "",
    var docType: String = CBModelObjects.CB_DocType_CE,
    var logoImage: String = "",
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var locationID: String = "",
    var possibleRelations: String = "",
    var successMessage: String = "",
    var cardView: Int = 0,
    var showAppointments: Int = 0

) {

    fun getObjectFromDictonary(dict: Map<String, Any?>): CBCustomerEngagement {
        // Fills in this instance rather than creating a copy, so the caller's object is changed
        // and returned. A key that is absent, or whose value is not a String, leaves that field at
        // its current value. For example, a map holding only status = 1 changes status and nothing
        // else.
        val model = this
        (dict["backgroundImage"] as? String)?.let { model.backgroundImage = it }
        (dict["customerEngagementID"] as? String)?.let { model.customerEngagementID = it }
        // Numeric fields go through fromAnyToInt instead of a cast; when it yields null, the field
        // keeps its prior value.
        dict["darkTheme"].fromAnyToInt()?.let { model.darkTheme = it }
        (dict["defaultPrinterID"] as? String)?.let { model.defaultPrinterID = it }
        (dict["popupColor"] as? String)?.let { model.popupColor = it }
        (dict["primaryColor"] as? String)?.let { model.primaryColor = it }
        (dict["commChannel"] as? String)?.let { model.commChannel = it }
        (dict["secondaryColor"] as? String)?.let { model.secondaryColor = it }
        dict["status"].fromAnyToInt()?.let { model.status = it }
        (dict["terminalID"] as? String)?.let { model.terminalID = it }
        (dict["textColor"] as? String)?.let { model.textColor = it }
        (dict["waiverText"] as? String)?.let { model.waiverText = it }
        (dict["docType"] as? String)?.let { model.docType = it }
        (dict["logoImage"] as? String)?.let { model.logoImage = it }
        dict["isPurged"].fromAnyToInt()?.let { model.isPurged = it }
        (dict["locationID"] as? String)?.let { model.locationID = it }
        (dict["possibleRelations"] as? String)?.let { model.possibleRelations = it }
        (dict["successMessage"] as? String)?.let { model.successMessage = it }

        dict["cardView"].fromAnyToInt()?.let { model.cardView = it }
        dict["showAppointments"].fromAnyToInt()?.let { model.showAppointments = it }

        return model
    }

    /**
     * Reads only from the model argument, not from this. It always writes all 20 fields, so the
     * map never has missing keys or null values.
     */
    fun getHashMapFromObject(model: CBCustomerEngagement): HashMap<String, Any> {
        val dict = HashMap<String, Any>()
        dict["backgroundImage"] = model.backgroundImage
        dict["customerEngagementID"] = model.customerEngagementID
        dict["darkTheme"] = model.darkTheme
        dict["defaultPrinterID"] = model.defaultPrinterID
        dict["popupColor"] = model.popupColor
        dict["primaryColor"] = model.primaryColor
        dict["secondaryColor"] = model.secondaryColor
        dict["status"] = model.status
        dict["terminalID"] = model.terminalID
        dict["textColor"] = model.textColor
        dict["waiverText"] = model.waiverText
        dict["docType"] = model.docType
        dict["logoImage"] = model.logoImage
        dict["isPurged"] = model.isPurged
        dict["locationID"] = model.locationID
        dict["possibleRelations"] = model.possibleRelations
        dict["successMessage"] = model.successMessage
        dict["cardView"] = model.cardView
        dict["showAppointments"] = model.showAppointments
        // commChannel is added last here but read in the middle of getObjectFromDictonary; key
        // order does not matter for a HashMap.
        dict["commChannel"] = model.commChannel
        return dict
    }


}
