package com.elvevo.core.common.enums;

import com.elvevo.core.common.SDKError;

/**
 * Error codes reported by the SDK, each with a fixed human-readable description. Callers should
 * match on the constant, not the text. Several descriptions share wording: the KSN range error
 * reads only "Decryption on the server has failed.", which is also the ending of the EMV-tag and
 * track-data messages.
 */
public enum CoreError implements SDKError {

    /**
     * Unknown error
     */
    ERROR_UNKNOWN("Unknown error has occurred."),
    /**
     * Authentication token invalid
     */
    ERROR_AUTHENTICATION_TOKEN("Authentication token invalid."),
    /**
     * Currency not supported
     */
    ERROR_CURRENCY_NOT_SUPPORTED("Currency not supported."),
    /**
     * General error during transaction
     */
    ERROR_TRANSACTION("General error during transaction."),
    /**
     * General server error
     */
    ERROR_SERVER("General server error."),
    /**
     * Timeout occurred
     */
    ERROR_TIMEOUT("Timeout has occurred while waiting for the response."),
    /**
     * Network error
     */
    ERROR_NETWORK("Network error, problem with connectivity."),
    /**
     * Validation error
     */
    VALIDATION_ERROR("Validation error."),
    /**
     * Json parsing error
     */
    ERROR_JSON("Json parsing error."),
    /**
     * Incorrect terminal settings
     */
    INCORRECT_SETTINGS_TERMINAL("Incorrect terminal settings."),
    /**
     * Incorrect secret
     */
    INCORRECT_SETTINGS_SECRET("Incorrect secret."),
    /**
     * Incorrect settings
     */
    INCORRECT_SETTINGS("Incorrect settings."),
    /**
     * Signature cannot be null
     */
    ERROR_SIGNATURE_NULL("Signature cannot be null."),
    /**
     * Order has already been processed
     */
    ERROR_ORDER_ALREADY_PROCESSED("Order has already been processed."),
    /**
     * Settings are missing
     */
    SETTINGS_MISSING("Settings missing."),
    /**
     * General connection error
     */
    ERROR_CONNECTION("General connection error."),
    /**
     * Device type missing
     */
    DEVICE_TYPE_MISSING("Device type missing."),
    /**
     * Device not supported
     */
    DEVICE_NOT_SUPPORTED_BY_TERMINAL("Device not supported by terminal."),
    /**
     * Decryption failed, device not registered
     */
    DECRYPTION_FAILED_DEVICE_NOT_REGISTERED(
            "The device is not registered on the server, the transaction won’t be processed."),
    /**
     * Cant refund transaction
     */
    CANT_REFUND_TRANSACTION("The transaction can’t be refunded."),
    /**
     * Selftest mode not set
     */
    SELFTEST_MODE_NOT_SET("Selftest mode not set."),
    /**
     * Payconfig url not found
     */
    RESOURCE_FILE_WITH_COREPAY_URL_NOT_FOUND("Payconfig URL not found."),

    /**
     * Invalid Resource file
     */
    INVALID_RESOURCE_FILE("Invalid resource file."),
    /**
     * Terminal does not allow chp
     */
    TERMINAL_DOES_NOT_ALLOW_CHP("Terminal doesnt allow CHP."),

    /**
     * when Refund amount is lower than min or negative
     */
    INVALID_REFUND_AMOUNT("This error occurs when the Refund amount is too low or negative."),

    /**
     * Unreferenced refunds are not enabled for the terminal
     */
    UNREFERENCED_REFUND_SHOULD_BE_ENABLED(
            "Unreferenced Refunds are not enabled for the terminal"),

    /**
     * validation limit reached
     */
    VALIDATION_LIMIT_REACHED("Validation limit reached."),
    /**
     * Tax Amount is too low
     */
    TAX_AMOUNT_MUST_BE_GREATER_THAN_ZERO("Tax amount is too low."),
    /**
     * Tip amount is too low
     */
    TIP_AMOUNT_MUST_BE_GREATER_THAN_ZERO("Tip amount is too low."),

    /**
     * Order id is wrong length
     */
    ORDER_ID_WRONG_LENGTH("The length of the order id must be between 3 -24 characters."),
    /**
     * CVV validation failed, wrong format or length
     */
    CARD_CVV_WRONG_FORMAT_OR_LENGTH("Card CVV wrong format or length."),
    /**
     * User does not have privilege
     */
    USER_DOESNT_HAVE_ASSOCIATED_PRIVILEGE("User doesnt have associated privilege."),

    /**
     * carriage return found
     */
    CARRIAGE_RETURN_FOUND("Carriage return not found."),

