/*
 * Lists the two EBT benefit accounts; fromValue accepts only their exact constant names.
 */
package com.elvevo.core.common.enums;

/**
 * EBT benefit account.
 */
public enum CardAccount {
    CASH, FOOD_STAMP;


    public String value() {
        return name();
    }

    public static CardAccount fromValue(String v) {
        return valueOf(v);
    }

}
