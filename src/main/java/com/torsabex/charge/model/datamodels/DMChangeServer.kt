/*
 * Carries a name and a role string alongside optional CBEmployee, CBJobRole and
 * CBEmpRoleAssociation references, all mutable and unset until a caller assigns them.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation
import com.torsabex.charge.model.cbmodels.CBEmployee
import com.torsabex.charge.model.cbmodels.CBJobRole

class DMChangeServer {
    var name = ""
    var role = ""
    var employeeRoleAsso: CBEmpRoleAssociation? = null
    var employeeJobRole: CBJobRole? = null
    var employee: CBEmployee? = null

}
