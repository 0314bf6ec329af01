/*
 * Handles picking a job role from a list. It stores the chosen role in MPEmployeeManager, splits
 * the current employee's role associations in MPUtility into the one for that role and all the
 * others, and then reloads privileges for the other roles, for the employee and for the selected
 * association.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.model.cbmodels.CBJobRole

class RoleSelectListener(private val aryRoles: ArrayList<CBJobRole>): CommonListeners {
    override fun onItemSelect(position: Int, text: String) {
        // position indexes aryRoles directly, so it must lie within the list or this throws
        // IndexOutOfBoundsException.
        val selectedRole = aryRoles!![position]
        MPEmployeeManager.selectedRole= selectedRole

        // Only the current employee's associations count; if several match the role the first is
        // kept, and no match leaves empRoleAssociation null.
        val draggedRole = MPUtility.aryEmpRoleAssocation?.filter { it.roleID == selectedRole.roleID && it?.empID == MPEmployeeManager.getCurrentEmployee()?.empID }
        MPEmployeeManager.empRoleAssociation = draggedRole?.firstOrNull()

        val droppedRoles = MPUtility.aryEmpRoleAssocation?.filter { it.roleID != selectedRole.roleID && it?.empID == MPEmployeeManager.getCurrentEmployee()?.empID }
        // When aryEmpRoleAssocation is null, aryOtherRoles keeps its previous value instead of
        // being cleared.
        if (droppedRoles != null) {
            MPEmployeeManager.aryOtherRoles = ArrayList(droppedRoles)
        }
        // The privilege loads run only after selectedRole, empRoleAssociation and aryOtherRoles
        // are assigned; with no current employee, an empty ID is passed.
        MPEmployeeManager.getPrivilegesForOtherRoles()
        MPEmployeeManager.getPrivilegeForEmpID(MPEmployeeManager.getCurrentEmployee()?.empID ?: "")

        MPUtility.getPrivilegesForSelectedRole(MPEmployeeManager.empRoleAssociation)
    }
}
