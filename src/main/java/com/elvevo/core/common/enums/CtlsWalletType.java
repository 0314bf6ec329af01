/*
 * Lists contactless wallet types, with NONE and UNAVAILABLE as separate values.
 */
package com.elvevo.core.common.enums;

public enum CtlsWalletType {
    NONE, APPLE_PAY, GOOGLE_PAY, UNAVAILABLE;
}
