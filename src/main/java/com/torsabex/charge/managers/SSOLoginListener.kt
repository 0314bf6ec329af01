/*
 * Handles SSO login callbacks: a non-null result is saved through MPSSOManager, null is ignored,
 * and an error logs the app out.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.callbacks.LoginListener
import com.torsabex.charge.model.cbmodels.CBSSOAuth

class SSOLoginListener : LoginListener {

    override fun onSSOLogin(userData: CBSSOAuth?) {
        if (userData != null) {
            MPSSOManager.setSSOObjectInLocalDB(userData)
        }
    }
    override fun onSSOLoginError(message: String) {
        MPLoginManager.logoutAppIfAlreadyLoggedIn()
    }
}
