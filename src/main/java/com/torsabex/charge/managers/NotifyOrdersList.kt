package com.torsabex.charge.managers

import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.datamodels.MPOrderDM

/**
 * Hands both lists to the handler as one Pair with the order list first; a null handler means
 * nothing happens.
 */
fun notifyOrdersList(completionHandler: ((handler: Pair<ArrayList<MPOrderDM>, ArrayList<MPOrderPayment>>) -> Unit)?, mpOrderDM: ArrayList<MPOrderDM>, orderList: ArrayList<MPOrderPayment>) {
    completionHandler?.invoke(Pair(mpOrderDM, orderList))
}
