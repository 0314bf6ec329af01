/*
 * Inverts the customerInfo state on each call, so two calls restore its value.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState

internal class CustomerInfoToggle(private val customerInfo: MutableState<Boolean>) : () -> Unit  {
    override fun invoke() {
        customerInfo.value = !customerInfo.value
    }

}
