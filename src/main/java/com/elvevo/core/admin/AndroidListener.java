package com.elvevo.core.admin;

import android.os.Handler;
import android.os.Looper;

import com.elvevo.core.common.contracts.CoreAPIListener;

/**
 * The app-facing listener on Android. Controller dispatches on its own consumer thread, while the
 * app's callbacks touch views and LiveData, so every event is handed on to the main looper. One
 * Handler keeps the events in their queue order.
 */
class AndroidListener extends AdminListenerBase {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    AndroidListener() {
        super();
    }

    AndroidListener(CoreAPIListener listener) {
        super(listener);
        // The API listener also receives the log lines, on the main thread like its other callbacks.
        AdminLogger.getInstance().setLogListener((message, logLevel) -> mainHandler.post(() -> listener.onLogMessage(message, logLevel)));
    }

    @Override
    void handle(final Event event) {
        mainHandler.post(() -> AndroidListener.super.handle(event));
    }
}
