/*
 * Builds the list of clocked-in employees for the current location and appends one entry per
 * employee to the caller's list. It reads the clock records, collects distinct employee IDs, then
 * loads those employees, their role associations and the job roles for the associated role IDs.
 * For each employee, the clock record with the latest clockIn picks the role. Employees are
 * skipped when they have no matching association or job role, or when their association holds the
 * given privilege. The caller's list object itself is then stored as the manager's logged-in list.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.htmlDecoded
import com.torsabex.charge.model.cbmodels.CBClockInOut
import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation
import com.torsabex.charge.model.cbmodels.CBEmployee
import com.torsabex.charge.model.cbmodels.CBJobRole
import com.torsabex.charge.model.cbmodels.CBPrivilege
import com.torsabex.charge.model.datamodels.DMChangeServer

fun getAllClockedInEmployee(onlyClockInPriv: CBPrivilege?, aryChangeServer: ArrayList<DMChangeServer>) {
        val clockInTimeDocObject: List<CBClockInOut> = CouchbaseDBHelper.getClockInTimeManagmentDocument(MPLocationManager.getLocationID())
        var allEmpID = ArrayList<String>()
        for (object1 in clockInTimeDocObject){
            allEmpID.add(object1.empID)
        }
        // Removes repeated IDs, so clock records for employees a, b and a again give [a, b] and
        // each employee is loaded once.
        allEmpID = ArrayList(allEmpID.toSet().toList())
        val aryEmps: List<CBEmployee> = CouchbaseDBHelper.getEmployeeDocumentForSelectServer(MPLocationManager.getLocationID(), allEmpID )
        val empAssociations: List<CBEmpRoleAssociation> = CouchbaseDBHelper.getEmployeeRoleAssoForSelectServer(MPLocationManager.getLocationID(), allEmpID )
        val allRoleIDS = ArrayList<String>()
        for (object1 in empAssociations){
            allRoleIDS.add(object1.roleID)
        }
        val empJobRoles: List<CBJobRole> = CouchbaseDBHelper.getEmployeeJobRoleForSelectServer(MPLocationManager.getLocationID(), allRoleIDS )
        for (empObject in aryEmps) {
            val arrClockTimeObject = clockInTimeDocObject.filter {
                it.empID == empObject.empID
            }
            // Only the most recent clock-in decides which role the employee is shown under.
            val clockInObject = arrClockTimeObject.sortedByDescending { it.clockIn }.firstOrNull()
            if (clockInObject != null) {
                val aryEmpRole =  empAssociations.filter {
                    it.empID == empObject.empID && clockInObject.roleID == it.roleID
                }
                val empRoleObj = aryEmpRole.firstOrNull()
                if (empRoleObj != null) {
                    if (onlyClockInPriv != null) {

                        // The privilege counts if its ID appears in either list; a null list
                        // counts as not containing it.
                        if (empRoleObj.privilegeList?.contains(onlyClockInPriv.privilegeID) == true
                            || empRoleObj.modulePrivilegeList?.contains(onlyClockInPriv.privilegeID) == true
                        ) {
                            continue
                        }
                    }
                    val arrSameRoleObj = empJobRoles.filter {
                        it.roleID == empRoleObj.roleID
                    }
                    val empJobRoleObj = arrSameRoleObj.firstOrNull()
                    if (empJobRoleObj != null) {
                        val changeServerObj = DMChangeServer()
                        changeServerObj.name = (empObject.firstName + " " + empObject.lastName).htmlDecoded()
                        changeServerObj.role = empJobRoleObj.name
                        changeServerObj.employeeJobRole = empJobRoleObj
                        changeServerObj.employeeRoleAsso = empRoleObj
                        changeServerObj.employee = empObject
                        aryChangeServer.add(changeServerObj)
                    }
                }
            }
        }
        // The same list instance is shared, so later changes through either reference show in
        // both.
        MPEmployeeManager.aryLogedInEmployee = aryChangeServer
    }
