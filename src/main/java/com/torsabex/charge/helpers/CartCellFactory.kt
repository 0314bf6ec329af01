/*
 * Supplies a function object that sets the shared cart type flag to 1 and then builds a cart
 * transaction cell for the given context.
 */
package com.torsabex.charge.helpers

import android.content.Context
import com.torsabex.charge.commonui.MPCartTableTransactionCell
import com.torsabex.charge.utils.ChargeEnums

object CartCellFactory : (Context) -> MPCartTableTransactionCell {
    override fun invoke(context: Context): MPCartTableTransactionCell {
        // Set before construction so the flag is already 1 when the cell is created.
        ChargeEnums.currentCartType = 1
        return MPCartTableTransactionCell(context)
    }
}
