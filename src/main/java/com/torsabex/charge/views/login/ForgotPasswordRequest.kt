/*
 * Runs the forgot-password request for the login screen. It shows the loader on the main thread,
 * builds the request parameters, and points the shared API helper at a base URL chosen from the
 * stored environment. It then sends the request and maps the result onto the view's status and the
 * completion handler. Every path except a setup exception or an error result ends by hiding the
 * loader.
 */
package com.torsabex.charge.views.login

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** @suppress */
internal class ForgotPasswordRequest(
    private val emailID: String,
    private val view: LoginFragment,
    private val userName: String? = null,
    private val completionHandler: (message: String) -> Unit
) {

    suspend fun execute() {
        // View calls are switched to the main dispatcher, so the loader appears before any network
        // setup starts.
        withContext(Dispatchers.Main) {
            view.showForgotPasswordLoader()
        }

        val params = hashMapOf<String, Any>().apply {
            put("partnerID", MPCommonFunctions.portalAPIParterID)
            put("emailID", emailID)
            // The user name is only sent when the login screen asks for it
            if (view.userNameRequired.value) {
                // If the screen needs a user name but none was passed, the key is simply left out.
                userName?.let { put("userName", it) }
            }
        }

        val context = MPGlobalCache.getGlobalContext()
        val prefs = Prefs(context)
        val environment = prefs.currentEnvironment
        // Any stored environment that matches neither SANDBOX nor DEVELOPMENT falls through to the
        // last host.
        val baseUrlString = if (environment == CBEnums.MPAppEnvironment.SANDBOX.rawValue) {
            "https://services.uat.payments.example/"
        } else if (environment == CBEnums.MPAppEnvironment.DEVELOPMENT.rawValue) {
            "https://dev-portal.charge.example/"
        } else {
            "https://services.pos.example/"
        }
        try {
            // This replaces the helper's shared service, so later calls through it use this base
            // URL. A failure is reported to the view and returns before any request is sent.
            MPApiHelper.setApiService(RetrofitUtil.createBaseApiService(baseUrlString))
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                view.showForgotPasswordFailure(e)
            }
            return
        }
        val headers = MPSSOManager.getCommonApiHeaderWithoutContentType()
        when (val result = MPApiHelper.forgotPassword(params, headers)) {
            is UseCaseResult.Success -> {
                @Suppress("unchecked_cast")
                val data = result.data as HashMap<String, Any>
                // Without a non-null status the rest is skipped and only the progress is hidden.
                if (data.containsKey("status") && data["status"] != null) {
                    // The status is read as a Double and truncated to Int, so 1.0 is stored as 1.
                    val status = data["status"] as Double
                    view.status.value = status.toInt()
                    // The handler runs only for a non-empty string message. The loader is hidden
                    // either way.
                    if (data.containsKey("msg") && !(data["msg"] as? String).isNullOrEmpty()) {
                        val message = data["msg"].toString()
                        withContext(Dispatchers.Main) {
                            completionHandler(message)
                        }
                    }
                    withContext(Dispatchers.Main) {
                        view.hideForgotPasswordLoader()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        view.hideForgotPasswordLoader()
                    }
                }
            }

            is UseCaseResult.Error -> {
                withContext(Dispatchers.Main) {
                    view.showForgotPasswordError(result)
                }
            }

            UseCaseResult.Empty -> withContext(Dispatchers.Main) {
                view.hideForgotPasswordLoader()
            }
        }
    }
}
