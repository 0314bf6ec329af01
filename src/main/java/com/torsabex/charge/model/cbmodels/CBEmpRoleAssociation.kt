/*
 * Holds one employee's role link (department, location, role, pay rates, privilege and report
 * lists, status flags) and converts it to and from a string-keyed map. getObjectFromDictonary
 * writes map values into this instance in place and returns it, so it can be chained off a freshly
 * constructed object. getHashMapFromObject goes the other way but reads from its argument, not
 * from this.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * commChannel's default is read from MPLocationManager when each instance is constructed, so later
 * changes there do not reach existing objects.
 */
data class CBEmpRoleAssociation (
        var deptID              : String = "",
        var docType             : String = CBModelObjects.CB_DocType_EmpRoleAssociation,
        var empID               : String = "",
        var empRoleAssocID      : String = "",
        var hourlyRate          : Double? = 0.0,
        var otHourlyRate        : Double? = 0.0,
        var isDefault           : Int = 0,
        var locationID          : String = "",
        var payFrequency        : String = "",
        var privilegeList       : ArrayList<String>? = null,
        var modulePrivilegeList : ArrayList<String>? = null,
        var roleID              : String = "",
        var status              : Int = 1,
        var commChannel         : String = MPLocationManager.commChannel,
        var isPurged            : Int = 0,
        var reportList          : ArrayList<String>? = null
)
{
    /**
     * A missing key or a value of the wrong type leaves the field's current value, often its
     * default, unchanged. Lists are taken only as ArrayList, and their element type is not checked
     * at runtime.
     */
    fun getObjectFromDictonary(dict: Map<String, Any>): CBEmpRoleAssociation {
        (dict["deptID"] as? String)?.let { this.deptID = it }
        (dict["docType"] as? String)?.let { this.docType = it }
        (dict["commChannel"] as? String)?.let { this.commChannel = it }
        (dict["empID"] as? String)?.let { this.empID = it }
        (dict["empRoleAssocID"] as? String)?.let { this.empRoleAssocID = it }
        ((dict["hourlyRate"]).fromAnyToDouble())?.let { this.hourlyRate = it }
        ((dict["otHourlyRate"]).fromAnyToDouble())?.let { this.otHourlyRate = it }
        ((dict["isDefault"]).fromAnyToInt())?.let { this.isDefault = it }
        (dict["locationID"] as? String)?.let { this.locationID = it }
        (dict["payFrequency"] as? String)?.let { this.payFrequency = it }
        (dict["privilegeList"] as? ArrayList<String>)?.let { this.privilegeList = it }
        (dict["modulePrivilegeList"] as? ArrayList<String>)?.let { this.modulePrivilegeList = it }
        (dict["roleID"] as? String)?.let { this.roleID = it }
        ((dict["status"]).fromAnyToInt())?.let { this.status = it }
        ((dict["isPurged"]).fromAnyToInt())?.let { this.isPurged = it }
        (dict["reportList"] as? ArrayList<String>)?.let { this.reportList = it }
        return this
    }

    /**
     * Entries are written one by one, so a new field needs a line here and one in
     * getObjectFromDictonary.
     */
    fun getHashMapFromObject(model: CBEmpRoleAssociation): HashMap<String, Any> {
        val dict = HashMap<String, Any?>()

        dict["deptID"] = model.deptID
        dict["docType"] = model.docType
        dict["empID"] = model.empID
        dict["empRoleAssocID"] = model.empRoleAssocID
        dict["hourlyRate"] = model.hourlyRate
        dict["otHourlyRate"] = model.otHourlyRate
        dict["isDefault"] = model.isDefault
        dict["locationID"] = model.locationID
        dict["payFrequency"] = model.payFrequency
        dict["privilegeList"] = model.privilegeList
        dict["modulePrivilegeList"] = model.modulePrivilegeList
        dict["roleID"] = model.roleID
        dict["status"] = model.status
        dict["isPurged"] = model.isPurged
        dict["reportList"] = model.reportList
        dict["commChannel"] = model.commChannel

        // For example, a null privilegeList or hourlyRate leaves its key out of the map entirely,
        // so readers must treat an absent key as null.
        dict.values.removeAll(sequenceOf(null)) //removing all null values before returning

            // This cast relies on the null removal above.
            return dict as HashMap<String, Any>
    }
}
