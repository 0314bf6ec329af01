/*
 * Backspace action that drops the last character of the price text, so "125" becomes "12".
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class PriceDeleteLast(
    private val price: MutableState<String>) : () -> Unit {

    override fun invoke() {
        // The guard leaves empty text unchanged, since substring(0, -1) would throw.
        if (price.value.isNotEmpty()) {
            price.value = price.value.substring(0, price.value.length - 1)
        }
    }


}
