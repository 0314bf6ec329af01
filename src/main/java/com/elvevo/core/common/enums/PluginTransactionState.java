package com.elvevo.core.common.enums;

/**
 * States a plugin transaction passes through, with DEFAULT meaning no transaction. Declaration
 * order does not follow the flow, e.g. TRANSACTION_REQUESTED is declared last but one. Do not
 * compare ordinals to mean earlier or later.
 */
public enum PluginTransactionState {

    /**
     * No transaction, default state.
     */
    DEFAULT,
    /**
     * Transaction is in progress, but we are waiting for something else e.g. card details.
     */
    IN_TRANSACTION,

    /**
     * Transaction was cancelled.
     */
    CANCELLED,

    /**
     * Device is trying to process transaction online.
     */
    GOING_ONLINE,

    /**
     * Transaction was processed offline
     */
    TRANSACTION_OFFLINE,

    /**
     * Signature has been requested on the device
     */
    SIGNATURE_REQUIRED,

    /**
     * Transaction will be processed after card authorization.
     */
    AUTHORIZE_CARD,

    /**
     * Device is waiting for polling signal.
     */
    AWAITING_POLLING_SIGNAL,
    /**
     * After the transaction is completed, the user is asked to remove the card before proceeding.
     */
    AWAITING_CARD_REMOVAL,

    /**
     * Attempting to reverse transaction
     */
    AWAITING_REVERSAL,

    /**
     * Waiting for amount input.
     */
    AWAITING_SUBMIT_AMOUNT,
    /**
     * Device is resetting after last action
     */
    TRANSACTION_RESTARTING,

    /**
     * Starting transaction
     */
    TRANSACTION_STARTING,

    /**
     * Waiting for tips input.
     */
    AWAITING_SUBMIT_TIPS,

    /**
     * Waiting for user PIN input.
     */
    PIN_ENTRY,

    /**
     * Waiting for receipt data.
     */
    AWAITING_RECEIPT,

    /**
     * Transaction is requested, could be in waiting queue
     */
    TRANSACTION_REQUESTED,

    /**
     * Waiting for card information
     */
    AWAITING_CARD_DETAILS;
}
