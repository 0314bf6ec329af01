/*
 * Names card entry methods; rawValue fills MPMagtekCardData.entryMethod.
 */
package com.torsabex.charge.helpers.payment

enum class MPMagtekEntryMethod(val rawValue: String) {
    NONE("none"),
    SWIPE("swipe"),
    EMV("emv"),
    CONTACT("contact"),
    TAP("tap")
}
