package com.elvevo.core.common.enums;

/**
 * Special kind of an EBT sale request; a plain purchase has none.
 */
public enum SaleRequestType {
    CASH_WITHDRAWAL;


    public String value() {
        return name();
    }

    public static SaleRequestType fromValue(String v) {
        return valueOf(v);
    }

}
