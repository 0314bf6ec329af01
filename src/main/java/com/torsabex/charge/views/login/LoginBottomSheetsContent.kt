/*
 * Composable lambda that renders the fragment's login bottom sheets, passing its user-name flag,
 * status, current credentials and the fragment as listener.
 */
package com.torsabex.charge.views.login

import androidx.compose.runtime.Composable

/** @suppress */
internal class LoginBottomSheetsContent(val view: LoginFragment) : @Composable () -> Unit {
    @Composable
    override  fun invoke(){
        view.LoginBottomSheetsView(
            usernameRequired = view.userNameRequired,
            status = view.status,
            loginModel = view.updateCredentials(),
            listener = view
        )
    }
}
