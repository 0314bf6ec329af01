package com.elvevo.core;

import android.content.Context;

import java.lang.reflect.Constructor;

/**
 * Builds device plugins from the plugin manager. It sits in the plugins' package because the
 * plugin classes are package-private.
 */
public class AndroidPluginConnector {

    private AndroidPluginConnector() {
    }

    public static Object getPluginInstanceWithContext(Constructor<?> constructor, Context context) throws Exception {
        constructor.setAccessible(true);
        return constructor.newInstance(context);
    }

    public static Object getPluginInstance(Constructor<?> constructor) throws Exception {
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
