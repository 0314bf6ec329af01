/*
 * Tip handling modes, exchanged as their exact constant names.
 */
package com.elvevo.core.common.enums;

public enum TipMode {
    NO_TIP, PROMPTED, ADJUSTED;


    public String value() {
        return name();
    }

    /**
     * Names must match exactly, else valueOf throws.
     */
    public static TipMode fromValue(String v) {
        return valueOf(v);
    }

}
