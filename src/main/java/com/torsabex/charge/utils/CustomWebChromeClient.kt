package com.torsabex.charge.utils

import android.webkit.PermissionRequest
import android.webkit.WebChromeClient

class CustomWebChromeClient: WebChromeClient() {
    override fun onPermissionRequest(request: PermissionRequest?) {
        request?.let {
            if (it.resources.contains(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID)) {
                // Only protected media is granted, even if other resources were requested.
                // Requests without it are denied.
                it.grant(arrayOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID))
            } else {
                it.deny()
            }
        }
    }
}
