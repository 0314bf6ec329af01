/*
 * A Boolean callback that discards its value and has no effect.
 */
package com.torsabex.charge.commonui

object NoOpBoolean : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {}
}
