/*
 * A WebViewClient that keeps the default handling for everything except HTTP error responses,
 * which it only logs through showLogs with fixed text, not the request or response details.
 */
package com.torsabex.charge.commonui

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torsabex.charge.helpers.showLogs

class WebViewSampleClient : WebViewClient() {
    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        showLogs("onReceivedHttpError", "onReceivedHttpError")
    }
}
