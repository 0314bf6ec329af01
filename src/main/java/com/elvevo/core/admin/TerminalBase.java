/*
 * Serves as the SDK's terminal facade: app calls for sales, refunds, reversals, reporting, secure
 * tokens, polling and device commands become event maps handed to a Controller queue, or are
 * forwarded straight to the Plugin held in pluginCallBack. Who handles each queued event depends
 * on the listener wiring: RestConnectorListener takes the outgoing online requests,
 * TerminalListener takes results and device events, and the AdminListenerBase given to
 * addAPIListener takes the events meant for the app. The TerminalConnector overrides are how the
 * plugin reports back, and they feed the same queue. Shared state covers the settings, the parsed
 * and connected device, TerminalContextManager states that gate cancellation and device init, and
 * a static action string that links a secure token request to its later read-complete callback.
 * initListener and addAPIListener must run before events can reach any handler.
 */
package com.elvevo.core.admin;

import com.elvevo.core.CoreApplication;
import com.elvevo.core.CoreBalanceInquiryEbt;
import com.elvevo.core.CoreBinLookupRequest;
import com.elvevo.core.CoreBinLookupResponse;
import com.elvevo.core.CoreCaCertificate;
import com.elvevo.core.CoreClosedBatchTransactionsFilter;
import com.elvevo.core.CoreClosedBatchesSummaryFilter;
import com.elvevo.core.CoreDccInquiry;
import com.elvevo.core.CoreDccInquiryResponse;
import com.elvevo.core.CoreEmvTag;
import com.elvevo.core.CoreLoyaltyCardData;
import com.elvevo.core.CorePinRect;
import com.elvevo.core.CorePreAuthCapture;
import com.elvevo.core.CoreRefund;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreReversal;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureToken;
import com.elvevo.core.CoreSecureTokenResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.CoreTerminalUpdate;
import com.elvevo.core.CoreTip;
import com.elvevo.core.CoreTransactionFilter;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.CoreUpdate;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.admin.rest.PlatformInterface;
import com.elvevo.core.admin.rest.RestConnector;
import com.elvevo.core.common.SDKError;
import com.elvevo.core.common.contracts.CoreAPIDeviceListener;
import com.elvevo.core.common.contracts.CoreAPIListener;
import com.elvevo.core.common.contracts.CoreAPILogsListener;
import com.elvevo.core.common.contracts.CoreAPIMessageListener;
import com.elvevo.core.common.contracts.CoreAPIRefundListener;
import com.elvevo.core.common.contracts.CoreAPIReportingListener;
import com.elvevo.core.common.contracts.CoreAPIReversalListener;
import com.elvevo.core.common.contracts.CoreAPISaleListener;
import com.elvevo.core.common.contracts.CoreAPISecureTokenListener;
import com.elvevo.core.common.contracts.CoreAPISettingsListener;
import com.elvevo.core.common.contracts.CoreAPIUpdateListener;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.Button;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.CoreTransactionState;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.DeviceState;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.PluginTransactionState;
import com.elvevo.core.common.enums.PluginTransactionType;
import com.elvevo.core.common.enums.RequestManualEntryType;
import com.elvevo.core.common.enums.RequestPinType;
import com.elvevo.core.common.enums.SignatureCollection;
import com.elvevo.core.common.enums.TerminalState;
import com.elvevo.core.common.enums.TipType;
import com.elvevo.core.common.enums.TransactionCancellationStatus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * mode, offlineMode and the currency read by submitAmount are not declared here, so they come from
 * CoreTerminal. Implementing TerminalConnector gives the plugin the callbacks (sendSaleOnline,
 * sendDeviceConnected and so on) that it uses to report back into the same event queue.
 */
public class TerminalBase extends CoreTerminal implements TerminalConnector {


    /**
     * Prefix put in front of every log message from this class. It is static and non-final, so any
     * change affects all instances.
     */
    protected static String LOG_NAME = "TerminalBase: ";
    /**
     * Name of the secure token operation in progress ("register", "update", "remove", "get" or
     * "search"). It is set by the token calls, by enableDelayedAuthWithSecureToken and by
     * tokenised polling, and read later by onCompleteReadSecureToken. Because the field is static,
     * every terminal instance shares it, so a second token call overwrites the first before the
     * plugin answers.
     */
    static protected String action = "";
    protected PlatformInterface platform;
    protected Plugin pluginCallBack;
    protected CoreSettings settings;
    /**
     * Device chosen by configuration and set through setDevice. It is returned by getParsedDevice
     * and checked by submitAmount for IDTECH. It is not the same as the device actually connected.
     */
    protected DeviceEnum device = DeviceEnum.NODEVICE;
    /**
     * Device reported by the plugin. sendDeviceConnected sets it and sendDeviceDisconnected resets
     * it to NODEVICE. getDevice returns it, and processBalanceInquiry, processUnreferencedRefund
     * and the token and display calls use it to decide whether a device is present.
     */
    protected DeviceEnum connectedDevice = DeviceEnum.NODEVICE;
    /**
     * Holds the last device passed to sendDeviceDisconnected, so callers can still see what was
     * attached after connectedDevice drops to NODEVICE.
     */
    protected DeviceEnum previousConnectedDevice = DeviceEnum.NODEVICE;
    /**
     * Holds the terminal, device and plugin transaction states. cancelTransaction, sendSaleOnline,
     * initializeContext and the init checks read these states, and the send methods move them
     * forward, for example to GOING_ONLINE.
     */
    protected TerminalContextManager terminalContextManager = new TerminalContextManager();
    /**
     * Event queue and listener registry. Nearly every request and plugin callback goes through it,
     * and the add*Listener methods decide which listener receives each EventTypeEnum.
     */
    Controller controller = new Controller();
    /**
     * App-facing listener. It is set only in addAPIListener, so every register/unregister delegate
     * and every direct (isStart) callback depends on addAPIListener having run first.
     */
    private AdminListenerBase adminListenerBase;

    /**
     * Package-private, so only code in com.elvevo.core.admin can create the base directly. It
     * passes null for both CoreTerminal constructor arguments.
     */
    TerminalBase() {
        super(null, null);
    }

    public DeviceEnum getParsedDevice() {
        return device;
    }

    /**
     * Calls controller.clearListeners() first and then wires the REST connector listener and the
     * terminal listener for their event sets. The app listener is added separately through
     * addAPIListener.
     */
    protected void initListener() {
        controller.clearListeners();
        addConnectorListener(new RestConnectorListener(this));
        addCoreAPIBaseListener(new TerminalListener(this));
    }

    /**
     * The terminal id and platform are stored before retrieveSettings runs, because
     * retrieveSettings places the platform into the queued event data.
     */
    public void initWithConfiguration(String terminalId, PlatformInterface platform) {
        log(LOG_NAME + " initWithConfiguration", LogLevel.LEVEL_INFO);
        log(LOG_NAME + " SDK version " + getSdkVersion(), LogLevel.LEVEL_INFO);
        setTerminalId(terminalId);
        setPlatform(platform);
        if (controller != null) {
            retrieveSettings();
        }
    }

    public void retrieveSettings() {
        log(LOG_NAME + " retrieveSettings", LogLevel.LEVEL_INFO);

        HashMap<String, Object> data = new HashMap<>();
        data.put("coreTerminal", this);

        // The platform key is left out, not stored as null, when no platform has been set, so the
        // settings handler must cope with it being absent.
        if (platform != null) {
            data.put("platform", platform);
        }
        controller.sendToQueue(EventTypeEnum.RETRIEVE_SETTINGS, data);
    }

    @Override
    public void retrieveDeviceSettings() {
        log(LOG_NAME + " retrieveDeviceSettings", LogLevel.LEVEL_INFO);
        // Both settings and a device type are needed. When settings are missing the error is
        // SETTINGS_MISSING, even if the device type is also empty. Only when settings exist but
        // the type is null or empty is the error DEVICE_TYPE_MISSING. Both errors go out as
        // ERROR_DEVICE_SETTINGS.
        if (settings == null || CoreUtil.isNullOrEmpty(getDeviceType())) {
            if (settings == null) {
                sendError(CoreError.SETTINGS_MISSING, EventTypeEnum.ERROR_DEVICE_SETTINGS);
            } else {
                sendError(CoreError.DEVICE_TYPE_MISSING, EventTypeEnum.ERROR_DEVICE_SETTINGS);
            }
        } else {
            HashMap<String, Object> data = new HashMap<>();
            data.put("coreSettings", settings);
            data.put("coreTerminal", this);
            controller.sendToQueue(EventTypeEnum.RETRIEVE_DEVICE_SETTINGS, data);
        }
    }

    @Override
    public void retrieveDeviceSettings(String deviceType) {
        // Stores the type first so the no-argument version passes its device-type check and sends
        // the stored settings together with this terminal.
        setDeviceType(deviceType);
        retrieveDeviceSettings();
    }

    public void registerLogListener(CoreAPILogsListener listener) {
        // The log listener lives on the AdminLogger singleton, so registering one here replaces it
        // for every terminal instance, not only this one.
        AdminLogger.getInstance().setLogListener(listener);
    }

    public void unRegisterCoreAPIListener(CoreAPIListener listener) {
        // This and the other register/unregister methods below only delegate to adminListenerBase.
        // Calling them before addAPIListener has set that field means calling a method on null.
        adminListenerBase.unRegisterCoreAPIListener(listener);
    }

    public void registerCoreAPIDeviceListener(CoreAPIDeviceListener listener) {
        adminListenerBase.registerCoreAPIDeviceListener(listener);
    }

    public void unRegisterCoreAPIDeviceListener(CoreAPIDeviceListener listener) {
        adminListenerBase.unRegisterCoreAPIDeviceListener(listener);
    }

    public void registerCoreAPIReportingListener(CoreAPIReportingListener listener) {
        adminListenerBase.registerCoreAPIReportingListener(listener);
    }

    public void unRegisterCoreAPIReportingListener(CoreAPIReportingListener listener) {
        adminListenerBase.unRegisterCoreAPIReportingListener(listener);
    }

    public void registerCoreAPISaleListener(CoreAPISaleListener listener) {
        adminListenerBase.registerCoreAPISaleListener(listener);
    }

    public void unRegisterCoreAPISaleListener(CoreAPISaleListener listener) {
        adminListenerBase.unRegisterCoreAPISaleListener(listener);
    }

    public void registerCoreAPISecureTokenListener(CoreAPISecureTokenListener listener) {
        adminListenerBase.registerCoreAPISecureTokenListener(listener);
    }

