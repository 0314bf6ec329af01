/*
 * Read-only value: the constructor sets all eight fields once and there are no setters. The fields
 * are not final, so this holds only while the class adds no mutators.
 */
package com.elvevo.core;

import java.io.Serializable;

/**
 * Merchant name, address, phone and merchant category code, as printed on receipts.
 */
public class CoreMerchantDetails implements Serializable {
    private String name;
    private String city;
    private String line1;
    private String line2;
    private String postCode;
    private String country;
    private String phone;
    private String mcc;

    /**
     * All eight arguments are positional Strings, so swapping two, such as city and line1,
     * compiles and goes unnoticed. Null is stored as is for any of them, such as a missing line2.
     */
    public CoreMerchantDetails(String name, String city, String line1, String line2, String postCode, String country,
                               String phone, String mcc) {
        this.name = name;
        this.city = city;
        this.line1 = line1;
        this.line2 = line2;
        this.postCode = postCode;
        this.country = country;
        this.phone = phone;
        this.mcc = mcc;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    public String getMcc() {
        return mcc;
    }
}
