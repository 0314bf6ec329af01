/*
 * Serializable wrapper for the cash tender's settings; its only field is a CoreCash, set by the
 * constructor or the setter.
 */
package com.elvevo.core;

import java.io.Serializable;

public class CoreAlternativeTenders implements Serializable {

    private CoreCash cash;

    public CoreAlternativeTenders(CoreCash cash) {
        this.cash = cash;
    }

    public CoreCash getCash() {
        return cash;
    }

    public void setCash(CoreCash cash) {
        this.cash = cash;
    }
}
