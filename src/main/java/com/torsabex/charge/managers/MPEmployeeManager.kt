/*
 * Holds the session state for the employee signed in on this terminal in one process-wide object:
 * the employee, the active role association, privileges and report layouts. Assigning
 * currentEmployee or empRoleAssociation cascades into derived fields (ID, name, role ID, report
 * list). Privileges are indexed by name in dictPrivName, guarded by locking on that map, and the
 * value lookups read from it. Employee and role lookups try the logged-in employee list first,
 * then the current session, then Couchbase. Clock-in/out toggles a time-entry document, and
 * removeCurrentEmployeeCache resets the session.
 */
package com.torsabex.charge.managers

import android.annotation.SuppressLint
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.cbmodels.CBClockInOut
import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation
import com.torsabex.charge.model.cbmodels.CBEmployee
import com.torsabex.charge.model.cbmodels.CBJobRole
import com.torsabex.charge.model.cbmodels.CBPrivilege
import com.torsabex.charge.model.cbmodels.CBReportLayoutAssoc
import com.torsabex.charge.model.datamodels.DMChangeServer
import com.torsabex.charge.model.datamodels.MPEmployeeDM
import com.torsabex.charge.model.datamodels.MPEmployeeRoleDM
import java.util.concurrent.TimeUnit

/** this class for  Employee level data and manager*/

@SuppressLint("StaticFieldLeak")
object MPEmployeeManager {

    /**
     * The JVM names are renamed because the generated accessors would otherwise clash with the
     * explicit getCurrentEmployee/setCurrentEmployee functions below.
     */
    @get:JvmName("currentEmployeeValue") @set:JvmName("currentEmployeeValue")
    var currentEmployee: CBEmployee? = null
        set(value) {
            field = value
            // A null employee leaves an empty ID.
            currentEmployeeID = value?.empID ?: ""
            // With a null employee the template renders the text "null null".
            currentEmployeeName = "${value?.firstName} ${value?.lastName}"
            // Runs after the ID and name are updated, so anything read from there sees the new
            // employee.
            MPServiceAreaManager.setDefaultServiceArea()
        }

    /**
     * Privileges of the roles in aryOtherRoles, keyed by privilege name; getManagerIntValueForKey
     * falls back to it only when a name is not in the current role's own privileges.
     */
    private var dictOtherPrivilege: HashMap<String, CBPrivilege>? = null

    /**
     * Report layout associations for the active role association, sorted by descending
     * sortingOrder; the empRoleAssociation setter reloads or clears it.
     */
    var aryReportAssocList: ArrayList<CBReportLayoutAssoc> = arrayListOf()

    @get:JvmName("currentEmployeeRoleIDValue")
    var currentEmployeeRoleID = ""

    @get:JvmName("currentEmployeeNameValue")
    var currentEmployeeName = ""

    @get:JvmName("currentEmployeeIDValue")
    var currentEmployeeID = ""
        set(value) {
            field = value
        }

    /**
     * Role associations of the employee last passed to getRoles.
     */
    private var employeeAssocList: ArrayList<CBEmpRoleAssociation>? = null

    var employeeList: ArrayList<CBEmployee>? = null
        private set

    private var listOfPrivileges: ArrayList<CBPrivilege>? = null

    @get:JvmName("empRoleAssociationValue")
    var empRoleAssociation: CBEmpRoleAssociation? = null
        set(value) {
            field = value
            // A non-null association sets the role ID and reloads the report list; null only
            // empties the report list and leaves currentEmployeeRoleID unchanged.
            field?.let {
                currentEmployeeRoleID = it.roleID
                getReportListByEmployee(it)
            } ?: run {
                aryReportAssocList.clear()
            }
        }

    /**
     * Filled in the same order as employeeAssocList, so entry i is the role for association i.
     */
    var roleList: ArrayList<CBJobRole>? = null
        private set

    var aryOtherRoles: ArrayList<CBEmpRoleAssociation>? = null

    private var empCurrentClockInOut: CBClockInOut? = null

