/*
 * Keeps a table from event type to the callback objects registered for it, and turns each incoming
 * Event into calls on those objects. Register and unregister methods, grouped by callback
 * interface, add or remove one object under a fixed set of event types. The constructor that takes
 * a CoreAPIListener registers that one object under every group. When handle receives an event, it
 * copies that type's list and, for each object, runs every type-specific handler that the object's
 * interfaces allow. Each handler checks the event type, pulls its payload from the event data map
 * by string key, logs, and invokes one callback. Error events are passed through
 * listenerHandleError, which fills in defaults for a missing error code or message.
 */
package com.elvevo.core.admin;

import com.elvevo.core.CoreBinLookupResponse;
import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreClosedBatchesDataResponse;
import com.elvevo.core.CoreDccInquiryResponse;
import com.elvevo.core.CoreLoyaltyCardData;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureTokenResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreTransactionReports;
import com.elvevo.core.CoreTransactions;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.common.SDKError;
import com.elvevo.core.common.contracts.CoreAPIDeviceListener;
import com.elvevo.core.common.contracts.CoreAPIErrorListener;
import com.elvevo.core.common.contracts.CoreAPIListener;
import com.elvevo.core.common.contracts.CoreAPIMessageListener;
import com.elvevo.core.common.contracts.CoreAPIRefundListener;
import com.elvevo.core.common.contracts.CoreAPIReportingListener;
import com.elvevo.core.common.contracts.CoreAPIReversalListener;
import com.elvevo.core.common.contracts.CoreAPISaleListener;
import com.elvevo.core.common.contracts.CoreAPISecureTokenListener;
import com.elvevo.core.common.contracts.CoreAPISettingsListener;
import com.elvevo.core.common.contracts.CoreAPIUpdateListener;
import com.elvevo.core.common.enums.Button;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.RequestManualEntryType;
import com.elvevo.core.common.enums.RequestPinType;
import com.elvevo.core.common.enums.TransactionCancellationStatus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends EventListener so that the event source can call handle. The listeners map is the only
 * per-instance state, and the register, unregister and dispatch paths all read and write it.
 */
class AdminListenerBase extends EventListener {
    /**
     * Prefix put at the start of every log line written by this class, so its entries can be
     * picked out in the shared AdminLogger output.
     */
    private static String LOG_NAME = "AdminListenerBase: ";

    /**
     * Each key maps to the listeners for that event type, in registration order. A list is created
     * when the first listener registers for a type, and it stays in the map, possibly empty, after
     * every listener has been removed.
     */
    private HashMap<EventTypeEnum, ArrayList<CoreAPIErrorListener>> listeners = new HashMap<>();

    /**
     * Constructor. Only logs the initialisation.
     */
    AdminListenerBase() {
        // The registry starts empty. Callers must register listeners by group before any event can
        // reach them.
        AdminLogger.getInstance().log(LOG_NAME + " init ", LogLevel.LEVEL_INFO);

    }


    /**
     * @param listener Register the core api base listener
     */
    AdminListenerBase(CoreAPIListener listener) {
        AdminLogger.getInstance().log(LOG_NAME + " init ", LogLevel.LEVEL_INFO);
        // Registers the one object under every group, so it receives every event type this class
        // dispatches.
        registerCoreAPIBaseListener(listener);
    }


    //**********ADD/REMOVE LISTENERS*************//

    /**
     * @param eventType Event we should add the listener for
     * @param base      Listener to add for the given event
     */
    private void addListener(EventTypeEnum eventType, CoreAPIErrorListener base) {
        // The whole body is guarded, so a failure while registering is dropped silently instead of
        // reaching the caller.
        try {
            // Creates the list the first time any listener registers for this event type, so the
            // add below always has a list to work on.
            if (listeners.get(eventType) == null) {
                listeners.put(eventType, new ArrayList<CoreAPIErrorListener>());
            }
            // Removing first means registering twice has no extra effect. Registering listener A
            // twice for DEVICE_CONNECTED leaves the list as [A], not [A, A], so A gets one
            // callback per event. It also means re-registering moves A to the end of the list,
            // which changes the order of callbacks.
            removeListener(eventType, base);
            listeners.get(eventType).add(base);
        } catch (Exception ignored) {
        }
    }

    /**
     * @param eventType Event we should remove the listener for
     * @param base      Listener to remove for the given event
     */
    private void removeListener(EventTypeEnum eventType, CoreAPIErrorListener base) {
        // Does nothing for a type that was never registered. ArrayList.remove drops the first
        // element equal to the listener and leaves the list, possibly empty, in the map.
        // Exceptions are swallowed, as in addListener.
        try {
            if (listeners.containsKey(eventType))
                listeners.get(eventType).remove(base);
        } catch (Exception ignored) {
        }
    }

    /**
     * Register for all possible events (errors and success events)
     *
     * @param coreAPIBaseListener Listener to register for all events
     */
    private void registerCoreAPIBaseListener(CoreAPIListener coreAPIBaseListener) {
        // The same object is passed to each group method. This compiles only because
        // CoreAPIListener is assignable to every group interface. Each group then adds the object
        // under its own event types.
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPIBaseListener ", LogLevel.LEVEL_INFO);
        registerCoreAPIDeviceListener(coreAPIBaseListener);
        registerCoreAPIReportingListener(coreAPIBaseListener);
        registerCoreAPISaleListener(coreAPIBaseListener);
        registerCoreAPISecureTokenListener(coreAPIBaseListener);
        registerCoreAPISettingsListener(coreAPIBaseListener);
        registerCoreAPIRefundListener(coreAPIBaseListener);
        registerCoreAPIReversalListener(coreAPIBaseListener);
        registerCoreAPIUpdateListener(coreAPIBaseListener);
        registerCoreAPIMessageListener(coreAPIBaseListener);
    }

