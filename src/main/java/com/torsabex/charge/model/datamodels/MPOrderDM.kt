/*
 * Mutable holder for one order's list and payment fields, each given a default so a fresh instance
 * is usable at once. The flags isInvoiceSent and isRefunded are also exposed as invoiceSent and
 * refunded, which read and write the same values.
 */
package com.torsabex.charge.model.datamodels

import android.text.SpannableStringBuilder
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.utils.MPTheme

class MPOrderDM {

    var orderID: String = ""
    var orderNum: String = ""
    var locationID: String = ""
    var orderDateTime: SpannableStringBuilder? = null
    var total: Double = 0.0
    var splitCountText: String = ""
    var customerName: String = ""
    var subTotalAmount: Double = 0.0
    var tabTransID: String = ""
    var showNewOrderIcon: Boolean = false
    var shouldEnableTransfer: Boolean = true
    var shouldEnableMerge: Boolean = true
    var payType: SpannableStringBuilder? = null
    var serviceAreaType: Int = 0
    var closeType: String = ""
    var orderName: String = ""
    var serviceAreaName: String = ""
    var amount: Double = 0.0
    var serviceAreaID: String = ""
    var refNum: String = ""
    var surcharge: Double = 0.0
    var tipSurcharge: Double = 0.0
    var tipAmount: Double = 0.0
    /**
     * Java sees the setter as setIsInvoiceSent; the value stays null until assigned.
     */
    @set:JvmName("setIsInvoiceSent")
    var isInvoiceSent: Int? = null
    var errorMsg: String = ""
    var empName: String = ""

    /**
     * Unlike the totals above, these stay null until set, so zero and unset can be told apart.
     */
    var paidAmount: Double? = null
    var balanceAmount: Double? = null
    var isPartiallyPaid: Boolean = false

    var statusTxt: String = ""

    var isClosed = 0
    var orderDate: String? = null
    var tabName: String? = null

    var bgColor: Int = MPTheme.whiteColor
    /**
     * Nullable, but starts as an empty list rather than null.
     */
    var cardDetails: ArrayList<MPCardDM>? = ArrayList<MPCardDM>()

    var isSelected: Boolean = false
    var canBeSelected: Boolean = false

    var custName: String = ""
    var dateCreated: Double = 0.0
    var phone: String = ""
    var address: String = ""
    var plateform: String? = null

    var orderType: CBEnums.MPOrderType = CBEnums.MPOrderType.MYORDERS

    /**
     * Separate from orderType, so setting one leaves the other unchanged.
     */
    var displayType: CBEnums.MPOrderType = CBEnums.MPOrderType.MYORDERS
    var isForTabOnly = true

    @set:JvmName("setIsRefunded")
    var isRefunded = 1

    /** Names the order lists write the flags under. */
    var invoiceSent: Int?
        get() = isInvoiceSent
        set(value) { isInvoiceSent = value }
    /**
     * Has no storage of its own; it forwards to isRefunded, whose default is 1.
     */
    var refunded: Int
        get() = isRefunded
        set(value) { isRefunded = value }
}
