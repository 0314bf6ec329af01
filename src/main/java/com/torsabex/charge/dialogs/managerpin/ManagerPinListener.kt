/*
 * Callbacks that receive a CBEmpRoleAssociation as allowed or not allowed; onCloseDialog is
 * optional.
 */
package com.torsabex.charge.dialogs.managerpin

import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation

interface ManagerPinListener {
    fun onAllowed(empRoleAssociation: CBEmpRoleAssociation)
    fun onNotAllowed(empRoleAssociation: CBEmpRoleAssociation)
    fun onCloseDialog(){}
}
