/*
 * A text input field that, on every text change, resets the shared Constants.screenInactivity
 * counter to 0L and logs the event before the base class handles it.
 */
package com.torsabex.charge.commonui

import android.content.Context

import com.google.android.material.textfield.TextInputEditText
import com.torsabex.charge.helpers.Constants
import com.torsabex.charge.helpers.showLogs

class MPCommonTextInputEditText(ctx: Context): TextInputEditText(ctx) {

    override fun onTextChanged(
        text: CharSequence?,
        start: Int,
        lengthBefore: Int,
        lengthAfter: Int
    ) {
        Constants.screenInactivity = 0L
        showLogs("onUserInteraction", "onTextChanged")
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }
}
