/*
 * Keypad action that appends "8" to the end of the price text, e.g. "5" becomes "58".
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class PriceAppendDigit8(
    private val price: MutableState<String>) : () -> Unit {

    override fun invoke() {
        price.value = price.value + "8"
    }


}
