/*
 * Reformats each price edit through formatizePrice, which also receives the current state, and
 * stores the result.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.helpers.formatizePrice

internal class InvoicePriceChange(private val price: MutableState<TextFieldValue>): (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        var formattedPrice=formatizePrice(it.text,price)
        // The edit's own selection is dropped and the cursor goes to the end, so a 4-character
        // result puts it at 4.
        price.value= TextFieldValue(formattedPrice, selection = TextRange(formattedPrice.length,formattedPrice.length))
    }

}
