/*
 * Mutable record of one order's payment: dates, identifiers, card and gateway details, and paid,
 * refunded, tip and surcharge amounts, with the linked transaction and user-defined payment. Each
 * field starts as an empty string, zero, NONE, an empty list or null.
 */
package com.torsabex.charge.model.datamodels

import android.text.SpannableStringBuilder

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment

import java.util.ArrayList

class MPTipDM {
    var orderDate: String = ""
    var orderID: String = ""
    var serverName: String = ""
    var closeType: String = ""
    var payType: String = ""
    var orderName: String = ""
    var transID: String = ""
    var ccNumber: String = ""
    var amount: Double = 0.toDouble()
    var refNum: String = ""
    var orderNum: String = ""
    var statusTxt: String = ""
    var dateCreated: Double = 0.toDouble()
    /**
     * Styled text rather than a plain string, and null until something builds it.
     */
    var orderDateTime: SpannableStringBuilder? = null
    var checkName: String = ""
    var paidAmount: Double = 0.toDouble()
    var refundedAmount: Double = 0.toDouble()
    var gatewayID: String = ""
    var cardNum: String = ""
    var orderLabel: String = ""
    var tipApplied: Int = 0
    var tipAmount: Double = 0.toDouble()
    /**
     * Nullable, unlike dateCreated, which defaults to 0, so an unset value can be told apart from
     * zero.
     */
    var orderDateCreated: Double? = null
    var serviceAreaName: String = ""
    var empName: String = ""
    var isTipped: Int = 0
    var batchClosed: Int = 0
    /**
     * Starts as NONE rather than null, so readers need no null check.
     */
    var gateWay: CBEnums.MPPaymentGateway = CBEnums.MPPaymentGateway.NONE
    var surcharge: Double = 0.toDouble()
    var tipSurcharge: Double = 0.toDouble()
    var checkCount: Int = 0
    var checkID: String = ""
    var transSurcharge: Double = 0.toDouble()

    /**
     * Starts as an empty list but is declared nullable, so it may still be set to null later.
     */
    var cardDetails: ArrayList<MPCardDM>? = ArrayList<MPCardDM>()

    /**
     * Null until set; the same holds for userDefined.
     */
    var trans: CBTransaction? = null

    var userDefined: CBUserDefinedPayment? = null

}
