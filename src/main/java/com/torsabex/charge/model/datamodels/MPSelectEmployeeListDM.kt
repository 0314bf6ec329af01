/*
 * Holds one employee selection entry: name and role text plus employee, role-association and
 * job-role references, each null until set.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation
import com.torsabex.charge.model.cbmodels.CBEmployee
import com.torsabex.charge.model.cbmodels.CBJobRole

class MPSelectEmployeeListDM {

    var name: String = ""
    var role: String = ""
    var employeeRoleAsso: CBEmpRoleAssociation? = null
    var employeeJobRole: CBJobRole? = null
    var employee: CBEmployee? = null
}
