/*
 * Holds an event rule record and converts it to and from string-keyed maps. getObjectFromDictonary
 * writes values from a map into the receiver itself and returns that same instance. It skips keys
 * that are missing or of the wrong type, so defaults or earlier values stay. getHashMapFromObject
 * builds a new map from the model it is passed rather than from the receiver, and it writes every
 * field, null dates included.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * commChannel defaults to whatever MPLocationManager.commChannel holds when the instance is built,
 * so later changes there do not reach existing rules.
 */
data class CBRule(var commChannel : String = MPLocationManager.commChannel,
                  var isPurged : Int = 0,
                  var dateCreated: Double? = 0.0,
                  var dateModified: Double? = 0.0,
                  var createdBy: String = "",
                  var modifiedBy: String = "",
                  var docType : String = CBModelObjects.CB_DocType_EventRule,
                  var endDate : Double? = 0.0,
                  var eventRuleID : String = "",
                  var locationID : String = "",
                  var priority : Int = 0,
                  var shouldRepeat : Int = 0,
                  var ruleName : String = "",
                  var startDate : Double? = 0.0,
                  var status : Int = 1,
                  var weekDays: ArrayList<CBEventWeek> =  arrayListOf()) {

    fun getObjectFromDictonary(dict : Map<String, Any>) : CBRule {

        val rule = this

        // Numeric fields go through fromAnyToInt and fromAnyToDouble; when these give null, the
        // field keeps its current value.
        dict["isPurged"].fromAnyToInt()?.let {
            rule.isPurged = it
        }

        dict["dateCreated"].fromAnyToDouble()?.let {
            rule.dateCreated = it
        }

        dict["dateModified"].fromAnyToDouble()?.let {
            rule.dateModified = it
        }

        (dict["createdBy"] as? String)?.let {
            rule.createdBy = it
        }

        (dict["modifiedBy"] as? String)?.let {
            rule.modifiedBy = it
        }

        (dict["commChannel"] as? String)?.let {
            rule.commChannel = it
        }

        (dict["docType"] as? String)?.let {
            rule.docType = it
        }

        dict["endDate"].fromAnyToDouble()?.let {
            rule.endDate = it
        }

        (dict["eventRuleID"] as? String)?.let {
            rule.eventRuleID = it
        }

        (dict["locationID"] as? String)?.let {
            rule.locationID = it
        }

        dict["priority"].fromAnyToInt()?.let {
            rule.priority = it
        }

        dict["shouldRepeat"].fromAnyToInt()?.let {
            rule.shouldRepeat = it
        }

        (dict["ruleName"] as? String)?.let {
            rule.ruleName = it
        }

        dict["startDate"].fromAnyToDouble()?.let {
            rule.startDate = it
        }

        dict["status"].fromAnyToInt()?.let {
            rule.status = it
        }

        (dict["weekDays"] as? ArrayList<HashMap<String, Any>?>)?.let {
            rule.weekDays = arrayListOf()
            it.forEach { map ->
                val model = CBEventWeek().getObjectFromDictonary(map!!)
                rule.weekDays.add(model)
            }
        }
        return rule
    }

    fun getHashMapFromObject(model : CBRule) : HashMap<String, Any?> {
        val dict = HashMap<String, Any?>()
        dict["isPurged"] = model.isPurged
        dict["dateCreated"] = model.dateCreated
        dict["dateModified"] = model.dateModified
        dict["createdBy"] = model.createdBy
        dict["modifiedBy"] = model.modifiedBy
        dict["docType"] = model.docType
        dict["endDate"] = model.endDate
        dict["eventRuleID"] = model.eventRuleID
        dict["locationID"] = model.locationID
        dict["priority"] = model.priority
        dict["shouldRepeat"] = model.shouldRepeat
        dict["ruleName"] = model.ruleName
        dict["startDate"] = model.startDate
        dict["status"] = model.status
        // The CBEventWeek objects are stored as they are, not turned into maps, so this output is
        // not in the shape getObjectFromDictonary reads for weekDays.
        dict["weekDays"] = model.weekDays
        dict["commChannel"] = model.commChannel
        return dict
    }

}
