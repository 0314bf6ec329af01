/*
 * Invoking it removes, from each check in the list, every deposit whose customerID matches the
 * given ID; checks with no deposit list are skipped.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.model.cbmodels.CBCheck

internal class DepositRemovalAction(val checkList: ArrayList<CBCheck>, val newCustID: String) : () -> Unit {

    override fun invoke() {
        removeDeposits()
    }

    private fun removeDeposits(){
        checkList.forEach {
            val depositItems = it.depositList
            if(depositItems != null) {
                depositItems.removeAll(DepositCustomerMatchPredicate(newCustID))
                it.depositList = depositItems
            }
        }
    }

}
