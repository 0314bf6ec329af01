/*
 * Matches check deposits whose customerID equals the ID given at construction, by exact string
 * equality.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.model.cbmodels.CBCheckDeposit

internal class DepositCustomerMatchPredicate(val newCustID: String) : (CBCheckDeposit) -> Boolean {

    override fun invoke(it: CBCheckDeposit): Boolean {
        return it.customerID == newCustID
    }

}
