/*
 * Keypad action that appends "7" to the end of the price text, e.g. "9" becomes "97".
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class PriceAppendDigit7(
    private val price: MutableState<String>) : () -> Unit {

    override fun invoke() {
        price.value = price.value + "7"
    }


}
