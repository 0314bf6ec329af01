/*
 * Holds one config module row: its name, identifier, setting type, an optional settings config and
 * whether it is selected.
 */
package com.torsabex.charge.dialogs.configmodulebased

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.datamodels.MPSettingsConfigDM

class MPConfigModuleDM {
    var name: String = ""
    var identifier: String = ""
    var type: CBEnums.MPSettingType = CBEnums.MPSettingType.NONE
    var configDM: MPSettingsConfigDM? = null
    var isSelected: Boolean = false
}
