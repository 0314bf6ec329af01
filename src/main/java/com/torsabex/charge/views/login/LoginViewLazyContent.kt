/*
 * Fills a lazy list with a single item that builds a LoginItemContent from the login form's
 * states, focus requesters and view model, then renders its Content. The states are MutableState
 * instances passed by reference, so anything the item writes is seen by every other holder of the
 * same instances.
 */
package com.torsabex.charge.views.login

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import kotlin.jvm.internal.Ref

/**
 * The logo holder itself is handed on, not its current Modifier, so later assignments to it stay
 * reachable.
 */
internal class LoginViewLazyContent(
    private val modifierLogo: Ref.ObjectRef<Modifier>,
    private val email: androidx.compose.runtime.MutableState<String>,
    private val emailFocus: FocusRequester,
    private val password: androidx.compose.runtime.MutableState<String>,
    private val showPassword: androidx.compose.runtime.MutableState<Boolean>,
    private val passwordFocus: FocusRequester,
    private val emailError: androidx.compose.runtime.MutableState<Boolean>,
    private val loginModel: MPLoginViewModel,
    private val passwordError: androidx.compose.runtime.MutableState<Boolean>,
    private val checked: androidx.compose.runtime.MutableState<Boolean>
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            with(LoginItemContent(
                modifierLogo,
                email,
                emailFocus,
                password,
                showPassword,
                passwordFocus,
                emailError,
                loginModel,
                passwordError,
                checked
            )) { Content() }
        }
    }
}