    public void unRegisterCoreAPISecureTokenListener(CoreAPISecureTokenListener listener) {
        adminListenerBase.unRegisterCoreAPISecureTokenListener(listener);
    }

    public void registerCoreAPISettingsListener(CoreAPISettingsListener listener) {
        adminListenerBase.registerCoreAPISettingsListener(listener);
    }

    public void unRegisterCoreAPISettingsListener(CoreAPISettingsListener listener) {
        adminListenerBase.unRegisterCoreAPISettingsListener(listener);
    }

    public void registerCoreAPIRefundListener(CoreAPIRefundListener listener) {
        adminListenerBase.registerCoreAPIRefundListener(listener);
    }

    public void unRegisterCoreAPIRefundListener(CoreAPIRefundListener listener) {
        adminListenerBase.unRegisterCoreAPIRefundListener(listener);
    }

    public void registerCoreAPIReversalListener(CoreAPIReversalListener listener) {
        adminListenerBase.registerCoreAPIReversalListener(listener);
    }

    public void unRegisterCoreAPIReversalListener(CoreAPIReversalListener listener) {
        adminListenerBase.unRegisterCoreAPIReversalListener(listener);
    }

    public void registerCoreAPIUpdateListener(CoreAPIUpdateListener listener) {
        adminListenerBase.registerCoreAPIUpdateListener(listener);
    }

    public void unRegisterCoreAPIUpdateListener(CoreAPIUpdateListener listener) {
        adminListenerBase.unRegisterCoreAPIUpdateListener(listener);
    }

    public void registerCoreAPIMessageListener(CoreAPIMessageListener listener) {
        adminListenerBase.registerCoreAPIMessageListener(listener);
    }

    public void unRegisterCoreAPIMessageListener(CoreAPIMessageListener listener) {
        adminListenerBase.unRegisterCoreAPIMessageListener(listener);
    }

    public void processSale(CoreSale sale) {
        log(LOG_NAME + " processSale", LogLevel.LEVEL_INFO);
        // A tokenised polling sale that still needs a signature does not go online yet. The sale
        // is handed back to the plugin through submitAmount with isOffline true. Every other sale
        // is queued as a SALE event for the REST connector.
        if (isPollingEnabled() && sale.getCoreSecureToken() != null && sale.isSignatureRequired() && sale.getSignature() == null) {
            submitAmount(sale, true);
        } else {
            HashMap<String, Object> data = new HashMap<>();
            data.put("coreTerminal", this);
            data.put("coreSale", sale);
            // Only an IDTECH connected device gets the GOING_ONLINE user message at this point.
            // For other devices the message comes from sendSaleOnline when the plugin pushes the
            // sale.
            if (connectedDevice == DeviceEnum.IDTECH) {
                sendUserMessages(CoreMessage.GOING_ONLINE);
            }
            // The two-argument sendCallback queues the event with onMainThread true and isStart
            // false.
            sendCallback(EventTypeEnum.SALE, data);
        }
    }

    public void processRefund(CoreRefund refund) {
        log(LOG_NAME + " processRefund", LogLevel.LEVEL_INFO);
        HashMap<String, Object> data = new HashMap<>();
        data.put("refund", refund);
        data.put("coreTerminal", this);
        // The unreferenced flag lets the single REFUND handler tell this referenced refund apart
        // from processUnreferencedRefund and sendUnreferencedRefundByPlugin, which both send true.
        data.put("unreferenced", false);
        // The third argument false matches what sendCallback passes as onMainThread, so this
        // refund is queued with that flag off.
        controller.sendToQueue(EventTypeEnum.REFUND, data, false);
    }

    public void processBalanceInquiry(CoreBalanceInquiryEbt balanceInquiryEbt) {
        log(LOG_NAME + " processBalanceInquiry", LogLevel.LEVEL_INFO);
        // With a connected device, a plugin and no encrypted track data, the plugin is asked to
        // read the card first. In every other case, including when track data is already present,
        // the inquiry goes online directly through sendBalanceInquiryOnline.
        if (connectedDevice != null && !connectedDevice.equals(DeviceEnum.NODEVICE) && pluginCallBack != null && CoreUtil.isNullOrEmpty(balanceInquiryEbt.getEncryptedTrackData())) {
            pluginCallBack.onBalanceInquiry(balanceInquiryEbt);
        } else {
            sendBalanceInquiryOnline(balanceInquiryEbt);
        }
    }

    public void processReversal(CoreReversal reversal) {
        // A null isRefund means the isRefund key is left out of the reversal data altogether.
        processReversal(reversal, null);
    }

    public void processReversal(CoreReversal reversal, Boolean isRefund) {
        log(LOG_NAME + " processReversal", LogLevel.LEVEL_INFO);
        // isPluginRequest is false for app-initiated reversals, so the plugin transaction state is
        // not moved to AWAITING_REVERSAL.
        sendTransactionReversal(reversal, isRefund, false);
    }

    public void processUnreferencedRefund(CoreUnreferencedRefund refund) {
        log(LOG_NAME + " processUnreferencedRefund", LogLevel.LEVEL_INFO);
        // A refund with no card number, a connected device and a plugin is handed to the plugin to
        // capture the card. A refund that already carries a card number, or one made with no
        // device, is queued online at once with unreferenced set to true.
        if (connectedDevice != null && !connectedDevice.equals(DeviceEnum.NODEVICE)
                && pluginCallBack != null && (refund.getCardNumber() == null || refund.getCardNumber().isEmpty())) {
            pluginCallBack.onRequestUnreferencedRefund(refund);
        } else {
            HashMap<String, Object> data = new HashMap<>();
            data.put("refund", refund);
            data.put("coreTerminal", this);
            data.put("unreferenced", true);
            controller.sendToQueue(EventTypeEnum.REFUND, data, false);
        }
    }

    @Override
    public void sendUnreferencedRefundByPlugin(CoreUnreferencedRefund refund) {
        log(LOG_NAME + " sendUnreferencedRefundByPlugin", LogLevel.LEVEL_INFO);
        // The plugin calls this once it has the card data. The state moves to GOING_ONLINE before
        // the REFUND event is queued, and isPluginRequest marks where the request came from.
        terminalContextManager.setPluginTransactionState(PluginTransactionState.GOING_ONLINE);
        sendUserMessages(CoreMessage.GOING_ONLINE);
        HashMap<String, Object> data = new HashMap<>();
        data.put("refund", refund);
        data.put("coreTerminal", this);
        data.put("unreferenced", true);
        data.put("isPluginRequest", true);
        controller.sendToQueue(EventTypeEnum.REFUND, data, false);
    }

    public void updateSettings(CoreTerminalUpdate terminalUpdate) {
        log(LOG_NAME + " updateSettings", LogLevel.LEVEL_INFO);
        HashMap<String, Object> data = new HashMap<>();
        data.put("updateTerminal", terminalUpdate);
        data.put("coreTerminal", this);
        // Sent through the two-argument sendCallback, so TERMINAL_UPDATE is queued with
        // onMainThread true for the connector's TERMINAL_UPDATE listener.
        sendCallback(EventTypeEnum.TERMINAL_UPDATE, data);
    }

    public void getTransaction(String transactionID) {
        // Passing null leaves isRefund out of the request data, as the comment in the overload
        // below says.
        getTransaction(transactionID, null);
    }

    public void getTransaction(String transactionID, Boolean isRefund) {
        log(LOG_NAME + " getTransaction", LogLevel.LEVEL_INFO);
        HashMap<String, Object> data = new HashMap<>();
        data.put("uniqueRef", transactionID);
        data.put("coreTerminal", this);
        // only add the parameter to the call if it's not null, otherwise the parameter won't be added
        if (isRefund != null) {
            data.put("isRefund", isRefund);
        }
        sendCallback(EventTypeEnum.RETRIEVE_TRANSACTION, data);
    }

    public void getTransactions(CoreTransactionFilter filter) {
        log(LOG_NAME + " getTransactions", LogLevel.LEVEL_INFO);
        HashMap<String, Object> data = new HashMap<>();
        data.put("filter", filter);
        data.put("coreTerminal", this);
        sendCallback(EventTypeEnum.LIST_TRANSACTIONS, data);
    }

    public void getClosedBatchesSummary(CoreClosedBatchesSummaryFilter filter) {
        log(LOG_NAME + " getClosedBatchesSummary", LogLevel.LEVEL_INFO);
        HashMap<String, Object> data = new HashMap<>();
        data.put("filter", filter);
        data.put("coreTerminal", this);
        sendCallback(EventTypeEnum.CLOSED_BATCHES_SUMMARY, data);
    }

    public void getClosedBatchTransactions(CoreClosedBatchTransactionsFilter filter) {
        log(LOG_NAME + " getClosedBatchTransactions", LogLevel.LEVEL_INFO);
        HashMap<String, Object> data = new HashMap<>();
        data.put("coreTerminal", this);
        data.put("filter", filter);
        sendCallback(EventTypeEnum.CLOSED_BATCH_TRANSACTIONS, data);
    }

    /**
     * Default query: 10 results per page, all states, covering today from 00:00:00.000 to
     * 23:59:59.999 in the JVM's default time zone, which Calendar.getInstance uses.
     */
    public void getTransactions() {
        log(LOG_NAME + " getTransactions", LogLevel.LEVEL_INFO);
        //this simple implementation for apps that use default filter with default settings
        CoreTransactionFilter filter = new CoreTransactionFilter();
        filter.setResultsPerPage(10);
        //add start date time today midnight
        Calendar startDateCalendar = Calendar.getInstance();
        startDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startDateCalendar.set(Calendar.MINUTE, 0);
        startDateCalendar.set(Calendar.SECOND, 0);
        startDateCalendar.set(Calendar.MILLISECOND, 0);
        // Calendar.getTime returns a new Date, so the start date stored here stays at midnight
        // even though the same Calendar is changed below.
        filter.setStartDate(startDateCalendar.getTime());

        //add end date time today one millisecond before midnight
        Calendar endDateCalendar = startDateCalendar;
        endDateCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endDateCalendar.set(Calendar.MINUTE, 59);
        endDateCalendar.set(Calendar.SECOND, 59);
        endDateCalendar.set(Calendar.MILLISECOND, 999);
        filter.setEndDate(endDateCalendar.getTime());

        filter.setState(CoreTransactionState.ALL);
        HashMap<String, Object> data = new HashMap<>();
        data.put("filter", filter);
        data.put("coreTerminal", this);
        sendCallback(EventTypeEnum.LIST_TRANSACTIONS, data);
    }

