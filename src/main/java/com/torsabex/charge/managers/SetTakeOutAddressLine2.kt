/*
 * A deferred () -> Unit action: each invoke copies the address's address2 into the selected
 * model's addressLine2, overwriting whatever was there.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.MPServiceAreaSelectedModel
import com.torsabex.charge.model.cbmodels.CBAddress

internal class SetTakeOutAddressLine2(private val displayModel: MPServiceAreaSelectedModel, private val adrs: CBAddress) : () -> Unit {
    override fun invoke() {
        displayModel.addressLine2 = adrs.address2
    }
}
