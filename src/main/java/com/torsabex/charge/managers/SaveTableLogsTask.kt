/*
 * Builds a table-layout log record stamped with a fresh id, the current time, the location, the
 * logged-in employee and role, and the current check and order. It then saves the record through
 * MPDeviceLogManager, reading all of this shared state at call time.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.cbmodels.CBTableLogs

fun saveTableLogsTask(
    text: String,
    functionName: String
) {

    val tablelog = CBTableLogs().apply {
        tableLogID = MPUtility.getUniqueUuid()
        docType = 6
        createdBy = MPEmployeeManager.currentEmployeeID
        dateCreated = MPUtility.getCurrentMilliSecond()
        locationID = MPLocationManager.locationID
        checkID = MPAddOrderManager.currentCheckID
        // With no current order, both orderID and orderRef are stored as null.
        orderID = MPAddOrderManager.currentOrder?.orderID
        orderRef = MPAddOrderManager.currentOrder?.refNumber
        this.text = text
        this.functionName = functionName
        loginEmpID = MPEmployeeManager.currentEmployeeID
        loginRoleID = MPEmployeeManager.currentEmployeeRoleID
        logType = "tableLayout"
    }
    MPDeviceLogManager.saveTableLogs(tablelog)
}
