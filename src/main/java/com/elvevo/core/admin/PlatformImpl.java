package com.elvevo.core.admin;

import android.os.Build;

import com.elvevo.core.admin.rest.PlatformInterface;

/**
 * Android platform description, sent in the User-Agent of every gateway request.
 */
class PlatformImpl implements PlatformInterface {

    @Override
    public String getUserAgent() {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL;
    }
}
