/*
 * Handles text changes for a custom field by writing the new TextFieldValue into the field's
 * currentTextValue state, rejecting edits that exceed the field's maximum length.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.model.MPCustomFieldDM

class CustomFieldValueChange(
    private val customField: MPCustomFieldDM,
) : ((TextFieldValue) -> Unit) {
    override fun invoke(value: TextFieldValue) {
        // A positive maxDigits limits the text length; otherwise any input is accepted
        if (customField.maxDigits != null && customField.maxDigits!! > 0) {
            // With maxDigits 4, "1234" is stored but "12345" is dropped, so the previous value
            // stays on screen.
            if (value.text.length <= (customField.maxDigits ?: 0)) {
                // currentTextValue must be non-null here, or the !! throws.
                customField.currentTextValue!!.value = value
            }
        } else {
            customField.currentTextValue!!.value = value
        }
    }
}
