package com.elvevo.core.common.enums;

/**
 * Log levels in increasing detail; a line is logged when its level is not above the current one.
 */
public enum LogLevel {
    LEVEL_NONE, LEVEL_ERROR, LEVEL_INFO, LEVEL_FULL;


    public String value() {
        return name();
    }

    public static LogLevel fromValue(String v) {
        return valueOf(v);
    }

}
