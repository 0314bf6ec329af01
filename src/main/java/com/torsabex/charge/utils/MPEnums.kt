/*
 * Holds app-wide screen state in a singleton: the current dashboard layout number and which entry
 * point opened the customer screen, next to enums whose rawValue carries each case's string form.
 */
package com.torsabex.charge.utils

object MPEnums {

    enum class CustomerScreenFrom(val rawValue: String){
        DASH("dashboard"),NEW_INVOICE("invoiced"),CARD_ON_FILE("cardonfile")
    }

    /**
     * Renaming the generated setter lets the explicit setter below keep its JVM name without a
     * clash, and currentCustomerScreen repeats this.
     */
    @set:JvmName("currenDashLayValue")
    var currenDashLay: Int =0
    fun setCurrenDashLay(value: Int) { currenDashLay = value }

    @set:JvmName("currentCustomerScreenValue")
    var currentCustomerScreen: CustomerScreenFrom =
        CustomerScreenFrom.DASH
    fun setCurrentCustomerScreen(value: CustomerScreenFrom) { currentCustomerScreen = value }

    enum class SuccessScreenFrom
        (val rawValue: String) {
        DASH("dashboard"),INVOICED("invoiced")
    }

    /** MagTek reader a card request runs on; rawValue goes in the result's "transactiontype". */
    enum class MPDeviceType(val rawValue: String) {
        MPDeviceTypeMPMAGTEKR10X("magtekR10X"),
        MPDeviceTypeMPMAGTEKDYNAFLEX("magtekDynaFlex")
    }
}
