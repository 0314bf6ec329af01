/*
 * Callbacks handed to the settings screen, top bar and rows to report refreshes, button taps,
 * value changes and drawer taps.
 */
package com.torsabex.charge.views.settings

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.datamodels.MPSettingsConfigDM

interface SettingsListener {
    fun onSettingsRefresh()
    fun onSettingButtonClicked(type: CBEnums.MPSettingType)
    fun onSettingUpdate(configDM: MPSettingsConfigDM, change: String)
    fun onDrawerClicked()
}
