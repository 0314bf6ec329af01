/*
 * Holds the mutable state for one refundable transaction. It keeps the order, payment and deposit
 * references, the identifiers, the tip details, and the refunded and refundable amounts side by
 * side, so a refund screen can read them from one object.
 */
package com.torsabex.charge.dialogs.refund

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.cbmodels.CBCustomerDeposit
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment

class MPRefundTransactionModel {
    /**
     * Every field starts at 0, an empty string, a NONE enum value or null, so a new instance
     * carries no transaction until its fields are assigned.
     */
    var isForDeposit = 0
    var customerDeposit: CBCustomerDeposit? = null
    var transactionID: String = ""
    var orderID: String = ""
    var orderNum: String = ""
    var refNum: String = ""
    var payType = CBEnums.MPOrderPayType.NONE
    var dateTime: Double = 0.0
    var userDefinePayID: String = ""
    var amount: Double = 0.0
    var ccDigit: String = ""
    var gateWay = CBEnums.MPPaymentGateway.NONE
    var isClosed: Int = 0
    var currentPayment: CBPayment? = null
    var currentOrder: CBOrder? = null
    var userDefined: CBUserDefinedPayment? = null
    var isTipApplied: Int = 0
    var tipAmount: Double = 0.0
    var totalAmount: Double = 0.0
    var splitCount: Int = 0
    var batchClosed: Int = 0
    var tipTransactionID = ""
    var isTipRefunded: Int = 0
    var refundedAmount: Double = 0.0
    var refundableAmount: Double = 0.0
}
