package com.elvevo.core;

import java.io.Serializable;

/**
 * A named value sent with a sale and returned on its receipt.
 */
public class CoreCustomField implements Serializable {
    private String name;
    private String value;

    public CoreCustomField() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
