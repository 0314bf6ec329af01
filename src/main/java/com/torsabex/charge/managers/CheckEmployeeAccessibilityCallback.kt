/*
 * A callback object with no arguments; invoking it has no effect.
 */
package com.torsabex.charge.managers

internal object CheckEmployeeAccessibilityCallback : () -> Unit {
    override fun invoke() {
    }
}
