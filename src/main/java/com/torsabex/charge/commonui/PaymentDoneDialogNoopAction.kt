/*
 * Callback that does nothing when invoked, ignoring its Int argument.
 */
package com.torsabex.charge.commonui

object PaymentDoneDialogNoopAction : (Int) -> Unit {
    override fun invoke(p1: Int) {
    }
}
