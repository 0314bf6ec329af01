/*
 * Order screen callbacks; all default to no-ops, so implementers override as needed.
 */
package com.torsabex.charge.callbacks

import com.torsabex.charge.model.MPOrderPayment

interface OrderListeners {

    fun onOpenOrderDelete(order : MPOrderPayment) {}

    fun onDrawerClicked() {}

    fun onBackClicked(){}
}