    /**
     * country unknown
     */
    ERROR_GENERAL_COUNTRY_UNKNOWN("Country unknown."),

    /**
     * Digest mismatch
     */
    ERROR_DIGEST_MISMATCH("Digest mismatch."),
    /**
     * API Key invalid
     */
    ERROR_INVALID_API_KEY("Invalid API KEY."),
    /**
     * Authorization token invalid
     */
    ERROR_INVALID_AUTHORIZATION_TOKEN("Invalid authorization token."),
    /**
     * User access invalid
     */
    ERROR_INVALID_USER_ACCESS("Invalid user access."),
    /**
     * Method not supported
     */
    ERROR_METHOD_NOT_SUPPORTED("Method not supported."),
    /**
     * Validation limit
     */
    ERROR_VALIDATION_LIMIT_HIT("Validation limit hit."),
    /**
     * Swipe without fallback is not allowed
     */
    ERROR_SWIPE_WITHOUT_FALLBACK_NOT_ALLOWED("Swipe without fallback not allowed."),
    /**
     * Decryption failed for emvTags
     */
    ERROR_INVALID_EMV_TAGS("Invalid EMV tags. Decryption on the server has failed."),
    /**
     * Decryption failed for track data
     */
    ERROR_INVALID_TRACK_DATA("Invalid track data. Decryption on the server has failed."),
    /**
     * Invalid apple payload
     */
    ERROR_INVALID_APPLE_PAYLOAD("Invalid apple payload."),
    /**
     * Amount invalid
     */
    ERROR_INVALID_AMOUNT("The amount is Invalid."),
    /**
     * Currency invalid
     */
    ERROR_INVALID_CURRENCY("Invalid currency."),
    /**
     * Integration invalid
     */
    ERROR_INVALID_INTEGRATION("Invalid integration."),
    /**
     * General error
     */
    ERROR_GENERAL("General error."),
    /**
     * Invalid argument
     */
    ERROR_INVALID_ARGUMENT("Invalid argument. The request was unsuccessful."),
    /**
     * Invalid merchant reference
     */
    INVALID_MERCHANT_REFERENCE("Invalid merchant reference."),
    /**
     * Invalid URL
     */
    ERROR_INVALID_URL("Invalid URL."),
    /**
     * Device not connected
     */
    DEVICE_NOT_CONNECTED("Device not connected."),
    /**
     * Device null
     */
    DEVICE_CANNOT_BE_NULL("Device cannot be null."),
    /**
     * Delayed auth not supported
     */
    DELAYED_AUTH_NOT_SUPPORTED("Delayed auth not supported by the device."),
    /**
     * Payconex not supported
     */
    THIS_CALL_IS_NOT_SUPPORTED_FOR_PAYCONEX_SDK("Not support with payconex."),
    /**
     * Account ID invalid.
     */
    INVALID_ACCOUNT_ID("Invalid account ID."),
    /**
     * Generic decline error
     */
    ERROR_DECLINED("Declined general error."),
    /**
     * Invalid android payload
     */
    ERROR_INVALID_ANDROID_PAYLOAD("Invalid android payload."),
    /**
     * Offline input method not supported
     */
    TERMINAL_OFFLINE_INPUT_METHOD_NOT_SUPPORTED("Offline input method not supported."),
    /**
     * Checker timeout incorrect
     */
    INCORRECT_CHECKER_TIMEOUT_OR_INTERVAL("Incorrect checker timeout or interval."),
    /**
     * Checker not started
     */
    CHECKER_NOT_STARTED_OR_TERMINAL_MANUALLY_SET_TO_OFFLINE(
            "Checker not started or terminal manually set to offline."),
    /**
     * Terminal is offline
     */
    TERMINAL_IS_OFFLINE("Terminal is offline."),
    /**
     * Polling not supported
     */
    POLLING_NOT_SUPPORTED("Polling not supported by the device."),
    /**
     * Manual entry not supported
     */
    MANUAL_ENTRY_CURRENTLY_NOT_SUPPORTED("Manual entry not supported by the device."),
    /**
     * Invalid KSN range
     */
    ERROR_INVALID_KSN_RANGE("Decryption on the server has failed."),
    /**
     * Device not found
     */
    ERROR_DEVICE_NOT_FOUND("Device not found."),
    /**
     * Device not activated
     */
    ERROR_DEVICE_NOT_ACTIVATED("Device not activated."),
    /**
     * Terminal not defined
     */
    TERMINALID_NOT_DEFINED_IN_PAYCONFIG(
            "Terminal ID not defined in the payconfig file."),
    /**
     * Already in progress
     */
    ERROR_ORDER_ALREADY_IN_PROGRESS("The order is already in progress."),
    /**
     * Downgrade not supported
     */
    DOWNGRADETYPE_NOT_SUPPORTED("Downgrade type not supported."),
    /**
     * Terminal initializing error
     */
    ERROR_TERMINAL_INITIALIZING("Terminal initializing error."),
    /**
     * Date invalid format
     */
    DATE_NOT_VALID_FORMAT("Date format not valid."),
    /**
     * Criterion type cannot be empty
     */
    CRITERION_TYPE_CANNOT_BE_EMPTY("Criterion type cannot be empty."),
    /**
     * Criterion Value cannot be empty
     */
    CRITERION_VALUE_CANNOT_BE_EMPTY("Criterion value cannot be empty."),
    /**
     * Feature not supported
     */
    ERROR_FEATURE_NOT_SUPPORTED("Feature not supported."),

