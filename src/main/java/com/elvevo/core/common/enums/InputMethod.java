package com.elvevo.core.common.enums;

/**
 * How the card data of a transaction was read.
 */
public enum InputMethod {
    INPUT_METHOD_ICC, INPUT_METHOD_CONTACTLESS_ICC, INPUT_METHOD_MSR_SIGNATURE, INPUT_METHOD_MSR_FALLBACK, INPUT_METHOD_KEYED, INPUT_METHOD_CONTACTLESS_MSR;


    public String value() {
        return name();
    }

    public static InputMethod fromValue(String v) {
        return valueOf(v);
    }

}
