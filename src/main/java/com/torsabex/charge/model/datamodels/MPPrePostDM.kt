/*
 * Named choice with an identifier and a selection flag that starts unselected.
 */
package com.torsabex.charge.model.datamodels

class MPPrePostDM {

    var name = ""
    var identifier = ""
    var isSelected = false

}