    /**
     * Unregister for all possible success and error events
     *
     * @param coreAPIBaseListener Listener to unregister
     */
    void unRegisterCoreAPIListener(CoreAPIListener coreAPIBaseListener) {
        // Mirrors registerCoreAPIBaseListener group by group. removeListener skips types that have
        // no entry, so unregistering an object that was never registered only writes log lines.
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPIListener ", LogLevel.LEVEL_INFO);
        unRegisterCoreAPIDeviceListener(coreAPIBaseListener);
        unRegisterCoreAPIReportingListener(coreAPIBaseListener);
        unRegisterCoreAPISaleListener(coreAPIBaseListener);
        unRegisterCoreAPISecureTokenListener(coreAPIBaseListener);
        unRegisterCoreAPISettingsListener(coreAPIBaseListener);
        unRegisterCoreAPIRefundListener(coreAPIBaseListener);
        unRegisterCoreAPIReversalListener(coreAPIBaseListener);
        unRegisterCoreAPIUpdateListener(coreAPIBaseListener);
        unRegisterCoreAPIMessageListener(coreAPIBaseListener);
    }

    /**
     * Register for all device events and errors
     *
     * @param coreAPIDeviceListener Listener for device events
     */
    void registerCoreAPIDeviceListener(CoreAPIDeviceListener coreAPIDeviceListener) {
        // The device group covers connection changes, selection prompts, auto-config progress,
        // device info, button presses and device-settings errors.
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPIDeviceListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.DEVICE_CONNECTED, coreAPIDeviceListener);
        addListener(EventTypeEnum.DEVICE_DISCONNECTED, coreAPIDeviceListener);
        // ERROR_DEVICE is delivered through onDeviceError with a CoreDeviceError, whereas
        // ERROR_DEVICE_SETTINGS below goes through the generic onError.
        addListener(EventTypeEnum.ERROR_DEVICE, coreAPIDeviceListener);
        addListener(EventTypeEnum.SELECT_APPLICATION_REQUIRED, coreAPIDeviceListener);
        addListener(EventTypeEnum.SELECT_BLUETOOTH_REQUIRED, coreAPIDeviceListener);
        addListener(EventTypeEnum.AUTO_CONFIG_PROGRESS_UPDATE, coreAPIDeviceListener);
        addListener(EventTypeEnum.SELECT_SERIAL_REQUIRED, coreAPIDeviceListener);
        addListener(EventTypeEnum.DEVICE_INFO_RETRIEVED, coreAPIDeviceListener);
        addListener(EventTypeEnum.BUTTON_PRESS, coreAPIDeviceListener);
        addListener(EventTypeEnum.ERROR_DEVICE_SETTINGS, coreAPIDeviceListener);
    }

    /**
     * Unregister for all device events and errors
     *
     * @param coreAPIDeviceListener Listener for device events
     */
    void unRegisterCoreAPIDeviceListener(CoreAPIDeviceListener coreAPIDeviceListener) {
        // This list of types must match registerCoreAPIDeviceListener exactly. Any type left out
        // here would keep delivering to a listener after it is unregistered.
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPIDeviceListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.DEVICE_CONNECTED, coreAPIDeviceListener);
        removeListener(EventTypeEnum.DEVICE_DISCONNECTED, coreAPIDeviceListener);
        removeListener(EventTypeEnum.ERROR_DEVICE, coreAPIDeviceListener);
        removeListener(EventTypeEnum.SELECT_APPLICATION_REQUIRED, coreAPIDeviceListener);
        removeListener(EventTypeEnum.SELECT_BLUETOOTH_REQUIRED, coreAPIDeviceListener);
        removeListener(EventTypeEnum.AUTO_CONFIG_PROGRESS_UPDATE, coreAPIDeviceListener);
        removeListener(EventTypeEnum.SELECT_SERIAL_REQUIRED, coreAPIDeviceListener);
        removeListener(EventTypeEnum.DEVICE_INFO_RETRIEVED, coreAPIDeviceListener);
        removeListener(EventTypeEnum.BUTTON_PRESS, coreAPIDeviceListener);
        removeListener(EventTypeEnum.ERROR_DEVICE_SETTINGS, coreAPIDeviceListener);
    }

    /**
     * Register for all reporting events and errors
     *
     * @param coreAPIReportingListener Listener for reporting events
     */
    void registerCoreAPIReportingListener(CoreAPIReportingListener coreAPIReportingListener) {
        // The reporting group: transaction lists and single transactions, batch closing, reports,
        // closed-batch summaries and their transactions, plus reporting errors.
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPIReportingListener ", LogLevel.LEVEL_INFO);
        // TRANSACTIONS_RETRIEVED and CLOSED_BATCH_TRANSACTIONS_RESPONSE both reach the listener as
        // a CoreTransactions built from the whole event data map.
        addListener(EventTypeEnum.TRANSACTIONS_RETRIEVED, coreAPIReportingListener);
        addListener(EventTypeEnum.TRANSACTION_RETRIEVED, coreAPIReportingListener);
        addListener(EventTypeEnum.CLOSE_TRANSACTION_BATCH_RESPONSE, coreAPIReportingListener);
        addListener(EventTypeEnum.ERROR_REPORTING, coreAPIReportingListener);
        addListener(EventTypeEnum.TRANSACTION_REPORT_RETRIEVED, coreAPIReportingListener);
        addListener(EventTypeEnum.CLOSED_BATCHES_SUMMARY_RESPONSE, coreAPIReportingListener);
        addListener(EventTypeEnum.CLOSED_BATCH_TRANSACTIONS_RESPONSE, coreAPIReportingListener);

    }

    /**
     * Unregister for all reporting events and errors
     *
     * @param coreAPIReportingListener Listener for reporting events
     */
    void unRegisterCoreAPIReportingListener(CoreAPIReportingListener coreAPIReportingListener) {
        // Removes the same types that registerCoreAPIReportingListener adds, so the two must be
        // kept in step.
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPIReportingListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.TRANSACTIONS_RETRIEVED, coreAPIReportingListener);
        removeListener(EventTypeEnum.TRANSACTION_RETRIEVED, coreAPIReportingListener);
        removeListener(EventTypeEnum.CLOSE_TRANSACTION_BATCH_RESPONSE, coreAPIReportingListener);
        removeListener(EventTypeEnum.ERROR_REPORTING, coreAPIReportingListener);
        removeListener(EventTypeEnum.TRANSACTION_REPORT_RETRIEVED, coreAPIReportingListener);
        removeListener(EventTypeEnum.CLOSED_BATCHES_SUMMARY_RESPONSE, coreAPIReportingListener);
        removeListener(EventTypeEnum.CLOSED_BATCH_TRANSACTIONS_RESPONSE, coreAPIReportingListener);

    }

    /**
     * Register for all sale events and errors
     *
     * @param coreAPISaleListener Listener for sale events
     */
    void registerCoreAPISaleListener(CoreAPISaleListener coreAPISaleListener) {
        // The sale group covers results, prompts that need caller input (amount, PIN, CVV, expiry,
        // manual entry, cash back, surcharge, DCC), offline fallbacks, communication errors and
        // cancellation attempts.
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPISaleListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.TRANSACTION_FINISHED, coreAPISaleListener);
        addListener(EventTypeEnum.REQUEST_DCC_SELECTION, coreAPISaleListener);
        addListener(EventTypeEnum.SALE_RETRIEVED, coreAPISaleListener);
        addListener(EventTypeEnum.SIGNATURE_REQUIRED, coreAPISaleListener);
        addListener(EventTypeEnum.REQUEST_AMOUNT, coreAPISaleListener);
        addListener(EventTypeEnum.LOYALTY_CARD_DATA_RETRIEVED, coreAPISaleListener);
        addListener(EventTypeEnum.GIFT_CARD_DATA_RETRIEVED, coreAPISaleListener);
        addListener(EventTypeEnum.OFFLINE_TRANSACTION, coreAPISaleListener);
        addListener(EventTypeEnum.ERROR_SALE, coreAPISaleListener);
        addListener(EventTypeEnum.BALANCE_INQUIRY_RETRIEVED, coreAPISaleListener);
        addListener(EventTypeEnum.REQUEST_PIN, coreAPISaleListener);
        addListener(EventTypeEnum.REQUEST_EXPIRY_DATE, coreAPISaleListener);
        addListener(EventTypeEnum.REQUEST_CVV, coreAPISaleListener);
        addListener(EventTypeEnum.REQUEST_MANUAL_ENTRY, coreAPISaleListener);
        addListener(EventTypeEnum.REQUEST_CASH_BACK_AMOUNT, coreAPISaleListener);
        addListener(EventTypeEnum.REQUEST_SURCHARGE_CONFIRM, coreAPISaleListener);
        addListener(EventTypeEnum.TRANSACTION_COMM_ERROR, coreAPISaleListener);
        // Registered under the sale group, but only listenerHandleRefund has a branch for this
        // type. A listener added through this method therefore gets the callback only if it also
        // implements CoreAPIRefundListener.
        addListener(EventTypeEnum.UNREF_REFUND_TRANSACTION_COMM_ERROR, coreAPISaleListener);
        addListener(EventTypeEnum.CANCEL_TRANSACTION_ATTEMPT, coreAPISaleListener);
    }

    /**
     * Unregister for all sale events and errors
     *
     * @param coreAPISaleListener Listener for sale events
     */
    void unRegisterCoreAPISaleListener(CoreAPISaleListener coreAPISaleListener) {
        // Removes the same types that registerCoreAPISaleListener adds, so the two must be kept in
        // step.
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPISaleListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.TRANSACTION_FINISHED, coreAPISaleListener);
        removeListener(EventTypeEnum.REQUEST_DCC_SELECTION, coreAPISaleListener);
        removeListener(EventTypeEnum.SALE_RETRIEVED, coreAPISaleListener);
        removeListener(EventTypeEnum.SIGNATURE_REQUIRED, coreAPISaleListener);
        removeListener(EventTypeEnum.REQUEST_AMOUNT, coreAPISaleListener);
        removeListener(EventTypeEnum.LOYALTY_CARD_DATA_RETRIEVED, coreAPISaleListener);
        removeListener(EventTypeEnum.GIFT_CARD_DATA_RETRIEVED, coreAPISaleListener);
        removeListener(EventTypeEnum.OFFLINE_TRANSACTION, coreAPISaleListener);
        removeListener(EventTypeEnum.ERROR_SALE, coreAPISaleListener);
        removeListener(EventTypeEnum.BALANCE_INQUIRY_RETRIEVED, coreAPISaleListener);
        removeListener(EventTypeEnum.REQUEST_PIN, coreAPISaleListener);
        removeListener(EventTypeEnum.REQUEST_EXPIRY_DATE, coreAPISaleListener);
        removeListener(EventTypeEnum.REQUEST_CVV, coreAPISaleListener);
        removeListener(EventTypeEnum.REQUEST_MANUAL_ENTRY, coreAPISaleListener);
        removeListener(EventTypeEnum.REQUEST_CASH_BACK_AMOUNT, coreAPISaleListener);
        removeListener(EventTypeEnum.REQUEST_SURCHARGE_CONFIRM, coreAPISaleListener);
        removeListener(EventTypeEnum.TRANSACTION_COMM_ERROR, coreAPISaleListener);
        removeListener(EventTypeEnum.UNREF_REFUND_TRANSACTION_COMM_ERROR, coreAPISaleListener);
        removeListener(EventTypeEnum.CANCEL_TRANSACTION_ATTEMPT, coreAPISaleListener);
    }

    /**
     * Register for all secure tokenization events and errors
     *
     * @param coreAPISecureTokenListener Listener for secure tokenization events
     */
    void registerCoreAPISecureTokenListener(CoreAPISecureTokenListener coreAPISecureTokenListener) {
        // Two types: the token result and its error. The error is routed through
        // listenerHandleError.
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPISecureTokenListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.SECURE_TOKEN_RESPONSE, coreAPISecureTokenListener);
        addListener(EventTypeEnum.ERROR_SECURE_TOKEN, coreAPISecureTokenListener);
    }

    /**
     * Unregister for all secure tokenization events and errors
     *
     * @param coreAPISecureTokenListener Listener for secure tokenization events
     */
    void unRegisterCoreAPISecureTokenListener(CoreAPISecureTokenListener coreAPISecureTokenListener) {
        // Removes the same two secure-token types added by registerCoreAPISecureTokenListener.
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPISecureTokenListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.SECURE_TOKEN_RESPONSE, coreAPISecureTokenListener);
        removeListener(EventTypeEnum.ERROR_SECURE_TOKEN, coreAPISecureTokenListener);
    }

    /**
     * Register for all settings events and errors
     *
     * @param coreAPISettingsListener Listener for device configuration events
     */
    void registerCoreAPISettingsListener(CoreAPISettingsListener coreAPISettingsListener) {
        // Two types: the parsed settings result and its error. The error is routed through
        // listenerHandleError.
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPISettingsListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, coreAPISettingsListener);
        addListener(EventTypeEnum.ERROR_SETTINGS, coreAPISettingsListener);
    }

    /**
     * Unregister for all settings events and errors
     *
     * @param coreAPISettingsListener Listener for device configuration events
     */
    void unRegisterCoreAPISettingsListener(CoreAPISettingsListener coreAPISettingsListener) {
        // Removes the same two settings types added by registerCoreAPISettingsListener.
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPISettingsListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, coreAPISettingsListener);
        removeListener(EventTypeEnum.ERROR_SETTINGS, coreAPISettingsListener);
    }

    /**
     * Register for all refund events and errors
     *
     * @param coreAPIRefundListener Listener for refund events
     */
    void registerCoreAPIRefundListener(CoreAPIRefundListener coreAPIRefundListener) {
        // Two types: the refund result and its error. The unreferenced-refund communication error
        // handled by listenerHandleRefund is registered in the sale group instead.
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPIRefundListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.REFUND_RETRIEVED, coreAPIRefundListener);
        addListener(EventTypeEnum.ERROR_REFUND, coreAPIRefundListener);
    }

    /**
     * Unregister for all refund events and errors
     *
     * @param coreAPIRefundListener Listener for refund events
     */
    void unRegisterCoreAPIRefundListener(CoreAPIRefundListener coreAPIRefundListener) {
        // Removes the same two refund types added by registerCoreAPIRefundListener.
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPIRefundListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.REFUND_RETRIEVED, coreAPIRefundListener);
        removeListener(EventTypeEnum.ERROR_REFUND, coreAPIRefundListener);

    }

    /**
     * Register for all reversal events and errors
     *
     * @param coreAPIReversalListener Listener for reversal events
     */
    void registerCoreAPIReversalListener(CoreAPIReversalListener coreAPIReversalListener) {
        // Two types: the reversal result and its error. Both can still be withheld by the
        // isPluginRequest check in listenerHandleReversal.
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPIReversalListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED, coreAPIReversalListener);
        addListener(EventTypeEnum.ERROR_REVERSAL, coreAPIReversalListener);

    }

    /**
     * Unregister for all reversal events and errors
     *
     * @param coreAPIReversalListener Listener for reversal events
     */
    void unRegisterCoreAPIReversalListener(CoreAPIReversalListener coreAPIReversalListener) {
        // Removes the same two reversal types added by registerCoreAPIReversalListener.
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPIReversalListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED, coreAPIReversalListener);
        removeListener(EventTypeEnum.ERROR_REVERSAL, coreAPIReversalListener);

    }

    /**
     * Register for all transaction update events and errors
     *
     * @param coreAPIUpdateListener Listener for transaction update events
     */
    void registerCoreAPIUpdateListener(CoreAPIUpdateListener coreAPIUpdateListener) {
        // Two types: the update result and its error. The error is routed through
        // listenerHandleError.
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPIUpdateListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED, coreAPIUpdateListener);
        addListener(EventTypeEnum.ERROR_UPDATE, coreAPIUpdateListener);

    }

    /**
     * Unregister for all transaction update events and errors
     *
     * @param coreAPIUpdateListener Listener for transaction update events
     */
    void unRegisterCoreAPIUpdateListener(CoreAPIUpdateListener coreAPIUpdateListener) {
        // Removes the same two update types added by registerCoreAPIUpdateListener.
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPIUpdateListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED, coreAPIUpdateListener);
        removeListener(EventTypeEnum.ERROR_UPDATE, coreAPIUpdateListener);

    }

    /**
     * Register for all Messages events
     *
     * @param coreAPIMessageListener Listener for Message events
     */
    void registerCoreAPIMessageListener(CoreAPIMessageListener coreAPIMessageListener) {
        // A single type, USER_MESSAGES, which listenerHandleMessage turns into onMessage.
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPIMessageListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.USER_MESSAGES, coreAPIMessageListener);

    }

    /**
     * Unregister for all Messages events
     *
     * @param coreAPIMessageListener Listener for messages
     */
    void unRegisterCoreAPIMessageListener(CoreAPIMessageListener coreAPIMessageListener) {
        // Removes the one USER_MESSAGES registration added by registerCoreAPIMessageListener.
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPIMessageListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.USER_MESSAGES, coreAPIMessageListener);

    }


    /**
     * Entry point called by the event source. It delivers one event to every listener registered
     * for its type, in list order.
     */
    @Override
    void handle(final Event event) {
        //Determine which listener to call and trigger it.
        if (listeners.containsKey(event.getEnumType())) {
            // Loops over a copy so that a callback which registers or unregisters listeners during
            // dispatch does not change the list being iterated, which would otherwise throw
            // ConcurrentModificationException. The local name shadows the field.
            ArrayList<CoreAPIErrorListener> listeners = new ArrayList<>(this.listeners.get(event.getEnumType()));
            // A count of 0 here means the type was registered at some point and all of its
            // listeners were later removed.
            AdminLogger.getInstance().log(LOG_NAME + " Number of listeners " + listeners.size(), LogLevel.LEVEL_INFO);
            for (final CoreAPIErrorListener listener : listeners) {
                 // Null entries are skipped, because addListener does not reject a null listener.
                 if (listener==null) { continue; }
                // Nothing here catches an exception thrown by a callback. If one throws, it leaves
                // handle and the remaining listeners in the copy are not called for this event.
                handleAllListeners(event, listener);

            }
        } else {
            // Reached only for a type that never had a listener. A type whose listeners were all
            // removed still has an entry and takes the branch above.
            AdminLogger.getInstance().log(LOG_NAME + " LISTENER NOT REGISTERED", LogLevel.LEVEL_ERROR);
        }

    }

    /**
     * The checks are separate ifs, not else-ifs, so an object implementing several interfaces,
     * such as a CoreAPIListener, passes through every matching handler. Each handler acts only on
     * its own event types, and each error type is handled in exactly one of them. For example,
     * ERROR_SALE reaches onError once, through listenerHandleSale.
     */
    private void handleAllListeners(final Event event, final CoreAPIErrorListener listener) {
        if (listener instanceof CoreAPIDeviceListener) {
            final CoreAPIDeviceListener deviceListener = (CoreAPIDeviceListener) listener;
            listenerHandleDevice(event, deviceListener);
        }
        if (listener instanceof CoreAPIReportingListener) {
            final CoreAPIReportingListener reportingListener = (CoreAPIReportingListener) listener;
            listenerHandleReporting(event, reportingListener);
        }
        if (listener instanceof CoreAPISaleListener) {
            final CoreAPISaleListener saleListener = (CoreAPISaleListener) listener;
            listenerHandleSale(event, saleListener);
        }
        if (listener instanceof CoreAPISecureTokenListener) {
            final CoreAPISecureTokenListener secureListener = (CoreAPISecureTokenListener) listener;
            listenerHandleSecure(event, secureListener);
        }
        if (listener instanceof CoreAPISettingsListener) {
            final CoreAPISettingsListener settingsEventAdminListener = (CoreAPISettingsListener) listener;
            listenerHandleSettings(event, settingsEventAdminListener);
        }
        if (listener instanceof CoreAPIReversalListener) {
            final CoreAPIReversalListener reversalListener = (CoreAPIReversalListener) listener;
            listenerHandleReversal(event, reversalListener);
        }
        if (listener instanceof CoreAPIRefundListener) {
            final CoreAPIRefundListener refundListener = (CoreAPIRefundListener) listener;
            listenerHandleRefund(event, refundListener);
        }
        if (listener instanceof CoreAPIUpdateListener) {
            final CoreAPIUpdateListener updateListener = (CoreAPIUpdateListener) listener;
            listenerHandleUpdate(event, updateListener);
        }
        if (listener instanceof CoreAPIMessageListener) {
            final CoreAPIMessageListener messageListener = (CoreAPIMessageListener) listener;
            listenerHandleMessage(event, messageListener);
        }
    }

    private void listenerHandleMessage(Event event, CoreAPIMessageListener listener) {

        // Expects a CoreMessage under the "message" key. The log line calls toString on it, so the
        // entry must be present.
        if (event.getEnumType().equals(EventTypeEnum.USER_MESSAGES)) {
            final CoreMessage value = (CoreMessage) event.getEventData().get("message");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIMessageListener onMessage " + value.toString(), LogLevel.LEVEL_INFO);
            listener.onMessage(value);
        }

    }

    private void listenerHandleUpdate(Event event, CoreAPIUpdateListener listener) {

        if (event.getEnumType().equals(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED)) {
            // The payload is read from the "updateResponse" key as a CoreResponse and passed on as
            // is.
            final CoreResponse response = (CoreResponse) event.getEventData().get("updateResponse");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIUpdateListener updateResponse ", LogLevel.LEVEL_INFO);
            listener.onRequestUpdateResponse(response);
        } else if (event.getEnumType().equals(EventTypeEnum.ERROR_UPDATE)) {
            // ERROR_UPDATE is one of the types listenerHandleError accepts, so it becomes an
            // onError call.
            listenerHandleError(event, listener);
        }

    }

    private void listenerHandleRefund(Event event, CoreAPIRefundListener listener) {

        if (event.getEnumType().equals(EventTypeEnum.REFUND_RETRIEVED)) {
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIRefundListener onRefundResponse ", LogLevel.LEVEL_INFO);
            // The refund result is read from the "response" key. The sale handler uses the same
            // key for a CoreSaleResponse on other event types.
            listener.onRefundResponse((CoreResponse) event.getEventData().get("response"));
        } else if (event.getEnumType().equals(EventTypeEnum.ERROR_REFUND)) {
           // ERROR_REFUND is accepted by listenerHandleError and becomes an onError call.
           listenerHandleError(event,listener);
        } else if (event.getEnumType().equals(EventTypeEnum.UNREF_REFUND_TRANSACTION_COMM_ERROR)) {
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIRefundListener onUnRefRefundTransactionCommError ", LogLevel.LEVEL_INFO);
            // Reads the request that failed from the "unRefRefundRequest" key, so the caller gets
            // it back and can decide how to retry or record it.
            CoreUnreferencedRefund unReferencedRefundRequest = (CoreUnreferencedRefund) event.getEventData().get("unRefRefundRequest");
            CoreError error = (CoreError) event.getEventData().get("error");
            // The message is "" when the key is missing or holds something other than a String, so
            // the callback never receives null for it.
            String errorMessage = event.getEventData().containsKey("message") && event.getEventData().get("message") instanceof String ? (String) event.getEventData().get("message") : "";
            // A missing error code defaults to ERROR_NETWORK here, whereas the generic onError
            // path falls back to ERROR_UNKNOWN.
            listener.onUnrefRefundTransactionCommError(unReferencedRefundRequest, error == null ? CoreError.ERROR_NETWORK : error, errorMessage);
        }

    }

    private void listenerHandleReversal(Event event, CoreAPIReversalListener listener) {
        // Read for every event passed to this handler, before the type is checked. A missing key
        // yields null.
        Boolean isPluginRequest = event.getEventData().containsKey("isPluginRequest") ? (Boolean) event.getEventData().get("isPluginRequest") : null;
        // Callbacks fire only when the flag is missing or false. An event carrying isPluginRequest
        // = true is withheld from the listener, for both the reversal result and ERROR_REVERSAL.
        if (isPluginRequest == null || !isPluginRequest) {
            if (event.getEnumType().equals(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED)) {
                final CoreResponse value = (CoreResponse) event.getEventData().get("reversal");
                AdminLogger.getInstance().log(LOG_NAME + " CoreAPIReversalListener onReversalRetrieved ", LogLevel.LEVEL_INFO);
                listener.onReversalRetrieved(value);
            } else if (event.getEnumType().equals(EventTypeEnum.ERROR_REVERSAL)) {
               listenerHandleError(event,listener);
            }

        }
    }

    private void listenerHandleDevice(Event event, final CoreAPIDeviceListener listener) {
        //The device has connected
        if (event.getEnumType().equals(EventTypeEnum.DEVICE_CONNECTED)) {
            // The "device" entry must be present, because the log line below calls toString on it.
            final DeviceEnum value = (DeviceEnum) event.getEventData().get("device");
            // deviceInfo is passed through as a raw HashMap, and its contents are not checked
            // here.
            final HashMap deviceInfo = (HashMap) event.getEventData().get("deviceInfo");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onDeviceConnected " + value.toString(), LogLevel.LEVEL_INFO);
            listener.onDeviceConnected(value, deviceInfo);

        }

        //The device has disconnected
        else if (event.getEnumType().equals(EventTypeEnum.DEVICE_DISCONNECTED)) {
            final DeviceEnum value = (DeviceEnum) event.getEventData().get("device");
            // The "device" entry must be present, because the log line calls toString on it before
            // the callback runs.
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onDeviceDisconnected " + value.toString(), LogLevel.LEVEL_INFO);
            listener.onDeviceDisconnected(value);
        }

        //A device error occurred
        else if (event.getEnumType().equals(EventTypeEnum.ERROR_DEVICE)) {
            final CoreDeviceError value = (CoreDeviceError) event.getEventData().get("error");
            // The message is "" when the key is missing or not a String, the same rule used in
            // listenerHandleError.
            String errorMessage = event.getEventData().containsKey("message") && event.getEventData().get("message") instanceof String ? (String) event.getEventData().get("message") : "";
            // Logged at error level, but delivered through onDeviceError with a CoreDeviceError
            // rather than through onError. The "error" entry must be present for the toString
            // call.
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onDeviceError " + value.toString(), LogLevel.LEVEL_ERROR);
            listener.onDeviceError(value, errorMessage);

        }

        //An application selection is required
        else if (event.getEnumType().equals(EventTypeEnum.SELECT_APPLICATION_REQUIRED)) {
            // The cast is unchecked because of generic erasure. An element of the wrong type is
            // not caught here and fails only where the caller reads it.
            final ArrayList<String> value = (ArrayList<String>) event.getEventData().get("applications");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onSelectApplication ", LogLevel.LEVEL_INFO);
            listener.onSelectApplication(value);
        }
        //A bluetooth device selection is required
        else if (event.getEnumType().equals(EventTypeEnum.SELECT_BLUETOOTH_REQUIRED)) {
            // The Bluetooth device list is passed on as plain Objects, so the listener must know
            // the element type.
            final ArrayList<Object> value = (ArrayList<Object>) event.getEventData().get("devices");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onSelectBTDevice ", LogLevel.LEVEL_INFO);
            listener.onSelectBTDevice(value);
        }

        //The device is auto configuring
        else if (event.getEnumType().equals(EventTypeEnum.AUTO_CONFIG_PROGRESS_UPDATE)) {
            // Progress arrives as a String under "progress" and is forwarded without parsing.
            final String value = (String) event.getEventData().get("progress");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onAutoConfigProgressUpdate ", LogLevel.LEVEL_INFO);
            listener.onAutoConfigProgressUpdate(value);
        }
        //A serial device selection is required
        else if (event.getEnumType().equals(EventTypeEnum.SELECT_SERIAL_REQUIRED)) {
            // Serial port names are read from the "ports" key with the same unchecked cast as the
            // application list.
            final ArrayList<String> value = (ArrayList<String>) event.getEventData().get("ports");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onSelectSerialPort ", LogLevel.LEVEL_INFO);
            listener.onSelectSerialPort(value);
        }
        //The device info was retrieved
        else if (event.getEnumType().equals(EventTypeEnum.DEVICE_INFO_RETRIEVED)) {
            // Device info is read from the "deviceInfo" key, the same key used on
            // DEVICE_CONNECTED.
            final HashMap value = (HashMap) event.getEventData().get("deviceInfo");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onDeviceInfoReturned ", LogLevel.LEVEL_INFO);
            listener.onDeviceInfoReturned(value);
        }
        //A device button was pressed
        else if (event.getEnumType().equals(EventTypeEnum.BUTTON_PRESS)) {
            // The pressed button is read from the "button" key as a Button enum value.
            final Button value = (Button) event.getEventData().get("button");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onButtonPressed ", LogLevel.LEVEL_INFO);
            listener.onButtonPressed(value);
        } else if (event.getEnumType().equals(EventTypeEnum.ERROR_DEVICE_SETTINGS)) {
            // ERROR_DEVICE_SETTINGS is accepted by listenerHandleError, so device-settings
            // failures arrive as onError, not onDeviceError.
            listenerHandleError(event,listener);
        }

    }

    private void listenerHandleError(Event event, CoreAPIErrorListener listener) {
        // Guards direct calls. The handle path has already skipped null listeners.
        if (listener == null)
            return;

        // Only these error types produce onError, and any other type falls through with no
        // callback. ERROR_DEVICE and the two communication-error types are handled elsewhere and
        // never reach this point.
        if (event.getEnumType().equals(EventTypeEnum.ERROR_SALE) ||
                event.getEnumType().equals(EventTypeEnum.ERROR_REFUND)
                || event.getEnumType().equals(EventTypeEnum.ERROR_SETTINGS)
                || event.getEnumType().equals(EventTypeEnum.ERROR_UPDATE)
                || event.getEnumType().equals(EventTypeEnum.ERROR_SECURE_TOKEN)
                || event.getEnumType().equals(EventTypeEnum.ERROR_REVERSAL)
                || event.getEnumType().equals(EventTypeEnum.ERROR_REPORTING)
                || event.getEnumType().equals(EventTypeEnum.ERROR_DEVICE_SETTINGS)) {
            // A missing code is replaced with ERROR_UNKNOWN, so neither the log line nor onError
            // ever receives null.
            CoreError error = (CoreError) event.getEventData().get("error");
            // The message is "" when the key is missing or not a String.
            String message = event.getEventData().containsKey("message") && event.getEventData().get("message") instanceof String ? (String) event.getEventData().get("message") : "";
            if (error == null) {
                error = CoreError.ERROR_UNKNOWN;
            }
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIListener onError " + error.toString() + " " + message, LogLevel.LEVEL_ERROR);
            listener.onError(error, message);
        }
    }

    private void listenerHandleReporting(Event event, CoreAPIReportingListener listener) {
        if (event.getEnumType().equals(EventTypeEnum.TRANSACTIONS_RETRIEVED)) {
            // Passes the whole event data map rather than one entry, so CoreTransactions reads
            // whatever keys it needs from it.
            final CoreTransactions value = new CoreTransactions(event.getEventData());
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIReportingListener onTransactionListResponse ", LogLevel.LEVEL_INFO);
            listener.onTransactionListResponse(value);
        } else if (event.getEnumType().equals(EventTypeEnum.TRANSACTION_RETRIEVED)) {
            final CoreResponse value = (CoreResponse) event.getEventData().get("transaction");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIReportingListener onTransactionRetrieved ", LogLevel.LEVEL_INFO);
            listener.onTransactionRetrieved(value);
        } else if (event.getEnumType().equals(EventTypeEnum.CLOSE_TRANSACTION_BATCH_RESPONSE)) {
            // The batch result is read from the "closeBatchResponse" key and delivered through
            // onRequestCloseBatchResponse.
            final CoreCloseBatchResponse value = (CoreCloseBatchResponse) event.getEventData().get("closeBatchResponse");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIReportingListener closeBatchResponse ", LogLevel.LEVEL_INFO);
            listener.onRequestCloseBatchResponse(value);
        } else if (event.getEnumType().equals(EventTypeEnum.TRANSACTION_REPORT_RETRIEVED)) {
            // The report is read from the "transactions" key as CoreTransactionReports, not built
            // from the map like CoreTransactions.
            final CoreTransactionReports value = (CoreTransactionReports) event.getEventData().get("transactions");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIReportingListener onTransactionReportRetrieved ", LogLevel.LEVEL_INFO);
            listener.onTransactionReportRetrieved(value);
        } else if (event.getEnumType().equals(EventTypeEnum.CLOSED_BATCHES_SUMMARY_RESPONSE)) {
            // The summary is read from the "batchesDataResponse" key and passed on unchanged.
            final CoreClosedBatchesDataResponse batchesDataResponse = (CoreClosedBatchesDataResponse) event.getEventData().get("batchesDataResponse");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIReportingListener onClosedBatchesSummaryResponse ", LogLevel.LEVEL_INFO);
            listener.onClosedBatchesSummaryResponse(batchesDataResponse);
        } else if (event.getEnumType().equals(EventTypeEnum.CLOSED_BATCH_TRANSACTIONS_RESPONSE)) {
            // Built from the whole event data map, the same way as TRANSACTIONS_RETRIEVED.
            final CoreTransactions value = new CoreTransactions(event.getEventData());
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIReportingListener onClosedBatchTransactionsResponse ", LogLevel.LEVEL_INFO);
            listener.onClosedBatchTransactionsResponse(value);
        } else if (event.getEnumType().equals(EventTypeEnum.ERROR_REPORTING)) {
            // ERROR_REPORTING is accepted by listenerHandleError and becomes an onError call.
            listenerHandleError(event,listener);
        }

    }

    private void listenerHandleSale(Event event, CoreAPISaleListener listener) {
        //The transaction has finished and this is the result
        if (event.getEnumType().equals(EventTypeEnum.TRANSACTION_FINISHED)) {
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onSaleResponse ", LogLevel.LEVEL_INFO);
            // TRANSACTION_FINISHED delivers the "response" entry unconditionally, whichever device
            // produced it.
            listener.onSaleResponse((CoreSaleResponse) event.getEventData().get("response"));
        } else if (event.getEnumType().equals(EventTypeEnum.SALE_RETRIEVED)) {
            //Return a success only if it's the no device object that is calling this success and if the previously connected device is also noDevice
            //Other wise if this is success message from another plugin don't return it to the user
            TerminalBase terminal = (TerminalBase) event.getEventData().get("coreTerminal");
            // The "coreTerminal" entry must be present. If both the current and the previous
            // device are NODEVICE, the response is forwarded through onSaleResponse. If the
            // current device is NODEVICE but the previous one is something else, the event is
            // dropped and nothing is logged.
            if (terminal.getDevice().equals(DeviceEnum.NODEVICE) && terminal.getPreviouslyConnectedDevice().equals(DeviceEnum.NODEVICE)) {
                AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onSaleResponse ", LogLevel.LEVEL_INFO);
                listener.onSaleResponse((CoreSaleResponse) event.getEventData().get("response"));

            }

        }

        //The merchant needs to prompt the cardholder to see if they would like to accept DCC
        else if (event.getEnumType().equals(EventTypeEnum.REQUEST_DCC_SELECTION)) {
            // The DCC inquiry result is read from the "response" key and handed to
            // onRequestDccSelection, so the caller can offer the choice.
            CoreDccInquiryResponse response = (CoreDccInquiryResponse) event.getEventData().get("response");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onDccRatesResponse ", LogLevel.LEVEL_INFO);
            listener.onRequestDccSelection(response);
        }

        //A signature is required
        else if (event.getEnumType().equals(EventTypeEnum.SIGNATURE_REQUIRED)) {
            // No event data is read for this event. Each delivery creates a fresh CoreSignature
            // for the listener.
            CoreSignature signature = new CoreSignature();
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onSignatureRequired ", LogLevel.LEVEL_INFO);
            listener.onSignatureRequired(signature);

        }
        //Called when a request amount is passed
        else if (event.getEnumType().equals(EventTypeEnum.REQUEST_AMOUNT)) {
            // The pending sale is read from the "coreSale" key, so the listener can set the amount
            // on that object.
            CoreSale sale = (CoreSale) event.getEventData().get("coreSale");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onRequestSetAmount ", LogLevel.LEVEL_INFO);
            listener.onRequestSetAmount(sale);
        } else if (event.getEnumType().equals(EventTypeEnum.REQUEST_CASH_BACK_AMOUNT)) {
            // Uses the same "coreSale" key as REQUEST_AMOUNT, but calls the cash-back callback.
            CoreSale sale = (CoreSale) event.getEventData().get("coreSale");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onRequestCashBackSetAmount ", LogLevel.LEVEL_INFO);
            listener.onRequestCashBackSetAmount(sale);
        } else if (event.getEnumType().equals(EventTypeEnum.LOYALTY_CARD_DATA_RETRIEVED)) {
            // Loyalty data is read from the "coreLoyaltyCardData" key and passed on unchanged.
            CoreLoyaltyCardData cardData = (CoreLoyaltyCardData) event.getEventData().get("coreLoyaltyCardData");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onLoyaltyCardDataRetrieved ", LogLevel.LEVEL_INFO);
            listener.onLoyaltyCardDataRetrieved(cardData);
        } else if (event.getEnumType().equals(EventTypeEnum.GIFT_CARD_DATA_RETRIEVED)) {
            // Gift card data is a raw HashMap under "giftCardData". It is delivered together with
            // the sale from "coreSale".
            HashMap giftData = (HashMap) event.getEventData().get("giftCardData");
            CoreSale coreSale = (CoreSale) event.getEventData().get("coreSale");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onGiftCardDataReturned ", LogLevel.LEVEL_INFO);
            listener.onGiftCardDataReturned(giftData, coreSale);
        } else if (event.getEnumType().equals(EventTypeEnum.OFFLINE_TRANSACTION)) {
            //Trigger the callback that the transaction went offline.
            TerminalBase terminal = (TerminalBase) event.getEventData().get("coreTerminal");
            // The "coreTerminal" entry must be present. The plugin is told the transaction went
            // offline only when a real device is attached, and it is told before the listener is
            // notified.
            if (!terminal.getDevice().equals(DeviceEnum.NODEVICE)) {
                terminal.getPluginCallBack().transactionWentOffline();
            }
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener OnOfflineSaleRequest ", LogLevel.LEVEL_INFO);
            // The listener is notified whatever the device, with the CoreSale stored under
            // "offlineRequest".
            listener.onOfflineSaleRequest((CoreSale) event.getEventData().get("offlineRequest"));
        } else if (event.getEnumType().equals(EventTypeEnum.BALANCE_INQUIRY_RETRIEVED)) {
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onBalanceInquiryRetrieved ", LogLevel.LEVEL_INFO);
            // The balance result is read from the "balanceInquiryResponse" key as a CoreResponse.
            listener.onBalanceInquiryRetrieved((CoreResponse) event.getEventData().get("balanceInquiryResponse"));
        } else if (event.getEnumType().equals(EventTypeEnum.REQUEST_PIN)) {
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onRequestPin ", LogLevel.LEVEL_INFO);
            // The PIN type comes from the "pinType" key and tells the listener which PIN prompt is
            // wanted.
            listener.onRequestPin((RequestPinType) event.getEventData().get("pinType"));
        } else if (event.getEnumType().equals(EventTypeEnum.REQUEST_EXPIRY_DATE)) {
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onRequestExpiryDate ", LogLevel.LEVEL_INFO);
            // No payload is read; the callback alone asks the caller for an expiry date.
            listener.onRequestExpiryDate();
        } else if (event.getEnumType().equals(EventTypeEnum.REQUEST_MANUAL_ENTRY)) {
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onRequestManualEntry ", LogLevel.LEVEL_INFO);
            // Both the entry type ("type") and an accompanying String ("data") are passed through,
            // and either may be null if its key is missing.
            listener.onRequestManualEntry((RequestManualEntryType) event.getEventData().get("type"), (String) event.getEventData().get("data"));
        } else if (event.getEnumType().equals(EventTypeEnum.REQUEST_CVV)) {
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onRequestCVV ", LogLevel.LEVEL_INFO);
            // No payload is read; the callback alone asks the caller for the CVV.
            listener.onRequestCVV();
        } else if (event.getEnumType().equals(EventTypeEnum.REQUEST_SURCHARGE_CONFIRM)) {
            // The BIN lookup result, read from "response", gives the listener what it needs to
            // confirm or refuse the surcharge.
            CoreBinLookupResponse binLookupResponse = (CoreBinLookupResponse) event.getEventData().get("response");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onRequestSurchargeConfirm ", LogLevel.LEVEL_INFO);
            listener.onRequestSurchargeConfirm(binLookupResponse);
        } else if (event.getEnumType().equals(EventTypeEnum.TRANSACTION_COMM_ERROR)) {
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onTransactionCommError ", LogLevel.LEVEL_INFO);
            // The failed sale request is handed back from the "saleRequest" key.
            CoreSale saleRequest = (CoreSale) event.getEventData().get("saleRequest");
            CoreError error = (CoreError) event.getEventData().get("error");
            String message = event.getEventData().containsKey("message") && event.getEventData().get("message") instanceof String ? (String) event.getEventData().get("message") : "";
            // A missing error code defaults to ERROR_NETWORK, and a missing or non-String message
            // becomes "", matching the unreferenced-refund case.
            listener.onTransactionCommError(saleRequest, error == null ? CoreError.ERROR_NETWORK : error, message);
        } else if (event.getEnumType().equals(EventTypeEnum.ERROR_SALE)) {
           // ERROR_SALE is accepted by listenerHandleError and becomes an onError call.
           listenerHandleError(event,listener);
        } else if (event.getEnumType().equals(EventTypeEnum.CANCEL_TRANSACTION_ATTEMPT)) {
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onCancelTransactionAttempt ", LogLevel.LEVEL_INFO);
            // The key comes from TransactionCancellationStatus.getKeyForEventData, so the code
            // that produces the event and this reader always use the same key.
            TransactionCancellationStatus status = (TransactionCancellationStatus) event.getEventData().get(TransactionCancellationStatus.getKeyForEventData());
            // cancellationError is null when the map is null or has no "sdkError" entry, so the
            // listener must accept a null error.
            SDKError cancellationError = ((null != event.getEventData() && event.getEventData().containsKey("sdkError")) ? (SDKError) event.getEventData().get("sdkError") : null);
            listener.onCancelTransactionAttempt(status, cancellationError);
        }
    }

    private void listenerHandleSecure(Event event, CoreAPISecureTokenListener listener) {
        //We have successfully created or retrieved a secure token 
        if (event.getEnumType().equals(EventTypeEnum.SECURE_TOKEN_RESPONSE)) {
            // The token result is read from the "coreSecureTokenResponse" key.
            CoreSecureTokenResponse response = (CoreSecureTokenResponse) event.getEventData().get("coreSecureTokenResponse");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISecureTokenListener onSecureTokenResponse ", LogLevel.LEVEL_INFO);
            listener.onSecureTokenResponse(response);
        } else if (event.getEnumType().equals(EventTypeEnum.ERROR_SECURE_TOKEN)) {
            // ERROR_SECURE_TOKEN is accepted by listenerHandleError and becomes an onError call.
            listenerHandleError(event, listener);
        }

    }

    private void listenerHandleSettings(Event event, CoreAPISettingsListener listener) {
        //The settings were retrieved and parsed successfully
        if (event.getEnumType().equals(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED)) {
            // The parsed settings are read from the "settings" key as CoreSettings and passed on
            // unchanged.
            CoreSettings settings = (CoreSettings) event.getEventData().get("settings");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISettingsListener onSettingsRetrieved ", LogLevel.LEVEL_INFO);
            listener.onSettingsRetrieved(settings);
        } else if (event.getEnumType().equals(EventTypeEnum.ERROR_SETTINGS)) {
           // ERROR_SETTINGS is accepted by listenerHandleError and becomes an onError call.
           listenerHandleError(event,listener);
        }

    }
}
