/*
 * Groups an order with its payments, card type and number kept as StringBuilders, an optional tag
 * and amount, and a status filter that defaults to None.
 */
package com.torsabex.charge.model

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment

data class MPOrderPayment(
    var order: CBOrder,
    var payment: List<CBPayment>?,
    var cardType: StringBuilder? = null,
    var cardNum: StringBuilder? = null,
    var paymentTag: String? = null,
    var transAmount: Double? = null,
    var filterType: CBEnums.MPOrderStatusType = CBEnums.MPOrderStatusType.None
)
