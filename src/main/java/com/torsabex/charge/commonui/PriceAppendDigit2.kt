/*
 * Keypad action that appends "2" to the end of the price text, e.g. "4" becomes "42".
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class PriceAppendDigit2(
    private val price: MutableState<String>) : () -> Unit {

    override fun invoke() {
        price.value = price.value + "2"
    }

}
