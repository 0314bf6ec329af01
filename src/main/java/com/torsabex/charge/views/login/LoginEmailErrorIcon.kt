/*
 * Draws an error icon next to the login email field while the emailError flag is set. The flag is
 * a MutableState shared with the caller, so whoever clears it removes the icon.
 */
package com.torsabex.charge.views.login

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import com.torsabex.charge.R

class LoginEmailErrorIcon(private val emailFocus: FocusRequester, private val emailError: MutableState<Boolean>) {

    @Composable
    operator fun invoke() {
        // Reading emailError.value here subscribes this composable, so it redraws whenever the
        // flag flips.
        if (emailError.value) {
            Icon(
                painter = painterResource(R.drawable.error_vector),
                contentDescription = "error",
                tint = MaterialTheme.colors.error
            )
            // Focus is requested once each time the error flag turns true.
            LaunchedEffect(Unit) {
                // emailFocus has to be attached to the email field before the error shows, so that
                // requestFocus has a target.
                emailFocus.requestFocus()
            }
        }
    }
}
