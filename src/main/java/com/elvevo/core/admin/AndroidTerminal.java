/*
 * Android entry point of the payment SDK: it configures a terminal from payconfig resource values,
 * from a caller-supplied map, or from a ready CoreSettings object, sets up file logging, and then
 * hands terminal id, URL and API key to the base class to retrieve settings. Device setup, sales,
 * receipt printing, batch closing and reports are turned into events through sendCallback or
 * sendError. Card-entry and scanner calls go straight to the connected plugin callback. The
 * instance must first be set up by the listener constructor or by initialize, which create the
 * plugin manager and listener. Then comes an initWithConfiguration overload, then initDevice, and
 * only then processSale.
 */
package com.elvevo.core.admin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.elvevo.core.CoreAndroidWallet;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleEbt;
import com.elvevo.core.CoreSaleEmv;
import com.elvevo.core.CoreSaleKeyed;
import com.elvevo.core.CoreSaleTrack;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.admin.rest.PlatformInterface;
import com.elvevo.core.admin.rest.RestConnector;
import com.elvevo.core.common.contracts.CoreAPIListener;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.DeviceState;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.TerminalState;
import com.elvevo.core.common.enums.TerminalType;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class AndroidTerminal extends TerminalBase {

    private static final String LOG_NAME = "AndroidTerminal: ";

    private Context context;

    /**
     * Static, so every instance shares one platform object; setUp installs it and
     * setConfigurationAndRetrieveSettings passes it on to the base class.
     */
    private static final PlatformInterface platform = new PlatformImpl();

    /**
     * Wraps the caller's CoreAPIListener, or no listener at all; setUp registers it with
     * addAPIListener.
     */
    private AndroidListener androidListener;

    /**
     * Only getInstance assigns this, so an object built with the public listener constructor is
     * not the one getInstance returns.
     */
    private static AndroidTerminal singleton = null;

    /**
     * Created only in setUp, so it stays null until initialize or the listener constructor has
     * run; setContext, setMode, listSupportedDevices and startInitDevice all dereference it.
     */
    private AndroidPluginManager pluginManager;

    /**
     * Returns an instance built with the empty private constructor, so the caller must still call
     * initialize before anything that needs the plugin manager or listener.
     */
    public static AndroidTerminal getInstance() {
        if (singleton == null) {
            singleton = new AndroidTerminal();
        }

        return singleton;
    }

    /**
     *
     * @param listener - Your implementation of the CoreAPIListener interface.
     */
    public AndroidTerminal(CoreAPIListener listener) {
        // Same sequence as initialize except that it skips initializeContext.
        super.initListener();
        setUp(listener);
    }

    private AndroidTerminal() {
    }

    /**
     *
     * @param listener - Your implementation of the CoreAPIListener interface.
     */
    public void initialize(CoreAPIListener listener) {
        initializeContext();
        super.initListener();
        setUp(listener);
    }

    /**
     * initialize without CoreAPIListener implementation
     */
    public void initialize() {
        initializeContext();
        super.initListener();
        setUp(null);
    }

    /**
     * The plugin manager is bound to this terminal before the listener is registered and the
     * logger and payconfig parser are pointed at it. The terminal is marked READY only as the last
     * step, after all of this is in place.
     */
    private void setUp(CoreAPIListener listener) {
        setPlatform(platform);
        pluginManager = new AndroidPluginManager(this);
        // A null listener gets the no-argument AndroidListener, so a listener is always
        // registered.
        if (listener == null) {
            androidListener = new AndroidListener();
        } else {
             androidListener = new AndroidListener(listener);
        }

        addAPIListener(androidListener);
        AdminLogger.getInstance().setTerminalConnector(this);
        PayconfigParser.getInstance().initialise(this);
        terminalContextManager.setTerminalState(TerminalState.READY);
    }

    private void setupAdminLogger(Context context) {
        setupAdminLogger(context, null);
    }

    /**
     * Each log setting in the map is optional and is cast to String. A non-String value throws
     * ClassCastException, which the map overload of initWithConfiguration catches and reports as
     * INCORRECT_PAYCONFIG_SETTINGS.
     */
    private void setupAdminLogger(Context context, HashMap<String, Object> configuration) {
        if (null != configuration) {
                if (configuration.containsKey("logFileAbsoluteDirPath")) {
                    AdminLogger.getInstance().setLogFileAbsoluteDirPath((String) configuration.get("logFileAbsoluteDirPath"));
                }
                if (configuration.containsKey("logFileName")) {
                    AdminLogger.getInstance().setLogFileName((String) configuration.get("logFileName"));
                }

                if (configuration.containsKey("logFileMaxLines")) {
                    AdminLogger.getInstance().setLogFileMaxLines((String) configuration.get("logFileMaxLines"));
                }

                if (configuration.containsKey("logFileMaxFileSize")) {
                    AdminLogger.getInstance().setLogFileMaxFileSize((String) configuration.get("logFileMaxFileSize"));
                }

                if (configuration.containsKey("logFileMaxFileCount")) {
                    AdminLogger.getInstance().setLogFileMaxFileCount((String) configuration.get("logFileMaxFileCount"));
                }

        } else {
            // With no map, every log setting comes from the payconfig resource file through the
            // parser.
            PayconfigParser.getInstance().setLogFileAbsoluteDirPath(context);
            PayconfigParser.getInstance().setLogFileNameFromResourceFile(context);
            PayconfigParser.getInstance().setLogFileMaxLinesFromResourceFile(context);
            PayconfigParser.getInstance().setLogFileMaxFileSizeFromResourceFile(context);
            PayconfigParser.getInstance().setLogFileMaxFileCountFromResourceFile(context);
        }

        String absolutePath;
        String documentsPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Android 11 detection: use the app's files directory
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            absolutePath = context.getFilesDir().getAbsolutePath();
        } else {
            absolutePath = documentsPath;
        }
        AdminLogger.getInstance().initialise(this, absolutePath + "/core/");

        // Runs only after the logger has been initialised with its directory.
        displaySDKInfo();
    }

    /**
     * Initializes with the terminal id read from the payconfig resource file.
     * @param context App context
     */
    public void initWithConfiguration(Context context) {

        log(LOG_NAME + " initWithConfiguration payconfig", LogLevel.LEVEL_INFO);

        // The result is used with isEmpty() directly. An empty id sends
        // TERMINALID_NOT_DEFINED_IN_PAYCONFIG and retrieves no settings.
        String terminalId = PayconfigParser.getInstance().getTerminalId(context);

        if (terminalId.isEmpty()) {
            sendCallback(EventTypeEnum.ERROR_SETTINGS,"error",CoreError.TERMINALID_NOT_DEFINED_IN_PAYCONFIG);
        } else {
            initWithConfiguration(context, terminalId);
        }
    }

    /**
     * Reads URL, custom BIN ranges, integration id, connection timeout and API key from the
     * payconfig resource. Logging and the timeout are set before
     * setConfigurationAndRetrieveSettings validates anything, so they take effect even when the
     * key or URL is later rejected.
     */
    public void initWithConfiguration(Context context, String terminalId) {
        log(LOG_NAME + " initWithConfiguration", LogLevel.LEVEL_INFO);
        String url = PayconfigParser.getInstance().retrieveUrlFromResourceFile(context);
        String[] customBinRangesArray = PayconfigParser.getInstance().getCustomBinRanges(context);

        setIntegrationId(PayconfigParser.getInstance().retrieveIntegrationIdFromResourceFile(context));
        setupAdminLogger(context);
        PayconfigParser.getInstance().setConnectionTimeoutInMillisFromResourceFile(context);
        String apiKey = PayconfigParser.getInstance().retrieveApiKeyFromResourceFile(context);

        setConfigurationAndRetrieveSettings(context, terminalId, url, apiKey, customBinRangesArray);

    }

    /**
     * Map-based configuration. Any exception inside, such as a value of the wrong type, or a null
     * mode reaching getMode().equals, is reported as INCORRECT_PAYCONFIG_SETTINGS.
     */
    public void initWithConfiguration(Context context, String terminalId, HashMap<String, Object> configuration) {
        log(LOG_NAME + " initWithConfiguration configuration", LogLevel.LEVEL_INFO);
        try {
            if (configuration != null) {
                // Logs only the key names, never the values. For example, keys apiKey and
                // gatewayLiveUrl log as "[[apiKey, gatewayLiveUrl]]".
                log(Collections.singletonList(configuration.keySet()).toString(), LogLevel.LEVEL_INFO);
                String url = "";
                String apiKey = "";
                // The gateway URL depends on the current mode: TEST reads gatewayTestUrl, DEV
                // reads gatewayDevUrl, and any other mode reads gatewayLiveUrl. setMode must
                // therefore run before this call. A missing key leaves the URL as "", which fails
                // later with ERROR_INVALID_URL.
                if (getMode().equals(CoreMode.TEST)) {
                    if (configuration.containsKey("gatewayTestUrl")) {
                        url = (String) configuration.get("gatewayTestUrl");
                    }
                } else if (getMode().equals(CoreMode.DEV)) {
                    if (configuration.containsKey("gatewayDevUrl")) {
                        url = (String) configuration.get("gatewayDevUrl");
                    }
                } else {
                    if (configuration.containsKey("gatewayLiveUrl")) {
                        url = (String) configuration.get("gatewayLiveUrl");
                    }
                }

                if (configuration.containsKey("apiKey")) {
                    apiKey = (String) configuration.get("apiKey");
                }

                // integrationId wins when both it and isvToken are present.
                if (configuration.containsKey("integrationId")) {
                    setIntegrationId((String) configuration.get("integrationId"));
                } else if (configuration.containsKey("isvToken")) {
                    setIntegrationId((String) configuration.get("isvToken"));
                }

                String[] customBinRangesArray = null;
                if (configuration.containsKey("customBinRangesArray")) {
                    // The value must be a String[]; a List or any other type fails the cast and
                    // ends in the catch block.
                    customBinRangesArray = (String[]) configuration.get("customBinRangesArray");
                }
                if (configuration.containsKey("connectionTimeoutInMillis")) {
                    // The timeout arrives as a string and is parsed by RestConnector, which keeps
                    // it statically, so it applies to every connection.
                    RestConnector.setConnectionTimeOutFromStr((String) configuration.get("connectionTimeoutInMillis"));
                }
                setupAdminLogger(context, configuration);
                setConfigurationAndRetrieveSettings(context, terminalId, url, apiKey, customBinRangesArray);
            } else {
                sendCallback(EventTypeEnum.ERROR_SETTINGS,"error",CoreError.INCORRECT_PAYCONFIG_SETTINGS);
            }
        } catch (Exception e) {
            sendCallback(EventTypeEnum.ERROR_SETTINGS,"error",CoreError.INCORRECT_PAYCONFIG_SETTINGS);
        }
    }

    /**
     * Guards run in order: null terminal id, null or empty API key, then a blank URL. The first
     * failure sends one ERROR_SETTINGS callback and returns before any state is set. An empty but
     * non-null terminal id passes here.
     */
    private void setConfigurationAndRetrieveSettings(Context context, String terminalId, String url,
                                                String apiKey, String[] customBinRangesArray) {

        if (terminalId == null) {
            sendCallback(EventTypeEnum.ERROR_SETTINGS,"error",CoreError.INCORRECT_SETTINGS_TERMINAL);
            return;
        }
        if (CoreUtil.isNullOrEmpty(apiKey)) {
            sendCallback(EventTypeEnum.ERROR_SETTINGS,"error",CoreError.INCORRECT_API_KEY);
            return;
        }
        if (url == null || url.trim().isEmpty()) {
            sendCallback(EventTypeEnum.ERROR_SETTINGS,"error",CoreError.ERROR_INVALID_URL);
            return;
        }

        log("COREPAY URL " + url, LogLevel.LEVEL_INFO);
        log("SDK version " + getSdkVersion(), LogLevel.LEVEL_INFO);
        setContext(context);
        setApiKey(apiKey);
        // A URL of only whitespace is already rejected by the check above, so this else branch
        // is not reached for it.
        if (!"".equals(url.trim())) {
            setUrl(url);
        } else {
            sendCallback(EventTypeEnum.ERROR_SETTINGS,"error",CoreError.ERROR_INVALID_URL);
        }
        if (null != customBinRangesArray) {
            // CoreUtil.customBinRanges is static and global. A null array leaves any earlier
            // ranges in place rather than clearing them.
            CoreUtil.customBinRanges = customBinRangesArray;
        }
        super.initWithConfiguration(terminalId, platform);
    }

    /**
     * Uses the supplied settings directly instead of retrieving them. The terminal type is fixed
     * to CHP, and SETTINGS_RETRIEVED_AND_PARSED is sent at once. Returns true only on that path
     * and false after each error.
     */
    public boolean initWithConfiguration(Context context, String terminalId, CoreSettings settings) {
        log(LOG_NAME + " InitWithConfiguration ", LogLevel.LEVEL_INFO);

        if (settings == null || settings.getCurrency() == null || terminalId == null) {
            sendError(CoreError.INCORRECT_SETTINGS, EventTypeEnum.ERROR_SETTINGS);
            return false;
        }
        // The context is stored before the URL and key checks, so it stays set even when this
        // method returns false.
        setContext(context);
        String url = PayconfigParser.getInstance().retrieveUrlFromResourceFile(context);

        // Only null is rejected here; unlike setConfigurationAndRetrieveSettings, a blank URL is
        // not checked.
        if (url == null) {
            sendError(CoreError.RESOURCE_FILE_WITH_COREPAY_URL_NOT_FOUND, EventTypeEnum.ERROR_SETTINGS);
            return false;
        }

        String apiKey = PayconfigParser.getInstance().retrieveApiKeyFromResourceFile(context);
        log("SDK version " + getSdkVersion(), LogLevel.LEVEL_INFO);
        log("COREPAY URL " + url, LogLevel.LEVEL_INFO);

        if (!CoreUtil.isNullOrEmpty(apiKey)) {
            log("API Key parsed: "+CoreUtil.maskApiKey(apiKey), LogLevel.LEVEL_INFO);
            setUrl(url);
            setTerminalId(terminalId);
            setTerminalType(TerminalType.CHP);
            // Assigned straight to the base field; initDevice and startInitDevice later refuse to
            // proceed while it is null.
            this.settings = settings;
            setApiKey(apiKey);
            setCurrency(settings.getCurrency());
            setIntegrationId(PayconfigParser.getInstance().retrieveIntegrationIdFromResourceFile(context));
            setupAdminLogger(context);
            PayconfigParser.getInstance().setConnectionTimeoutInMillisFromResourceFile(context);

            /* Notify the client that the settings were retrieved and parsed. */
            HashMap<String, Object> eventData = new HashMap<String, Object>();
            eventData.put("settings", settings);
            sendCallback(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, eventData);
            return true;
        } else {
            sendError(CoreError.INCORRECT_API_KEY, EventTypeEnum.ERROR_SETTINGS);
            return false;
        }
    }

    /**
     * A null address gives an empty but non-null map. Because forceReconnect is absent, that map
     * does not block a reconnect.
     */
    public void initDevice(DeviceEnum device, DeviceConnectionType connectionType, String bluetoothAddress) {
        HashMap<String, Object> data = new HashMap<>();
        if (null != bluetoothAddress) {
            data.put("bluetoothAddress", bluetoothAddress);
        }
        initDevice(device, connectionType, data);
    }

    /**
     * When data is null the address is dropped, and null is passed on.
     */
    public void initDevice(DeviceEnum device, DeviceConnectionType connectionType, String bluetoothAddress, HashMap<String, Object> data) {
        if (data != null && null != bluetoothAddress) {
            data.put("bluetoothAddress", bluetoothAddress);
        }
        initDevice(device, connectionType, data);
    }

    /**
     * Guards run in order: null device, terminal state, device state, then the reconnect rule.
     * Only an explicit forceReconnect of false while a device is connected stops here. For
     * example, with a connected device and {forceReconnect: false}, the result is
     * DEVICE_ALREADY_CONNECTED and nothing else happens. A forceReconnect value that is not a
     * Boolean fails the primitive cast with an exception.
     */
    public void initDevice(DeviceEnum device, DeviceConnectionType connectionType, HashMap<String, Object> data) {
        if (device == null) {
            sendError(CoreDeviceError.DEVICE_CANNOT_BE_NULL, EventTypeEnum.ERROR_DEVICE);
            return;
        }

        // check terminalState
        if (!checkTerminalStateForInitDevice()) {
            return;
        }
        // check DeviceState
        if (!checkDeviceStateForInitDevice()) {
            return;
        }

        if (data != null) {
            boolean shouldReconnect = true;
            if (data.containsKey("forceReconnect") && !(boolean) data.get("forceReconnect")) {
                shouldReconnect = false;
            }
            if (connectedDevice != DeviceEnum.NODEVICE && !shouldReconnect) {
                sendUserMessages(CoreMessage.DEVICE_ALREADY_CONNECTED);
                return;
            }
        }

        log(LOG_NAME + " initDevice " + device.toString(), LogLevel.LEVEL_INFO);
        // The device is recorded before the settings check, so it is kept even when
        // SETTINGS_MISSING follows. NODEVICE with settings present matches neither branch and
        // sends nothing.
        super.setDevice(device);
        if ((settings != null) && !device.equals(DeviceEnum.NODEVICE)) {
            HashMap<String, Object> eventData = new HashMap<String, Object>();
            eventData.put("device", device);
            eventData.put("connectionType", connectionType);
            if (data != null) {
                eventData.putAll(data);
            }
            // The DEVICE_INIT event carries the device, the connection type and all caller data,
            // and the device state becomes INITIALIZING right after it is queued.
            sendCallback(EventTypeEnum.DEVICE_INIT, eventData);
            terminalContextManager.setDeviceState(DeviceState.INITIALIZING);
        } else if (settings == null) {
            sendError(CoreDeviceError.SETTINGS_MISSING, EventTypeEnum.ERROR_DEVICE);
        }
    }

    @Override
    public void startInitDevice(DeviceEnum device, HashMap<String, Object> data) {
        super.setDevice(device);
        if ((settings != null) && !device.equals(DeviceEnum.NODEVICE)) {
            // An IDTech device that is already attached over Bluetooth through the plugin callback
            // is not initialised again; the user only gets RECONNECTING. Any other case goes to
            // the plugin manager.
            if (device == DeviceEnum.IDTECH &&
                pluginCallBack != null &&
                pluginCallBack.deviceType == DeviceEnum.IDTECH &&
                pluginCallBack.connectionType == DeviceConnectionType.BLUETOOTH) {
                log("IDTech BT device reconnect, not re-initializing", LogLevel.LEVEL_INFO);
                sendUserMessages(CoreMessage.RECONNECTING);
            } else {
                pluginManager.initialize(device, data);
            }
        } else if (settings == null) {
            sendError(CoreDeviceError.SETTINGS_MISSING, EventTypeEnum.ERROR_DEVICE);
        }
    }

    @Override
    public void processSale(CoreSale request) {
        log(LOG_NAME + " processSale ", LogLevel.LEVEL_INFO);
        if (validateFields(request)) {
            log("Connected device is " + connectedDevice, LogLevel.LEVEL_INFO);

            // Requests that already carry card data go to the base class whether or not a device
            // is connected. An EBT sale is passed through only when no device is connected. Any
            // other request needs a device and a plugin callback. When a device is connected but
            // pluginCallBack is null, nothing is sent.
            if (request instanceof CoreSaleTrack || request instanceof CoreSaleEmv ||
                request instanceof CoreSaleKeyed || request instanceof CoreAndroidWallet) {
                super.processSale(request);
                return;
            }
            if (connectedDevice.equals(DeviceEnum.NODEVICE)) {
                if (request instanceof CoreSaleEbt) {
                    super.processSale(request);
                    return;
                }
                log("processSale: device is not connected", LogLevel.LEVEL_ERROR);
                sendError(CoreError.DEVICE_NOT_CONNECTED, EventTypeEnum.ERROR_SALE);
            } else if (pluginCallBack != null) {
                if (pluginCallBack.getIsSecureTokenModeEnabled()) {
                    // In secure token mode the shared action field becomes "register" before the
                    // card is requested; it is not reset here.
                    action = "register";
                }

                HashMap<String, Object> eventData = new HashMap<String, Object>();
                eventData.put("coreSale", request);
                // The sale is not processed here; it is carried in the REQUEST_CARD event for the
                // card-reading flow to pick up.
                sendCallback(EventTypeEnum.REQUEST_CARD, eventData);
            }
        }
    }

    /**
     * When delayed authorization is on and a device is connected, validation is skipped. Otherwise
     * a missing field goes directly onto the controller queue as ERROR_SALE, with the message
     * "Missing field: " plus the field name from CoreUtil.Validator.
     */
    boolean validateFields(CoreSale request) {
        // validate fields
        // if Delayed Authorization is enabled and a payment device is connected, skip validation
        if (isDelayedAuthEnabled() && !connectedDevice.equals(DeviceEnum.NODEVICE)) {
            return true;
        }

        CoreUtil.Validator validator = CoreUtil.validateFields(request, false);
        if (validator.isError()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("error", validator.getErrorType());
            map.put("message", "Missing field: " + validator.getMissingField());
            controller.sendToQueue(EventTypeEnum.ERROR_SALE, map);
            return false;
        }
        return true;
    }

    public boolean setConnectionTimeOut(int milliseconds) {
        // Delegates to the static RestConnector, so the timeout is shared by every terminal;
        // returns whatever the connector reports.
        return  RestConnector.setConnectionTimeOut(milliseconds);
    }

    @Override
    public void submitSignature(CoreSignature coreSignature) {
        super.submitSignature(coreSignature);
    }

    /**
     * Both printReceipt overloads differ only in the receipt's type. Context, receipt and bitmap
     * are put into the PRINT_RECEIPT event as given, including nulls, which HashMap accepts.
     */
    public void printReceipt(String receipt, Context context, Bitmap bitmap) {
        log(LOG_NAME + " printReceipt ", LogLevel.LEVEL_INFO);
        HashMap<String, Object> eventData = new HashMap<String, Object>();
        eventData.put("context", context);
        eventData.put("receipt", receipt);
        eventData.put("bitmap", bitmap);
        sendCallback(EventTypeEnum.PRINT_RECEIPT, eventData);
    }

    public void printReceipt(HashMap<String, Object> receipt, Context context, Bitmap bitmap) {
        log(LOG_NAME + " printReceipt ", LogLevel.LEVEL_INFO);
        HashMap<String, Object> eventData = new HashMap<String, Object>();
        eventData.put("context", context);
        eventData.put("receipt", receipt);
        eventData.put("bitmap", bitmap);
        sendCallback(EventTypeEnum.PRINT_RECEIPT, eventData);
    }

    public LinkedHashMap<String, String> listSupportedDevices() {
        // LinkedHashMap keeps the order in which the plugin manager lists the devices.
        return pluginManager.getPaymentDevices();
    }

    @Override
    public void setMode(CoreMode mode) {
        log(LOG_NAME + " setMode ", LogLevel.LEVEL_INFO);
        super.setMode(mode);
        pluginManager.setMode(mode);
    }

    public void closeTransactionsBatch() {
        log(LOG_NAME + " closeTransactionsBatch ", LogLevel.LEVEL_INFO);
        HashMap<String, Object> eventData = new HashMap<String, Object>();
        // The terminal itself goes into the event so the batch handler can act on it.
        eventData.put("coreTerminal", this);
        sendCallback(EventTypeEnum.CLOSE_TRANSACTION_BATCH, eventData);
    }


    public void getTransactionReports(String settlementDateStr, String criterionType, String criterionValue) {
        // Whatever parseReportDate returns, including null, goes to the Date overload, whose null
        // check reports DATE_NOT_VALID_FORMAT.
        Date settlementDate = CoreUtil.parseReportDate(settlementDateStr);
        getTransactionReports(settlementDate, criterionType, criterionValue);
    }


    /**
     * Date, criterion type and criterion value are checked in that order; the first failure sends
     * one ERROR_REPORTING error and returns.
     */
    public void getTransactionReports(Date settlementDate, String criterionType, String criterionValue) {
        log(LOG_NAME + " getTransactionReports", LogLevel.LEVEL_INFO);
        if (settlementDate == null) {
            log(LOG_NAME + " settlement date is null or not valid. Please use 'yyyy-MM-dd' format for string input.", LogLevel.LEVEL_INFO);
            sendError(CoreError.DATE_NOT_VALID_FORMAT, EventTypeEnum.ERROR_REPORTING);
            return;
        }
        if (CoreUtil.isNullOrEmpty(criterionType)) {
            log(LOG_NAME + " criterionType cannot be empty", LogLevel.LEVEL_INFO);
            sendError(CoreError.CRITERION_TYPE_CANNOT_BE_EMPTY, EventTypeEnum.ERROR_REPORTING);
            return;
        }
        if (CoreUtil.isNullOrEmpty(criterionValue)) {
            log(LOG_NAME + " criterionValue cannot be empty", LogLevel.LEVEL_INFO);
            sendError(CoreError.CRITERION_VALUE_CANNOT_BE_EMPTY, EventTypeEnum.ERROR_REPORTING);
            return;
        }
        HashMap<String, Object> eventData = new HashMap<String, Object>();
        eventData.put("settlementDate", settlementDate);
        eventData.put("criterionType", criterionType);
        eventData.put("criterionValue", criterionValue);
        eventData.put("coreTerminal", this);
        sendCallback(EventTypeEnum.TRANSACTION_REPORT, eventData);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Also hands the context to the plugin manager, so this requires initialize or the listener
     * constructor to have run first.
     */
    public void setContext(Context context) {
        this.context = context;
        pluginManager.setContext(context);
    }

    public void submitCardNumber(String cardNumber){
        log(" submitCardNumber ", LogLevel.LEVEL_INFO);
        // When no plugin callback is attached, the card number is not forwarded; submitExpiryDate,
        // submitCVV, enableNavigationButtons and stopBTScan use the same guard.
        if (isPluginNull()) {
            return;
        }
        pluginCallBack.onConfirmCardNum(cardNumber);
    }

    public void submitExpiryDate(String expiryDate){
        log(" submitExpiryDate ", LogLevel.LEVEL_INFO);
        if (isPluginNull()) {
            return;
        }
        pluginCallBack.onExpiryDateSubmitted(expiryDate);
    }

    public void loadFirmware(){
        // These no-argument loaders, down to loadRKI, pass null to their overloads in the base
        // class.
        loadFirmware(null);
    }

    public void loadConfiguration() {
        loadConfiguration(null);
    }

    public void loadAsset() {
        loadAsset(null);
    }

    public void loadRKI() {
        loadRKI(null);
    }

    public void submitCVV(String cvv){
        log(" submitCVV ", LogLevel.LEVEL_INFO);
        if (isPluginNull()) {
            return;
        }
        pluginCallBack.onCvvSubmitted(cvv);
    }

    public void enableNavigationButtons(boolean enable){
        log(" enableNavigationButtons ", LogLevel.LEVEL_INFO);
        if (isPluginNull()) {
            return;
        }
        pluginCallBack.enableNavigationButtons(enable);
    }

    public void stopBTScan(){
        log(" stopBTScan ", LogLevel.LEVEL_INFO);
        if (isPluginNull()) {
            return;
        }
        pluginCallBack.stopBTScan();
    }
}
