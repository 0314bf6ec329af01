/*
 * Employee, PIN and clock-in callbacks; every method has an empty default body, so each
 * implementer overrides only what it needs and unhandled calls do nothing.
 */
package com.torsabex.charge.callbacks

import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.model.cbmodels.CBClockInOut
import com.torsabex.charge.model.datamodels.DMChangeServer
import com.torsabex.charge.model.datamodels.MPSelectEmployeeListDM

interface EmployeeListeners {

    fun onBackClicked() {}

    fun onAddEmployeeScreen(){}

    fun onAddEmployee(firstName: String, lastName: String,
                      pin: String, selectedRolePosition : Int) {}

    fun onDeleteEmployee(id: String?) {}

    fun onSearchEmployee(text: String) {}

    /**
     * onEmployeeSelect is overloaded with two nullable parameter types, so a bare null argument is
     * ambiguous and callers must pass a typed value.
     */
    fun onEmployeeSelect(dm: DMChangeServer?) {}

    fun onEmployeeSelect(dm : MPSelectEmployeeListDM?){}

    fun onProceedToNextScreen(){}

    fun clickDelegateToCode(pin: String) {}

    fun onCloseDialog(){}

    fun didSelectCallback(action: MPEmployeeManager.MPClockInActionType){}

    fun onShowClockInOut(roleID : String, cbClockInOut: CBClockInOut?, showFromEmpPinScreen : Boolean) {}

    fun onClockInOutUpdate(){}

    fun onShowRoleDialog(){}

    fun onClockedIn() {}

    fun onPrintShiftSummary(){}
}
