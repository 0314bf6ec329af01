/*
 * Clears the forgot-password form and then opens its bottom sheet, as a no-argument function that
 * callers can pass straight in as a click handler.
 */
package com.torsabex.charge.views.login

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ForgotPasswordSheetClearAndExpand(private val scope: CoroutineScope, private val usernameRequired: MutableState<Boolean>, private val email: MutableState<String>, private val username: MutableState<String>, private val modalBottomSheetState: BottomSheetScaffoldState) : () -> Unit {
    override operator fun invoke() {
        scope.launch {
            usernameRequired.value = false
            email.value = ""
            username.value = ""
            // Expand suspends until the sheet has opened, and the fields are reset before it runs,
            // so the sheet opens on an empty form.
            modalBottomSheetState.bottomSheetState.expand()
        }
    }
}