    public void submitSignature(CoreSignature signature) {
        log(LOG_NAME + " submitSignature", LogLevel.LEVEL_INFO);
        // A signature that is not ready produces ERROR_SIGNATURE_NULL on ERROR_SALE. A ready
        // signature with no plugin attached is dropped without any event.
        if (signature.isReady()) {
            if (pluginCallBack != null)
                pluginCallBack.onSignatureCompleted(signature);
        } else {
            sendError(CoreError.ERROR_SIGNATURE_NULL, EventTypeEnum.ERROR_SALE);
        }
    }

    public void updateTransaction(CoreUpdate update) {
        log(LOG_NAME + " updateTransaction", LogLevel.LEVEL_INFO);
        HashMap<String, Object> data = new HashMap<>();
        data.put("coreUpdate", update);
        data.put("coreTerminal", this);
        controller.sendToQueue(EventTypeEnum.UPDATE_TRANSACTION, data);
    }

    public void updateRefundTransaction(CoreUpdate update) {
        log(LOG_NAME + " updateTransaction", LogLevel.LEVEL_INFO);
        HashMap<String, Object> data = new HashMap<>();
        // Same as updateTransaction, but the isRefund flag tells the UPDATE_TRANSACTION handler to
        // treat the reference as a refund.
        data.put("isRefund", true);
        data.put("coreUpdate", update);
        data.put("coreTerminal", this);
        controller.sendToQueue(EventTypeEnum.UPDATE_TRANSACTION, data);
    }

    public void adjustAmount(String ref, BigDecimal tipAmount) {
        log(LOG_NAME + " adjustAmount", LogLevel.LEVEL_INFO);
        // A tip adjustment is expressed as a CoreUpdate carrying a fixed-amount tip marked as an
        // amount adjustment. For example, adjustAmount("ref", 2.50) queues an update whose tip
        // amount is 2.50 of type FIXED_AMOUNT.
        CoreUpdate update = new CoreUpdate(ref);
        CoreTip coreTip = new CoreTip();
        coreTip.setAmount(tipAmount);
        coreTip.setTipType(TipType.FIXED_AMOUNT);
        coreTip.setIsAmountAdjustment(true);
        update.setTip(coreTip);

        HashMap<String, Object> data = new HashMap<>();
        data.put("coreUpdate", update);
        data.put("coreTerminal", this);
        controller.sendToQueue(EventTypeEnum.UPDATE_TRANSACTION, data);
    }

    public void cancelTransaction() {
        cancelTransaction(null);
    }

    public void cancelTransaction(SDKError error) {
        log(LOG_NAME + " cancelTransaction", LogLevel.LEVEL_INFO);
        // Re-entry guard. The CANCELLING branch below sets the terminal state to
        // CANCELLING_TRANSACTION, so a second call made before the cancel finishes only logs and
        // sends no status.
        if (!terminalContextManager.isTerminalCancellingTransaction()) {
            // Cancelling needs both a plugin and a running plugin transaction. Otherwise the
            // caller gets NOTHING_TO_CANCEL and the terminal state returns to READY.
            if (pluginCallBack != null && terminalContextManager.isPluginTransactionRunning()) {
                boolean eventCancellable = controller.isCurrentEventCancellable();
                // Both the controller's current event and the plugin must agree. If either
                // refuses, NOT_ALLOWED is reported and the terminal state returns to READY.
                if (eventCancellable && pluginCallBack.validatePluginCancellation()) {

                    // The CANCELLING status is sent, and the terminal state set, before the
                    // CANCEL_TRANSACTION event is queued. This closes the re-entry guard above
                    // before the cancel work starts.
                    updateCancelTransactionAttemptStatus(TransactionCancellationStatus.CANCELLING, error);

                    HashMap<String, Object> data = new HashMap<>();
                    if (error != null) {
                        data.put("sdkError", error);
                    }
                    // sendToStartQueue is used here instead of sendToQueue. TerminalListener
                    // handles CANCEL_TRANSACTION, and the optional sdkError goes with the event
                    // only when one was given.
                    controller.sendToStartQueue(EventTypeEnum.CANCEL_TRANSACTION, data);

                } else {
                    updateCancelTransactionAttemptStatus(TransactionCancellationStatus.NOT_ALLOWED, error);
                }
            } else {
                log(LOG_NAME + " There is no transaction to cancel.", LogLevel.LEVEL_INFO);
                updateCancelTransactionAttemptStatus(TransactionCancellationStatus.NOTHING_TO_CANCEL, error);
            }
        } else {
            log(LOG_NAME + " still processing cancelTransaction call", LogLevel.LEVEL_INFO);
        }
    }

    @Override
    public void sendDeviceNotSupportedError(HashMap<String, Object> data) {
        log(LOG_NAME + " sendDeviceNotSupportedError", LogLevel.LEVEL_ERROR);
        sendCallback(EventTypeEnum.ERROR_DEVICE, data);
    }

    @Override
    public void setPluginCallBack(Plugin plugin) {
        this.pluginCallBack = plugin;
    }

    @Override
    public void setSettings(CoreSettings settings) {
        // settings must not be null, because its currency is read before the field is assigned.
        // The currency set here supplies the exponent that submitAmount and submitCashBackAmount
        // use.
        setCurrency(settings.getCurrency());
        this.settings = settings;
    }

    @Override
    public void sendSaleOnline(CoreSale coreSale) {
        sendSaleOnline(coreSale, null);
    }

    @Override
    public void sendSaleOnline(CoreSale coreSale, HashMap<String, Object> data) {
        // A sale is blocked while a cancel is running, after the plugin transaction was cancelled,
        // and while the plugin state is still DEFAULT. In those cases it is only logged and
        // nothing is queued.
        if (terminalContextManager.isTerminalCancellingTransaction() || PluginTransactionState.CANCELLED.equals(terminalContextManager.getPluginTransactionState()) || PluginTransactionState.DEFAULT.equals(terminalContextManager.getPluginTransactionState())) {
            log(LOG_NAME + "Transaction cancelled - sale will not be sent online.", LogLevel.LEVEL_INFO);
        } else {
            terminalContextManager.setPluginTransactionState(PluginTransactionState.GOING_ONLINE);
            log(LOG_NAME + " sendSaleOnline", LogLevel.LEVEL_INFO);
            sendUserMessages(CoreMessage.GOING_ONLINE);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("coreTerminal", this);
            hashMap.put("coreSale", coreSale);
            // Only two optional keys are copied from the plugin's map. Any other entries in data
            // are not passed on to the SALE handler.
            if (data != null) {
                if (data.containsKey("coreSaleExpiryDateFormat")) {
                    hashMap.put("coreSaleExpiryDateFormat", data.get("coreSaleExpiryDateFormat"));
                }
                if (data.containsKey("offlineModeDeclineTxn")) {
                    hashMap.put("offlineModeDeclineTxn", data.get("offlineModeDeclineTxn"));
                }
            }

            // Sent with onMainThread false, unlike the SALE queued by processSale.
            sendCallback(EventTypeEnum.SALE, hashMap, false);
        }
    }

    @Override
    public void sendDeviceError(Object coreError) {
        log(LOG_NAME + " sendDeviceError", LogLevel.LEVEL_ERROR);
        sendCallback(EventTypeEnum.ERROR_DEVICE, "error", coreError);
    }

    @Override
    public void sendUserMessages(Object message) {
        log(LOG_NAME + " sendUserMessages", LogLevel.LEVEL_INFO);
        sendCallback(EventTypeEnum.USER_MESSAGES, "message", message);
    }

    @Override
    public void sendDeviceDisconnected(DeviceEnum device) {
        log(LOG_NAME + " sendDeviceDisconnected", LogLevel.LEVEL_INFO);
        previousConnectedDevice = device;
        connectedDevice = DeviceEnum.NODEVICE;
        sendCallback(EventTypeEnum.DEVICE_DISCONNECTED, "device", device);
    }

    @Override
    public void sendDeviceConnected(HashMap<String, Object> data) {
        log(LOG_NAME + " sendDeviceConnected", LogLevel.LEVEL_INFO);
        // The try only protects the logging. A deviceInfo value that cannot be cast is ignored,
        // and the connected device is still recorded below.
        try {
            if (data != null && data.containsKey("deviceInfo")) {
                HashMap<String, String> map = (HashMap<String, String>) data.get("deviceInfo");
                log(LOG_NAME + "\n" + CoreUtil.getAsciiTableString("DEVICE INFORMATION", map), LogLevel.LEVEL_INFO);
            } else {
                log(LOG_NAME + "Device information unavailable.", LogLevel.LEVEL_ERROR);
            }
        } catch (Exception ignore) {
        }
        // The device comes from the "device" entry of data, so a map without that entry sets
        // connectedDevice to null, not NODEVICE.
        connectedDevice = (DeviceEnum) data.get("device");
        sendCallback(EventTypeEnum.DEVICE_CONNECTED, data);
    }

    @Override
    public void sendSignatureRequired(CoreSale sale) {
        log(LOG_NAME + " sendSignatureRequired", LogLevel.LEVEL_INFO);
        // A collection mode that is set and is not AUTOMATIC sends the sale straight online. A
        // null mode or AUTOMATIC raises SIGNATURE_REQUIRED so the app collects the signature
        // first.
        if (sale.getSignatureCollection() != null && (sale.getSignatureCollection() == null || !sale.getSignatureCollection().equals(SignatureCollection.AUTOMATIC))) {
            sendSaleOnline(sale);
        } else {
            sendCallback(EventTypeEnum.SIGNATURE_REQUIRED, "sale", sale);
        }
    }

    @Override
    public void sendSignatureRequiredForRefund(CoreUnreferencedRefund refund) {
        log(LOG_NAME + " sendSignatureRequired", LogLevel.LEVEL_INFO);
        // Same rule as for sales. A set, non-AUTOMATIC collection mode sends the refund online
        // through the plugin path, while null or AUTOMATIC raises SIGNATURE_REQUIRED under the
        // "refund" key.
        if (refund.getSignatureCollection() != null && (refund.getSignatureCollection() == null || !refund.getSignatureCollection().equals(SignatureCollection.AUTOMATIC))) {
            sendUnreferencedRefundByPlugin(refund);
        } else {
            sendCallback(EventTypeEnum.SIGNATURE_REQUIRED, "refund", refund);
        }
    }

