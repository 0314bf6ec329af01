/*
 * Wraps a no-argument callback as a Function0 that forwards each call.
 */
package com.torsabex.charge.views.login

internal class CallbackInvoker(
    private val callback: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        callback.invoke()
    }
}
