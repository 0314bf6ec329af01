/*
 * Runs the wrapped callback only when the connection flag is true.
 */
package com.torsabex.charge.helpers.payment

class ConnectedCallback(private val callback: () -> Unit) :
    (Boolean) -> Unit {
    override fun invoke(isConnected: Boolean) {
        if (isConnected){
            callback.invoke()
        }
    }
}
