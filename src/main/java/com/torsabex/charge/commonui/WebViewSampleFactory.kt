/*
 * Builds a WebView for a given Context with the supplied client, JavaScript and DOM storage turned
 * on, file and content access allowed, and a CustomWebChromeClient, with pages fitted to the view
 * width.
 */
package com.torsabex.charge.commonui

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torsabex.charge.utils.CustomWebChromeClient

/**
 * Builds the web view with the caller's client in effect.
 */
internal class WebViewSampleFactory(
    private val webViewClient: WebViewClient
) : (Context) -> WebView {
    override fun invoke(it: Context): WebView {
        return  WebView(it).apply {
            // The qualified this@WebViewSampleFactory is needed because inside apply a bare
            // webViewClient refers to the WebView's own property.
            this.webViewClient = this@WebViewSampleFactory.webViewClient
            this.settings.javaScriptEnabled = true
            this.settings.domStorageEnabled = true
            this.settings.allowFileAccess = true;
            this.isHorizontalScrollBarEnabled = false
            this.settings.loadWithOverviewMode = true;
            this.settings.allowContentAccess = true
            this.settings.useWideViewPort = true;
            this. webChromeClient = CustomWebChromeClient()
        }
        }
}
