package com.elvevo.core.admin;

import android.content.Context;

/**
 * Base of the device plugins that need an Android context (Bluetooth, USB, audio, resources).
 */
public abstract class AndroidPlugin extends Plugin {

    protected Context context;

    public AndroidPlugin(Context context) {
        super();
        this.context = context;
    }
}