    @Override
    public void updateCancelTransactionAttemptStatus(TransactionCancellationStatus cancellationStatus, SDKError error) {
        log(LOG_NAME + " updateCancelTransactionAttemptStatus - " + cancellationStatus, LogLevel.LEVEL_INFO);
        boolean handleDirectly = false;
        // CANCELLING and NOT_ALLOWED are delivered straight to the app listener, skipping the
        // queue. CANCELLED and NOTHING_TO_CANCEL are queued. Every status except CANCELLING
        // returns the terminal to READY.
        switch (cancellationStatus) {
            case CANCELLING:
                terminalContextManager.setTerminalState(TerminalState.CANCELLING_TRANSACTION);
                handleDirectly = true;
                break;
            case NOT_ALLOWED:
                terminalContextManager.setTerminalState(TerminalState.READY);
                handleDirectly = true;
                break;
            case CANCELLED:
            case NOTHING_TO_CANCEL:
                terminalContextManager.setTerminalState(TerminalState.READY);
        }
        HashMap<String, Object> data = new HashMap<>();
        // add status
        data.put(TransactionCancellationStatus.getKeyForEventData(), cancellationStatus);
        // add error if provided
        if (error != null) {
            data.put("sdkError", error);
        }
        // handleDirectly is passed as isStart, so true calls adminListenerBase.handle
        // synchronously and false queues the event with onMainThread false.
        sendCallback(EventTypeEnum.CANCEL_TRANSACTION_ATTEMPT, data, false, handleDirectly);
    }

    @Override
    public void sendUpdateRequest(HashMap<String, Object> data) {
        log(LOG_NAME + " sendUpdateRequest", LogLevel.LEVEL_INFO);
        // The caller's map is changed in place. coreUpdate and coreTerminal are added to it, and
        // the same map is queued.
        String ref = null;
        if (data.get("uniqueRef") != null)
            ref = (String) data.get("uniqueRef");
        data.put("coreUpdate", new CoreUpdate(ref, "", ""));
        data.put("coreTerminal", this);
        controller.sendToQueue(EventTypeEnum.UPDATE_TRANSACTION, data);
    }

    @Override
    public void sendSelectApplicationRequired(ArrayList<String> applications) {
        log(LOG_NAME + " sendSelectApplicationRequired", LogLevel.LEVEL_INFO);
        sendCallback(EventTypeEnum.SELECT_APPLICATION_REQUIRED, "applications", applications);

    }

    @Override
    public ArrayList<CoreApplication> getApplications() {
        // These three getters read from settings and need setSettings to have run first.
        return getSettings().getApplications();
    }

    @Override
    public ArrayList<CoreCaCertificate> getCertificates() {
        return getSettings().getCaCertificates();
    }

    @Override
    public ArrayList<CoreEmvTag> getEmvTags() {
        return getSettings().getEmvTags();
    }

    /**
     * Every error call goes through here. The error is placed under the "error" key and queued on
     * the event type chosen by the caller, for example ERROR_DEVICE or ERROR_SALE.
     */
    void sendError(Object coreError, EventTypeEnum eventType) {
        log(LOG_NAME + " sendError", LogLevel.LEVEL_ERROR);
        sendCallback(eventType, "error", coreError);
    }

    @Override
    public void onRequestPinEntry(RequestPinType requestPinType) {
        log(LOG_NAME + " onRequestPinEntry", LogLevel.LEVEL_INFO);
        sendCallback(EventTypeEnum.REQUEST_PIN, "pinType", requestPinType);
    }

    @Override
    public void requestExpiryDate() {
        log(LOG_NAME + " requestExpiryDate", LogLevel.LEVEL_INFO);
        sendCallback(EventTypeEnum.REQUEST_EXPIRY_DATE, "", "");
    }

    @Override
    public void requestManualEntry(RequestManualEntryType type, String data) {
        log(LOG_NAME + " requestManualEntry", LogLevel.LEVEL_INFO);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("data", data);
        // Unlike most plugin prompts, which use sendCallback, this one builds its own map and
        // queues it directly with the controller's default options.
        controller.sendToQueue(EventTypeEnum.REQUEST_MANUAL_ENTRY, map);
    }

    @Override
    public void sendBalanceInquiryOnline(CoreBalanceInquiryEbt coreBalanceInquiry) {
        log(LOG_NAME + " sendBalanceInquiryOnline", LogLevel.LEVEL_INFO);
        terminalContextManager.setPluginTransactionState(PluginTransactionState.GOING_ONLINE);
        sendUserMessages(CoreMessage.GOING_ONLINE);
        HashMap<String, Object> data = new HashMap<>();
        data.put("balanceInquiry", coreBalanceInquiry);
        data.put("coreTerminal", this);
        controller.sendToQueue(EventTypeEnum.BALANCE_INQUIRY, data);
    }

    @Override
    public void sendAutoConfigProgressUpdate(String progress) {
        log(LOG_NAME + " sendAutoConfigProgressUpdate", LogLevel.LEVEL_INFO);
        sendCallback(EventTypeEnum.AUTO_CONFIG_PROGRESS_UPDATE, "progress", progress);
    }

    @Override
    public void sendTransactionFinished(CoreSaleResponse coreSaleResponse) {
        log(LOG_NAME + " sendTransactionFinished", LogLevel.LEVEL_INFO);
        // A null response from the plugin is reported as a TRANSACTION_ABORTED device error, not
        // as a finished transaction.
        if (coreSaleResponse == null) {
            sendDeviceError(CoreDeviceError.TRANSACTION_ABORTED);
        } else {
            sendCallback(EventTypeEnum.TRANSACTION_FINISHED, "response", coreSaleResponse);
        }
    }

