/*
 * A callback object taking a one-tap flag; invoking it has no effect.
 */
package com.torsabex.charge.managers

internal object MetisGiftCardPaymentCallback : (Boolean) -> Unit {
    override fun invoke(oneTapPayment: Boolean) {
    }
}
