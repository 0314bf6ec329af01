/*
 * Pairs a role's display name with its ID, both defaulting to empty strings.
 */
package com.torsabex.charge.model.datamodels

class MPEmployeeRoleDM {
    var name : String = ""
    var roleID : String = ""
}
