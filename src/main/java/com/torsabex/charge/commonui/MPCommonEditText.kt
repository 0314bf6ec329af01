/*
 * An edit text that, on each text change, resets the shared screen inactivity counter to zero and
 * logs the event, then runs the normal text-change handling.
 */
package com.torsabex.charge.commonui

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText
import com.torsabex.charge.helpers.Constants
import com.torsabex.charge.helpers.showLogs

class MPCommonEditText(
    ctx: Context,
) : AppCompatEditText(ctx) {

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
