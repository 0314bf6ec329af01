package com.torsabex.charge.helpers

/** Process-wide values shared by the screens, the timer service and the MQTT connection. */
object Constants {

    /** Seconds without a touch or key press; the timer service adds to it and dialogs reset it. */
    var screenInactivity: Long = 0

    /** Digits a valid mobile number has in the location's country (from its phone format). */
    var mobileNumberValidCount: Int = 10

    /** Phone number pattern of the location's country, '#' standing for a digit. */
    var phoneNumberPattern: String = "###-###-####"

    /** Set while a hold-and-new redirection is in progress. */
    var holdRedirection: Boolean = false

    /** Prefix of the MQTT topics of this device: "<prefix><serial>/req/#" and "<prefix><serial>/res/...". */
    const val TOPIC_PREFIX: String = "charge/"

    /** Which receipt copies a print job makes. */
    enum class MPPrintingCopyTransaction(val rawValue: String) {
        NONE("none"), MERCHANT("merchant"), CUSTOMER("customer"), BOTH("both")
    }
}
