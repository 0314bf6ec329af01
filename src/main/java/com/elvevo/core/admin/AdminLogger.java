/*
 * Keeps one process-wide logger, created lazily by getInstance. Its log method filters a line by
 * level, then hands it to logcat, to the log file and last to the listener. Only the file part
 * runs under the instance lock, which initialise and the name and directory setters share, so
 * rolling and appending never interleave. initialise fixes the directory and the current file when
 * it runs, so setLogFileAbsoluteDirPath must come before it to have any effect. The line and size
 * limits are read again on every write.
 */
package com.elvevo.core.admin;

import android.util.Log;

import com.elvevo.core.common.contracts.CoreAPILogsListener;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.LogLevel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK logger. A line is kept when its level is not LEVEL_NONE and not above the current log
 * level (LEVEL_NONE < LEVEL_ERROR < LEVEL_INFO < LEVEL_FULL). Kept lines go to logcat, to the
 * registered log listener and, once initialise has given a directory, to a rolling log file:
 * when the current file reaches the line or size limit it is renamed to name.1 (older ones move
 * up to name.N, N = max file count) and a new file is started.
 */
public class AdminLogger {

    private static final String TAG = "CoreSDK";
    private static AdminLogger singleton;

    private LogLevel logLevel = LogLevel.LEVEL_INFO;
    private CoreMode mode;
    private CoreAPILogsListener logListener;
    private TerminalConnector terminalConnector;

    private String logFileAbsoluteDirPath;
    private String logFileName = "core.log";
    private int logFileMaxLines = 10000;
    private long logFileMaxFileSize = 5L * 1024 * 1024;
    private int logFileMaxFileCount = 5;

    private File logFile;
    private int linesInFile;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private AdminLogger() {
    }

    public static synchronized AdminLogger getInstance() {
        if (singleton == null) {
            singleton = new AdminLogger();
        }
        return singleton;
    }

    public void log(String message, LogLevel level) {
        // Relies on LogLevel's declaration order. With the default LEVEL_INFO, a LEVEL_FULL line
        // has the higher ordinal and is dropped, while LEVEL_ERROR and LEVEL_INFO lines pass. A
        // null line level or a null current level drops every line.
        if (level == null || level == LogLevel.LEVEL_NONE || logLevel == null || level.ordinal() > logLevel.ordinal()) {
            return;
        }
        if (level == LogLevel.LEVEL_ERROR) {
            Log.e(TAG, String.valueOf(message));
        } else {
            Log.i(TAG, String.valueOf(message));
        }
        writeToFile(message, level);
        // Read once into a local, so a setLogListener(null) from another thread between the check
        // and the call cannot become a NullPointerException.
        CoreAPILogsListener listener = logListener;
        if (listener != null) {
            listener.onLogMessage(message, level);
        }
    }

    private synchronized void writeToFile(String message, LogLevel level) {
        // logFile stays null until initialise succeeds, so lines logged earlier reach only logcat
        // and the listener.
        if (logFile == null) {
            return;
        }
        try {
            if (linesInFile >= logFileMaxLines || logFile.length() >= logFileMaxFileSize) {
                rollFiles();
            }
            try (FileWriter writer = new FileWriter(logFile, true)) {
                writer.write(timeFormat.format(new Date()) + " " + level.name() + " " + message + "\n");
            }
            linesInFile++;
        } catch (IOException e) {
            // Reported straight to logcat rather than through log, which would call writeToFile
            // again.
            Log.e(TAG, "log file not written: " + e.getMessage());
        }
    }

    /**
     * With a count of 5, name.5 is deleted, name.4 down to name.1 each move up one step, and the
     * current file becomes name.1. logFile keeps its path, so the next FileWriter creates the file
     * anew. Failed deletes and renames are ignored.
     */
    private void rollFiles() {
        File dir = logFile.getParentFile();
        new File(dir, logFileName + "." + logFileMaxFileCount).delete();
        for (int i = logFileMaxFileCount - 1; i >= 1; i--) {
            File older = new File(dir, logFileName + "." + i);
            if (older.exists()) {
                older.renameTo(new File(dir, logFileName + "." + (i + 1)));
            }
        }
        if (logFileMaxFileCount > 0) {
            logFile.renameTo(new File(dir, logFileName + ".1"));
        } else {
            logFile.delete();
        }
        linesInFile = 0;
    }

    /**
     * Opens the log file. A directory set through setLogFileAbsoluteDirPath wins over the default
     * one given here.
     */
    public synchronized void initialise(TerminalBase terminal, String defaultDirPath) {
        this.terminalConnector = terminal;
        // When no directory was set, defaultDirPath must not be null, since new File(null) throws
        // NullPointerException.
        String dirPath = logFileAbsoluteDirPath != null ? logFileAbsoluteDirPath : defaultDirPath;
        File dir = new File(dirPath);
        // On failure logFile keeps its earlier value, so file logging stays off after a failed
        // first call.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "log directory not created: " + dirPath);
            return;
        }
        logFile = new File(dir, logFileName);
        // Counting the lines already in the file lets appending carry on toward the line limit
        // instead of starting from zero after each restart.
        linesInFile = countLines(logFile);
    }

    private static int countLines(File file) {
        if (!file.exists()) {
            return 0;
        }
        int lines = 0;
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader(file))) {
            while (reader.readLine() != null) {
                lines++;
            }
        } catch (IOException ignored) {
        }
        return lines;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setMode(CoreMode mode) {
        this.mode = mode;
    }

    public CoreMode getMode() {
        return mode;
    }

    public void setLogListener(CoreAPILogsListener logListener) {
        this.logListener = logListener;
    }

    public void setTerminalConnector(TerminalConnector terminalConnector) {
        this.terminalConnector = terminalConnector;
    }

    public synchronized void setLogFileAbsoluteDirPath(String logFileAbsoluteDirPath) {
        this.logFileAbsoluteDirPath = logFileAbsoluteDirPath;
    }

    public synchronized void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }

    /**
     * The limits arrive as text from configuration; text that is not a positive number keeps the
     * current limit.
     */
    public void setLogFileMaxLines(String value) {
        Long parsed = parsePositive(value);
        if (parsed != null) {
            // intValue keeps the low 32 bits, so text above Integer.MAX_VALUE such as 4294967297
            // becomes a limit of 1.
            logFileMaxLines = parsed.intValue();
        }
    }

    public void setLogFileMaxFileSize(String value) {
        Long parsed = parsePositive(value);
        if (parsed != null) {
            logFileMaxFileSize = parsed;
        }
    }

    public void setLogFileMaxFileCount(String value) {
        Long parsed = parsePositive(value);
        if (parsed != null) {
            logFileMaxFileCount = parsed.intValue();
        }
    }

    private Long parsePositive(String value) {
        try {
            // Surrounding whitespace is trimmed, so " 200 " gives 200. A null value or text such
            // as "abc" throws inside the try and is logged, while "0" or "-3" returns null with no
            // log line.
            long parsed = Long.parseLong(value.trim());
            return parsed > 0 ? parsed : null;
        } catch (Exception e) {
            log("AdminLogger: not a positive number: " + value, LogLevel.LEVEL_ERROR);
            return null;
        }
    }
}