    var selectedRole: CBJobRole? = null
        set(value) {
            field = value
        }

    fun getCurrentEmployee(): CBEmployee? = currentEmployee
    fun setCurrentEmployee(employee: CBEmployee?) { currentEmployee = employee }
    fun getCurrentEmployeeID(): String = currentEmployeeID
    fun getCurrentEmployeeRoleID(): String = currentEmployeeRoleID
    fun getCurrentEmployeeName(): String = currentEmployeeName
    fun getEmpRoleAssociation(): CBEmpRoleAssociation? = empRoleAssociation

    val employeeObject: CBEmployee?
        get() = currentEmployee

    /**
     * Index of the current role's privileges by name. Every access locks on this map because
     * calculatePrivileges writes to it from a background thread.
     */
    private val dictPrivName: HashMap<String, CBPrivilege> = HashMap()

    var dictPrivileges = hashMapOf<String, CBPrivilege>()
        set(value) {
            field = value
            // Rebuilds the name index from the new map; if two privileges share a name, the last
            // one iterated wins. Each privilege needs a non-null name or the !! throws.
            synchronized(dictPrivName) { dictPrivName.clear() }
            dictPrivileges.forEach { (_, privilege) ->
                synchronized(dictPrivName) { dictPrivName[privilege.name!!] = privilege }
            }
        }

    var aryLogedInEmployee: ArrayList<DMChangeServer>? = null

    /**
     * The logged-in employee list is checked before the database, so an employee held there is
     * returned without a query.
     */
    fun getEmployeeByEmpID(empID: String): CBEmployee? {
        val loggedInEmployee = aryLogedInEmployee?.firstOrNull {
            it.employee?.empID == empID
        }

        if (loggedInEmployee != null) {
            return loggedInEmployee.employee
        }

        return CouchbaseDBHelper.getEmployeeByEmployeeID(MPLocationManager.locationID, empID)
    }

    fun findPrivilege(privlegeName: String): CBPrivilege? {
        return synchronized(dictPrivName) { dictPrivName[privlegeName] }
    }

    /**
     * Rebuilds employeeAssocList and roleList from the database for this employee. Existing list
     * objects are cleared and refilled, not replaced, unless they are null or empty.
     */
    fun getRoles(emp: CBEmployee) {
        val getEmpRoleAsso =
            CouchbaseDBHelper.getAssociationListEmpID(emp.empID)
        if (employeeAssocList.isNullOrEmpty()) {
            employeeAssocList = arrayListOf()
        }
        employeeAssocList?.clear()
        employeeAssocList?.addAll(getEmpRoleAsso)


        if (roleList.isNullOrEmpty()) {
            roleList = arrayListOf()
        }
        roleList?.clear()
        employeeAssocList?.forEach { empRoleAss ->
            roleList?.add(
                CouchbaseDBHelper.getRoleForEmployee(
                    empRoleAss.roleID
                )
            )
        }
    }

    /**
     * Collects the union of plain and module privilege IDs across all other roles; the HashMap is
     * used as a set, so an ID shared by two roles is requested once.
     */
    fun getPrivilegesForOtherRoles() {
        if (!aryOtherRoles.isNullOrEmpty()) {
            val privIDs = HashMap<String, String>()
            aryOtherRoles?.forEach {
                if (!it.privilegeList.isNullOrEmpty()) {
                    it.privilegeList?.forEach { privid ->
                        privIDs[privid] = privid
                    }
                }

                if (!it.modulePrivilegeList.isNullOrEmpty()) {
                    it.modulePrivilegeList?.forEach { privid ->
                        privIDs[privid] = privid
                    }
                }
            }

            // No query runs when no IDs were found. The callback's result replaces
            // dictOtherPrivilege, whatever the Boolean flag says.
            if (privIDs.isNotEmpty()) {
                CouchbaseDBHelper.getPrivilegesForPrivIDArraySeperatelyByName(
                    ArrayList(
                        privIDs.keys
                    )
                ) { _: Boolean, privnames: HashMap<String, CBPrivilege>? ->
                    dictOtherPrivilege = privnames
                }
            }
        }
    }

