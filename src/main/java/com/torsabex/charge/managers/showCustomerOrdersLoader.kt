/*
 * Shows the shared loader with an orders-loading message.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage

fun showCustomerOrdersLoader() {
    QMessage.showLoader("Loading orders....")
}
