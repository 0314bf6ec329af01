package com.pax.poslink;

/**
 * Stand-in for PAX POSLink's LogSetting (configuration of the POSLink library's own log): not the
 * vendor's code. It keeps the configuration the app sets; there is no POSLink library here that
 * writes a log.
 */
public class LogSetting {

    public enum LOGLEVEL {
        ERROR,
        DEBUG
    }

    private static boolean logMode;
    private static LOGLEVEL level = LOGLEVEL.ERROR;
    private static String logFileName = "POSLinkLog";
    private static String outputPath = "";
    private static String logDays = "30";

    private LogSetting() {
    }

    public static void setLogMode(boolean enabled) {
        logMode = enabled;
    }

    public static void setLevel(LOGLEVEL logLevel) {
        level = logLevel;
    }

    public static void setLogFileName(String name) {
        logFileName = name;
    }

    public static void setOutputPath(String path) {
        outputPath = path;
    }

    public static void setLogDays(String days) {
        logDays = days;
    }
}
