package com.elvevo.core;

import java.io.Serializable;

/**
 * Common type of the terminal settings that can be created, updated and deleted: tips and taxes.
 */
public class CoreSetting implements Serializable {

    public CoreSetting() {
    }
}
