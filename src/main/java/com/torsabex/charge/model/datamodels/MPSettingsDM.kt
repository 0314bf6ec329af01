/*
 * Pairs a name and a view type with an optional settings config, which stays null until it is
 * assigned.
 */
package com.torsabex.charge.model.datamodels

class MPSettingsDM{
    var name=""
    var configs:MPSettingsConfigDM?=null
    var viewType = 0
}
