/*
 * Gives the app one place to show feedback and build payment errors: snackbars on the current
 * view, toasts through the global context, and a single modal loader dialog on the top activity.
 * Snackbars check once more after a short wait when no view is set yet. Toasts take a ToastCompat
 * path on API 25, with one delayed retry when the window token is bad. The loader lives in
 * progressDialog, which is shared by showLoader, hideLoader, changeLoaderMessage and isShowing.
 * The getErrorObject overloads turn a device message, a device result map or a service error into
 * an MPError.
 */
package com.torsabex.charge.helpers

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.google.android.material.snackbar.Snackbar
import com.torsabex.charge.R
import com.torsabex.charge.dialogs.loader.MPLoaderView
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.utils.MPTheme

import es.dmoral.toasty.Toasty

import me.drakeet.support.toast.ToastCompat

object QMessage {
    /**
     * The default color is read from MPTheme on each call. With a current view the snackbar is
     * made at once on the calling thread; without one, a single check runs on the main thread 100
     * ms later and uses whichever view is set by then.
     */
    fun showSnackBar(message: String, color: Int = MPTheme.darkColor) {

        if (MPUtility.currentView == null) {
            // No view yet: retry shortly, falling back to a plain toast
            Handler(Looper.getMainLooper()).postDelayed({
                var view: View? = MPUtility.currentView
                if (view != null) {
                    Snackbar.make(view, message, Snackbar.LENGTH_LONG).apply {
                        this.view.setBackgroundColor(color)
                    }.show()
                } else {
                    Toast.makeText(MPGlobalCache.globalContext, message, Toast.LENGTH_SHORT)
                        .show()
                }
            }, 100)
        } else {
            MPUtility.currentView?.let { view ->
                Snackbar.make(view, message, Snackbar.LENGTH_LONG).apply {
                    this.view.setBackgroundColor(color)
                }.show()
            }
        }

    }

    fun showDebugToast(message: String) {
    }

    /**
     * Shows a short toast near the bottom edge. Only exceptions raised while building or posting
     * are caught here; the block posted to the main thread runs later, outside this try.
     */
    fun showToast(message: String) {
        try {
            if (Build.VERSION.SDK_INT != 25) {
                Handler(Looper.getMainLooper()).post {
                    // Toasty with no icon: the background is tinted with serviceAreaColor and the
                    // text is drawn in whiteColor.
                    val toast = Toasty.custom(
                        MPGlobalCache.globalContext,
                        message,
                        null,
                        MPTheme.serviceAreaColor,
                        MPTheme.whiteColor,
                        Toast.LENGTH_SHORT,
                        false,
                        true
                    ).apply {
                        setGravity(Gravity.BOTTOM, 0, 20)

                    }
                    toast.show()
                }


            } else {
                // API 25 can throw BadTokenException for toasts; ToastCompat catches it
                ToastCompat.makeText(MPGlobalCache.globalContext, message, Toast.LENGTH_SHORT)
                    .setBadTokenListener { it ->
                        showLogs("toastexeption", "failed")
                        // One retry after 10 ms; the retry's own listener only logs, so a second
                        // bad token ends the attempt.
                        Handler(Looper.getMainLooper()).postDelayed({
                            ToastCompat.makeText(
                                MPGlobalCache.globalContext,
                                message,
                                Toast.LENGTH_SHORT
                            ).setBadTokenListener {
                                showLogs("toastexeption", "failed")
                            }.show()
                        }, 10)
                    }.show()
            }
        } catch (ex: Exception) {
            showLogs("toastexeption", ex.message.toString())
        }
    }

