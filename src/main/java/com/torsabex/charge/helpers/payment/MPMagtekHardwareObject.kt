/*
 * Describes one detected reader; refreshConnectedHardware fills it from a USB device's
 * manufacturer, product, serial and product ID.
 */
package com.torsabex.charge.helpers.payment

class MPMagtekHardwareObject {
    var connected: Boolean = false
    var manufecturer: String = ""
    var name: String = ""
    var model: String = ""
    var serialNumber: String = ""
    var connectionID: String = ""
    var modelType: MPMagtekSwiperType = MPMagtekSwiperType.NONE
}