    @Override
    public void sendTransactionReversal(CoreReversal coreReversal, Boolean isRefund, Boolean isPluginRequest) {
        log(LOG_NAME + " sendTransactionReversal", LogLevel.LEVEL_INFO);
        // Plugin-originated reversals move the plugin state to AWAITING_REVERSAL before the
        // TRANSACTION_REVERSAL event is queued.
        if (isPluginRequest) {
            terminalContextManager.setPluginTransactionState(PluginTransactionState.AWAITING_REVERSAL);
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("reversal", coreReversal);
        data.put("coreTerminal", this);
        // only add the parameter to the call if it's not null, otherwise the parameter won't be added
        if (isRefund != null) {
            data.put("isRefund", isRefund);
        }
        // isRefund and isPluginRequest are each added only when non-null, so the reversal handler
        // must treat a missing key as not set.
        if (isPluginRequest != null) {
            data.put("isPluginRequest", isPluginRequest);
        }
        controller.sendToQueue(EventTypeEnum.TRANSACTION_REVERSAL, data, false);
    }

    @Override
    public void sendDeviceInfo(HashMap<String, String> deviceInfo) {
        log(LOG_NAME + " sendDeviceInfo", LogLevel.LEVEL_INFO);
        if (deviceInfo != null && deviceInfo.size() > 0) {
            // The table is logged from a copy. The original deviceInfo map, null or empty
            // included, is what gets queued with the event.
            HashMap<String, String> map = new HashMap<>(deviceInfo);
            log(LOG_NAME + "\n" + CoreUtil.getAsciiTableString("DEVICE INFORMATION", map), LogLevel.LEVEL_INFO);
        } else {
            log(LOG_NAME + "Device information unavailable.", LogLevel.LEVEL_ERROR);
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("deviceInfo", deviceInfo);
        data.put("coreTerminal", this);
        controller.sendToQueue(EventTypeEnum.DEVICE_INFO_RETRIEVED, data);
    }

    @Override
    public void sendSelectSerialRequired(ArrayList<String> ports) {
        log(LOG_NAME + " sendSelectSerialRequired", LogLevel.LEVEL_INFO);
        sendCallback(EventTypeEnum.SELECT_SERIAL_REQUIRED, "ports", ports);
    }

    @Override
    public void log(String msg, LogLevel logLevel) {
        // Logging errors are swallowed, so a logger failure never interrupts the payment flow that
        // called log.
        try {
            AdminLogger.getInstance().log(msg, logLevel);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void sendSelectBluetoothRequired(ArrayList<Object> devices) {
        log(LOG_NAME + " sendSelectBluetoothRequired", LogLevel.LEVEL_INFO);
        sendCallback(EventTypeEnum.SELECT_BLUETOOTH_REQUIRED, "devices", devices);
    }

    @Override
    public void sendRefundTransactionFinished(CoreRefundResponse coreRefundResponse) {
        log(LOG_NAME + " SendRefundTransactionFinished ", LogLevel.LEVEL_INFO);
        if (coreRefundResponse == null) {
            sendDeviceError(CoreDeviceError.TRANSACTION_ABORTED);
        } else {
            log("Terminal: SendRefundTransactionFinished", LogLevel.LEVEL_INFO);
            sendCallback(EventTypeEnum.REFUND_RETRIEVED, "response", coreRefundResponse);
        }
    }

    public void disconnectDevice() {
        log(LOG_NAME + " disconnectDevice", LogLevel.LEVEL_INFO);
        // Does nothing when no device is connected. Otherwise the plugin is stopped through
        // releaseResources, while connectedDevice itself is left until sendDeviceDisconnected
        // arrives.
        if (!connectedDevice.equals(DeviceEnum.NODEVICE)) {
            releaseResources();
        }
    }

    public void releaseResources() {
        log(LOG_NAME + " releaseResources", LogLevel.LEVEL_INFO);
        if (pluginCallBack != null) {
            // The device state is set to RELEASING_RESOURCES before the plugin stops. Dropping the
            // reference afterwards makes every later isPluginNull-guarded call report
            // DEVICE_NOT_CONNECTED.
            terminalContextManager.setDeviceState(DeviceState.RELEASING_RESOURCES);
            pluginCallBack.stop();
            pluginCallBack = null;
        }
    }

    public void submitApplication(int index) {
        log(LOG_NAME + " submitApplication", LogLevel.LEVEL_INFO);
        if (pluginCallBack != null) {
            pluginCallBack.onSelectApplicationCompleted(index);
        }
    }

    public void submitKeyboardAttributes(int[][] rApoints) {
        log(LOG_NAME + " submitKeyboardAttributes", LogLevel.LEVEL_INFO);
        if (pluginCallBack != null) {
            pluginCallBack.onKeyboardAttributesSubmitted(rApoints);
        }
    }

    public void startAutoConfig() {
        log(LOG_NAME + " startAutoConfig", LogLevel.LEVEL_INFO);
        if (pluginCallBack != null) {
            pluginCallBack.startAutoConfig();
        }
    }

    public void selectBTDevice(int index) {
        log(LOG_NAME + " selectBTDevice", LogLevel.LEVEL_INFO);
        if (pluginCallBack != null) {
            pluginCallBack.onSelectedBluetoothCompleted(index);
        }
    }

    public ArrayList<CoreTransactionInputMethod> listSupportedInputMethods() {
        log(LOG_NAME + " listSupportedInputMethods ", LogLevel.LEVEL_INFO);
        // Returns null, and sends the DEVICE_NOT_CONNECTED message, when there is no plugin, so
        // callers must handle null.
        if (isPluginNull()) {
            return null;
        } else {
            return pluginCallBack.listSupportedInputMethods();
        }
    }

    @Override
    public void sendGiftCardData(HashMap<String, String> giftCardData, CoreSale coreSale) {
        log(" SendGiftCardData ", LogLevel.LEVEL_INFO);
        HashMap<String, Object> data = new HashMap<>();
        data.put("giftCardData", giftCardData);
        data.put("coreSale", coreSale);
        sendCallback(EventTypeEnum.GIFT_CARD_DATA_RETRIEVED, data);
    }

    @Override
    public void sendOnRequestAmount(CoreSale coreSale) {
        sendCallback(EventTypeEnum.REQUEST_AMOUNT, "coreSale", coreSale);
    }

    @Override
    public void sendOnRequestCashBackAmount(CoreSale coreSale) {
        sendCallback(EventTypeEnum.REQUEST_CASH_BACK_AMOUNT, "coreSale", coreSale);
    }

    @Override
    public void sendLoyaltyCardData(CoreLoyaltyCardData loyaltyCardData) {
        sendCallback(EventTypeEnum.LOYALTY_CARD_DATA_RETRIEVED, "coreLoyaltyCardData", loyaltyCardData);
    }

    @Override
    public void sendOnRequestDccSelection(CoreDccInquiryResponse dccInquiryResponse) {
        sendCallback(EventTypeEnum.REQUEST_DCC_SELECTION, "response", dccInquiryResponse);
    }

    @Override
    public void sendOnRequestSurchargeConfirm(CoreBinLookupResponse binLookupResponse) {
        sendCallback(EventTypeEnum.REQUEST_SURCHARGE_CONFIRM, "response", binLookupResponse);
    }

    @Override
    public void requestCVV() {
        log(LOG_NAME + " requestCVV", LogLevel.LEVEL_INFO);
        sendCallback(EventTypeEnum.REQUEST_CVV, "", "");
    }

    public void submitAmount(CoreSale sale, boolean isOffline) {
        if (isPluginNull()) return;

        // The amount is rounded to the currency exponent with HALF_EVEN before comparing to zero.
        // With exponent 2: 0.004 becomes 0.00 and is rejected, 0.005 also rounds to 0.00 (0 is
        // even) and is rejected, and 0.015 becomes 0.02 and passes. A rejected amount sends
        // AMOUNT_CANNOT_BE_ZERO and then runs the full cancelTransaction path.
        if (sale.getAmount().setScale(getCurrency().getExponent(), RoundingMode.HALF_EVEN).compareTo(BigDecimal.ZERO) == 0) {
            sendDeviceError(CoreDeviceError.AMOUNT_CANNOT_BE_ZERO);
            cancelTransaction();
            return;
        }

        // For a parsed IDTECH device the amount is always forwarded. Any other device needs
        // delayed auth enabled on both the plugin and the sale, or else DELAYED_AUTH_NOT_SUPPORTED
        // is raised on ERROR_SALE.
        if (DeviceEnum.IDTECH.equals(device)) {
            pluginCallBack.submitAmount(sale, isOffline);
        } else if (pluginCallBack.isDelayedAuthEnabled() && sale.isDelayedAuthEnabled()) {
            pluginCallBack.submitAmount(sale, isOffline);
        } else {
            sendError(CoreError.DELAYED_AUTH_NOT_SUPPORTED, EventTypeEnum.ERROR_SALE);
        }
    }

    public void submitCashBackAmount(CoreSale sale) {
        if (isPluginNull()) return;

        // A null cash back amount skips the zero check and still goes to the plugin. Only a value
        // that rounds to zero at the currency exponent is rejected.
        if (sale.getCashBackAmount() != null && sale.getCashBackAmount().setScale(getCurrency().getExponent(), RoundingMode.HALF_EVEN).compareTo(BigDecimal.ZERO) == 0) {
            sendDeviceError(CoreDeviceError.AMOUNT_CANNOT_BE_ZERO);
            cancelTransaction();
            return;
        }

        pluginCallBack.submitCashBackAmount(sale);
    }

    public void confirmSurchargeFee(boolean confirm) {
        if (isPluginNull()) return;
        pluginCallBack.confirmSurchargeFee(confirm);
    }

    public void submitDccOffer(boolean isAccepted, CoreDccInquiryResponse dccInquiryResponse) {
        if (isPluginNull()) return;
        pluginCallBack.submitDccInquiry(isAccepted, dccInquiryResponse);
    }

    /**
     * @return returns true if delayed auth is enabled
     */
    public boolean isDelayedAuthEnabled() {
        // These getters check pluginCallBack directly, not through isPluginNull, so reading them
        // never sends a DEVICE_NOT_CONNECTED message. They fall back to false or zero.
        if (pluginCallBack == null) return false;
        return pluginCallBack.isDelayedAuthEnabled();
    }

    /**
     * @return returns initial amount for delayed auth
     */
    public BigDecimal getDelayedAuthInitialAmount() {
        if (pluginCallBack == null) return BigDecimal.valueOf(0);
        return pluginCallBack.getDelayedAuthInitialAmount();
    }

    /**
     * @param amount take the amount to be used for delayed auth
     */
    public void enableDelayedAuth(BigDecimal amount) {
        log(LOG_NAME + " EnableDelayedAuth ", LogLevel.LEVEL_INFO);
        if (isPluginNull()) return;
        // The plugin returns false when it cannot enable delayed auth, and that becomes a
        // DELAYED_AUTH_NOT_SUPPORTED device error.
        if (!pluginCallBack.enableDelayedAuth(amount, true))
            sendDeviceError(CoreDeviceError.DELAYED_AUTH_NOT_SUPPORTED);
    }

    public void enableDelayedAuthWithSecureToken(BigDecimal amount) {
        log(LOG_NAME + " enableDelayedAuthWithSecureToken ", LogLevel.LEVEL_INFO);
        if (isPluginNull()) return;
        if (!pluginCallBack.enableDelayedAuthWithSecureToken(amount, true))
            sendDeviceError(CoreDeviceError.DELAYED_AUTH_WITH_SECURE_TOKEN_NOT_SUPPORTED);
        else {
            // Setting action to "register" means the token read that follows completes as a
            // registration in onCompleteReadSecureToken.
            action = "register";
        }
    }

    public void disableDelayedAuth() {
        log(LOG_NAME + " DisableDelayedAuth ", LogLevel.LEVEL_INFO);
        if (isPluginNull()) return;
        // Disabling reuses the enable call with amount zero and false, and ignores the plugin's
        // return value.
        pluginCallBack.enableDelayedAuth(BigDecimal.valueOf(0), false);
    }

    protected boolean isPluginNull() {
        // Has a side effect: each time it returns true it queues a DEVICE_NOT_CONNECTED user
        // message. Every method guarded by it therefore tells the app why nothing happened.
        if (pluginCallBack == null) {
            sendCallback(EventTypeEnum.USER_MESSAGES, "message", CoreMessage.DEVICE_NOT_CONNECTED);
            return true;
        } else return false;
    }

    public void enablePolling(BigDecimal amount) {
        enablePolling(amount, (CoreTransactionInputMethod) null);
    }

    public void enablePolling(BigDecimal amount, CoreTransactionInputMethod inputMethod) {
        log(LOG_NAME + " EnablePolling ", LogLevel.LEVEL_INFO);
        if (isPluginNull()) return;

        // These overloads differ only in which optional values they pass. A null timeout or a null
        // custom-messages flag leaves that key out of the TOGGLE_POLLING data.
        sendTogglePollingEventToQueue(true, amount, null, null, inputMethod);
    }

    // enable polling with a custom polling timeout
    public void enablePolling(BigDecimal amount, int pollingTimeoutSeconds) {
        enablePolling(amount, pollingTimeoutSeconds, (CoreTransactionInputMethod) null);
    }

    public void enablePolling(BigDecimal amount, int pollingTimeoutSeconds, CoreTransactionInputMethod inputMethod) {
        log(LOG_NAME + " EnablePolling with pollingTimeoutSeconds param", LogLevel.LEVEL_INFO);
        if (isPluginNull()) return;

        sendTogglePollingEventToQueue(true, amount, pollingTimeoutSeconds, null, inputMethod);
    }

    public void enablePolling(BigDecimal amount, boolean withCustomMessages) {
        enablePolling(amount, withCustomMessages, (CoreTransactionInputMethod) null);
    }

    public void enablePolling(BigDecimal amount, boolean withCustomMessages, CoreTransactionInputMethod inputMethod) {
        log(LOG_NAME + " EnablePolling with withCustomMessages param", LogLevel.LEVEL_INFO);
        if (isPluginNull()) return;

        sendTogglePollingEventToQueue(true, amount, null, withCustomMessages, inputMethod);
    }

    public void enablePollingWithSecureToken(BigDecimal amount) {
        enablePollingWithSecureToken(amount, (CoreTransactionInputMethod) null);
    }

    public void enablePollingWithSecureToken(BigDecimal amount, CoreTransactionInputMethod inputMethod) {
        log(LOG_NAME + " enablePollingWithSecureToken ", LogLevel.LEVEL_INFO);
        if (isPluginNull()) return;

        // The final true marks tokenised polling, which also sets the static action to "register".
        sendTogglePollingEventToQueue(true, amount, null, null, inputMethod, true);
    }

    public void enablePollingWithSecureToken(BigDecimal amount, int pollingTimeoutSeconds) {
        enablePollingWithSecureToken(amount, pollingTimeoutSeconds, (CoreTransactionInputMethod) null);
    }

    public void enablePollingWithSecureToken(BigDecimal amount, int pollingTimeoutSeconds, CoreTransactionInputMethod inputMethod) {
        log(LOG_NAME + " enablePollingWithSecureToken timeout", LogLevel.LEVEL_INFO);
        if (isPluginNull()) return;

        sendTogglePollingEventToQueue(true, amount, pollingTimeoutSeconds, null, inputMethod, true);
    }

    public void enablePollingWithSecureToken(BigDecimal amount, boolean withCustomMessages) {
        enablePollingWithSecureToken(amount, withCustomMessages, (CoreTransactionInputMethod) null);
    }

    public void enablePollingWithSecureToken(BigDecimal amount, boolean withCustomMessages, CoreTransactionInputMethod inputMethod) {
        log(LOG_NAME + " enablePollingWithSecureToken timeout", LogLevel.LEVEL_INFO);
        if (isPluginNull()) return;

        sendTogglePollingEventToQueue(true, amount, null, withCustomMessages, inputMethod, true);
    }

    public void disablePolling() {
        log(LOG_NAME + " DisablePolling ", LogLevel.LEVEL_INFO);
        if (isPluginNull()) return;

        // Disabling sends enable false with amount zero, no timeout, no message flag and no input
        // method.
        sendTogglePollingEventToQueue(false, BigDecimal.ZERO, null, null, null);
    }

    public boolean isPollingEnabled() {
        if (pluginCallBack == null) {
            return false;
        }
        return pluginCallBack.isPollingEnabled();
    }

    public boolean isSecureTokenModeEnabled() {
        if (pluginCallBack == null) return false;
        return pluginCallBack.getIsSecureTokenModeEnabled();
    }

    public boolean isControlledPollingEnabled() {
        return (pluginCallBack != null) ? pluginCallBack.isControlledPollingEnabled() : false;
    }

    public BigDecimal getPollingInitialAmount() {
        if (pluginCallBack == null) return new BigDecimal(0);
        return pluginCallBack.getPollingInitialAmount();
    }

    public CoreTransactionInputMethod getPollingInputMethod() {
        if (pluginCallBack == null) {
            return null;
        }
        return pluginCallBack.getPollingInputMethod();
    }

    public void setMode(CoreMode mode) {
        log(LOG_NAME + " setMode", LogLevel.LEVEL_INFO);
        // The mode is also pushed to the shared AdminLogger, so changing it on one terminal
        // changes the logger's mode for all.
        this.mode = mode;
        AdminLogger.getInstance().setMode(mode);
    }

    @Override
    public CoreMode getMode() {
        return mode;
    }

    public void setLogLevel(LogLevel logLevel) {
        AdminLogger.getInstance().setLogLevel(logLevel);
    }

    public LogLevel getLogLevel() {
        return AdminLogger.getInstance().getLogLevel();
    }

    public void getDeviceInfo() {
        log(LOG_NAME + " getDeviceInfo", LogLevel.LEVEL_INFO);
        if (pluginCallBack != null) {
            pluginCallBack.deviceInfo();
        }
    }

    public String getSdkVersion() {
        log(LOG_NAME + " getSdkVersion", LogLevel.LEVEL_INFO);
        return "1_6_57";
    }

    @Override
    public CoreSettings getSettings() {
        return settings;
    }

    @Override
    public Plugin getPluginCallBack() {
        return this.pluginCallBack;
    }

    @Override
    public DeviceEnum getDevice() {
        return connectedDevice;
    }

    @Override
    public DeviceEnum getPreviouslyConnectedDevice() {
        return previousConnectedDevice;
    }

    public void setDevice(DeviceEnum device) {
        // Changes only the parsed device. connectedDevice still follows the plugin's connect and
        // disconnect callbacks.
        this.device = device;
    }

    protected void sendCallback(EventTypeEnum event, HashMap<String, Object> data) {
        // Map-based callbacks default to onMainThread true and isStart false, so they go through
        // the controller queue.
        sendCallback(event, data, true, false);
    }

    protected void sendCallback(EventTypeEnum event, HashMap<String, Object> data, boolean onMainThread) {
        sendCallback(event, data, onMainThread, false);

    }

    protected void sendCallback(EventTypeEnum event, HashMap<String, Object> data, boolean onMainThread, boolean isStart) {
        // isStart bypasses the controller and hands the event synchronously to adminListenerBase.
        // It is therefore seen only by the app listener, never by the REST or terminal listeners
        // registered for that type.
        if (isStart) {
            Event e = new Event(event, data);
            adminListenerBase.handle(e);
        } else {
            controller.sendToQueue(event, data, onMainThread);
        }
    }

    protected void sendCallback(EventTypeEnum event, String key, Object value) {
        // Key/value callbacks default to isStart false and use the controller's key/value
        // sendToQueue, which takes no onMainThread argument.
        sendCallback(event, key, value, false);
    }

    protected void sendCallback(EventTypeEnum event, String key, Object value, boolean isStart) {
        if (isStart) {
            HashMap<String, Object> data = new HashMap<>();
            data.put(key, value);
            Event e = new Event(event, data);
            adminListenerBase.handle(e);
        } else {
            controller.sendToQueue(event, key, value);
        }
    }

    private HashMap<String, Object> createSecureTokenRequestData(CoreSecureToken secureToken, String action) {
        return createSecureTokenRequestData(secureToken, action, null);
    }

    private HashMap<String, Object> createSecureTokenRequestData(CoreSecureToken secureToken, String action, Boolean withHistory) {
        return createSecureTokenRequestData(secureToken, action, withHistory, null, false);
    }

    /**
     * Unlike the polling data, absent options are stored as null values, not left out. withHistory
     * and pageSize are null unless given, and isFromPlugin is false except when
     * onCompleteReadSecureToken passes true.
     */
    private HashMap<String, Object> createSecureTokenRequestData(CoreSecureToken secureToken, String action, Boolean withHistory, Integer pageSize, Boolean isFromPlugin) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("coreTerminal", this);
        data.put("coreSecureToken", secureToken);
        data.put("withHistory", withHistory);
        data.put("pageSize", pageSize);
        data.put("action", action);
        data.put("isFromPlugin", isFromPlugin);

        return data;
    }

    public void registerSecureToken(CoreSecureToken token) {
        log(LOG_NAME + " registerSecureToken", LogLevel.LEVEL_INFO);
        action = "register";
        log("Connected device is " + connectedDevice, LogLevel.LEVEL_INFO);
        // A token carrying a keyed secure token goes online at once as SECURE_TOKEN. Without one,
        // a connected device is asked to read the card through SECURE_TOKEN_REQUEST. With no
        // device the error is DEVICE_NOT_CONNECTED on ERROR_SECURE_TOKEN.
        if (token != null && token.getCoreTokenMethod() != null && token.getCoreTokenMethod().getKeyedSecureToken() != null) {
            sendCallback(EventTypeEnum.SECURE_TOKEN, createSecureTokenRequestData(token, action));
        } else if (!connectedDevice.equals(DeviceEnum.NODEVICE)) {
            // With a connected device but no plugin, nothing is sent and no error is raised.
            if (pluginCallBack != null) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("coreSecureToken", token);
                sendCallback(EventTypeEnum.SECURE_TOKEN_REQUEST, data);
            }
        } else {
            sendError(CoreError.DEVICE_NOT_CONNECTED, EventTypeEnum.ERROR_SECURE_TOKEN);
        }
    }

    public void editSecureToken(CoreSecureToken token) {
        log(LOG_NAME + " editSecureToken", LogLevel.LEVEL_INFO);
        action = "update";
        log("Connected device is " + connectedDevice, LogLevel.LEVEL_INFO);
        // Same routing as registerSecureToken. The only difference is the "update" action, which a
        // later plugin read also reuses.
        if (token != null && token.getCoreTokenMethod() != null && token.getCoreTokenMethod().getKeyedSecureToken() != null) {
            sendCallback(EventTypeEnum.SECURE_TOKEN, createSecureTokenRequestData(token, action));
        } else if (!connectedDevice.equals(DeviceEnum.NODEVICE)) {
            if (pluginCallBack != null) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("coreSecureToken", token);
                sendCallback(EventTypeEnum.SECURE_TOKEN_REQUEST, data);
            }
        } else {
            sendError(CoreError.DEVICE_NOT_CONNECTED, EventTypeEnum.ERROR_SECURE_TOKEN);
        }
    }

    public void deleteSecureToken(String tokenString) {
        log(LOG_NAME + " deleteSecureToken", LogLevel.LEVEL_INFO);
        action = "remove";
        // Deletion needs only the token string, so it always goes online as SECURE_TOKEN, with no
        // device or plugin check.
        CoreSecureToken token = new CoreSecureToken(tokenString);

        sendCallback(EventTypeEnum.SECURE_TOKEN, createSecureTokenRequestData(token, action));
    }

    public void capturePreAuthSale(CorePreAuthCapture corePreAuthCapture) {
        log(LOG_NAME + " capturePreAuth", LogLevel.LEVEL_INFO);
        HashMap<String, Object> data = new HashMap<>();
        data.put("coreTerminal", this);
        data.put("corePreAuthCapture", corePreAuthCapture);
        sendCallback(EventTypeEnum.PRE_AUTH_CAPTURE, data);
    }

    @Override
    public void getDccRates(CoreDccInquiry dccRatesInquiry) {
        log(LOG_NAME + " getDccRates", LogLevel.LEVEL_INFO);
        HashMap<String, Object> data = new HashMap<>();
        data.put("coreTerminal", this);
        data.put("coreDccRatesInquiry", dccRatesInquiry);
        sendCallback(EventTypeEnum.DCC_INQUIRY, data);
    }

    @Override
    public void doBinLookup(CoreBinLookupRequest binLookupRequest) {
        log(LOG_NAME + " doBinLookup", LogLevel.LEVEL_INFO);
        HashMap<String, Object> data = new HashMap<>();
        data.put("coreTerminal", this);
        data.put("binLookupRequest", binLookupRequest);
        sendCallback(EventTypeEnum.BIN_LOOKUP_REQUEST, data);
    }

    public void retrieveSecureToken(String merchantReference) {
        log(LOG_NAME + " retrieveSecureToken", LogLevel.LEVEL_INFO);
        // This request carries a merchant reference instead of a coreSecureToken, and it skips
        // createSecureTokenRequestData, so there are no withHistory, pageSize or isFromPlugin
        // keys.
        action = "get";

        HashMap<String, Object> data = new HashMap<>();
        data.put("coreTerminal", this);
        data.put("merchantReference", merchantReference);
        data.put("action", action);
        sendCallback(EventTypeEnum.SECURE_TOKEN, data);
    }

    public void retrieveSecureTokenHistory(int pageSize) {
        log(LOG_NAME + " retrieveSecureTokenHistory", LogLevel.LEVEL_INFO);
        action = "search";
        log("Connected device is " + connectedDevice, LogLevel.LEVEL_INFO);

        // History needs a connected device. The page size goes through
        // SECURE_TOKEN_HISTORY_REQUEST to TerminalListener, and the no-argument overload uses 20.
        if (!connectedDevice.equals(DeviceEnum.NODEVICE)) {
            if (pluginCallBack != null) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("pageSize", pageSize);
                sendCallback(EventTypeEnum.SECURE_TOKEN_HISTORY_REQUEST, data);
            }
        } else {
            sendError(CoreError.DEVICE_NOT_CONNECTED, EventTypeEnum.ERROR_SECURE_TOKEN);
        }
    }

