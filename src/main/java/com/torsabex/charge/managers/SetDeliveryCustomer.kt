/*
 * A deferred action usable wherever () -> Unit is expected: each invoke copies the customer and
 * its first and last names onto the delivery popup model.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.MPDeliveryEnterInfoPopupDM
import com.torsabex.charge.model.cbmodels.CBCustomer

internal class SetDeliveryCustomer(private val displayModel: MPDeliveryEnterInfoPopupDM, private val cust: CBCustomer) : () -> Unit {
    override fun invoke() {
        displayModel.customerObj = cust
        displayModel.firstName = cust.firstName
        displayModel.lastName = cust.lastName
    }
}
