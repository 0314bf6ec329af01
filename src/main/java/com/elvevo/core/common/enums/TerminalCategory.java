package com.elvevo.core.common.enums;

/**
 * Whether a merchant operator attends the terminal.
 */
public enum TerminalCategory {
    ATTENDED_TERMINAL, UNATTENDED_TERMINAL;


    public String value() {
        return name();
    }

    public static TerminalCategory fromValue(String v) {
        return valueOf(v);
    }

}