    public void retrieveSecureTokenHistory() {
        retrieveSecureTokenHistory(20);
    }

    @Override
    public void onCompleteReadSecureToken(CoreSecureToken secureToken) {
        onCompleteReadSecureToken(secureToken, null);
    }

    @Override
    public void onCompleteReadSecureToken(CoreSecureToken secureToken, Boolean withHistory) {
        onCompleteReadSecureToken(secureToken, withHistory, null);
    }

    @Override
    public void onCompleteReadSecureToken(CoreSecureToken secureToken, Boolean withHistory, Integer pageSize) {
        log(LOG_NAME + " onCompleteReadSecureToken", LogLevel.LEVEL_INFO);
        // Completes whichever token operation last set the static action. It is skipped when
        // action is null or empty as judged by CoreUtil.isNullOrEmpty. The state moves to
        // GOING_ONLINE and the request is flagged isFromPlugin.
        if (!CoreUtil.isNullOrEmpty(action)) {
            terminalContextManager.setPluginTransactionState(PluginTransactionState.GOING_ONLINE);
            sendCallback(EventTypeEnum.SECURE_TOKEN, createSecureTokenRequestData(secureToken, action, withHistory, pageSize, true), false);
        }
    }

    @Override
    public void sendSecureTokenFinished(CoreSecureTokenResponse coreSecureTokenResponse) {
        log(LOG_NAME + " sendSecureTokenFinished", LogLevel.LEVEL_INFO);
        if (coreSecureTokenResponse == null) {
            sendDeviceError(CoreDeviceError.TRANSACTION_ABORTED);
        } else {
            sendCallback(EventTypeEnum.SECURE_TOKEN_RESPONSE, "coreSecureTokenResponse", coreSecureTokenResponse);
        }
    }

