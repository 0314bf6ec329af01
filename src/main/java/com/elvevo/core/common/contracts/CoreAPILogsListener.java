package com.elvevo.core.common.contracts;

import com.elvevo.core.common.enums.LogLevel;

/**
 * Receives every line the SDK logger writes at or below the current log level.
 */
public interface CoreAPILogsListener {

    void onLogMessage(String message, LogLevel logLevel);
}
