/*
 * Keypad action that appends "3" to the end of the price text, e.g. "1" becomes "13".
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class PriceAppendDigit3(
    private val price: MutableState<String>) : () -> Unit {
    override fun invoke() {
        price.value = price.value + "3"
    }

}
