package com.elvevo.core.common.enums;

/**
 * What a chip or swipe sale was downgraded to.
 */
public enum DownGradeType {
    MAG_STRIPE, KEYED;


    public String value() {
        return name();
    }

    public static DownGradeType fromValue(String v) {
        return valueOf(v);
    }

}
