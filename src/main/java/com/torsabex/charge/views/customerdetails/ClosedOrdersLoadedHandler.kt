/*
 * Receives a pair of loaded orders and order payments and copies the payments into the fragment's
 * orderPaymentList. When the fragment holds search text, it narrows that list to the matching
 * entries. The loader is hidden afterwards.
 */
package com.torsabex.charge.views.customerdetails

import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.datamodels.MPOrderDM

class ClosedOrdersLoadedHandler(private val fragment: CustomerDetailsFragment) :
    (Pair<ArrayList<MPOrderDM>, ArrayList<MPOrderPayment>?>) -> Unit {
    override fun invoke(newList: Pair<ArrayList<MPOrderDM>, ArrayList<MPOrderPayment>?>) {
        fragment.orderPaymentList.clear()
        // The payment list must be non-null. `!!` throws a NullPointerException after the clear
        // above, which leaves the fragment list empty.
        fragment.orderPaymentList.addAll(newList.second!!)

        // With empty search text, the unfiltered copy is the result.
        if (fragment.currentSearchText.isNotEmpty()) {
            // Keep only orders matching the search by card number, customer, phone, reference, employee or amount
            val filteredList = newList.second!!.filter { orderPayment ->
                val order = orderPayment.order
                // Orders with isClosed 0 compare against their stored total. Other orders compare
                // against the paid amount with tip and surcharge, taken from the first payment's
                // transactions. That transaction list is passed as null when there is no payment.
                val total = if (order.isClosed == 0) order.total else {
                    MPPaymentManager.getActualPaidAmountWithTipNSurchargeFromTransactionList(
                        orderPayment.payment?.firstOrNull()?.transactionList
                    )
                }
                showLogs("orderPaymentList", "${fragment.currentSearchText} : ${order.cardDetails}")
                // A card number must equal the search text exactly. Name, phone, reference and
                // employee match as case-insensitive substrings. The amount matches when the text
                // parses to the same double, so "25" and "25.00" both match a total of 25.0.
                return@filter order.cardDetails?.any { it.cardNumber == fragment.currentSearchText } == true ||
                    !order.customerName.isNullOrEmpty() && MPUtility.containsIgnoreCase(
                    order.customerName?.let { toLower(it) },
                    toLower(fragment.currentSearchText)
                ) ||
                    !order.custPhoneNum.isNullOrEmpty() && MPUtility.containsIgnoreCase(
                    order.custPhoneNum?.let { toLower(it) },
                    toLower(fragment.currentSearchText)
                ) ||
                    !order.refNumber.isNullOrEmpty() && MPUtility.containsIgnoreCase(
                    order.refNumber?.let { toLower(it) },
                    toLower(fragment.currentSearchText)
                ) ||
                    !order.empName.isNullOrEmpty() && MPUtility.containsIgnoreCase(
                    order.empName?.let { toLower(it) },
                    toLower(
                        fragment.currentSearchText
                    )
                ) ||
                    total != null && fragment.currentSearchText.toDoubleOrNull() == total
            }
            // The filtered result replaces the full copy made above.
            fragment.orderPaymentList.clear()
            fragment.orderPaymentList.addAll(filteredList)
            showLogs("orderPaymentList", "List " + fragment.orderPaymentList.size)
        }
        QMessage.hideLoader()
    }

}
