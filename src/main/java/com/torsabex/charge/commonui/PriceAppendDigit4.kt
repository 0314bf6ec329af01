/*
 * Keypad action that appends "4" to the end of the price text, e.g. "2" becomes "24".
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class PriceAppendDigit4(
    private val price: MutableState<String>) : () -> Unit {

    override fun invoke() {
        price.value = price.value + "4"
    }
}
