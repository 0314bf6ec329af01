/*
 * Creates a cart transaction cell for a context, first setting the current cart type to 1 so that
 * global value is in place before construction.
 */
package com.torsabex.charge.views.newinvoice

import android.content.Context
import com.torsabex.charge.commonui.MPCartTableTransactionCell
import com.torsabex.charge.utils.ChargeEnums

internal object CartTableCellFactory : Function1<Context, MPCartTableTransactionCell> {
    override fun invoke(context: Context): MPCartTableTransactionCell {
        ChargeEnums.setCurrentCartType(1)
        return MPCartTableTransactionCell(context)
    }
}
