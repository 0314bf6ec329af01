/*
 * Keypad action that appends "1" to the price text, so "" becomes "1".
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class PriceAppendDigit1(
    private val price: MutableState<String>) : () -> Unit {
    override fun invoke() {
        price.value = price.value + "1"
    }
}
