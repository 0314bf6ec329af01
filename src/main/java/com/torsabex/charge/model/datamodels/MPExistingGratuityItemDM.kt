/*
 * Holds one existing gratuity's type, name and ID, plus a value and an amount as doubles starting
 * at zero.
 */
package com.torsabex.charge.model.datamodels

class MPExistingGratuityItemDM {
    var gratuityType : String = ""
    var name : String = ""
    var gratuityVal : Double = 0.0
    var gratuityAmount : Double = 0.0
    var id : String = ""
}
