/*
 * Holds the customer form's shared field states, a listener and the bottom-sheet controls, and
 * renders them as the body of a sheet scaffold. Each call builds a new CustomerAddressSheetToggle
 * from the coroutine scope and sheet state. It hands that toggle, every field state and the
 * listener to CustomerView, so edits made there land in the same MutableState objects the caller
 * owns.
 */
package com.torsabex.charge.helpers

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.callbacks.CustomerListener
import kotlinx.coroutines.CoroutineScope

internal class CustomerAddressSheetBodyContent(
    private val wholeaddress: MutableState<TextFieldValue>,
    private val listener: CustomerListener,
    private val firstname: MutableState<TextFieldValue>,
    private val lastname: MutableState<TextFieldValue>,
    private val email: MutableState<TextFieldValue>,
    private val alternateemail: MutableState<TextFieldValue>,
    private val mobile: MutableState<TextFieldValue>,
    private val workphone: MutableState<TextFieldValue>,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState
) {
    @Composable
    operator fun invoke(it: PaddingValues) {
            // The scaffold's padding argument is not applied to this content.
            MPCommonComposeUI2.Companion.CustomerView(
                CustomerAddressSheetToggle(
                    scope,
                    modalBottomSheetState
                ),
                wholeaddress,
                listener,
                firstname,
                lastname,
                email,
                alternateemail,
                mobile,
                workphone
            )
    }
}
