/*
 * Routes each terminal event by its type to either the terminal connector or the plugin callback
 * the connector holds. Settings events update the connector and are forwarded to the queue, which
 * requires the connector to be a TerminalBase. Cancel requests are decided from a connected flag
 * kept by device connect and disconnect events and from the plugin's own cancellation check.
 * Result, error, print, card and polling events are passed to the plugin callback. When that
 * callback is null, most of them are dropped.
 */
package com.elvevo.core.admin;

import com.elvevo.core.CoreBinLookupResponse;
import com.elvevo.core.CoreDccInquiryResponse;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureToken;
import com.elvevo.core.CoreSecureTokenResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.common.SDKError;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.TransactionCancellationStatus;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Listener for events that need handling in the terminal
 */
class TerminalListener extends EventListener {

    /**
     * Starts false and changes only on DEVICE_CONNECTED and DEVICE_DISCONNECTED events; only the
     * cancel branch reads it.
     */
    private TerminalConnector terminalConnector;
    private boolean connected;

    TerminalListener(TerminalConnector terminalConnector) {
        this.terminalConnector = terminalConnector;
    }

    @Override
    void handle(Event event) {
        // Compares event types in a single if/else chain, so each event takes at most one branch;
        // types not matched below are ignored.
        if (event.getEnumType().equals(EventTypeEnum.SETTINGS_RETRIEVED)) {
            // terminalConfiguration wins over terminalUpdateResponse when both keys exist. The
            // settings are always applied to the connector, and they are queued for the plugin
            // unless terminalHasBeenUpdated is present and true.
            if (event.getEventData().containsKey("terminalConfiguration")) {
                CoreSettings settings = (CoreSettings) event.getEventData().get("terminalConfiguration");
                //set settings in the terminal
                terminalConnector.setSettings(settings);
                //check if the event should be forwarded to the plugin
                if (!event.getEventData().containsKey("terminalHasBeenUpdated") ||
                        !(Boolean) event.getEventData().get("terminalHasBeenUpdated")) {
                    //send the settings to the plugin
                    ((TerminalBase) terminalConnector).sendToQueue(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, "settings", settings);
                }
            } else if (event.getEventData().containsKey("terminalUpdateResponse")) {
                //if the settings were updated successfully fire the USER_MESSAGES event to notify the plugin
                ((TerminalBase) terminalConnector).sendToQueue(EventTypeEnum.USER_MESSAGES, "message",
                        CoreMessage.SETTINGS_UPDATE_SUCCESSFUL);
            }
        } else if (event.getEnumType().equals(EventTypeEnum.DEVICE_SETTINGS_RETRIEVED)) {
            // Only the coreSettings key is consulted; without it the event does nothing.
            if (event.getEventData().containsKey("coreSettings")) {
                CoreSettings settings = (CoreSettings) event.getEventData().get("coreSettings");
                terminalConnector.getPluginCallBack().deviceSettingsRetrieved(settings);
            }
        } else if (event.getEnumType().equals(EventTypeEnum.DEVICE_CONNECTED)) {
            // Records that a device connected, which later lets a cancel request reach the plugin.
            connected = true;
        } else if (event.getEnumType().equals(EventTypeEnum.DEVICE_DISCONNECTED)) {
            connected = false;
        } else if (event.getEnumType().equals(EventTypeEnum.CANCEL_TRANSACTION)) {
            //get the terminalConnector cancel attempt reason from the event data
            SDKError e = null;
            // The cancel reason is optional, and null event data is tolerated here.
            if(event.getEventData()!= null && event.getEventData().containsKey("sdkError")){
                e = (SDKError) event.getEventData().get("sdkError");
            }

            //check where we are at in the flow
            if (connected && terminalConnector.getPluginCallBack() != null) {
                //check if the Plugin allows cancellation
                if (terminalConnector.getPluginCallBack().validatePluginCancellation()) {
                    // The plugin receives the error-carrying overload only when a reason was
                    // supplied.
                    if(e != null){
                        terminalConnector.getPluginCallBack().cancelTransaction(e);
                    }else{
                        terminalConnector.getPluginCallBack().cancelTransaction();
                    }
                } else {
                    //tell the user the attempt wasn't valid
                    terminalConnector.updateCancelTransactionAttemptStatus(TransactionCancellationStatus.NOT_ALLOWED, e);
                }
            } else {
                //tell the user there is nothing to cancel
                terminalConnector.updateCancelTransactionAttemptStatus(TransactionCancellationStatus.NOTHING_TO_CANCEL, e);
            }
        } else if (event.getEnumType().equals(EventTypeEnum.SALE_RETRIEVED)) {
            // The sale response is read from the "response" key; with no callback the result is
            // dropped.
            if (terminalConnector.getPluginCallBack() != null) {
                terminalConnector.getPluginCallBack().onSaleRetrieved((CoreSaleResponse) event.getEventData().get("response"));
            }
        } else if (event.getEnumType().equals(EventTypeEnum.SECURE_TOKEN_RETRIEVED)) {
            if (terminalConnector.getPluginCallBack() != null) {
                terminalConnector.getPluginCallBack().onSecureTokenRetrieved((CoreSecureTokenResponse) event.getEventData().get("coreSecureTokenResponse"));
            }
        } else if (event.getEnumType().equals(EventTypeEnum.DCC_INQUIRY_RETRIEVED)) {
            if (terminalConnector.getPluginCallBack() != null) {
                terminalConnector.getPluginCallBack().onDccInquiryRetrieved((CoreDccInquiryResponse) event.getEventData().get("response"));
            }
        } else if (event.getEnumType().equals(EventTypeEnum.BIN_LOOKUP_RESPONSE)) {
            if (terminalConnector.getPluginCallBack() != null) {
                terminalConnector.getPluginCallBack().onBinLookupResponse((CoreBinLookupResponse) event.getEventData().get("response"));
            }
        } else if (event.getEnumType().equals(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED)) {
            // Three cases: a missing key or true forwards the reversal, and only an explicit false
            // suppresses it.
            Boolean isPluginRequest = null;
            if (event.getEventData().containsKey("isPluginRequest")) {
                isPluginRequest = (Boolean) event.getEventData().get("isPluginRequest");
            }

            if ((isPluginRequest == null || isPluginRequest) && terminalConnector.getPluginCallBack() != null) {
                terminalConnector.getPluginCallBack().onReversalCompleted((CoreResponse) event.getEventData().get("reversal"));
            }
        } else if (event.getEnumType().equals(EventTypeEnum.ERROR_SALE) ||
                event.getEnumType().equals(EventTypeEnum.ERROR_REFUND) ||
                event.getEnumType().equals(EventTypeEnum.ERROR_SETTINGS) ||
                event.getEnumType().equals(EventTypeEnum.ERROR_DEVICE_SETTINGS) ||
                event.getEnumType().equals(EventTypeEnum.ERROR_UPDATE) ||
                event.getEnumType().equals(EventTypeEnum.ERROR_SECURE_TOKEN) ||
                event.getEnumType().equals(EventTypeEnum.ERROR_REVERSAL) ||
                event.getEnumType().equals(EventTypeEnum.ERROR_REPORTING)) {
            // All eight error event types go to the same permanent-error callback; a missing
            // "error" key becomes ERROR_UNKNOWN.
            if (terminalConnector.getPluginCallBack() != null) {
                terminalConnector.getPluginCallBack().onErrorPerm(getErrorFromEventData(event.getEventData()));
            }
        } else if (event.getEnumType().equals(EventTypeEnum.PRINT_RECEIPT)) {
            if (terminalConnector.getPluginCallBack() != null) {
                terminalConnector.getPluginCallBack().requestPrint(event.getEventData());
            }
        } else if (event.getEnumType().equals(EventTypeEnum.DEVICE_INIT)) {
            // Device initialisation goes to the connector rather than the plugin, and the whole
            // event data map is passed along.
            terminalConnector.startInitDevice((DeviceEnum) event.getEventData().get("device"), event.getEventData());
        } else if (event.getEnumType().equals(EventTypeEnum.REQUEST_CARD)) {
            if (terminalConnector.getPluginCallBack() != null) {
                terminalConnector.getPluginCallBack().onRequestCard((CoreSale) event.getEventData().get("coreSale"));
            }
        } else if (event.getEnumType().equals(EventTypeEnum.TERMINAL_OFFLINE)) {
            if (terminalConnector.getPluginCallBack() != null) {
                terminalConnector.getPluginCallBack().terminalWasSetToOffline();
            }
        } else if (event.getEnumType().equals(EventTypeEnum.REFUND_TRANSACTION_FINISHED)) {
            if (terminalConnector.getPluginCallBack() != null) {
                terminalConnector.getPluginCallBack().onRefundRetrieved((CoreRefundResponse) event.getEventData().get("response"));
            }
        } else if (event.getEnumType().equals(EventTypeEnum.TOGGLE_POLLING)) {
            if (terminalConnector.getPluginCallBack() != null) {
                HashMap<String, Object> eventData = event.getEventData();
                // These are unboxing casts, so toEnable and withSecureToken must be present in the
                // data or a NullPointerException is thrown.
                final boolean toEnable = (boolean) eventData.get("toEnable");
                BigDecimal initialAmount = (BigDecimal) eventData.get("initialAmount");
                boolean withSecureToken = (boolean) eventData.get("withSecureToken");
                if (toEnable) {
                    boolean pollingStarted;
                    final CoreTransactionInputMethod method = (CoreTransactionInputMethod) eventData.get("inputMethod");
                    // pollingTimeoutSeconds takes precedence over withCustomMessages. For example,
                    // when both keys are present, the timeout overload runs and the
                    // custom-messages flag is ignored. When neither is present, the plain overload
                    // is used.
                    if (eventData.containsKey("pollingTimeoutSeconds")) {
                        final int pollingTimeoutSeconds = (int) eventData.get("pollingTimeoutSeconds");
                        pollingStarted = withSecureToken
                                ? terminalConnector.getPluginCallBack().enablePollingWithSecureToken(initialAmount, true, pollingTimeoutSeconds, method)
                                : terminalConnector.getPluginCallBack().enablePolling(initialAmount, true, pollingTimeoutSeconds, method);
                    } else if (eventData.containsKey("withCustomMessages")) {
                        final boolean withCustomMessages = (boolean) eventData.get("withCustomMessages");
                        pollingStarted = withSecureToken
                                ? terminalConnector.getPluginCallBack().enablePollingWithSecureToken(initialAmount, true, withCustomMessages, method)
                                : terminalConnector.getPluginCallBack().enablePolling(initialAmount, true, withCustomMessages, method);
                    } else {
                        pollingStarted = withSecureToken
                                ? terminalConnector.getPluginCallBack().enablePollingWithSecureToken(initialAmount, true, method)
                                : terminalConnector.getPluginCallBack().enablePolling(initialAmount, true, method);
                    }

                    // A false return is taken as the device not supporting that polling mode, and
                    // the error reported depends on whether a secure token was requested.
                    if (!pollingStarted) {
                        terminalConnector.sendDeviceError(withSecureToken
                                ? CoreDeviceError.POLLING_WITH_SECURE_TOKEN_NOT_SUPPORTED
                                : CoreDeviceError.POLLING_NOT_SUPPORTED);
                    }
                } else {
                    // Disabling uses the two-argument overload, so the input method and
                    // secure-token flag have no effect here.
                    terminalConnector.getPluginCallBack().enablePolling(initialAmount, false);
                }
            }
        } else if (event.getEnumType().equals(EventTypeEnum.CONTINUE_POLLING)) {
            if (terminalConnector.getPluginCallBack() != null) {
                terminalConnector.getPluginCallBack().continuePolling();
            }
        } else if (event.getEnumType().equals(EventTypeEnum.SECURE_TOKEN_REQUEST)) {
            if (terminalConnector.getPluginCallBack() != null) {
                final CoreSecureToken token = (CoreSecureToken) event.getEventData().get("coreSecureToken");
                terminalConnector.getPluginCallBack().onRequestSecureToken(token);
            }
        } else if (event.getEnumType().equals(EventTypeEnum.SECURE_TOKEN_HISTORY_REQUEST)) {
            if (terminalConnector.getPluginCallBack() != null) {
                // pageSize is unboxed, so the key must be present.
                final int pageSize = (int) event.getEventData().get("pageSize");
                terminalConnector.getPluginCallBack().onRequestSecureTokenHistory(pageSize);
            }
        } else if (event.getEnumType().equals(EventTypeEnum.TRANSACTION_COMM_ERROR)) {
            // Handled exactly like the ERROR_* events above.
            if (terminalConnector.getPluginCallBack() != null) {
                terminalConnector.getPluginCallBack().onErrorPerm(getErrorFromEventData(event.getEventData()));
            }
        } else if (event.getEnumType().equals(EventTypeEnum.UNREF_REFUND_TRANSACTION_COMM_ERROR)) {
            if (terminalConnector.getPluginCallBack() != null) {
                // Here only an explicit TRUE forwards the error; a missing key suppresses it,
                // unlike the reversal branch.
                final Boolean pluginRequestFlag = (Boolean) event.getEventData().get("isPluginRequest");
                if (Boolean.TRUE.equals(pluginRequestFlag)) {
                    terminalConnector.getPluginCallBack().onErrorPerm(getErrorFromEventData(event.getEventData()));
                }
            }
        }
    }

    /**
     * Returns ERROR_UNKNOWN when the map is null or has no "error" key. A key that is present with
     * a null value returns null rather than the default.
     */
    private CoreError getErrorFromEventData(final HashMap<String, Object> map) {
        // Default error
        CoreError e = CoreError.ERROR_UNKNOWN;
        // If error object exists, then extract it
        return ((map != null) && map.containsKey("error"))
                ? (CoreError) map.get("error")
                : e;
    }
}
