/*
 * Draws the trailing controls of a password field: an error icon while the shared error flag is
 * set, and a button that flips password visibility. The caller passes in and owns both
 * MutableState flags and the FocusRequester. Reading the flags inside Content makes Compose
 * recompose the row whenever they change. The FocusRequester must already be attached to a
 * composed field before the effect calls requestFocus, or Compose throws.
 */
package com.torsabex.charge.views.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.torsabex.charge.R

internal class PasswordRowContent(
    private val passwordFocus: FocusRequester,
    private val showPassword: MutableState<Boolean>,
    private val passwordError: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // While the flag stays true, the error icon is drawn; focus is requested once each
            // time the flag turns true.
            if (passwordError.value) {
                // The description text is fixed, so accessibility services announce "error"
                // whatever the cause.
                Icon(
                    painterResource(id = R.drawable.error_vector),
                    contentDescription = "error",
                    tint = MaterialTheme.colors.error,
                )
                // Move focus back to the password field while it shows an error
                LaunchedEffect(Unit) {
                    // The effect is keyed on Unit, so it runs again only after this branch leaves
                    // composition and comes back.
                    passwordFocus.requestFocus()
                }
            }
            // Both branches use the same black tint; only the painter changes between visibility
            // and visibility_off.
            val (passwordIcon, tint) = if (showPassword.value)
                Pair(
                    painterResource(id = R.drawable.visibility_vector),
                    colorResource(id = R.color.black)
                )
            else
                Pair(
                    painterResource(id = R.drawable.visibility_off_vector),
                    colorResource(id = R.color.black)
                )

            // The remembered lambda reads showPassword when clicked, so it flips the current value
            // rather than a stale one.
            IconButton(
                onClick = remember { { showPassword.value = !showPassword.value } },
                content = {
                    Icon(
                        painter = passwordIcon,
                        contentDescription = null,
                        tint = tint,
                    )
                }
            )
        }
    }
}
