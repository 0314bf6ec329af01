/*
 * Holds one custom field's definition and entered value: data type, label, required flag, digit
 * limit, dropdown options, and a Compose text state for editing. The `required` property reads and
 * writes the same value as `isRequired`.
 */
package com.torsabex.charge.model

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.model.cbmodels.CBCustomFieldOptions

class MPCustomFieldDM {
    var dataType: String? = null
    var custFieldID: String? = null
    var displayLabel: String? = null
    /**
     * Both `isRequired` and `required` would compile to a `setRequired` setter on the JVM, so this
     * rename avoids the signature clash.
     */
    @set:JvmName("setIsRequired")
    var isRequired: Int? = null
    var maxDigits: Int? = null
    var dropDownList: java.util.ArrayList<CBCustomFieldOptions>? = null
    var currentValue: String? = null
    var fieldName: String? = null

    var currentTextValue: MutableState<TextFieldValue>? = null

    /** Name the invoice form writes the flag under. */
    var required: Int?
        get() = isRequired
        set(value) { isRequired = value }
}
