/*
 * Shared Function1 of Int to Unit that accepts an index and does nothing.
 */
package com.torsabex.charge.commonui

internal object PayFromInvoiceNoOpAction : Function1<Int, Unit> {
    override fun invoke(value: Int) {
        // no-op
    }
}