    @Override
    public void setButtonPressed(Button button) {
        sendCallback(EventTypeEnum.BUTTON_PRESS, "button", button);
    }

    @Override
    public void setCustomDisplayMessage(String message, boolean clearOnCardRemove) {
        // Either a disconnected device or a missing plugin gives DEVICE_NOT_CONNECTED on
        // ERROR_DEVICE, and the message is not shown.
        if (connectedDevice == DeviceEnum.NODEVICE || pluginCallBack == null) {
            sendError(CoreError.DEVICE_NOT_CONNECTED, EventTypeEnum.ERROR_DEVICE);
        } else {
            pluginCallBack.setCustomDisplayMessage(message, clearOnCardRemove);
        }
    }

    /**
     * Stores the listener for direct (isStart) delivery and subscribes it to the app-facing
     * events. Several types, such as the ERROR_* events, DEVICE_CONNECTED and
     * CANCEL_TRANSACTION_ATTEMPT, are also registered for TerminalListener, so both receive them.
     */
    protected void addAPIListener(AdminListenerBase listener) {
        adminListenerBase = listener;
        controller.addListener(EventTypeEnum.USER_MESSAGES, listener);
        controller.addListener(EventTypeEnum.TRANSACTION_FINISHED, listener);
        controller.addListener(EventTypeEnum.REQUEST_DCC_SELECTION, listener);
        controller.addListener(EventTypeEnum.SALE_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.SIGNATURE_REQUIRED, listener);
        controller.addListener(EventTypeEnum.TRANSACTIONS_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.TRANSACTION_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.REFUND_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.ERROR_SALE, listener);
        controller.addListener(EventTypeEnum.ERROR_REFUND, listener);
        controller.addListener(EventTypeEnum.ERROR_SETTINGS, listener);
        controller.addListener(EventTypeEnum.ERROR_UPDATE, listener);
        controller.addListener(EventTypeEnum.ERROR_SECURE_TOKEN, listener);
        controller.addListener(EventTypeEnum.ERROR_REVERSAL, listener);
        controller.addListener(EventTypeEnum.ERROR_REPORTING, listener);
        controller.addListener(EventTypeEnum.ERROR_DEVICE_SETTINGS, listener);
        controller.addListener(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, listener);
        controller.addListener(EventTypeEnum.DEVICE_CONNECTED, listener);
        controller.addListener(EventTypeEnum.DEVICE_DISCONNECTED, listener);
        controller.addListener(EventTypeEnum.ERROR_DEVICE, listener);
        controller.addListener(EventTypeEnum.SELECT_APPLICATION_REQUIRED, listener);
        controller.addListener(EventTypeEnum.SELECT_BLUETOOTH_REQUIRED, listener);
        controller.addListener(EventTypeEnum.AUTO_CONFIG_PROGRESS_UPDATE, listener);
        controller.addListener(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.SELECT_SERIAL_REQUIRED, listener);
        controller.addListener(EventTypeEnum.DEVICE_INFO_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.SECURE_TOKEN_RESPONSE, listener);
        controller.addListener(EventTypeEnum.REQUEST_AMOUNT, listener);
        controller.addListener(EventTypeEnum.LOYALTY_CARD_DATA_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.OFFLINE_TRANSACTION, listener);
        controller.addListener(EventTypeEnum.GIFT_CARD_DATA_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.CLOSE_TRANSACTION_BATCH_RESPONSE, listener);
        controller.addListener(EventTypeEnum.BUTTON_PRESS, listener);
        controller.addListener(EventTypeEnum.BALANCE_INQUIRY_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.REQUEST_PIN, listener);
        controller.addListener(EventTypeEnum.REQUEST_EXPIRY_DATE, listener);
        controller.addListener(EventTypeEnum.TRANSACTION_REPORT_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.REQUEST_CVV, listener);
        controller.addListener(EventTypeEnum.CLOSED_BATCHES_SUMMARY_RESPONSE, listener);
        controller.addListener(EventTypeEnum.CLOSED_BATCH_TRANSACTIONS_RESPONSE, listener);
        controller.addListener(EventTypeEnum.REQUEST_MANUAL_ENTRY, listener);
        controller.addListener(EventTypeEnum.REQUEST_CASH_BACK_AMOUNT, listener);
        controller.addListener(EventTypeEnum.REQUEST_SURCHARGE_CONFIRM, listener);
        controller.addListener(EventTypeEnum.TRANSACTION_COMM_ERROR, listener);
        controller.addListener(EventTypeEnum.UNREF_REFUND_TRANSACTION_COMM_ERROR, listener);
        controller.addListener(EventTypeEnum.CANCEL_TRANSACTION_ATTEMPT, listener);
    }

    /**
     * TerminalListener's set: results coming back from the connector, device lifecycle events, and
     * internal commands such as CANCEL_TRANSACTION, TOGGLE_POLLING, CONTINUE_POLLING and the
     * secure token read requests.
     */
    private void addCoreAPIBaseListener(EventListener listener) {
        controller.addListener(EventTypeEnum.SETTINGS_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.DEVICE_SETTINGS_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.ERROR_SALE, listener);
        controller.addListener(EventTypeEnum.ERROR_REFUND, listener);
        controller.addListener(EventTypeEnum.ERROR_SETTINGS, listener);
        controller.addListener(EventTypeEnum.ERROR_DEVICE_SETTINGS, listener);
        controller.addListener(EventTypeEnum.ERROR_UPDATE, listener);
        controller.addListener(EventTypeEnum.ERROR_SECURE_TOKEN, listener);
        controller.addListener(EventTypeEnum.ERROR_REVERSAL, listener);
        controller.addListener(EventTypeEnum.ERROR_REPORTING, listener);
        controller.addListener(EventTypeEnum.DCC_INQUIRY_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.SALE_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.SECURE_TOKEN_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.DEVICE_CONNECTED, listener);
        controller.addListener(EventTypeEnum.DEVICE_DISCONNECTED, listener);
        controller.addListener(EventTypeEnum.CANCEL_TRANSACTION, listener);
        controller.addListener(EventTypeEnum.PRINT_RECEIPT, listener);
        controller.addListener(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.DEVICE_INIT, listener);
        controller.addListener(EventTypeEnum.REQUEST_CARD, listener);
        controller.addListener(EventTypeEnum.TERMINAL_OFFLINE, listener);
        controller.addListener(EventTypeEnum.BUTTON_PRESS, listener);
        controller.addListener(EventTypeEnum.REFUND_TRANSACTION_FINISHED, listener);
        controller.addListener(EventTypeEnum.BALANCE_INQUIRY_RETRIEVED, listener);
        controller.addListener(EventTypeEnum.TOGGLE_POLLING, listener);
        controller.addListener(EventTypeEnum.CONTINUE_POLLING, listener);
        controller.addListener(EventTypeEnum.SECURE_TOKEN_REQUEST, listener);
        controller.addListener(EventTypeEnum.SECURE_TOKEN_HISTORY_REQUEST, listener);
        controller.addListener(EventTypeEnum.BIN_LOOKUP_RESPONSE, listener);
        controller.addListener(EventTypeEnum.TRANSACTION_COMM_ERROR, listener);
        controller.addListener(EventTypeEnum.UNREF_REFUND_TRANSACTION_COMM_ERROR, listener);
        controller.addListener(EventTypeEnum.CANCEL_TRANSACTION_ATTEMPT, listener);
    }

