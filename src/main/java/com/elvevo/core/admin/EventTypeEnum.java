package com.elvevo.core.admin;

/**
 * The enum Event types.
 */
enum EventTypeEnum {

    /**
     * Sale event type enum.
     */
    SALE,
    /**
     * Sale retrieved event type enum.
     */
    SALE_RETRIEVED,
    /**
     * Transaction finished event type enum.
     */
    TRANSACTION_FINISHED,
    /**
     * Refund event type enum.
     */
    REFUND,
    /**
     * Refund retrieved event type enum.
     */
    REFUND_RETRIEVED,
    /**
     * User messages event type enum.
     */
    USER_MESSAGES,
    /**
     * Signature required event type enum.
     */
    SIGNATURE_REQUIRED,
    /**
     * Device init event type enum.
     */
    DEVICE_INIT,
    /**
     * Request card event type enum.
     */
    REQUEST_CARD,
    /**
     * Select application required event type enum.
     */
    SELECT_APPLICATION_REQUIRED,
    /**
     * Error sale event type enum.
     */
    ERROR_SALE,
    /**
     * Error refund event type enum.
     */
    ERROR_REFUND,
    /**
     * Error settings event type enum.
     */
    ERROR_SETTINGS,
    /**
     * Error device settings event type enum.
     */
    ERROR_DEVICE_SETTINGS,
    /**
     * Error update event type enum.
     */
    ERROR_UPDATE,
    /**
     * Error secure token event type enum.
     */
    ERROR_SECURE_TOKEN,
    /**
     * Error reversal event type enum.
     */
    ERROR_REVERSAL,
    /**
     * Error reporting event type enum.
     */
    ERROR_REPORTING,
    /**
     * Error device event type enum.
     */
    ERROR_DEVICE,
    /**
     * List transactions event type enum.
     */
    LIST_TRANSACTIONS,
    /**
     * Transactions retrieved event type enum.
     */
    TRANSACTIONS_RETRIEVED,
    /**
     * Retrieve settings event type enum.
     */
    RETRIEVE_SETTINGS,
    /**
     * Retrieve device settings event type enum.
     */
    RETRIEVE_DEVICE_SETTINGS,
    /**
     * Settings retrieved event type enum.
     */
    SETTINGS_RETRIEVED,
    /**
     * Device settings retrieved event type enum.
     */
    DEVICE_SETTINGS_RETRIEVED,
    /**
     * Update transaction event type enum.
     */
    UPDATE_TRANSACTION,
    /**
     * Terminal update event type enum.
     */
    TERMINAL_UPDATE,
    /**
     * Settings retrieved and parsed event type enum.
     */
    SETTINGS_RETRIEVED_AND_PARSED,
    /**
     * Print receipt event type enum.
     */
    PRINT_RECEIPT,
    /**
     * Device disconnected event type enum.
     */
    DEVICE_DISCONNECTED,
    /**
     * Device connected event type enum.
     */
    DEVICE_CONNECTED,
    /**
     * Cancel transaction event type enum.
     */
    CANCEL_TRANSACTION,
    /**
     * Select bluetooth required event type enum.
     */
    SELECT_BLUETOOTH_REQUIRED,
    /**
     * Select serial required event type enum.
     */
    SELECT_SERIAL_REQUIRED,
    /**
     * Transaction reversal event type enum.
     */
    TRANSACTION_REVERSAL,
    /**
     * Transaction reversal retrieved event type enum.
     */
    TRANSACTION_REVERSAL_RETRIEVED,
    /**
     * Auto config progress update event type enum.
     */
    AUTO_CONFIG_PROGRESS_UPDATE,
    /**
     * Device info retrieved event type enum.
     */
    DEVICE_INFO_RETRIEVED,
    /**
     * Secure token event type enum.
     */
    SECURE_TOKEN,
    /**
     * Secure token request event type enum.
     */
    SECURE_TOKEN_REQUEST,
    /**
     * Secure token history request event type enum.
     */
    SECURE_TOKEN_HISTORY_REQUEST,
    /**
     * Secure token retrieved event type enum.
     */
    SECURE_TOKEN_RETRIEVED,
    /**
     * Secure token response event type enum.
     */
    SECURE_TOKEN_RESPONSE,
    /**
     * Request amount event type enum.
     */
    REQUEST_AMOUNT,
    /**
     * Update transaction retrieved event type enum.
     */
    UPDATE_TRANSACTION_RETRIEVED,
    /**
     * Offline transaction event type enum.
     */
    OFFLINE_TRANSACTION,
    /**
     * Terminal offline event type enum.
     */
    TERMINAL_OFFLINE,
    /**
     * Gift card data retrieved event type enum.
     */
    GIFT_CARD_DATA_RETRIEVED,
    /**
     * Close transaction batch event type enum.
     */
    CLOSE_TRANSACTION_BATCH,
    /**
     * Close transaction batch response event type enum.
     */
    CLOSE_TRANSACTION_BATCH_RESPONSE,
    /**
     * Refund transaction finished event type enum.
     */
    REFUND_TRANSACTION_FINISHED,
    /**
     * Button press event type enum.
     */
    BUTTON_PRESS,
    /**
     * Balance inquiry event type enum.
     */
    BALANCE_INQUIRY,
    /**
     * Balance inquiry retrieved event type enum.
     */
    BALANCE_INQUIRY_RETRIEVED,
    /**
     * Request pin event type enum.
     */
    REQUEST_PIN,
    /**
     * Request expiry date event type enum.
     */
    REQUEST_EXPIRY_DATE,
    /**
     * Request manual entry event type enum.
     */
    REQUEST_MANUAL_ENTRY,
    /**
     * Transaction report event type enum.
     */
    TRANSACTION_REPORT,
    /**
     * Transaction report retrieved event type enum.
     */
    TRANSACTION_REPORT_RETRIEVED,
    /**
     * Loyalty card data retrieved event type enum.
     */
    LOYALTY_CARD_DATA_RETRIEVED,
    /**
     * Retrieve transaction event type enum.
     */
    RETRIEVE_TRANSACTION,
    /**
     * Transaction retrieved event type enum.
     */
    TRANSACTION_RETRIEVED,
    /**
     * Request cvv event type enum.
     */
    REQUEST_CVV,
    /**
     * Pre auth capture event type enum.
     */
    PRE_AUTH_CAPTURE,
    /**
     * Dcc inquiry event type enum.
     */
    DCC_INQUIRY,
    /**
     * Dcc inquiry retrieved event type enum.
     */
    DCC_INQUIRY_RETRIEVED,
    /**
     * Request dcc selection event type enum.
     */
    REQUEST_DCC_SELECTION,
    /**
     * Closed batches summary event type enum.
     */
    CLOSED_BATCHES_SUMMARY,
    /**
     * Closed batches summary response event type enum.
     */
    CLOSED_BATCHES_SUMMARY_RESPONSE,
    /**
     * Closed batch transactions event type enum.
     */
    CLOSED_BATCH_TRANSACTIONS,
    /**
     * Closed batch transactions response event type enum.
     */
    CLOSED_BATCH_TRANSACTIONS_RESPONSE,
    /**
     * Toggle polling event type enum.
     */
    TOGGLE_POLLING,
    /**
     * Continue polling event type enum.
     */
    CONTINUE_POLLING,
    /**
     * Request cash back amount event type enum.
     */
    REQUEST_CASH_BACK_AMOUNT,
    /**
     * Bin lookup request event type enum.
     */
    BIN_LOOKUP_REQUEST,
    /**
     * Bin lookup response event type enum.
     */
    BIN_LOOKUP_RESPONSE,
    /**
     * Request surcharge confirm event type enum.
     */
    REQUEST_SURCHARGE_CONFIRM,
    /**
     * Transaction comm error event type enum.
     */
    TRANSACTION_COMM_ERROR,
    /**
     * Unref refund transaction comm error event type enum.
     */
    UNREF_REFUND_TRANSACTION_COMM_ERROR, CANCEL_TRANSACTION_ATTEMPT

}
