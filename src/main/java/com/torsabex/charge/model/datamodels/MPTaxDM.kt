/*
 * Mutable holder for one tax class and value, plus a selection flag.
 */
package com.torsabex.charge.model.datamodels

class MPTaxDM {
    var taxClassName: String = ""
    var taxClassID: String = ""
    var taxValueName: String = ""
    var taxValue: Double = 0.toDouble()
    var isSelected: Boolean = false
}
