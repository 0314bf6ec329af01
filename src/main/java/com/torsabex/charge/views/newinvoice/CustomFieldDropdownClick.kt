package com.torsabex.charge.views.newinvoice

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.model.MPCustomFieldDM
import com.torsabex.charge.model.cbmodels.CBCustomFieldOptions

/**
 * A dropdown entry was picked for a custom field: the field takes the entry's value (its display
 * name when the value is empty), the text state shows the display name, and the menu closes.
 */
internal fun CustomFieldDropdownClick(
    customField: MPCustomFieldDM,
    option: CBCustomFieldOptions,
    unitExpanded: MutableState<Boolean>
) {
    val shown = option.displayName ?: option.value ?: ""
    customField.currentValue = option.value?.takeIf { it.isNotEmpty() } ?: shown
    val textState = customField.currentTextValue
    if (textState != null) {
        textState.value = TextFieldValue(shown)
    }
    unitExpanded.value = false
}
