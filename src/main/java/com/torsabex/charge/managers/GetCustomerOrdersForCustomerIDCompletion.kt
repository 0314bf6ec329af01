package com.torsabex.charge.managers

import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.datamodels.MPCustomerOrderDM

/*
function to complete request for fetchCustomerOrdersForCustomerID
@header
@param completionHandler : Return MPCustomerOrderDM
*/
fun getCustomerOrdersForCustomerIDCompletion(
    completionHandler: (
        arrDM: ArrayList<MPCustomerOrderDM>, arrcbOrder: ArrayList<CBOrder>
    ) -> Unit,
    arrDM: ArrayList<MPCustomerOrderDM>, arrcbOrder: ArrayList<CBOrder>
) {
    // Runs on the caller's thread; fetchCustomerOrdersForCustomerID calls it on Dispatchers.Main.
    completionHandler(arrDM, arrcbOrder)
}
