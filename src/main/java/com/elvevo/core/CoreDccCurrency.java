/*
 * Serializable value describing a DCC currency, built either empty for the setters or in one step
 * through the three-argument constructor.
 */
package com.elvevo.core;

import java.io.Serializable;

/**
 * Foreign currency of a DCC offer: its name, ISO numeric code and exponent.
 */
public class CoreDccCurrency implements Serializable {
    private String name;
    private String code;
    /**
     * The exponent is the number of minor-unit digits, so an amount of 12345 minor units with
     * exponent 2 reads as 123.45.
     */
    private int exponent;

    public CoreDccCurrency() {
    }

    public CoreDccCurrency(String name, String code, int exponent) {
        this.name = name;
        this.code = code;
        this.exponent = exponent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getExponent() {
        return exponent;
    }

    public void setExponent(int exponent) {
        this.exponent = exponent;
    }
}
