/*
 * Lists the device, card-reader and transaction failures the SDK can report, each paired with
 * fixed human-readable text. The text is given once per constant when the enum class initializes,
 * stored in the public final description field, and returned unchanged by getDescription(), which
 * implements SDKError, so callers that handle errors through that interface can show a message
 * without knowing this enum. Constants carry no codes or other state, so the constant itself, or
 * its name(), is what identifies an error.
 */
package com.elvevo.core.common.enums;

import com.elvevo.core.common.SDKError;

public enum CoreDeviceError implements SDKError {
    /**
     * ordinal() follows declaration order from here, so inserting a constant anywhere above the
     * last one shifts the ordinal of every constant after it, while adding one at the end leaves
     * all existing ordinals as they are.
     */
    INTERRUPTED("Transaction interrupted."),
    UNSUPPORTED_CARD_TYPE("Unsupported card type."),
    TRANSACTION_DENIED("Transaction denied."),
    TRANSACTION_ABORTED("Transaction has been aborted."),
    INPUT_OFFLINE_PIN_ONLY("Input offline PIN only."),
    MAC_ERROR("MAC error."),
    CMD_TIMEOUT("Command timeout."),
    WR_DATA_ERROR("WR data error."),
    EMV_APP_CFG_ERROR("EMV APP config error."),
    EMV_CAPK_CFG_ERROR("EMV CAPK config error."),
    APDU_ERROR("APDU error."),
    INVALID_CARD("Invalid card."),
    AMOUNT_DECLINED("Amount declined."),
    /**
     * UNKNOWN and the next constant both carry empty text, so code that shows getDescription() to
     * a user displays nothing for them and needs another label, such as name(), when these come
     * up.
     */
    UNKNOWN(""),
    CMD_NOT_AVAILABLE(""),
    /**
     * TIMEOUT is separate from CMD_TIMEOUT above and from CANCELED_OR_TIMEOUT further down; all
     * three have different text, so the message shown depends on which constant a caller reports.
     */
    TIMEOUT("The transaction has timed out."),
    DEVICE_RESET("Device reset."),
    DEVICE_BUSY("Device is busy."),
    INPUT_OUT_OF_RANGE("Input out of range."),
    INPUT_INVALID_FORMAT("Input invalid format."),
    INPUT_ZERO_VALUES("Input zero values."),
    INPUT_INVALID("Invalid input."),
    CASHBACK_NOT_SUPPORTED("Cashback not supported."),
    CRC_ERROR("CRC error."),
    COMM_ERROR("Communication error."),
    /**
     * The constants from here to BTV4_NOT_SUPPORTED cover starting or reusing a link to the
     * device; each link kind has its own failed-to-start constant, while an already-started state
     * exists only for the two Bluetooth variants.
     */
    FAIL_TO_START_BTV2("Failed to start Bluetooth 2."),
    FAIL_TO_START_BTV4("Failed to start Bluetooth 4."),
    FAIL_TO_START_AUDIO("Failed to start audio."),
    INVALID_FUNCTION_IN_CURRENT_MODE("Invalid function in current mode."),
    COMM_LINK_UNINITIALIZED("Communication link uninitialized"),
    BTV2_ALREADY_STARTED("Bluetooth 2 already started."),
    BTV4_ALREADY_STARTED("Bluetooth 4 already started."),
    BTV4_NOT_SUPPORTED("Bluetooth 4 not supported."),
    FAIL_TO_START_SERIAL("Failed to start serial connection."),
    FAIL_TO_START_BT("Failed to start bluetooth."),
    VOLUME_WARNING_NOT_ACCEPTED("Volume warning not accepted."),
    INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE("Invalid function in current connection mode."),
    SWIPE_FAILED("Swipe has failed. Please retry."),
    TRANSACTION_ERROR("General transaction error has occurred."),
    DEVICE_CONNECTION_ERROR("Device connection error."),
    WRONG_DEVICE("Wrong device connected."),
    ERROR_DEVICE_NOT_SUPPORTED("Device not supported."),
    /**
     * Texts need not be unique: this constant and CANCEL both return "Transaction cancelled.", so
     * matching a description string cannot tell them apart and code must compare the constants
     * instead.
     */
    TRANSACTION_CANCELLED("Transaction cancelled."),
    TAP_FAILED("Tap failed. Please retry."),
    LOYALTY_TAP_FAILED("Loyalty tap failed."),
    PIN_FAILED("Wrong pin entered."),
    TERMINATED("Transaction terminated."),
    DECLINED("Transaction declined."),
    CANCEL("Transaction cancelled."),
    /**
     * CAPK_FAIL is a separate constant from EMV_CAPK_CFG_ERROR near the top, with its own shorter
     * text, so the two are not interchangeable when compared with ==.
     */
    CAPK_FAIL("CAPK failed."),
    NOT_ICC("Not ICC card."),
    SELECT_APK_FAIL("Select APK failed."),
    DEVICE_ERROR("General device error."),
    APPLICATION_BLOCKED("Application blocked."),
    ICC_CARD_REMOVED("ICC card removed."),
    CARD_BLOCKED("Card blocked."),
    CARD_NOT_SUPPORTED("Card not supported."),
    CONDITION_NOT_SATISFIED("Condition not satisfied."),
    INVALID_ICC_DATA("Invalid ICC data."),
    MISSING_MANDATORY_DATA("Missing mandatory data."),
    NO_EMV_APPS("No EMV APPS."),
    NETWORK_NOT_AVAILABLE("Network not available."),
    APP_NO_MATCHING("APP not matching."),
    TEST_NOT_SUPPORTED_BY_DEVICE("Test not supported by device."),
    VALIDATION_FAILED_TESTS_NOT_COMPLETED("Validation failed tests not completed."),
    CANNOT_INITIALIZE("Cannot initialize device."),
    AUTO_CONFIG_ERROR("Auto config error."),
    DATA_PARSING_ERROR("Data couldnt be parsed."),
    INVALID_CARD_PLEASE_TRY_AGAIN("Invalid card please try again."),
    INPUT_METHOD_NOT_SUPPORTED("Input method not supported."),
    INPUT_METHOD_NOT_SUPPORTED_FOR_DELAYED_AUTH("Input method not supported for delayed auth."),
    CORE_TRANSACTION_INPUT_METHOD_NOT_SUPPORTED("Transaction input method not supported."),
    GIFT_CARD_ENCRYPTION_ENABLED("Gift cart encryption enabled."),
    DEVICE_CANNOT_BE_NULL("Device cannot be null."),
    /**
     * From here the constants report missing configuration or SDK settings rather than card or
     * link failures, and like every constant they add no fields beyond the description text.
     */
    SETTINGS_MISSING("Setting missing."),
    PLUGIN_CANNOT_BE_INITIALIZED_EMV_SETTINGS_MISSING("Plugin cannot be initialized, EMV settings missing."),
    ENCRYPTION_NOT_ENABLED("Encryption not enabled."),
    EMV_TAGS_NOT_FOUND("EMV tags not found."),
    POLLING_NOT_SUPPORTED("Polling not supported."),
    POLLING_WITH_SECURE_TOKEN_NOT_SUPPORTED("Polling with secure token not supported."),
    DELAYED_AUTH_NOT_SUPPORTED("Delayed auth not supported."),
    DELAYED_AUTH_WITH_SECURE_TOKEN_NOT_SUPPORTED("Delayed auth with secure token not supported."),
    SERV_NOT_ALLOWED("Service not allowed."),
    ERROR_OCCURRED_DURING_LOADING("Error occurred during loading."),
    FIRMWARE_FILE_NOT_VALID("Firmware file not valid."),
    CONFIGURATION_FILE_NOT_VALID("Configuration file not valid."),
    ASSET_FILE_NOT_VALID("Asset file not valid."),
    RKI_FILE_NOT_VALID("RKI file not valid."),
    /**
     * The tip constants split by tip mode: three report a setting not enabled on the server (any
     * tips, by percentage, by amount) and two report a mode not added to custom tips, each with
     * its own text.
     */
    TIPS_NOT_ENABLED_ON_THE_SERVER("TIPS not enabled on the server."),
    TIPS_BY_PERCENTAGE_NOT_ENABLED_ON_THE_SERVER("TIPS by percentage not enabled on the server."),
    TIPS_BY_AMOUNT_NOT_ENABLED_ON_THE_SERVER("TIPS by amount not enabled on the server."),
    TIPS_BY_PERCENTAGE_NOT_ADDED_TO_CUSTOM_TIPS("TIPS by percentage not added to custom TIPS."),
    TIPS_BY_AMOUNT_NOT_ADDED_TO_CUSTOM_TIPS("TIPS by amount not added to custom TIPS."),
    SURCHARGES_NOT_ENABLED_ON_THE_SERVER("Surcharge not enabled on the server."),
    FORM_ERROR("Form error, please check the device config."),
    CUSTOM_TIP_ERROR("Custom TIP error."),
    QUICK_CHIP_NOT_SUPPORTED("Quick chip not supported."),
    CARD_ALREADY_EXPIRED("Card is expired."),
    QUICK_CHIP_NOT_ENABLED("Quick chip not enabled."),
    TERMINAL_NOT_READY("Terminal not ready."),
    DEVICE_CONNECTING("Device connecting."),
    DEVICE_ALREADY_CONNECTED("Device already connected."),
    DEVICE_RELEASING_RESOURCES("Device releasing resources."),
    DEVICE_CONNECTION_CANCELLED("Device connection cancelled."),
    DEVICE_INITIALIZING("Device initializing,"),
    FATAL_ERROR("Fatal error."),
    TRANSACTION_IN_PROGRESS("Transaction is currently in progress."),
    /**
     * This name uses a single L in CANCELED, unlike TRANSACTION_CANCELLED and
     * DEVICE_CONNECTION_CANCELLED, so Enum.valueOf("CANCELLED_OR_TIMEOUT") throws
     * IllegalArgumentException and lookups by name must use the exact spelling declared here.
     */
    CANCELED_OR_TIMEOUT("Transaction cancelled or timed out."),
    DEVICE_RESTART_REQUIRED("Device restart required."),
    MANUAL_ENTRY_FAILED("Manual entry failed."),
    MSD_VISA_CONTACTLESS_NOT_SUPPORTED("MSD Visa card is not supported."),
    /**
     * Although the name mentions empty data, the text is only "Transaction has been cancelled.",
     * so a user sees no sign of the data condition; code that must react to it has to check the
     * constant.
     */
    TRANSACTION_CANCELLED_DATA_EMPTY("Transaction has been cancelled."),
    CUSTOM_MSG_LENGTH_EXCEEDED("Custom message length exceeded."),
    CUSTOM_MESSAGES_NOT_SUPPORTED("Custom messages not supported."),
    CARD_SOURCE_EMPTY("Card source empty."),
    INVALID_INIT_DEVICE_DATA("Invalid init device data."),
    CARD_NUMBER_INCORRECT_LENGTH_PLEASE_RETRY("Card number has incorrect length."),
    EXPIRY_DATE_VALIDATION_ERROR("Expiry date is invalid."),
    VOUCHER_DATA_EMPTY("Voucher data empty."),
    CARD_ACCOUNT_CANNOT_BE_EMPTY("Card account cannot be empty."),
    OPERATOR_CANNOT_BE_EMPTY("Operator cannot be empty."),
    SALE_REQUEST_TYPE_CANNOT_BE_EMPTY("Sale request type cannot be empty."),
    DEVICE_ID_CANNOT_BE_EMPTY("Device ID cannot be empty."),
    PIN_OR_ACCOUNT_NUMBER_FORMAT_ERROR("Pin is incorrect."),
    CARD_NUMBER_CANNOT_BE_EMPTY("Card number cannot be empty."),
    EMV_APPLICATION_ERROR("EMV application error."),
    LOADING_FIRMWARE_NOT_SUPPORTED("Loading firmware not supported."),
    LOADING_RKI_NOT_SUPPORTED("Loading RKI not supported."),
    /**
     * Its text "Swipe failed. Please retry." is close to, but not the same string as,
     * SWIPE_FAILED's "Swipe has failed. Please retry.", so the two can be told apart by text.
     */
    SWIPE_CANNOT_BE_READ("Swipe failed. Please retry."),
    /**
     * The apostrophe in this text is a typographic one rather than ASCII, so the source file must
     * be compiled with an encoding that keeps it, or the shown message will change;
     * ONLINE_PIN_KEY_NOT_INJECTED below uses the same character.
     */
    KEY_NOT_INJECTED("The device doesn’t have keys injected."),
    CARD_REJECTED("Card rejected."),
    OFFLINE_DECLINED("Transaction has declined offline."),
    OUT_OF_PAPER("Printer is out of paper."),
    BLUETOOTH_NOT_ENABLED("Bluetooth not enabled."),
    BLUETOOTH_NOT_SUPPORTED("Bluetooth not supported."),
    EXTERNAL_PINPAD_NOT_DETECTED("External pinpad not detected."),
    TXN_FLOW_SWITCHING_NOT_SUPPORTED("Transaction flow switching not supported."),
    APPLE_VAS_PRIVATE_KEY_NOT_SET("Apple vas private key not set."),
    APPLE_VAS_MERCHANT_CONFIG_FAILED("Apple vas merchant config failed."),
    GOOGLE_SMARTTAP_PRIVATE_KEY_NOT_SET("Google smarttap private key not set."),
    GOOGLE_SMARTTAP_COLLECTOR_CONFIG_FAILED("Google smartap collector config failed."),
    MSD_JCB_CONTACTLESS_NOT_SUPPORTED("JCB MSD is not supported."),
    MSD_MASTERCARD_CONTACTLESS_NOT_SUPPORTED("Mastercard MSD is not supported."),
    KEYED_NOT_SUPPORTED("Keyed not supported."),
    EMPTY_DEVICE_INFO("Device info empty."),
    /**
     * The second-screen and second-device prompts, for card number and for CVV, are four separate
     * constants with four separate texts, so each pair must be reported by the exact constant that
     * fits the prompt.
     */
    PLEASE_INPUT_CARD_NUMBER_ON_SECOND_SCREEN("Please input card number on a second screen."),
    CVV_VALIDATION_ERROR("CVV is invalid."),
    PLEASE_INPUT_CVV_ON_SECOND_SCREEN("Please input CVV on a second screen."),
    POLLING_SIGNAL_PENDING("Polling signal pending."),
    VAS_SMARTTAP_NOT_CONFIGURED("VAS smart tap not configured."),
    /**
     * The Mifare constants run from here through MIFARE_CLASSIC_AUTH_CONFIG_SECTORS_MISSING_ERROR,
     * apart from one later read-limit constant; the classic auth config ones each name a single
     * problem in the key configuration.
     */
    MIFARE_TIMEOUT("Mifare timeout."),
    MIFARE_AUTHENTICATE_ERROR("Mifare authenticaton error."),
    MIFARE_READ_ERROR("Mifare read error"),
    MIFARE_WRITE_ERROR("Mifare write error"),
    MIFARE_CLASSIC_AUTH_CONFIG_ERROR("Mifare classic auth config error."),
    MIFARE_CLASSIC_AUTH_CONFIG_KEY_SECTOR_OVERLAP_ERROR("Mifare classic config key sector overlap."),
    MIFARE_CLASSIC_AUTH_CONFIG_KEY_MODE_MISSING_ERROR("Mifare classic config key mode missing."),
    MIFARE_CLASSIC_AUTH_CONFIG_KEY_VALUE_INVALID_ERROR("Mifare classic config key value invalid."),
    MIFARE_CLASSIC_AUTH_CONFIG_SECTORS_MISSING_ERROR("Mifare classic config sectors missing."),
    PAYMENT_CARD_NOT_PRESENT("Payment card not present."),
    MIFARE_READ_LIMIT_EXCEEDED_TEN_BLOCKS_MAX("Mifare read limit exceeded ten block max."),
    QUICK_CHIP_ENABLED("Quick-chip enabled."),
    AMOUNT_CANNOT_BE_ZERO("Amount cannot be zero."),
    INVALID_EXPIRY_DATE("Invalid expiry date."),
    CARD_COM_ERROR("Card communication error."),
    CANCELLING_PREVIOUS_TRANSACTION("Cancelling previous transaction."),
    START_TRANSACTION_FAILED("Starting transaction failed."),
    INVALID_TERMINAL_CATEGORY("Invalid terminal category."),
    INVALID_CARD_REQUEST_TIMEOUT("Invalid card request timeout."),
    ERROR_METHOD_NOT_SUPPORTED("Method not supported."),
    CONTACTLESS_MSD_NOT_SUPPORTED("MSD not supported."),
    CARD_IN_PROXIMITY("Card in proximity."),
    CARD_READ_ERROR("Card read error. Please retry."),
    CARD_INSERTED_ON_CTLS_ONLY_TRANSACTION("Card inserted on CTLS only transaction."),
    PORT_NAME_CANNOT_BE_EMPTY("Port name cannot be empty for ingenico devices."),
    FALLBACK_NOT_SUPPORTED("Fallback is not supported."),
    PLEASE_INPUT_CARD_NUMBER_ON_SECOND_DEVICE("Please input card number on a second device."),
    PLEASE_INPUT_CVV_ON_SECOND_DEVICE("Please input CVV on a second device."),
    CARD_NUMBER_VALIDATION_ERROR("Card number validation error."),
    EXPIRY_DATE_INCORRECT_PLEASE_RETRY("Expiry date incorrect. Please retry."),
    CVV_INCORRECT_PLEASE_RETRY("CVV incorrect please retry."),
    PIN_CANCELLED("PIN cancelled."),
    UNABLE_TO_DISABLE_POLLING_DEVICE_BUSY("Unbale to disbale polling."),
    AMOUNT_OVER_MAXIMUM_LIMIT("Amount over maximum limit exceeded"),
    SERIAL_NUMBER_EMPTY("Serial number cannot be empty."),
    RETRY("Please retry."),
    PRINTING_NOT_SUPPORTED("Printing not supported."),
    UNEXPECTED_CDCVM_DETECTION("CDCVM error."),
    RESELECT_AID("Reselect AID and try again."),
    PRINTER_ERROR("Printer error."),
    PRINTER_TIMEOUT("Printer has timed out."),
    PRINTER_UNAVAILABLE("Printer is unavailable."),
    /**
     * PRINTER_ERROR above reports a general printer failure with its own text, distinct from this
     * busy state.
     */
    PRINTER_BUSY("Printer is busy."),
    EMV_COMPLETION_ERROR("EMV completion error."),
    ONLINE_PIN_KEY_NOT_INJECTED("The device doesn’t have PIN key injected."),
    MULTIPLE_CARDS_DETECTED_PRESENT_ONLY_ONE_CARD("Present only one card."),
    INVALID_POLLING_TIMEOUT("Invalid polling timeout."),
    USB_DEVICE_NOT_FOUND("USB device not found."),
    USB_NOT_SUPPORTED("USB not supported."),
    USB_DEVICE_PERMISSION_DENIED("USB device permission denied."),
    INVALID_POLLING_INITIAL_AMOUNT("Invalid polling initial amount."),
    INSTRUCTION_ID_ALREADY_PROCESSED("Instruction ID already processed."),
    /**
     * The first three surcharge constants name what a surcharge needs (quick chip, manual
     * signature collection, device support), while the last one of the list reports that the
     * device configuration does not allow surcharge.
     */
    SURCHARGE_REQUIRES_QUICK_CHIP("Surcharge requires Quick chip mode to be enabled."),
    SURCHARGE_REQUIRES_MANUAL_SIGNATURE_COLLECTION("Surcharge requires manual signature collection."),
    SURCHARGE_NOT_SUPPORTED_ON_DEVICE("Surcharge is not supported on the device."),
    /**
     * This last constant ends the list with a semicolon, so adding an error means changing it to a
     * comma and putting the semicolon after the new last constant.
     */
    DEVICE_NOT_CONFIGURED_FOR_SURCHARGE("Device is not configured properly for surcharge.");

    /**
     * Public and final, so callers can read the text directly as well as through getDescription();
     * both return the same reference, which is set once and never changes.
     */
    public final String description;

    /**
     * Enum constructors are implicitly private, so each constant's text is given only in its own
     * declaration above and is never changed at run time.
     */
    CoreDeviceError(final String description) {
        this.description = description;
    }

    /**
     * Satisfies SDKError by returning the stored text, for example "Transaction cancelled." for
     * CANCEL, and an empty string for UNKNOWN and CMD_NOT_AVAILABLE.
     */
    @Override
    public String getDescription() {
        return description;
    }

}
