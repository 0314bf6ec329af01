/*
 * Keypad action that appends "5" to the end of the price text, e.g. "1" becomes "15".
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class PriceAppendDigit5(
    private val price: MutableState<String>) : () -> Unit {

    override fun invoke() {
        price.value = price.value + "5"
    }

}
