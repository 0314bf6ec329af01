/*
 * Keypad action that appends "6" to the end of the price text, e.g. "3" becomes "36".
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class PriceAppendDigit6(
    private val price: MutableState<String>) : () -> Unit {

    override fun invoke() {
        price.value = price.value + "6"
    }

}
