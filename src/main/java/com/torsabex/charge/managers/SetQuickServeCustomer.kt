/*
 * A deferred () -> Unit action: each invoke stores the customer, then its first and last names, on
 * the selected service area model for quick serve.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.MPServiceAreaSelectedModel
import com.torsabex.charge.model.cbmodels.CBCustomer

internal class SetQuickServeCustomer(private val displayModel: MPServiceAreaSelectedModel, private val cust: CBCustomer) : () -> Unit {
    override fun invoke() {
        displayModel.customerObj = cust
        displayModel.firstName = cust.firstName
        displayModel.lastName = cust.lastName
    }
}
