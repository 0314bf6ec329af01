/*
 * A Boolean callback with an empty body, so each call does nothing.
 */
package com.torsabex.charge.commonui

object NoOpBooleanAlt : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {}
}
