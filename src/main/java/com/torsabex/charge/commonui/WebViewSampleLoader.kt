package com.torsabex.charge.commonui

import android.webkit.WebView

internal class WebViewSampleLoader(
    private val url: String
) : (WebView) -> Unit {
    /**
     * With a null base URL, relative links and resources inside the HTML do not resolve.
     */
    override fun invoke(it: WebView) {
        // The "url" holds HTML content, loaded as data
        it.loadDataWithBaseURL(null, url, "text/html", "utf-8", null)
    }
}