    /**
     * Same split as showToast, but long and centered, and the Toasty branch shows directly on the
     * calling thread instead of posting to the main looper.
     */
    fun showLongToast(message: String) {
        try {
            if (Build.VERSION.SDK_INT != 25) {
                val toast = Toasty.custom(
                    MPGlobalCache.globalContext,
                    message,
                    null,
                    MPTheme.serviceAreaColor,
                    MPTheme.whiteColor,
                    Toast.LENGTH_LONG,
                    false,
                    true
                ).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                }
                toast.show()
            } else {
                val toast = ToastCompat.makeText(
                    MPGlobalCache.globalContext,
                    message,
                    Toast.LENGTH_LONG
                ).setBadTokenListener {
                    showLogs("toastexeption", "failed")

                    // The single retry here waits 100 ms rather than the 10 ms used by showToast.
                    Handler(Looper.getMainLooper()).postDelayed({
                        ToastCompat.makeText(
                            MPGlobalCache.globalContext,
                            message,
                            Toast.LENGTH_LONG
                        ).setBadTokenListener { it ->
                            showLogs("toastexeption", "failed")
                        }.show()
                    }, 100)
                }.show()

            }

        } catch (ex: Exception) {
            showLogs("toastexeption", ex.message.toString())
        }

    }

    private fun debugToastPost(message: String) {
        val toast = Toasty.custom(
            MPGlobalCache.globalContext,
            "Debug Toast: $message",
            null,
            MPTheme.serviceAreaColor,
            MPTheme.whiteColor,
            Toast.LENGTH_SHORT,
            false,
            true
        ).apply {
            setGravity(Gravity.BOTTOM, 0, 20)
        }
        toast.show()
    }

    private fun debugToastFailed(message: String, it: Toast) {
        showLogs("toastexeption", "failed")
        Handler(Looper.getMainLooper()).postDelayed({
            ToastCompat.makeText(
                MPGlobalCache.globalContext,
                "Debug Toast: $message",
                Toast.LENGTH_SHORT
            ).setBadTokenListener { it ->
                showLogs("toastexeption", "failed")
            }.show()
        }, 10)
    }

    /**
     * Generated once when the object is first used; showLoader stamps it on the loader view so
     * changeLoaderMessage can find that view inside the dialog.
     */
    private val loaderID = View.generateViewId()
    /**
     * Null when no loader is tracked; set only by showLoader and cleared by hideLoader.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * The view is told whether a listener was given; on cancel the loader is hidden first and then
     * the caller's listener runs.
     */
    fun showLoader(message: String = "Loading...", listener: MPLoaderView.LoaderListener? = null) {
        // Clears an earlier loader before building a new one.
        hideLoader()
        MPUtility.topActivity?.let { activity ->
            activity.runOnUiThread {
                // The dialog is built on the activity's UI thread and skipped if the activity is
                // finishing; with no top activity nothing happens.
                if (!activity.isFinishing) {
                    val dialogBuilder = AlertDialog.Builder(activity)
                    val loaderView =
                        MPLoaderView(activity, message, listener != null, object :
                            MPLoaderView.LoaderListener {
                            override fun onCancel() {
                                hideLoader()
                                listener?.onCancel()
                            }
                        }).apply {
                            id = QMessage.loaderID
                        }
                    // Height is derived from the width, so the view is measured for its message
                    // before its layout params are set.
                    val width = loaderView.requiredWidth
                    val height = loaderView.getRequiredHeight(width)
                    loaderView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, width, height)
                    (loaderView.layoutParams as? FrameLayout.LayoutParams)?.let {
                        it.gravity = Gravity.CENTER
                    }
                    loaderView.setFrameOfActivityView()
                    dialogBuilder.setView(loaderView)

                    progressDialog = dialogBuilder.create().apply {
                        setContentView(loaderView)
                        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                        // Back presses and outside taps do not dismiss it; hideLoader does.
                        setCancelable(false)
                        show()

                        window?.setLayout(width, height)
                        loaderView.updateContent(message)
                    }
                }

            }

        }
    }

    /**
     * Dismisses and forgets the dialog only while a top activity exists and is not finishing;
     * otherwise progressDialog is left as it is.
     */
    fun hideLoader() {
        MPUtility.topActivity?.let {
            if (!it.isFinishing) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        }
    }

    /**
     * Updates the visible loader in place and resizes it, since new text can change its required
     * height; with no loader showing, it opens a new one without a cancel listener.
     */
    fun changeLoaderMessage(message: String) {
        if (progressDialog?.isShowing == true) {
            val loaderView = progressDialog?.findViewById<MPLoaderView>(loaderID)
            loaderView?.let {
                it.updateContent(message)
                setFrameForLoaderView(it)
            }

        } else {
            showLoader(message)
        }
    }

    private fun setFrameForLoaderView(loaderView: MPLoaderView) {

        val width = loaderView.requiredWidth
        val height = loaderView.getRequiredHeight(width)

        loaderView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, width, height)
        (loaderView.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.gravity = Gravity.CENTER
        }
        loaderView.setFrameOfActivityView()
    }

    /**
     * False both when no dialog is tracked and when the tracked one is not showing.
     */
    fun isShowing(): Boolean {
        if (progressDialog?.isShowing == true) {
            return true
        }
        return false
    }

    /**
     * The error a payment step hands to its completion. A device error keeps its code and takes
     * message as its text when message is not empty; the request it belongs to goes in errorClass.
     */
    fun getErrorObject(message: String, error: MPError, payReqObject: MPPaymentRequestObject?): MPError {
        // The same object is changed and returned; an empty message keeps the error's existing
        // texts.
        if (message.isNotEmpty()) {
            error.errorMessage = message
            error.displayMessage = message
        }
        // An errorClass already set is kept; only a missing one takes payReqObject.
        if (error.errorClass == null) error.errorClass = payReqObject
        return error
    }

    /**
     * The error for a declined or failed device result: its message field, else "Request failed",
     * with the result's ResponseCode as errorCode.
     */
    fun getErrorObject(payReqObject: MPPaymentRequestObject?, dataMap: HashMap<String, Any>): MPError {
        // Keys are tried in this order and the first non-empty String value wins; non-String
        // values are skipped. For {ResponseMessage: "", message: "Declined", ResponseCode: 51} the
        // message is "Declined" and errorCode is "51".
        val message = listOf("ResponseMessage", "TransactionMessage", "message", "errorMessage")
            .firstNotNullOfOrNull { (dataMap[it] as? String)?.takeIf { text -> text.isNotEmpty() } }
        val error = MPError(message ?: localizedString(R.string.request_failed))
        // Any value type becomes text via toString; a missing code gives an empty errorCode.
        error.errorCode = dataMap["ResponseCode"]?.toString() ?: ""
        // Unlike the first overload, this one always overwrites errorClass.
        error.errorClass = payReqObject
        return error
    }

    /** A service error passes on as it is. */
    fun getErrorObject(error: MPError): MPError = error
}
