/*
 * Login, password recovery, SSO and wallet callbacks, all with empty default bodies, so
 * implementers override only what they need.
 */
package com.torsabex.charge.callbacks

import com.torsabex.charge.model.cbmodels.CBSSOAuth
import com.torsabex.charge.views.login.MPLoginViewModel

interface LoginListener {
    /**
     * clickToLogin is overloaded with and without a view model, so implementers override whichever
     * form their screen calls.
     */
    fun clickToLogin(loginModel: MPLoginViewModel) {}

    fun onForgotPasswordClicked() {}

    fun onForgotPassword(email: String, username: String? = null) {}

    fun onEmailError() {}

    fun onPasswordError() {}

    fun clickToLogin() {}

    fun onValidationDone() {}

    fun onRefreshUI() {}

    fun onBackClicked() {}

    fun onSSOLogin(userData: CBSSOAuth?) {}

    fun onSSOLoginError(message: String) {}

    fun onLoginLogoClick() {}

    fun onWalkSale(response: Any?) {}

    fun onWalkBalance(balance: Double) {}

    fun onWalkFund(response: Any?) {}

    fun onLoginNavigate(type : Int) {}
}
