/*
 * Lists reader models with integer codes; NONE marks an unrecognised model.
 */
package com.torsabex.charge.helpers.payment

// Enums — MagTek
enum class MPMagtekSwiperType(val rawValue: Int) {
    UDYNAMO(0), IDYNAMO(1), DYNAMAX(2), EDYNAMO(3),
    USBMSR(4), KDYNAMO(5), TDYNAMO(6), NONE(7),
    IDYNAMO6(8)
}
