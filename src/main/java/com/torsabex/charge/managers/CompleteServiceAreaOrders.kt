/*
 * Hands both lists, unchanged and paired as one value, straight to the completion handler, which
 * runs at once on the caller's thread.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.datamodels.MPOrderDM

import java.util.ArrayList

internal fun completeServiceAreaOrders(completionHandler: (Pair<ArrayList<MPOrderDM>, ArrayList<CBOrder>>) -> Unit, mpOrderDM: ArrayList<MPOrderDM>, orderList: ArrayList<CBOrder>) {
    completionHandler(Pair(mpOrderDM, orderList))
}
