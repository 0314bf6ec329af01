/*
 * Closes the forgot-password bottom sheet and then resets its form fields; it is declared suspend,
 * so it must be called from a coroutine.
 */
package com.torsabex.charge.views.login

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.MutableState

class ForgotPasswordSheetCollapseAndClear(private val modalBottomSheetState: BottomSheetScaffoldState, private val usernameRequired: MutableState<Boolean>, private val email: MutableState<String>, private val username: MutableState<String>) {
    suspend operator fun invoke() {
        // Collapse suspends until the sheet has closed, so the fields clear after it is hidden,
        // and not at all if the coroutine is cancelled first.
        modalBottomSheetState.bottomSheetState.collapse()
        usernameRequired.value = false
        email.value = ""
        username.value = ""
    }
}
