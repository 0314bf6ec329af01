/*
 * Holds a job role, an employee and a visibility flag that starts false.
 */
package com.torsabex.charge.model

import com.torsabex.charge.model.cbmodels.CBEmployee
import com.torsabex.charge.model.cbmodels.CBJobRole

class ChangeEmployeeModel {
    var role: CBJobRole? = null
    var employee: CBEmployee? = null
    var isVisible: Boolean? = false
}
