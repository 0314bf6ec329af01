package com.elvevo.core.common.enums;

/**
 * Currencies the gateway settles in, with their ISO 4217 numeric code (what card readers take as
 * the transaction currency) and the number of minor-unit digits.
 */
public enum Currency {
    AED("784", 2),
    ANG("532", 2),
    ARS("032", 2),
    AUD("036", 2),
    AWG("533", 2),
    BBD("052", 2),
    BDT("050", 2),
    BHD("048", 3),
    BMD("060", 2),
    BRL("986", 2),
    BSD("044", 2),
    CAD("124", 2),
    CHF("756", 2),
    CNY("156", 2),
    COP("170", 2),
    CZK("203", 2),
    DKK("208", 2),
    EUR("978", 2),
    GBP("826", 2),
    HKD("344", 2),
    HUF("348", 2),
    ILS("376", 2),
    INR("356", 2),
    ISK("352", 0),
    JMD("388", 2),
    JPY("392", 0),
    KES("404", 2),
    KRW("410", 0),
    KWD("414", 3),
    KYD("136", 2),
    LVL("428", 2),
    MAD("504", 2),
    MXN("484", 2),
    MYR("458", 2),
    NOK("578", 2),
    NZD("554", 2),
    OMR("512", 3),
    PAB("590", 2),
    PLN("985", 2),
    QAR("634", 2),
    RON("946", 2),
    RUB("643", 2),
    SAR("682", 2),
    SEK("752", 2),
    SGD("702", 2),
    THB("764", 2),
    TRY("949", 2),
    TTD("780", 2),
    TWD("901", 2),
    UAH("980", 2),
    USD("840", 2),
    VEF("937", 2),
    XCD("951", 2),
    ZAR("710", 2);

    private final String currencyCode;
    private final int exponent;

    Currency(String currencyCode, int exponent) {
        this.currencyCode = currencyCode;
        this.exponent = exponent;
    }

    /**
     * The ISO 4217 numeric code, three digits with leading zeros, e.g. "840" for USD.
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Digits after the decimal point, e.g. 2 for USD and 0 for JPY.
     */
    public Integer getExponent() {
        return exponent;
    }

    public String value() {
        return name();
    }

    public static Currency fromValue(String v) {
        return valueOf(v);
    }

}
