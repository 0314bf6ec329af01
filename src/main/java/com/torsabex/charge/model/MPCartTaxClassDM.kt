/*
 * Holds one cart tax class: name, amount, identifier and prefix text.
 */
package com.torsabex.charge.model

class MPCartTaxClassDM {

    var name: String = ""
    var amount: Double = 0.0
    var id: String = ""
    var prefixText: String = ""

}
