package com.torsabex.charge.utils

object MPEnums {

    enum class CustomerScreenFrom(val rawValue: String){
        DASH("dashboard"),NEW_INVOICE("invoiced"),CARD_ON_FILE("cardonfile")
    }

    var currenDashLay: Int =0

    /**
     * Process-wide state: it stays DASH until assigned and keeps the last value across screens.
     */
    var currentCustomerScreen: CustomerScreenFrom =
        CustomerScreenFrom.DASH

    enum class SuccessScreenFrom
        (val rawValue: String) {
        DASH("dashboard"),INVOICED("invoiced")
    }


}
