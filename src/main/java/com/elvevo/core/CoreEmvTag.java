package com.elvevo.core;

import java.io.Serializable;

/**
 * An EMV tag, by its hex tag name and hex value.
 */
public class CoreEmvTag implements Serializable {
    private String hex;
    private String value;

    public CoreEmvTag() {
    }

    public String getHex() {
        return hex;
    }

    public void setHex(String hex) {
        this.hex = hex;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
