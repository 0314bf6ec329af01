/*
 * A deferred () -> Unit action for take-out: each invoke stores the customer and its first and
 * last names on the selected service area model.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.MPServiceAreaSelectedModel
import com.torsabex.charge.model.cbmodels.CBCustomer

internal class SetTakeOutCustomer(private val displayModel: MPServiceAreaSelectedModel, private val cust: CBCustomer) : () -> Unit {
    override fun invoke() {
        displayModel.customerObj = cust
        displayModel.firstName = cust.firstName
        displayModel.lastName = cust.lastName
    }
}
