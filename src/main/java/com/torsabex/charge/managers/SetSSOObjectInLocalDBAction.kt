/*
 * Provides a no-argument function object whose invoke does nothing.
 */
package com.torsabex.charge.managers

internal object SetSSOObjectInLocalDBAction : () -> Unit {
    override fun invoke() {}
}
