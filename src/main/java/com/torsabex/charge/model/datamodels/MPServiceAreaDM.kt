/*
 * Holds a service area's name, icon, ID and numeric type, 0 by default.
 */
package com.torsabex.charge.model.datamodels

class MPServiceAreaDM {

    var name: String = ""
    var icon: String = ""
    var serviceAreaID: String = ""
    var serviceAreaType: Int = 0
}
