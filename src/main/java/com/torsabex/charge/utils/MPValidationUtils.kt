/*
 * Validates login input held in MPLoginViewModel, writing error text and flags back onto the model
 * and reporting through LoginListener. Email is checked before password, and the first failure
 * ends the call.
 */
package com.torsabex.charge.utils

import android.app.Activity

import com.torsabex.charge.activity.MPLoginScreen
import com.torsabex.charge.callbacks.LoginListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.isValidEmail
import com.torsabex.charge.views.login.MPLoginViewModel

object MPValidationUtils {


    fun validateLoginCredentials(loginModel: MPLoginViewModel, listener: LoginListener) {
        val topActivity: Activity? = MPUtility.getTopActivity()
        // When the top activity is not MPLoginScreen, the model is left as it is and no listener
        // method runs.
        if (topActivity != null && topActivity is MPLoginScreen) {
            if (loginModel.emailAddress.isNullOrEmpty()) {
                loginModel.emailErrorMessage = "Enter username"
                loginModel.emailError = true
                listener.onEmailError()
                return
            } else {
                // Comparing with true treats both false and a null result as invalid.
                if (loginModel.emailAddress?.isValidEmail() != true) {
                    loginModel.emailErrorMessage = "Enter valid email id"
                    loginModel.emailError = true
                    listener.onEmailError()
                    return
                }
                loginModel.emailError = false

            }

            // Reached only after emailError is cleared; onValidationDone fires only when both
            // checks pass.
            if (loginModel.password.isNullOrEmpty()) {
                loginModel.passwordErrorMessage = "Enter password"
                loginModel.passwordError = true
                listener.onPasswordError()
                return
            } else {
                loginModel.passwordError = false
            }
            listener.onValidationDone()
        }
    }
}
