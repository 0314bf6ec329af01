package com.elvevo.core.common.enums;

/**
 * Enum defining available input methods for a card in payment transaction.
 */
public enum CoreTransactionInputMethod {
    /**
     * Method where the magnetic band card is swipped at the card reader card transactions
     */
    SWIPE,
    /**
     * card transactions where the card is inserted in the card reader
     */
    INSERT,
    /**
     * Contactless card transactions
     */
    TAP,
    /**
     * card swiped or inserted into card reader
     */
    SWIPE_OR_INSERT,
    /**
     * card swiped or tapped
     */
    SWIPE_OR_TAP,

    /**
     * card inserted or tapped
     */
    INSERT_OR_TAP,

    /**
     * card swiped,tapped or inserted
     */
    SWIPE_OR_INSERT_OR_TAP,

    /**
     * card swiped,tapped,inserted or keyed
     */
    SWIPE_OR_INSERT_OR_TAP_OR_KEYED,

    /**
     * Manual PAN entry is done
     */
    MANUAL_PAN_ENTRY,
    /**
     * The payment card is either swiped through or inserted into the card reader or the payment card PAN is manually keyed in
     */
    SWIPE_OR_INSERT_OR_KEYED,
    /**
     * The payment card is either swiped through the card reader or the payment card PAN is manually keyed in
     */
    SWIPE_OR_KEYED,
    /**
     * The payment card Voucher is entered manually
     */
    VOUCHER_ENTRY;

    /**
     * Exact constant spelling, matching what fromValue() accepts.
     */
    public String value() {
        return name();
    }

    /**
     * Enum.valueOf semantics: case-sensitive, unknown names throw IllegalArgumentException, null
     * throws NullPointerException.
     */
    public static CoreTransactionInputMethod fromValue(String value) {
        return valueOf(value);
    }

    /**
     * True for every constant whose name contains SWIPE. False for INSERT, TAP, INSERT_OR_TAP,
     * MANUAL_PAN_ENTRY, VOUCHER_ENTRY and null. A new swipe combination must be listed here or it
     * reports false.
     */
    public static boolean withSwipe(CoreTransactionInputMethod inputMethod) {
        return SWIPE.equals(inputMethod)
                || SWIPE_OR_INSERT.equals(inputMethod)
                || SWIPE_OR_TAP.equals(inputMethod)
                || SWIPE_OR_KEYED.equals(inputMethod)
                || SWIPE_OR_INSERT_OR_TAP.equals(inputMethod)
                || SWIPE_OR_INSERT_OR_KEYED.equals(inputMethod)
                || SWIPE_OR_INSERT_OR_TAP_OR_KEYED.equals(inputMethod);
    }

}
