package com.torsabex.charge.dialogs.tsys

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.helpers.MPGlobals
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.managers.MPDeviceLogManager
import com.torsabex.charge.model.MPPaymentRequestObject

/**
 * A gateway's hosted payment page in a web view under the dialog's top bar. The page reports its
 * result through the JavaScript interface "Android": Android.postMessage(JSON text of the reply), or by
 * moving to "<page>/result?status=1|0&response=<JSON text of the reply>".
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
abstract class MPPaymentWebDialogView(
    ctx: Context,
    listener: MPCommonDialogTopBar.MPCommonTopBarDialogListener,
    protected val webUrl: String,
    title: String
) : MPBaseView(ctx) {

    protected val vwTopBar = MPCommonDialogTopBar(ctx, listener)
    protected val webView = WebView(ctx)

    /** Request log of the payment the page runs; replies are logged against it. */
    var requestLogObj: HashMap<String, Any?>? = null
        protected set

    protected var payRequest: MPPaymentRequestObject? = null

    init {
        addView(vwTopBar)
        addView(webView)
        vwTopBar.setTitleForHeader(title)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.addJavascriptInterface(PageBridge(), "Android")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
                super.onPageStarted(view, url, favicon)
                val uri = url?.let { android.net.Uri.parse(it) } ?: return
                if (uri.lastPathSegment == "result") {
                    uri.getQueryParameter("response")?.let { deliver(it) }
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                onPageLoaded()
            }
        }
        QMessage.showLoader()
        webView.loadUrl(webUrl)
    }

    fun setRequestLogObject(payRequest: MPPaymentRequestObject, webUrl: String) {
        this.payRequest = payRequest
        requestLogObj = MPDeviceLogManager.createTransactionRequestLoging(payRequest, webUrl)
    }

    fun setFrameOfActivityView() {
        val width = layoutParams?.width?.takeIf { it > 0 } ?: -1
        val height = layoutParams?.height ?: 0
        val topHeight = vwTopBar.getRequiredHeight()
        vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, width, topHeight)
        vwTopBar.setFrameOfView()
        webView.layoutParams = MPUtility.getConstraintLayoutParam(0, topHeight, width, if (height > topHeight) height - topHeight else -1)
    }

    /** The page is on screen. */
    protected open fun onPageLoaded() {
        QMessage.hideLoader()
    }

    /** The page's reply, on the main thread. */
    protected abstract fun onPageResult(result: LinkedTreeMap<String, Any?>)

    open fun onDestroyView() {
        webView.stopLoading()
        webView.removeJavascriptInterface("Android")
        webView.destroy()
    }

    private var lastDelivered: LinkedTreeMap<String, Any?>? = null

    /** Parses the page's reply and hands each distinct reply on once. */
    private fun deliver(json: String) {
        @Suppress("UNCHECKED_CAST")
        val result = try {
            MPGlobals.mpJsonParser.fromJson(json, Any::class.java) as? LinkedTreeMap<String, Any?>
        } catch (e: Exception) {
            null
        } ?: return
        Handler(Looper.getMainLooper()).post {
            if (result == lastDelivered) return@post
            lastDelivered = result
            MPDeviceLogManager.createTransactionResponseLoging(result, requestLogObj ?: HashMap())
            onPageResult(result)
        }
    }

    private inner class PageBridge {
        @JavascriptInterface
        fun postMessage(json: String) {
            deliver(json)
        }
    }
}
