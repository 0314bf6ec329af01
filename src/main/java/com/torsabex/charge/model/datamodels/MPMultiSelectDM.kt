/*
 * Represents one entry of a multi-select list, typed by default as a tax document, with audit
 * fields for location, creator and timestamps.
 */
package com.torsabex.charge.model.datamodels

import androidx.compose.runtime.mutableStateOf
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

class MPMultiSelectDM {
    var identifier                      : String = ""
    var name                            : String = ""
    var isDefault                       : Int = 0
    var isPurged                        : Int = 0
    /**
     * isSelected is Compose state, so a composable that reads its value recomposes when it
     * changes.
     */
    var isSelected                      = mutableStateOf(false)
    /**
     * Both defaults are read when the object is built, so later changes to
     * MPLocationManager.commChannel do not reach existing instances.
     */
    var commChannel                     : String = MPLocationManager.commChannel
    var docType                         : String = CBModelObjects.CB_DocType_Tax
    var superIdentifier                 : String = ""

    //^ For Tax
    var isSmartTax                      : Int? = null
    /**
     * These are meaningful only for tax entries.
     */
    var taxValue                        : Double? = 0.0

    var locationID                      : String = ""
    var status                          : Int = 1
    var createdBy                       : String = ""
    var dateCreated                     : Double? = 0.0
    var dateModified                    : Double? = 0.0
    var modifiedBy                      : String = ""
}
