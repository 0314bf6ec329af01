/*
 * A stateless no-op callback, shared as one object wherever nothing should happen.
 */
package com.torsabex.charge.commonui

internal object CustomerViewEmpty: () -> Unit {
    override fun invoke() {

    }

}