    /**
     * RestConnectorListener's set: every request that needs the online platform. SALE, REFUND,
     * SECURE_TOKEN and the reporting calls queued above all end up here.
     */
    private void addConnectorListener(EventListener listener) {
        controller.addListener(EventTypeEnum.DCC_INQUIRY, listener);
        controller.addListener(EventTypeEnum.PRE_AUTH_CAPTURE, listener);
        controller.addListener(EventTypeEnum.SALE, listener);
        controller.addListener(EventTypeEnum.REFUND, listener);
        controller.addListener(EventTypeEnum.LIST_TRANSACTIONS, listener);
        controller.addListener(EventTypeEnum.RETRIEVE_TRANSACTION, listener);
        controller.addListener(EventTypeEnum.RETRIEVE_SETTINGS, listener);
        controller.addListener(EventTypeEnum.RETRIEVE_DEVICE_SETTINGS, listener);
        controller.addListener(EventTypeEnum.UPDATE_TRANSACTION, listener);
        controller.addListener(EventTypeEnum.TERMINAL_UPDATE, listener);
        controller.addListener(EventTypeEnum.TRANSACTION_REVERSAL, listener);
        controller.addListener(EventTypeEnum.SECURE_TOKEN, listener);
        controller.addListener(EventTypeEnum.CLOSE_TRANSACTION_BATCH, listener);
        controller.addListener(EventTypeEnum.BALANCE_INQUIRY, listener);
        controller.addListener(EventTypeEnum.TRANSACTION_REPORT, listener);
        controller.addListener(EventTypeEnum.CLOSED_BATCHES_SUMMARY, listener);
        controller.addListener(EventTypeEnum.CLOSED_BATCH_TRANSACTIONS, listener);
        controller.addListener(EventTypeEnum.BIN_LOOKUP_REQUEST, listener);
    }

    void sendToQueue(EventTypeEnum event, String key, Object value) {
        controller.sendToQueue(event, key, value);
    }

    void sendToQueue(EventTypeEnum event, HashMap<String, Object> data) {
        controller.sendToQueue(event, data);
    }

    void sendTogglePollingEventToQueue(boolean enable, BigDecimal amount, Integer pollingTimeout, Boolean displayCustomPollingMessages, CoreTransactionInputMethod inputMethod) {
        sendTogglePollingEventToQueue(enable, amount, pollingTimeout, displayCustomPollingMessages, inputMethod, false);
    }

    void sendTogglePollingEventToQueue(boolean enable, BigDecimal amount, Integer pollingTimeout, Boolean displayCustomPollingMessages, CoreTransactionInputMethod inputMethod, boolean isTokenisation) {
        HashMap<String, Object> data = new HashMap<>();
        // toEnable, initialAmount, inputMethod and withSecureToken are always present, inputMethod
        // even when null. The timeout and custom-messages keys appear only when given.
        data.put("toEnable", enable);
        data.put("initialAmount", amount);
        if (pollingTimeout != null) {
            data.put("pollingTimeoutSeconds", pollingTimeout);
        }
        if (displayCustomPollingMessages != null) {
            data.put("withCustomMessages", displayCustomPollingMessages);
        }
        data.put("inputMethod", inputMethod);
        data.put("withSecureToken", isTokenisation);

        // Tokenised polling sets the shared action to "register" before queuing, so the token read
        // that follows completes as a registration.
        if (isTokenisation) {
            action = "register";
        }
        sendToQueue(EventTypeEnum.TOGGLE_POLLING, data);
    }

    public boolean setOfflineMode(boolean offline) {
        log(LOG_NAME + " setOfflineMode ", LogLevel.LEVEL_INFO);
        // TerminalHealth decides whether the manual change is accepted. The local flag, and any
        // TERMINAL_OFFLINE event, follow only when it returns true.
        boolean result = TerminalHealth.terminalOfflineModeManuallyChanged(this, offline);
        if (result) {
            setOffline(offline);
        }
        return result;
    }

    void setOffline(boolean offline) {
        // TERMINAL_OFFLINE is sent only on a change from online to offline while a plugin is
        // attached. Going back online, or repeating the current state, just stores the flag.
        if (pluginCallBack != null && this.offlineMode != offline && offline) {
            sendCallback(EventTypeEnum.TERMINAL_OFFLINE, "", "");
        }
        this.offlineMode = offline;

    }


    public void loadFirmware(String fileName) {
        log(" loadFirmware ", LogLevel.LEVEL_INFO);
        if (isPluginNull()) return;

        pluginCallBack.loadFirmware(fileName);
    }

    public void loadConfiguration(String fileName) {
        log(" loadConfiguration ", LogLevel.LEVEL_INFO);
        if (isPluginNull()) return;

        pluginCallBack.loadConfiguration(fileName);
    }

    public void loadAsset(String fileName) {
        log(" loadAsset ", LogLevel.LEVEL_INFO);
        if (isPluginNull()) return;

        pluginCallBack.loadAsset(fileName);
    }

    public void loadRKI(String fileName) {
        log(" loadRKI ", LogLevel.LEVEL_INFO);
        if (isPluginNull()) return;

        pluginCallBack.loadRKI(fileName);
    }

    public void resetDevice() {
        log(" resetDevice ", LogLevel.LEVEL_INFO);
        if (isPluginNull()) return;

        pluginCallBack.resetDevice();
    }

    public void continuePolling() {
        log(LOG_NAME + " continuePolling", LogLevel.LEVEL_INFO);
        if (isPluginNull()) return;

        // An empty map is queued because CONTINUE_POLLING needs no data. The isPluginNull guard
        // still reports a missing device.
        sendToQueue(EventTypeEnum.CONTINUE_POLLING, new HashMap<>());
    }

    public TerminalContextManager getTerminalContextManager() {
        return terminalContextManager;
    }

    protected void initTerminalContextManager(TerminalContext context) {
        terminalContextManager.setTerminalContext(context);
    }

    protected void setPlatform(PlatformInterface platform) {
        this.platform = platform;
    }

    public PlatformInterface getPlatform() {
        return platform;
    }

    public String convertToAPIRequest(CoreSale CoreSale) {
        // Builds the API request text for the sale through RestConnector's static converter, using
        // this terminal.
        return RestConnector.convertToAPIRequest(CoreSale, this);
    }

    public void submitPinLayout(Hashtable<String, CorePinRect> corePinRectHashtable) {
        log(LOG_NAME + " submitKeyboardAttributes", LogLevel.LEVEL_INFO);
        if (pluginCallBack != null) {
            pluginCallBack.onPinLayoutSubmitted(corePinRectHashtable);
        }
    }

    void displaySDKInfo() {
        // platform must already be set, because its user agent is read to build the table.
        String[][] table = {
                {"Platform", platform.getUserAgent()},
                {"SDK Version", getSdkVersion()}
        };
        log(LOG_NAME + "\n" + CoreUtil.getAsciiTableString("SDK INFORMATION", table), LogLevel.LEVEL_INFO);
    }

    protected void initializeContext() {
        //check terminal state
        log(LOG_NAME + "Initializing terminal context...", LogLevel.LEVEL_INFO);
        // A new context (INITIALIZING, DISCONNECTED, DEFAULT) is installed only from PENDING_INIT
        // or READY, and only if the device is not BUSY. A second call during INITIALIZING gets
        // ERROR_TERMINAL_INITIALIZING. Any other terminal state, such as CANCELLING_TRANSACTION,
        // changes nothing.
        if (terminalContextManager.getTerminalState().equals(TerminalState.PENDING_INIT) ||
                terminalContextManager.getTerminalState().equals(TerminalState.READY)) {
            if (terminalContextManager.getDeviceState().equals(DeviceState.BUSY)) {
                sendError(CoreDeviceError.DEVICE_BUSY, EventTypeEnum.ERROR_DEVICE);
            } else {
                TerminalContext context = new TerminalContext(TerminalState.INITIALIZING, DeviceState.DISCONNECTED, PluginTransactionState.DEFAULT);
                initTerminalContextManager(context);
            }
        } else if (terminalContextManager.getTerminalState().equals(TerminalState.INITIALIZING)) {
            sendCallback(EventTypeEnum.ERROR_SETTINGS, "error", CoreError.ERROR_TERMINAL_INITIALIZING);
        }
    }

    boolean useTerminalContextFeature() {
        return false;
    }

    protected boolean checkTerminalStateForInitDevice() {
        // Only READY allows device init. PENDING_INIT and INITIALIZING also send
        // TERMINAL_NOT_READY, CANCELLING_TRANSACTION refuses without an error, and any other state
        // falls through to false.
        switch (terminalContextManager.getTerminalState()) {
            case PENDING_INIT:
            case INITIALIZING:
                sendError(CoreDeviceError.TERMINAL_NOT_READY, EventTypeEnum.ERROR_DEVICE);
                return false;
            case CANCELLING_TRANSACTION:
                return false;
            case READY:
                return true;
        }
        return false;
    }

    protected boolean checkDeviceStateForInitDevice() {
        log(LOG_NAME + "DeviceState: " + terminalContextManager.getDeviceState().toString(), LogLevel.LEVEL_INFO);
        // READY and DISCONNECTED allow init. BUSY, CONNECTING, INITIALIZING and
        // RELEASING_RESOURCES each send their own device error and refuse, and any other state is
        // refused without an error.
        switch (terminalContextManager.getDeviceState()) {
            case READY:
            case DISCONNECTED:
                return true;
            case BUSY:
                sendError(CoreDeviceError.DEVICE_BUSY, EventTypeEnum.ERROR_DEVICE);
                return false;
            case CONNECTING:
                sendError(CoreDeviceError.DEVICE_CONNECTING, EventTypeEnum.ERROR_DEVICE);
                return false;
            case INITIALIZING:
                sendError(CoreDeviceError.DEVICE_INITIALIZING, EventTypeEnum.ERROR_DEVICE);
                return false;
            case RELEASING_RESOURCES:
                sendError(CoreDeviceError.DEVICE_RELEASING_RESOURCES, EventTypeEnum.ERROR_DEVICE);
                return false;
        }
        return false;
    }

    @Override
    public boolean isBinLookupForSurchargeRequired(PluginTransactionType pluginTransactionType, boolean isSurchargeBypassRequestedOnDeviceSide) {
        // All conditions must hold: settings and surcharge settings exist, surcharge is enabled,
        // the transaction is a SALE, and the fee is disclosed. The bypass exemption applies only
        // when the settings allow bypass and the device asked for it. For example, with
        // allowBypass false, a bypass request from the device still requires the lookup.
        return settings != null
                && settings.getSurchargeSettings() != null
                && settings.getSurchargeSettings().getEnable() == true
                && PluginTransactionType.SALE.equals(pluginTransactionType)
                && !(settings.getSurchargeSettings().getAllowBypass() == true && isSurchargeBypassRequestedOnDeviceSide == true)
                && settings.getSurchargeSettings().getDiscloseFee();
    }

    @Override
    public CoreTerminal getTerminal() {
        return this;
    }

    @Override
    public void startInitDevice(DeviceEnum device, HashMap<String, Object> data) {

    }

    /**
     * Callback contract for health checks: start, stop, and an error carrying a CoreError.
     */
    public interface TerminalHealthListener {
        void onHealthCheckStarted();

        void onError(CoreError error);

        void onHealthCheckStopped();
    }
}