    /**
     * card is expired
     */
    CARD_EXPIRED("Card is expired."),
    /**
     * incorrect payconfig settings
     */
    INCORRECT_PAYCONFIG_SETTINGS("Incorrect payconfig settings."),
    /**
     * secure token not found
     */
    SECURE_TOKEN_NOT_FOUND("Secure token not found."),

    /**
     * user is not authorized
     */
    ERROR_NOT_AUTHORIZED("Not authorized."),
    /**
     * ERROR INVALID REQUEST
     */
    ERROR_INVALID_REQUEST("Invalid request."),
    /**
     * Transaction not found
     */
    ERROR_TRANSACTION_NOT_FOUND("Transaction not found."),
    /**
     * Digest max count exceeded
     */
    MAX_DIGESTS_IN_TIMEFRAME_HIT("Max digest in timeframe hit."),
    /**
     * KSN Invalid
     */
    KSN_NOT_VALID("KSN is not valid."),
    /**
     * Incorrect API key
     */
    INCORRECT_API_KEY("Incorrect API key."),
    /**
     * Cant void
     */
    TRANSACTION_CANNOT_BE_VOIDED("Transaction cannot be voided."),
    /**
     * Websocket URL missing
     */
    WEBSOCKET_URL_MISSING("Websocket URL missing."),
    /**
     * Action not supported
     */
    ACTION_NOT_SUPPORTED("Action not supported."),
    /**
     * Failed to parse data
     */
    FAILED_TO_PARSE_DATA("Failed to parse data."),
    /**
     * Unreferenced refund limit exceeded
     */
    UNREFERENCED_REFUND_LIMIT_EXCEEDED("Unreferenced refund limit exceeded."),
    /**
     * Instruction id missing
     */
    INSTRUCTION_ID_MISSING("Instruction ID missing."),
    /**
     * EBT Method missing
     */
    EBT_METHOD_MISSING("EBT method missing."),
    /**
     * Subtotal amount missing or invalid
     */
    SUBTOTAL_AMOUNT_MISSING("Subtotal amount invalid."),
    /**
     * Total amount missing or invalid
     */
    TOTAL_AMOUNT_MISSING("Total amount missing or invalid."),
    /**
     * Terminal ID not matching
     */
    TERMINAL_ID_INVALID("Terminal ID not matching."),
    /**
     * Transaction voided
     */
    TRANSACTION_VOIDED("Transaction voided."),
    /**
     * Terminal currency invalid
     */
    CURRENCY_INVALID("Currency not matching."),
    /**
     * Tip adjust not supported by the terminal
     */
    ERROR_TIP_ADJUST_NOT_SUPPORTED_BY_TERMINAL("Terminal does not support Tip Adjust."),
    /**
     * Inconsistent amounts
     */
    ERROR_INCONSISTENT_AMOUNTS("Inconsistent amounts.");

    /**
     * Public and final, set once by the constructor, so reading it directly always gives the same
     * text as getDescription().
     */
    public final String description;

    /**
     * One description per constant. Enum constructors are private either way, so instances exist
     * only as the constants above.
     */
    private CoreError(String s) {
        description = s;
    }

    /**
     * Satisfies SDKError, so code holding only the interface can still show the message.
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * True only for ERROR_NETWORK, ERROR_TIMEOUT and ERROR_CONNECTION. Every other constant gives
     * false, e.g. ERROR_SERVER, and so does null, because equals on a constant never matches null.
     * A new connectivity error counts here only if added to this check.
     */
    public static boolean isNetworkError(CoreError error) {
        return ERROR_NETWORK.equals(error) || ERROR_TIMEOUT.equals(error) || ERROR_CONNECTION.equals(error);
    }
}
