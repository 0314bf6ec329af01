/*
 * Wraps a no-argument function and forwards each invocation to it unchanged.
 */
package com.torsabex.charge.commonui

internal class ListenerRelay(private val listener: () -> Unit): () -> Unit {
    override fun invoke() {
        listener()
    }

}
