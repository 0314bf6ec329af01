package com.torsabex.charge.utils

import android.app.Activity

import com.torsabex.charge.activity.MPLoginScreen
import com.torsabex.charge.callbacks.LoginListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.isValidEmail
import com.torsabex.charge.views.login.MPLoginViewModel

object MPValidationUtils {


    /**
     * Runs only when MPLoginScreen is the top activity. Otherwise it returns with no listener
     * call. Checks go in order (empty email, invalid email, empty password), and the first failure
     * returns. At most one callback fires, and the password flag is left unchanged when email
     * fails.
     */
    fun validateLoginCredentials(loginModel: MPLoginViewModel, listener: LoginListener) {
        val topActivity: Activity? = MPUtility.getTopActivity()
        if (topActivity != null && topActivity is MPLoginScreen) {
            if (loginModel.getEmailAddress().isNullOrEmpty()) {
                loginModel.setEmailErrorMessage("Enter username")
                loginModel.setEmailError(true)
                listener.onEmailError()
                return
            } else {
                if (loginModel.getEmailAddress()?.isValidEmail() != true) {
                    loginModel.setEmailErrorMessage("Enter valid email id")
                    loginModel.setEmailError(true)
                    listener.onEmailError()
                    return
                }
                loginModel.setEmailError(false)

            }

            if (loginModel.getPassword().isNullOrEmpty()) {
                loginModel.setPasswordErrorMessage("Enter password")
                loginModel.setPasswordError(true)
                listener.onPasswordError()
                return
            } else {
                loginModel.setPasswordError(false)
            }
            listener.onValidationDone()
        }
    }
}
