package com.elvevo.core.common.enums;

/**
 * CHP: card present terminal; INTERNET: card not present.
 */
public enum TerminalType {
    CHP, INTERNET;


    public String value() {
        return name();
    }

    public static TerminalType fromValue(String v) {
        return valueOf(v);
    }

}