    /**
     * Returns 1 if any privilege stored under this key has its ID in either list of the
     * association, else 0. For example, if the key maps to privilege IDs A and B and the module
     * list holds B, the result is 1.
     */
    fun getIntValueForKeyAndEmpRole(
        key: String,
        fromEmpRole: CBEmpRoleAssociation
    ): Int {

        if (!fromEmpRole.privilegeList.isNullOrEmpty()) {
            val privilegesForPrivKey =
                CouchbaseDBHelper.getPrivilegeListForPrivKey(key)
            for (priv in privilegesForPrivKey) {
                if (fromEmpRole.privilegeList!!.contains(priv.privilegeID)) {
                    return 1
                }
            }
        }

        if (!fromEmpRole.modulePrivilegeList.isNullOrEmpty()) {
            val privilegesForPrivKey =
                CouchbaseDBHelper.getPrivilegeListForPrivKey(key)
            for (priv in privilegesForPrivKey) {
                if (fromEmpRole.modulePrivilegeList!!.contains(priv.privilegeID)) {
                    return 1
                }
            }
        }

        return 0
    }

    fun getPrivilegeList(): ArrayList<CBPrivilege>? {
        return listOfPrivileges
    }

    /**
     * Returns display models alongside the raw employees. The name is "first last", and a null
     * database result gives an empty model list.
     */
    fun getAllEmployeeList(): Pair<ArrayList<MPEmployeeDM>, ArrayList<CBEmployee>?> {
        val allEmployeeList = CouchbaseDBHelper.getAllEmployeeList()
        val aryEmployee = arrayListOf<MPEmployeeDM>()

        allEmployeeList?.forEach {
            val empdm = MPEmployeeDM()
            empdm.name = "${it.firstName} ${it.lastName}"
            empdm.employeeID = it.empID
            empdm.pin = it.pin

            showLogs("employee","${it.empID}")

            aryEmployee.add(empdm)
        }

        return Pair(aryEmployee, allEmployeeList)
    }

    fun getAllRolesListDM(): Pair<ArrayList<MPEmployeeRoleDM>, ArrayList<CBJobRole>?> {
        val allRoleList = CouchbaseDBHelper.getAllRolesList()
        val aryRoleDM = arrayListOf<MPEmployeeRoleDM>()

        allRoleList?.forEach { role ->
            val roledm = MPEmployeeRoleDM()
            roledm.name = role.name
            roledm.roleID = role.roleID

            aryRoleDM.add(roledm)
        }

        return Pair(aryRoleDM, allRoleList)
    }

    /**
     * An entry whose status is "clockIn" is closed, stamped with working hours, saved and
     * returned. A null entry, or one with any other status, leads to a new "clockIn" entry for the
     * current employee and this role.
     */
    fun updateClockInOut(
        clockInOut: CBClockInOut?, roleID: String
    ): CBClockInOut? {
        clockInOut?.let { cdbClockInOut ->
            if (cdbClockInOut.status == "clockIn") {
                cdbClockInOut.clockOut = MPUtility.currentMilliSecondTimeZone

                cdbClockInOut.workingHours = calculateWorkingHrs(
                    cdbClockInOut.clockIn?.toDouble() ?: 0.0,
                    cdbClockInOut.clockOut?.toDouble() ?: 0.0
                )
                cdbClockInOut.status = "clockOut"

                /* clock out update cbClockInOut */
                CouchbaseDBHelper.saveClockInOutDocument(cdbClockInOut)

                return cdbClockInOut
            }
        }

        val cbClockInOut = CBClockInOut()

        cbClockInOut.clockIn = MPUtility.currentMilliSecondTimeZone
        cbClockInOut.docType = CBModelObjects.CB_DocType_TimeEntry
        cbClockInOut.hourlyRate = 0.0
        cbClockInOut.locationID = MPLocationManager.locationID
        cbClockInOut.appType = MPUtility.getAndroidAppType()
        cbClockInOut.terminalID = MPTerminalManager.terminalID

        cbClockInOut.roleID = roleID
        cbClockInOut.status = "clockIn"
        cbClockInOut.timeID = MPUtility.getUniqueUuid()
        cbClockInOut.commChannel = MPLocationManager.commChannel
        cbClockInOut.empID = MPEmployeeManager.currentEmployeeID
        cbClockInOut.workingHours = 0.0

        CouchbaseDBHelper.saveClockInOutDocument(cbClockInOut)
        return cbClockInOut
    }

