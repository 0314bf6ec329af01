/*
 * Loads one page of a customer's orders from the local Couchbase store and merges them into
 * combined orders. Each combined order with at least one non-empty cart becomes a display model
 * with a localized date, total, reference and item lines. The loader is shown on Main first. The
 * completion then runs on Main with the display models and the raw page.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.datamodels.MPCustomerOrderDM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchCustomerOrdersForCustomerID(
    customerID: String,
    limit: Int,
    offSet: Int,
    completionHandler: (
        arrDM: ArrayList<MPCustomerOrderDM>,
        arrOrders: ArrayList<CBOrder>,
    ) -> Unit,
) {

    withContext(Dispatchers.Main) {
        showCustomerOrdersLoader()
    }

    val arrDM: ArrayList<MPCustomerOrderDM> = arrayListOf()

    val arrOrders =
        CouchbaseDBHelper.getCustomerOrdersForCustomerID(customerID, limit, offSet)
    // The completion receives the raw page, not this combined list, so the two lists can differ in
    // length.
    val arrCOrders =
        CouchbaseDBHelper.getCombinedOrderFromOrder(arrOrders)

    // One builder is shared by all orders and is cleared before each model's items are added.
    val cartBuilder = StringBuilder()

    arrCOrders.forEach { order ->

        if (order.checkList?.any { checkList -> !checkList.cartList.isNullOrEmpty() } == true) {
            MPCustomerOrderDM().apply {
                this.orderDate =
                    "${localizedString(R.string.ordered_at)}: ${
                        MPUtility.getDateTimeByFormat(
                            order.dateCreated ?: 0.0,
                            "EEE dd yyyy hh:mm a",
                            MPLocationManager.getLocationObject()?.timezone
                        )
                    }"
                this.orderID = order.orderID
                // The total adds surcharge and tip, each 0 when null, so 20.0 + 1.5 + 3.0 is
                // formatted as 24.5.
                this.total =
                    "${localizedString(R.string.total)}: ${
                        getAmountWithCurrency(
                            ((order.total ?: 0.0) + (order.totalSurcharge ?: 0.0) + (order.totalTip ?: 0.0))
                        )
                    }"
                this.orderName = order.orderNumber ?: ""
                this.refNum =
                    "${localizedString(R.string.ref_num)}: ${order.refNumber}"

                cartBuilder.setLength(0)
                order.checkList?.forEach { checkList ->
                    checkList.cartList?.forEach { cart ->
                        cartBuilder.append(
                            "${
                                MPUtility.getFormattedQty(
                                    cart.quantity ?: 0.0
                                )
                            } x ${cart.name}" + "\n"
                        )
                    }
                }
                // Each item line ends in a newline, so dropping one character removes only the
                // last one, for example "2 x Tea\n1 x Cake\n" becomes "2 x Tea\n1 x Cake".
                this.cartItem = cartBuilder.dropLast(1).toString()
            }.let {
                arrDM.add(it)
            }
        }
    }

    withContext(Dispatchers.Main) {
        getCustomerOrdersForCustomerIDCompletion(completionHandler, arrDM, arrOrders)
    }

}
