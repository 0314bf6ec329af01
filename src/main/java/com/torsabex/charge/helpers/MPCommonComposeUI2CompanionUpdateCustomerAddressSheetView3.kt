package com.torsabex.charge.helpers

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.callbacks.CustomerListener
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Lambda

/**
 * Content of the customer address sheet. It renders CustomerView with the shared field states and
 * gives it a callback built from scope and modalBottomSheetState.
 */
internal class MPCommonComposeUI2CompanionUpdateCustomerAddressSheetView3(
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
) : Lambda<Unit>(3), Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(it: PaddingValues, composer: Composer, changed: Int) {
        // Skip recomposition when nothing relevant changed
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Both trace calls sit inside this branch, so a skipped call emits no trace event.
            if (isTraceInProgress()) {
                traceEventStart(
                    245759721,
                    changed,
                    -1,
                    "com.torsabex.charge.helpers.MPCommonComposeUI2.Companion.UpdateCustomerAddressSheetView.<anonymous> (MPCommonComposeUI2.kt:2022)"
                )
            }
            // The same MutableState objects are passed on, so writes made through them are seen by
            // whoever holds this sheet.
            MPCommonComposeUI2.Companion.CustomerView(
                MPCommonComposeUI2CompanionUpdateCustomerAddressSheetView31(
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
                workphone,
                composer,
                805306880
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