    /**
     * Truncates to whole minutes before converting to hours: 5,459,000 ms is 90 full minutes,
     * giving 1.5 hours.
     */
    fun calculateWorkingHrs(clockInTime: Double, clockOutTime: Double): Double {
        val diffInMilliSec = clockOutTime - clockInTime
        val diffInMinute =
            TimeUnit.MILLISECONDS.toMinutes(diffInMilliSec.toLong()).toDouble()
        return diffInMinute / 60.0
    }

    /**
     * Formats as HH:MM. For example, 3,780,000 ms gives hrs 1, min 3, giving "01:03". Durations
     * under two whole minutes, or negative ones, return an empty string (119,999 ms is 1 minute
     * and yields "").
     */
    fun getTotalDurationInStr(clockInTime: Double, clockOutTime: Double): String {
        val diffInMilliSeconds =
            clockOutTime.toLong() - clockInTime.toLong()

        val hrs =
            TimeUnit.MILLISECONDS.toHours(diffInMilliSeconds).toLong()
        val min =
            (diffInMilliSeconds / (1000 * 60) % 60)
        return if (hrs * 60 + min > 1) {
            "${String.format("%02d", hrs.toInt())}:${
                String.format(
                    "%02d",
                    min.toInt()
                )
            }"
        } else {
            ""
        }
    }

    /**
     * Recomputes privileges from the current empRoleAssociation; the given ID does not choose
     * which employee's privileges are loaded.
     */
    fun getPrivilegeForEmpID(empID: String) {
        getEmployeeDetailForEmpID(empID)
    }

    private fun getEmployeeDetailForEmpID(employeeID: String) {
        calculatePrivileges()
    }

    /**
     * Returns an empty string when the name is unknown or its value is null.
     */
    fun getStringValueForKey(keyName: String): String {
        var value = ""
        synchronized(dictPrivName) { dictPrivName[keyName] }?.let {
            if (it.value != null) {
                value = it.value.toString()
            }
        }
        return value
    }

    /**
     * Returns 0 when the name is unknown or its value is null.
     */
    fun getIntValueForKey(keyName: String): Int {
        var value = 0
        synchronized(dictPrivName) { dictPrivName[keyName] }?.let {
            if (it.value != null) {
                value = it.value
            }
        }
        return value
    }

    fun getManagerIntValueForKey(keyName: String): Int {
        var value = 0
        val privilege = synchronized(dictPrivName) { dictPrivName[keyName] }
        // A known name with a null value returns 0 without consulting dictOtherPrivilege.
        if (privilege != null) {
            if (privilege.value != null) {
                value = privilege.value
            }
        } else {
            dictOtherPrivilege?.let {
                if (it[keyName] != null) {
                    it[keyName]?.let { privilege ->
                        if (privilege.value != null) {
                            value = privilege.value
                        }
                    }
                }
            }
        }
        return value
    }

    /**
     * Both maps are cleared right away, but the name index is refilled on a background thread.
     * Lookups made before that thread finishes see no privileges.
     */
    private fun calculatePrivileges() {
        synchronized(dictPrivName) { dictPrivName.clear() }
        dictOtherPrivilege?.clear()

        empRoleAssociation?.let { empRoleAsso ->
            val privilegeIdList = arrayListOf<String>()
            // Starts the thread only when a role association is set. Otherwise the privilege maps
            // stay empty.
            Thread {
                if (empRoleAsso.privilegeList != null) {
                    privilegeIdList.addAll(empRoleAsso.privilegeList!!)
                }
                if (empRoleAsso.modulePrivilegeList != null) {
                    privilegeIdList.addAll(empRoleAsso.modulePrivilegeList!!)
                }

                CouchbaseDBHelper.getPrivilegesForPrivIDArray(
                    privilegeIdList
                )
                // Reindexes whatever dictPrivileges holds by name; each privilege needs a non-null
                // name.
                dictPrivileges.forEach { (_, value) ->
                    synchronized(dictPrivName) { dictPrivName[value.name!!] = value }
                    showLogs(
                        "dictPrivileges",
                        "${value.name} ${value.privilegeID} ${value.value}"
                    )
                }
            }.start()
        }
    }

    /**
     * Setting empRoleAssociation to null clears the report list, and setting currentEmployee to
     * null resets the ID to empty and triggers the service-area default.
     */
    fun removeCurrentEmployeeCache() {
        dictPrivileges.clear()
        synchronized(dictPrivName) { dictPrivName.clear() }
        dictOtherPrivilege?.clear()
        aryOtherRoles?.clear()
        empRoleAssociation = null
        selectedRole = null
        currentEmployee = null
        empCurrentClockInOut = null
    }

    fun getReportListByEmployee(empRoleAsso: CBEmpRoleAssociation) {
        // Cleared first, so an association without a reportList leaves the list empty.
        aryReportAssocList.clear()

        empRoleAsso.reportList?.let { layoutAssocIDs ->
            val reportList =
                CouchbaseDBHelper.getReportLayoutAssocationFromLayoutAssocIDList(
                    layoutAssocIDs,
                    MPLocationManager.locationID
                )

            // Replaces the list object with the query result, which is then sorted in place.
            aryReportAssocList = reportList
            aryReportAssocList.sortByDescending {
                it.sortingOrder
            }
        }
    }

    /**
     * Checks the logged-in entries for a matching employee and role first, then the current
     * employee paired with selectedRole, then the database. A missing employee or role in the
     * database yields (null, null).
     */
    fun getCartOrderEmployee(
        empID: String,
        locationID: String,
        roleID: String
    ): Pair<CBEmployee?, CBJobRole?> {
        val filtetedEmployee = aryLogedInEmployee?.filter {
            it.employee?.empID == empID &&
                    it.employeeRoleAsso?.roleID == roleID
        }?.firstOrNull()

        filtetedEmployee?.let {
            return Pair(it.employee, it.employeeJobRole)
        }

        // Only the employee ID is compared here, so selectedRole is returned even if its ID
        // differs from roleID.
        if (currentEmployee?.empID == empID) {
            return Pair(currentEmployee, selectedRole)
        }

        val employee = CouchbaseDBHelper.getEmployeeForEmpID(locationID, empID)
            ?: return Pair(null, null)

        val role = CouchbaseDBHelper.getEmployeeJobRoleForRoleID(locationID, roleID)
            ?: return Pair(null, null)

        return Pair(employee, role)
    }

    /**
     * Prefers a logged-in entry with this role, then selectedRole if its ID matches, then the
     * database for the current location.
     */
    fun getRoleByRoleID(
        roleID: String
    ): CBJobRole? {
        var currentRole = aryLogedInEmployee?.firstOrNull {
            it.employeeJobRole?.roleID == roleID
        }

        if (currentRole == null && selectedRole?.roleID == roleID) {
            return selectedRole
        }

        if (currentRole == null) {
            return CouchbaseDBHelper.getEmployeeJobRoleForRoleID(
                MPLocationManager.locationID,
                roleID
            )
        } else {
            return currentRole.employeeJobRole
        }
    }

    /**
     * Clock action kinds; None marks that no action applies.
     */
    enum class MPClockInActionType {
        None,
        CLOCK_IN,
        CLOCK_OUT,
        BREAK_IN,
        BREAK_OUT
    }
}
