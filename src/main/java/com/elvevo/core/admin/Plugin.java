/*
 * Abstract base for card-device plugins that holds the settings a device driver reads, with
 * defaults set in the constructor and changed through plain setters. Most device actions, such as
 * polling, delayed auth, file loading and dialog callbacks, are empty or return false here, so a
 * concrete plugin supplies behaviour by overriding them. The shared device and transaction state
 * is read and written through an optional StateConnector, and each accessor tolerates its absence.
 * The terminal category is checked against the feature map of CoreSettings and copied onto
 * outgoing sales and refunds. Signature handling is resolved from either the polling setting or
 * the sale itself.
 */
package com.elvevo.core.admin;

import com.elvevo.core.CoreBalanceInquiryEbt;
import com.elvevo.core.CoreBinLookupResponse;
import com.elvevo.core.CoreCustomTips;
import com.elvevo.core.CoreDccInquiryResponse;
import com.elvevo.core.CoreDeviceConnectionSettings;
import com.elvevo.core.CoreLoyaltyConfig;
import com.elvevo.core.CorePinRect;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.common.contracts.PluginListener;
import com.elvevo.core.common.contracts.StateConnector;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreDebitAIDPreference;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CorePinBypassFlag;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.DeviceState;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.PluginTransactionState;
import com.elvevo.core.common.enums.SignatureCollection;
import com.elvevo.core.common.enums.TerminalCategory;
import com.elvevo.core.common.enums.TerminalState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class Plugin implements PluginListener {

    protected PluginConnector connection;
    protected String portName;
    protected DeviceConnectionType connectionType;
    protected String bluetoothDeviceAddress;
    protected DeviceEnum deviceType;
    /**
     * Shared terminal context, which may be null; each TerminalCtx accessor and
     * validatePluginCancellation checks it for null before use and falls back instead of failing.
     */
    protected StateConnector stateConnector;
    protected ArrayList<CoreTransactionInputMethod> inputMethods;
    protected CoreTransactionInputMethod inputMethod;
    protected boolean devicePolling;
    protected CoreTransactionInputMethod pollingInputMethod;
    protected CoreEmvType emvType;
    protected boolean enableTips;
    protected CoreCustomTips customTips;
    protected int tipPreDefinedAmount;
    protected boolean enableSurcharges;
    protected boolean performCardExpirationCheckInOfflineMode;
    protected int reconnectionAttempts;
    protected int reconnectionInterval;
    /**
     * Held in an AtomicReference so that a value written on one thread, such as a device callback
     * thread, is seen by a reader on another without extra locking.
     */
    protected AtomicReference<String> selfCheckTime = new AtomicReference<>("");
    protected CoreLoyaltyConfig loyaltyConfig;
    protected String customOfflineMessage;
    protected boolean languageSelection;
    protected boolean enableDeviceLogs;
    protected CorePinBypassFlag pinBypassFlag;
    protected boolean externalPinpad;
    protected boolean enableControlledPolling;
    protected CoreDebitAIDPreference debitAIDPreference;
    protected boolean enableCvv;
    protected String customGiftCardMessage;
    protected Boolean includeSecureTokenHistory;
    protected String neo2DevicesXmlAbsolutePath;
    /**
     * Private, unlike the other settings, so subclasses reach it only through the accessors; it
     * stays null until setTerminalCategory is called, and the category checks below treat null as
     * no restriction.
     */
    private TerminalCategory terminalCategory;
    protected boolean enableExternalAidSelection;
    protected int beepVolume;
    protected int onlinePinKeySlot;
    protected int dataKeySlot;
    protected int ebtPinKeySlot;
    protected boolean disableOnDeviceSignature;
    protected boolean disableFallback;
    protected CoreDeviceConnectionSettings deviceConnectionSettings;
    protected boolean enableCardNotifications;
    /**
     * These two flags are atomic so that reads and writes made from different threads see the
     * latest value.
     */
    protected AtomicBoolean doHardResetOnDeviceInit = new AtomicBoolean(Boolean.valueOf(false));
    protected AtomicBoolean isSecureTokenModeEnabled = new AtomicBoolean(Boolean.valueOf(false));
    protected int postTransactionCardRemovalTimeoutInMillis;
    protected SignatureCollection pollingSignatureCollection;
    protected boolean delayedAuth;
    protected BigDecimal delayedAuthInitialAmount;
    protected BigDecimal pollingInitialAmount;
    protected boolean suppressOfflineModeApprovalMessage;
    protected String mockSerialNumber;

    /**
     * Sets every default in one place; fields not set here, such as connection, portName,
     * customTips, loyaltyConfig, pinBypassFlag and terminalCategory, start as null until their
     * setters are called.
     */
    protected Plugin() {
        this.inputMethods = new ArrayList<>();
        this.devicePolling = false;
        this.delayedAuth = false;
        // Both starting amounts are zero with scale 0, so a plugin that enables polling without
        // passing an amount still has a non-null BigDecimal to read.
        this.delayedAuthInitialAmount = new BigDecimal(0);
        this.pollingInitialAmount = new BigDecimal(0);
        // The polling default includes keyed entry, which the default list built in
        // listSupportedInputMethods does not contain.
        this.pollingInputMethod = CoreTransactionInputMethod.SWIPE_OR_INSERT_OR_TAP_OR_KEYED;
        this.emvType = CoreEmvType.STANDARD;
        // start with tips disabled
        this.enableTips = false;
        this.tipPreDefinedAmount = 0;
        this.enableSurcharges = false;
        this.performCardExpirationCheckInOfflineMode = false;
        // Six attempts at an interval of 5,000, written as 1000 * 5; the base class only stores
        // these values for subclasses to read through the getters.
        this.reconnectionAttempts = 6;
        this.reconnectionInterval = 1000 * 5;
        this.languageSelection = false;
        this.enableDeviceLogs = false;
        this.externalPinpad = false;
        // enable CVV by default
        this.enableCvv = true;
        this.includeSecureTokenHistory = false;
        this.enableCardNotifications = false;
        this.enableControlledPolling = false;
        this.enableExternalAidSelection = false;
        this.beepVolume = 100;
        this.onlinePinKeySlot = 1;
        this.dataKeySlot = 2;
        this.ebtPinKeySlot = -1;
        this.disableOnDeviceSignature = false;
        this.disableFallback = false;
        // 15,000 milliseconds, so by default the device waits 15 seconds for the card to be
        // removed after a transaction.
        this.postTransactionCardRemovalTimeoutInMillis = 1000 * 15;
        this.pollingSignatureCollection = SignatureCollection.AUTOMATIC;
        this.suppressOfflineModeApprovalMessage = false;
    }

    public String getBluetoothDeviceAddress() {
        return bluetoothDeviceAddress;
    }

    public boolean isDelayedAuthEnabled() {
        return delayedAuth;
    }

    public boolean isPollingEnabled() {
        return devicePolling;
    }

    public BigDecimal getPollingInitialAmount() {
        return pollingInitialAmount;
    }

    public CoreTransactionInputMethod getPollingInputMethod() {
        return pollingInputMethod;
    }

    public BigDecimal getDelayedAuthInitialAmount() {
        return delayedAuthInitialAmount;
    }

    public void selectPort(String portName) {
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getPortName() {
        return portName;
    }

    /**
     * Returns the live field rather than a copy, so entries a caller adds or removes persist and
     * are seen by every later caller.
     */
    public ArrayList<CoreTransactionInputMethod> listSupportedInputMethods() {
        // Guards against a subclass or earlier code having set the list to null; the constructor
        // itself always starts with an empty list.
        if (inputMethods == null) {
            inputMethods = new ArrayList<CoreTransactionInputMethod>();
        }
        // Fills the list lazily on the first call that finds it empty, giving seven swipe, insert
        // and tap combinations; once a subclass adds its own entries, these defaults are never
        // added.
        if (inputMethods.isEmpty()) {
            // return default input methods list
            inputMethods.add(CoreTransactionInputMethod.SWIPE);
            inputMethods.add(CoreTransactionInputMethod.INSERT);
            inputMethods.add(CoreTransactionInputMethod.TAP);
            inputMethods.add(CoreTransactionInputMethod.SWIPE_OR_INSERT);
            inputMethods.add(CoreTransactionInputMethod.SWIPE_OR_TAP);
            inputMethods.add(CoreTransactionInputMethod.INSERT_OR_TAP);
            inputMethods.add(CoreTransactionInputMethod.SWIPE_OR_INSERT_OR_TAP);
        }
        return inputMethods;
    }

    public void setEmvType(CoreEmvType emvType) {
        this.emvType = emvType;
    }

    public void setConnectionType(DeviceConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public void setBluetoothDeviceAddress(String bluetoothDeviceAddress) {
        this.bluetoothDeviceAddress = bluetoothDeviceAddress;
    }

    public void setEnableTips(boolean enableTips) {
        this.enableTips = enableTips;
    }

    public boolean isEnableTips() {
        return enableTips;
    }

    public void setTipPreDefinedAmount(int tipPreDefinedAmount) {
        this.tipPreDefinedAmount = tipPreDefinedAmount;
    }

    public void setEnableSurcharges(boolean enableSurcharges) {
        this.enableSurcharges = enableSurcharges;
    }

    public boolean isSurchargesEnabled() {
        return this.enableSurcharges;
    }

    public void setConnection(PluginConnector connection) {
        this.connection = connection;
    }

    public void setInputMethod(CoreTransactionInputMethod inputMethod) {
        this.inputMethod = inputMethod;
    }

    /**
     * The base implementation ignores both connectors, so stateConnector stays null unless a
     * subclass overriding this method assigns it.
     */
    @Override
    public void init(TerminalConnector terminalConnector, StateConnector stateConnector) {
    }

    public void onBinLookupResponse(CoreBinLookupResponse coreBinLookupResponse) {
    }

    public void requestPrint(HashMap<String, Object> receiptData) {
    }

    public void confirmSurchargeFee(boolean feeConfirmed) {
    }

    public void submitAmount(CoreSale sale, boolean collectSignature) {
    }

    /**
     * Each polling overload here returns false and changes no state, and none delegates to
     * another, so a plugin must override every variant its callers use; otherwise the caller sees
     * polling as not started.
     */
    public boolean enablePolling(BigDecimal Amount, boolean turnOn) {
        return false;
    }

    public void enableNavigationButtons(boolean visible) {
    }

    public boolean enablePolling(BigDecimal Amount, boolean turnOn, int timeout, CoreTransactionInputMethod inputMethod) {
        return false;
    }

    public boolean enablePolling(BigDecimal Amount, boolean turnOn, boolean autoStartPolling, CoreTransactionInputMethod inputMethod) {
        return false;
    }

    public boolean enablePolling(BigDecimal Amount, boolean turnOn, CoreTransactionInputMethod inputMethod) {
        return false;
    }

    /**
     * The secure-token variants also return false and leave isSecureTokenModeEnabled untouched;
     * only an override can switch that mode.
     */
    public boolean enablePollingWithSecureToken(BigDecimal Amount, boolean turnOn) {
        return false;
    }

    public boolean enablePollingWithSecureToken(BigDecimal Amount, boolean turnOn, int timeout, CoreTransactionInputMethod inputMethod) {
        return false;
    }

    public boolean enablePollingWithSecureToken(BigDecimal Amount, boolean turnOn, boolean autoStartPolling, CoreTransactionInputMethod inputMethod) {
        return false;
    }

    public boolean enablePollingWithSecureToken(BigDecimal Amount, boolean turnOn, CoreTransactionInputMethod inputMethod) {
        return false;
    }

    /**
     * Like polling, delayed auth is refused by default; delayedAuth and delayedAuthInitialAmount
     * keep their constructor values unless a subclass changes them.
     */
    public boolean enableDelayedAuth(BigDecimal Amount, boolean turnOn) {
        return false;
    }

    public boolean enableDelayedAuthWithSecureToken(BigDecimal Amount, boolean turnOn) {
        return false;
    }

    public void submitCashBackAmount(CoreSale sale) {
    }

    /**
     * Hook read by validatePluginCancellation; a subclass can return false to block cancellation
     * during steps that must not be interrupted.
     */
    protected boolean isCancellationAllowed() {
        return true;
    }

    public void continuePolling() {
    }

    public void setPerformCardExpirationCheckInOfflineMode(boolean enable) {
        this.performCardExpirationCheckInOfflineMode = enable;
    }

    public boolean performCardExpirationCheckInOfflineMode() {
        return this.performCardExpirationCheckInOfflineMode;
    }

    public void setReconnectionAttempts(int reconnectionAttempts) {
        this.reconnectionAttempts = reconnectionAttempts;
    }

    public int getReconnectionAttempts() {
        return this.reconnectionAttempts;
    }

    public void setReconnectionInterval(int reconnectionInterval) {
        this.reconnectionInterval = reconnectionInterval;
    }

    public int getReconnectionInterval() {
        return this.reconnectionInterval;
    }

    public String getSelfCheckTime() {
        return this.selfCheckTime.get();
    }

    public void setSelfCheckTime(String time) {
        this.selfCheckTime.set(time);
    }

    public boolean deviceLogsEnabled() {
        return this.enableDeviceLogs;
    }

    public void setDeviceLogsEnabled(boolean enableDeviceLogs) {
        this.enableDeviceLogs = enableDeviceLogs;
    }

    public CoreLoyaltyConfig getLoyaltyConfig() {
        return this.loyaltyConfig;
    }

    public void setLoyaltyConfig(CoreLoyaltyConfig loyaltyConfig) {
        this.loyaltyConfig = loyaltyConfig;
    }

    public void setCustomTips(CoreCustomTips customTips) {
        this.customTips = customTips;
    }

    public void readyToConnectToDevice() {
    }

    public String getCustomOfflineMessage() {
        return this.customOfflineMessage;
    }

    public void setCustomOfflineMessage(String message) {
        this.customOfflineMessage = message;
    }

    public boolean getLanguageSelection() {
        return languageSelection;
    }

    public void setLanguageSelection(boolean languageSelection) {
        this.languageSelection = languageSelection;
    }

    public boolean getExternalPinpad() {
        return externalPinpad;
    }

    public void setExternalPinpad(boolean enable) {
        this.externalPinpad = enable;
    }

    public boolean isControlledPollingEnabled() {
        return this.enableControlledPolling;
    }

    public void setEnableControlledPolling(boolean enableControlledPolling) {
        this.enableControlledPolling = enableControlledPolling;
    }

    public CoreDebitAIDPreference getDebitAIDPreference() {
        return debitAIDPreference;
    }

    public void setDebitAIDPreference(CoreDebitAIDPreference debitAIDPreference) {
        this.debitAIDPreference = debitAIDPreference;
    }

    public boolean cvvEnabled() {
        return this.enableCvv;
    }

    public void setCvvEnabled(boolean enableCvv) {
        this.enableCvv = enableCvv;
    }

    public boolean isExternalAidSelectionEnabled() {
        return enableExternalAidSelection;
    }

    public void setEnableExternalAidSelection(boolean enableExternalAidSelection) {
        this.enableExternalAidSelection = enableExternalAidSelection;
    }

    public void onConfirmCardNum(String cardNumber) {
    }

    public void onExpiryDateSubmitted(String expiryDate) {
    }

    public void onCvvSubmitted(String cvv) {
    }

    public void stopBTScan() {
    }

    public void resetDevice() {
    }

    public void loadConfiguration(String filePath) {
    }

    public void loadRKI(String filePath) {
    }

    public void loadAsset(String filePath) {
    }

    public void loadFirmware(String filePath) {
    }

    public String getCustomGiftCardMessage() {
        return customGiftCardMessage;
    }

    public void setCustomGiftCardMessage(String customGiftCardMessage) {
        this.customGiftCardMessage = customGiftCardMessage;
    }

    /**
     * The constructor sets the Boolean field to false and the setter takes a primitive, so the
     * unboxing on return never meets null.
     */
    public boolean getIncludeSecureTokenHistory() {
        return includeSecureTokenHistory;
    }

    public void setIncludeSecureTokenHistory(boolean includeSecureTokenHistory) {
        this.includeSecureTokenHistory = includeSecureTokenHistory;
    }

    public CorePinBypassFlag getPinBypassFlag() {
        return pinBypassFlag;
    }

    /**
     * The flag is stored, but each call also logs an error-level message through AdminLogger,
     * whatever value is passed.
     */
    public void setPinBypassFlag(CorePinBypassFlag pinBypassFlag) {
        this.pinBypassFlag = pinBypassFlag;
        AdminLogger logger = AdminLogger.getInstance();
        logger.log("pinBypassFlag not supported", LogLevel.LEVEL_ERROR);
    }

    public void onBalanceInquiry(CoreBalanceInquiryEbt coreBalanceInquiryEbt) {
    }

    public String getNeo2DevicesXmlAbsolutePath() {
        return neo2DevicesXmlAbsolutePath;
    }

    public void setNeo2DevicesXmlAbsolutePath(String filePath) {
        this.neo2DevicesXmlAbsolutePath = filePath;
    }

    public void setTerminalCategory(final TerminalCategory terminalCategory) {
        this.terminalCategory = terminalCategory;
    }

    public TerminalCategory getTerminalCategory() {
        return this.terminalCategory;
    }

    /**
     * Copies the plugin's category onto the sale only when both are present, so an unset category
     * leaves whatever the sale already carries; the refund variant below follows the same rule.
     */
    protected void setTerminalCategoryOnSale(final CoreSale sale) {
        if (sale != null && this.terminalCategory != null) {
            sale.setTerminalCategory(this.terminalCategory);
        }
    }

    protected void setTerminalCategoryOnRefund(final CoreUnreferencedRefund refund) {
        if (refund != null && this.terminalCategory != null) {
            refund.setTerminalCategory(this.terminalCategory);
        }
    }

    /**
     * This is used to tell if terminal's category is AttendedTerminal.
     *
     * @return true, if terminalCategory is initialized and is Attended
     */
    public boolean isAttended() {
        // Calling equals on the constant makes a null category return false instead of throwing.
        return TerminalCategory.ATTENDED_TERMINAL.equals(terminalCategory);
    }

    /**
     * This is used to tell if terminal's category is UnattendedTerminal.
     *
     * @return true, if terminalCategory is initialized and is Unattended
     */
    public boolean isUnattended() {
        return TerminalCategory.UNATTENDED_TERMINAL.equals(terminalCategory);
    }

    protected boolean isValidTerminalCategory(CoreSettings coreSettings) {
        // Because && binds tighter than ||, this reads as: category unset, or (attended supported
        // and category attended), or (unattended supported and category unattended). containsKey
        // short-circuits first, so a missing feature key makes that branch false. For example,
        // with category UNATTENDED_TERMINAL and features holding only supportsAttended true, both
        // branches fail and the result is false.
        return terminalCategory == null ||
                (coreSettings.getFeatures().containsKey("supportsAttended") &&
                        (Boolean) coreSettings.getFeatures().get("supportsAttended") &&
                        TerminalCategory.ATTENDED_TERMINAL.equals(terminalCategory) ||
                        coreSettings.getFeatures().containsKey("supportsUnattended") &&
                                (Boolean) coreSettings.getFeatures().get("supportsUnattended") &&
                                TerminalCategory.UNATTENDED_TERMINAL.equals(terminalCategory));
    }

    // valid when the settings support the configured category and it is unset or matches the given one
    protected boolean isValidTerminalCategory(CoreSettings coreSettings, TerminalCategory category) {
        // With the category unset, both parts are true whatever category is passed. With it set to
        // ATTENDED_TERMINAL and a settings map that supports attended, passing UNATTENDED_TERMINAL
        // still yields false. The == comparison is sound because these are enum constants.
        return this.isValidTerminalCategory(coreSettings) &&
                (terminalCategory == null || terminalCategory == category);
    }

    public int getBeepVolume() {
        return beepVolume;
    }

    public void setBeepVolume(int beepVolume) {
        this.beepVolume = beepVolume;
    }

    public int getOnlinePinKeySlot() {
        return onlinePinKeySlot;
    }

    public void setOnlinePinKeySlot(int onlinePinKeySlot) {
        this.onlinePinKeySlot = onlinePinKeySlot;
    }

    public int getDataKeySlot() {
        return dataKeySlot;
    }

    public void setDataKeySlot(int dataKeySlot) {
        this.dataKeySlot = dataKeySlot;
    }

    public int getEbtPinKeySlot() {
        return ebtPinKeySlot;
    }

    public void setEbtPinKeySlot(int ebtPinKeySlot) {
        this.ebtPinKeySlot = ebtPinKeySlot;
    }

    public boolean isOnDeviceSignatureDisabled() {
        return disableOnDeviceSignature;
    }

    public void setDisableOnDeviceSignature(boolean disableOnDeviceSignature) {
        this.disableOnDeviceSignature = disableOnDeviceSignature;
    }

    public boolean isFallbackDisabled() {
        return disableFallback;
    }

    public void setDisableFallback(boolean disableFallback) {
        this.disableFallback = disableFallback;
    }

    public CoreDeviceConnectionSettings getDeviceConnectionSettings() {
        return deviceConnectionSettings;
    }

    public void setDeviceConnectionSettings(CoreDeviceConnectionSettings deviceConnectionSettings) {
        this.deviceConnectionSettings = deviceConnectionSettings;
    }

    public void setEnableCardNotifications(boolean enableCardNotifications) {
        this.enableCardNotifications = enableCardNotifications;
    }

    public boolean isCardNotificationEnabled() {
        return this.enableCardNotifications;
    }

    /**
     * These getters read the atomic value, so they reflect a set made on any thread.
     */
    public boolean getDoHardResetOnDeviceInit() {
        return doHardResetOnDeviceInit.get();
    }

    public void setDoHardResetOnDeviceInit(boolean doHardResetOnDeviceInit) {
        this.doHardResetOnDeviceInit.set(doHardResetOnDeviceInit);
    }

    public boolean getIsSecureTokenModeEnabled() {
        return isSecureTokenModeEnabled.get();
    }

    public int getPostTransactionCardRemovalTimeoutInMillis() {
        return postTransactionCardRemovalTimeoutInMillis;
    }

    public void setPostTransactionCardRemovalTimeoutInMillis(int postTransactionCardRemovalTimeoutInMillis) {
        this.postTransactionCardRemovalTimeoutInMillis = postTransactionCardRemovalTimeoutInMillis;
    }

    public SignatureCollection getPollingSignatureCollection() {
        return pollingSignatureCollection;
    }

    public void setPollingSignatureCollection(SignatureCollection pollingSignatureCollection) {
        this.pollingSignatureCollection = pollingSignatureCollection;
    }

    public void setCustomDisplayMessage(String message, boolean displayOnDevice) {
    }

    public void onRefundRetrieved(CoreRefundResponse coreRefundResponse) {
    }

    @Override
    public void submitDccInquiry(boolean enable, CoreDccInquiryResponse coreDccInquiryResponse) {
    }

    @Override
    public void onDccInquiryRetrieved(CoreDccInquiryResponse coreDccInquiryResponse) {
    }

    public void onPinLayoutSubmitted(Hashtable<String, CorePinRect> layout) {

    }

    public void onKeyboardAttributesSubmitted(int[][] keyboardAttributes) {

    }

    public void terminalWasSetToOffline() {

    }

    /**
     * When no connector is present the new state is dropped silently, with no error or log.
     */
    public void setTerminalCtxDeviceState(DeviceState deviceState) {
        if (null != this.stateConnector) {
            this.stateConnector.setDeviceState(deviceState);
        }
    }

    public DeviceState getTerminalCtxDeviceState() {
        // Returns null when no connector is present, so callers must handle null as well as a real
        // DeviceState; the two getters below follow the same rule.
        return (null != this.stateConnector) ? this.stateConnector.getDeviceState() : null;
    }

    public void setTerminalCtxPluginTransactionState(PluginTransactionState pluginTransactionState) {
        if (null != this.stateConnector) {
            this.stateConnector.setPluginTransactionState(pluginTransactionState);
        }
    }

    public PluginTransactionState getTerminalCtxPluginTransactionState() {
        return (null != this.stateConnector) ? this.stateConnector.getPluginTransactionState() : null;
    }

    public TerminalState getTerminalCtxTerminalState() {
        return (null != this.stateConnector) ? this.stateConnector.getTerminalState() : null;
    }

    /**
     * With a connector, cancellation is refused while the plugin is going online, even if
     * isCancellationAllowed returns true. Without a connector only the hook decides, and in the
     * base class that is true. For example, isPluginGoingOnline true gives false; false gives
     * whatever the hook returns.
     */
    public boolean validatePluginCancellation() {
        return (null != this.stateConnector)
                ? this.stateConnector.isPluginGoingOnline() == false && this.isCancellationAllowed()
                : this.isCancellationAllowed();
    }

    public boolean isSuppressOfflineModeApprovalMessage() {
        return suppressOfflineModeApprovalMessage;
    }

    public void setSuppressOfflineModeApprovalMessage(boolean suppressOfflineModeApprovalMessage) {
        this.suppressOfflineModeApprovalMessage = suppressOfflineModeApprovalMessage;
    }

    public String getMockSerialNumber() {
        return this.mockSerialNumber;
    }

    public void setMockSerialNumber(String value) {
        // The value is stored only when CoreUtil.isCoreMocked reports true for this plugin;
        // otherwise the call is ignored and the previous value, initially null, is kept.
        if (CoreUtil.isCoreMocked(this)) {
            this.mockSerialNumber = value;
        }
    }

    protected boolean isAutoSignatureCollection(CoreSale sale) {
        // In polling mode the plugin-level setting decides and the sale is ignored; with the
        // default AUTOMATIC this returns true. Any value other than MANUAL, including null, counts
        // as automatic.
        if (this.isPollingEnabled()) {
            return !SignatureCollection.MANUAL.equals(this.pollingSignatureCollection);
        } else {
            // Outside polling mode a null sale gives false. A sale whose signatureCollection is
            // null gives true, since equals on the MANUAL constant returns false for null.
            return sale != null && !SignatureCollection.MANUAL.equals(sale.getSignatureCollection());
        }
    }
}
