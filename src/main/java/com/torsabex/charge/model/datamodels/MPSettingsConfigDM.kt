/*
 * Mutable holder for one settings entry. Text fields start empty, priority starts at zero and type
 * starts as CONFIG, while the option list and values stay null until they are set.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.cbmodels.CBConfigOptions

import java.util.ArrayList

class MPSettingsConfigDM{
    var configID=""
    var displayName=""
    var selectedName=""
    var desc=""
    var key=""
    var valueType=""
    var priorityList = ArrayList<String>()
    var priority = 0;
    var type = CBEnums.MPSettingType.CONFIG;
    var dropDownList:List<CBConfigOptions>? = null
    /**
     * Both value and secondaryValue are typed Any?, so readers must cast them to the type they
     * expect.
     */
    var value:Any? = null
    var secondaryValue:Any? = null
}
