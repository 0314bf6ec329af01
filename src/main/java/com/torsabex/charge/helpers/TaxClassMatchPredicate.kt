/*
 * Matches cart tax classes that share the taxClassID of the tax class given at construction.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.model.cbmodels.CBCartTaxClass

internal class TaxClassMatchPredicate(val tx: CBCartTaxClass) : (CBCartTaxClass) -> Boolean {

    override fun invoke(it: CBCartTaxClass): Boolean {
        return it.taxClassID == tx.taxClassID
    }

}
