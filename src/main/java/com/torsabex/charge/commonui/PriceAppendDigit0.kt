/*
 * Keypad action that appends "0" to the price text, so "12" becomes "120".
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class PriceAppendDigit0(
    private val price: MutableState<String>) : () -> Unit {

    override fun invoke() {
        price.value += "0"
    }

}
