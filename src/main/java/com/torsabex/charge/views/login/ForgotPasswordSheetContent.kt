/*
 * Renders the forgot-password sheet body by handing the form state and the optional listener to
 * the shared MPCommonComposeUI view, together with a callback through which that view opens or
 * closes this sheet.
 */
package com.torsabex.charge.views.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.LoginListener
import com.torsabex.charge.commonui.MPCommonComposeUI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ForgotPasswordSheetContent(private val email: MutableState<String>, private val username: MutableState<String>, private val usernameRequired: MutableState<Boolean>, private val listener: LoginListener?, private val scope: CoroutineScope, private val modalBottomSheetState: BottomSheetScaffoldState) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The callback expands the sheet when true and collapses it when false
        MPCommonComposeUI.ForgotPassButtonClickView(email, username, usernameRequired, {
            // Expanding and collapsing are suspend calls, so each callback starts a new coroutine
            // on the held scope rather than running them inside the callback.
            scope.launch {
                if (!it) {
                    modalBottomSheetState.bottomSheetState.collapse()
                } else {
                    modalBottomSheetState.bottomSheetState.expand()
                }
            }
        }, listener)
    }
}
