/*
 * Holds display data for one table. colorBg is read from MPTheme.getServiceAreaColor() each time
 * an instance is constructed.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.utils.MPTheme

class MPTableDM{
    var empName=""
    var tableName=""
    var elapsedTime=""
    var tableState = 0
    var layoutID = ""
    var colorBg = MPTheme.getServiceAreaColor()
}
