/*
 * Picks, builds and configures the payment-device plugin for an Android terminal. initialize
 * releases the terminal's current resources and looks up the plugin class for the requested
 * device. It builds the plugin, preferring a constructor that takes the Android Context given
 * through setContext. setPluginData then copies the init options map onto the plugin, and only if
 * those options pass does initialize hand it the terminal and its context manager through init.
 * Each failure path reports an ERROR_DEVICE event to the terminal's queue instead of throwing.
 */
package com.elvevo.core.admin;

import android.content.Context;

import com.elvevo.core.AndroidPluginConnector;
import com.elvevo.core.CoreCustomTips;
import com.elvevo.core.CoreDeviceConnectionSettings;
import com.elvevo.core.CoreLoyaltyConfig;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.common.contracts.PluginListener;
import com.elvevo.core.common.enums.CoreDebitAIDPreference;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CorePinBypassFlag;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.TerminalCategory;

import java.util.Collections;
import java.util.HashMap;

class AndroidPluginManager extends PluginManagerBase {

    private static String LOG = "AndroidPluginManager";

    private TerminalBase terminal;
    /**
     * Android context passed to plugin constructors that accept one; it stays null until
     * setContext is called, so setContext must come before initialize for such plugins to receive
     * it.
     */
    private Context context;

    AndroidPluginManager(TerminalBase terminal) {
        this.terminal = terminal;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    void initialize(DeviceEnum device, HashMap<String, Object> initDevice) {
        // Runs before any lookup, so the previously active device's resources are released even
        // when the requested device turns out to be unsupported or fails to load.
        terminal.releaseResources();
        try {
            // Devices with no entry in the inherited plugin-class map are reported as not
            // supported.
            if (pluginClasses.get(device) != null) {
                Class c = pluginClasses.get(device);
                // For Ingenico the mapped entry only marks support, and the class actually built
                // is loaded by name. If that class cannot be found or is not a PluginListener,
                // Class.forName or asSubclass throws and the outer catch reports a loading error.
                if (device.equals(DeviceEnum.INGENICO)) {

                    c = Class.forName("com.elvevo.core.IngenicoAndroid").asSubclass(PluginListener.class);

                }
                Plugin currentDevice = null;
                try {
                    // getConstructor throws NoSuchMethodException when the plugin has no Context
                    // constructor; that, or any failure inside the connector call, drops to the
                    // no-arg constructor below.
                    currentDevice = (Plugin) AndroidPluginConnector.getPluginInstanceWithContext(c.getConstructor(Context.class), context);
                } catch (Exception e) {
                    // Plugin has no constructor taking a Context; fall back to the no-arg one
                    AdminLogger.getInstance().log(LOG+ "Context constructor doesn't exists ", LogLevel.LEVEL_INFO);
                    // If this also fails, the exception escapes to the outer catch and is reported
                    // as ERROR_OCCURRED_DURING_LOADING.
                    currentDevice = (Plugin) AndroidPluginConnector.getPluginInstance(c.getConstructor());
                }
                // Options are applied before init so the plugin starts with them. A false result
                // means the self-check time was rejected, since that is the only place
                // setPluginData clears its flag.
                boolean isValidInitData = setPluginData(currentDevice, initDevice);
                if (isValidInitData) {
                    // The category overrides are cleared only when the data is valid, just before
                    // the plugin is initialised.
                    resetTerminalCategorySettings();
                    currentDevice.init(terminal, terminal.getTerminalContextManager());
                } else {
                    terminal.sendToQueue(EventTypeEnum.ERROR_DEVICE, "error", CoreDeviceError.INVALID_INIT_DEVICE_DATA);
                }
            } else {
                terminal.sendToQueue(EventTypeEnum.ERROR_DEVICE, "error", CoreDeviceError.ERROR_DEVICE_NOT_SUPPORTED);
            }

        } catch (Exception e) {
            // Catches reflection failures, option values of the wrong type from setPluginData, and
            // exceptions thrown by the plugin's own init.
            e.printStackTrace();
            AdminLogger.getInstance().log(LOG + " Exception occurred while initialising device " + device.name(), LogLevel.LEVEL_ERROR);
            terminal.sendToQueue(EventTypeEnum.ERROR_DEVICE, "error", CoreDeviceError.ERROR_OCCURRED_DURING_LOADING);
        }
    }

    /**
     * Acts only in online mode with settings and features present; in offline mode the feature
     * entries are left as they are.
     */
    private void resetTerminalCategorySettings() {
        if (!terminal.getOfflineMode()
                && terminal.getSettings() != null
                && terminal.getSettings().getFeatures() != null) {
            // Drop the attended/unattended terminal category feature overrides
            terminal.getSettings().getFeatures().remove("supportsAttended");
            terminal.getSettings().getFeatures().remove("supportsUnattended");
        }
    }

    /**
     * Copies each recognised key of initDevice onto the plugin through its setter and ignores
     * unknown keys. It returns false only when selfCheckTime is present and invalid, and all other
     * keys are still applied in that case. Values are cast directly, so a value of the wrong type
     * throws ClassCastException out of this method. A null map applies nothing but the EMV
     * defaults at the end.
     */
    private boolean setPluginData(Plugin currentDevice, HashMap<String, Object> initDevice) {
        // Defaults are the STANDARD EMV type and no input method; they are applied at the end even
        // when the map is null or lacks these keys.
        CoreEmvType emvTypeVal = CoreEmvType.STANDARD;
        CoreTransactionInputMethod inputMethodVal = null;

        boolean isInitData = true;

        // The Bluepad plugin gets a Bluetooth connector built from the terminal and context before
        // any option is applied; the match is by exact class name, ignoring case.
        if (currentDevice.getClass().getName().equalsIgnoreCase("com.elvevo.core.Bluepad")) {
            currentDevice.setConnection(new PluginBluetoothConnector(terminal, context));

        }
        if (initDevice != null) {
            if (initDevice.containsKey("connectionType")) {
                currentDevice.setConnectionType((DeviceConnectionType) initDevice.get("connectionType"));
            }
            if (initDevice.containsKey("bluetoothAddress")) {
                currentDevice.setBluetoothDeviceAddress((String) initDevice.get("bluetoothAddress"));
            }
            if (initDevice.containsKey("emvType")) {
                emvTypeVal = (CoreEmvType) initDevice.get("emvType");
            }
            if (initDevice.containsKey("inputMethod")) {
                inputMethodVal = (CoreTransactionInputMethod) initDevice.get("inputMethod");
            }
            if (initDevice.containsKey("enableTips")) {
                currentDevice.setEnableTips((Boolean) initDevice.get("enableTips"));
            }
            if (initDevice.containsKey("tipPreDefinedAmount")) {
                currentDevice.setTipPreDefinedAmount((Integer) initDevice.get("tipPreDefinedAmount"));
            }
            if (initDevice.containsKey("enableSurcharges")) {
                currentDevice.setEnableSurcharges((Boolean) initDevice.get("enableSurcharges"));
            }
            if (initDevice.containsKey("customTips")) {
                currentDevice.setCustomTips((CoreCustomTips) initDevice.get("customTips"));
            }
            if (initDevice.containsKey("performCardExpirationCheckInOfflineMode")) {
                currentDevice.setPerformCardExpirationCheckInOfflineMode((Boolean) initDevice.get("performCardExpirationCheckInOfflineMode"));
            }
            if (initDevice.containsKey("reconnectionAttempts")) {
                currentDevice.setReconnectionAttempts((Integer) initDevice.get("reconnectionAttempts"));
            }
            if (initDevice.containsKey("reconnectionInterval")) {
                currentDevice.setReconnectionInterval((Integer) initDevice.get("reconnectionInterval"));
            }
            if (initDevice.containsKey("customOfflineMessage")) {
                currentDevice.setCustomOfflineMessage((String) initDevice.get("customOfflineMessage"));
            }
            if (initDevice.containsKey("languageSelection")) {
                currentDevice.setLanguageSelection((Boolean) initDevice.get("languageSelection"));
            }
            if (initDevice.containsKey("enableDeviceLogs")) {
                currentDevice.setDeviceLogsEnabled((Boolean) initDevice.get("enableDeviceLogs"));
            }
            if (initDevice.containsKey("loyaltyConfig")) {
                currentDevice.setLoyaltyConfig((CoreLoyaltyConfig) initDevice.get("loyaltyConfig"));
            }
            if (initDevice.containsKey("externalPinpad")) {
                currentDevice.setExternalPinpad((Boolean) initDevice.get("externalPinpad"));
            }
            if (initDevice.containsKey("enableCvv")) {
                currentDevice.setCvvEnabled((Boolean) initDevice.get("enableCvv"));
            }
            if (initDevice.containsKey("secureTokenHistory")) {
                currentDevice.setIncludeSecureTokenHistory((Boolean) initDevice.get("secureTokenHistory"));
            }
            if (initDevice.containsKey("debitAIDPreference")) {
                currentDevice.setDebitAIDPreference((CoreDebitAIDPreference) initDevice.get("debitAIDPreference"));
            }
            if (initDevice.containsKey("customGiftCardMessage")) {
                currentDevice.setCustomGiftCardMessage((String) initDevice.get("customGiftCardMessage"));
            }
            if (initDevice.containsKey("pinBypassFlag")) {
                currentDevice.setPinBypassFlag((CorePinBypassFlag) initDevice.get("pinBypassFlag"));
            }
            if (initDevice.containsKey("enableExternalAidSelection")) {
                currentDevice.setEnableExternalAidSelection((Boolean) initDevice.get("enableExternalAidSelection"));
            }
            if (initDevice.containsKey("beepVolume")) {
                currentDevice.setBeepVolume((Integer) initDevice.get("beepVolume"));
            }
            if (initDevice.containsKey("terminalCategory")) {
                currentDevice.setTerminalCategory((TerminalCategory) initDevice.get("terminalCategory"));
            }
            if (initDevice.containsKey("onlinePinKeySlot")) {
                currentDevice.setOnlinePinKeySlot((Integer) initDevice.get("onlinePinKeySlot"));
            }
            if (initDevice.containsKey("dataKeySlot")) {
                currentDevice.setDataKeySlot((Integer) initDevice.get("dataKeySlot"));
            }
            if (initDevice.containsKey("ebtPinKeySlot")) {
                currentDevice.setEbtPinKeySlot((Integer) initDevice.get("ebtPinKeySlot"));
            }
            if (initDevice.containsKey("disableQ20Signature")) {
                currentDevice.setDisableOnDeviceSignature((Boolean) initDevice.get("disableQ20Signature"));
            }
            // Both this key and disableQ20Signature feed the same setter, and because this check
            // comes second, its value wins when both are present.
            if (initDevice.containsKey("disableOnDeviceSignature")) {
                currentDevice.setDisableOnDeviceSignature((Boolean) initDevice.get("disableOnDeviceSignature"));
            }
            if (initDevice.containsKey("deviceConnectionSettings")) {
                currentDevice.setDeviceConnectionSettings((CoreDeviceConnectionSettings) initDevice.get("deviceConnectionSettings"));
            }
            if (initDevice.containsKey("postTransactionCardRemovalTimeoutInMillis")) {
                currentDevice.setPostTransactionCardRemovalTimeoutInMillis((Integer) initDevice.get("postTransactionCardRemovalTimeoutInMillis"));
            }
            // Expected format is hhmm in 24-hour time: the first two characters are hours and the
            // rest are minutes. For example, 2300 gives hours 23 and minutes 0 and is accepted;
            // 2460 gives minutes 60 and is rejected; 12345 gives minutes 345 and is rejected.
            if (initDevice.containsKey("selfCheckTime")) {
                String selfCheckTime = "";
                try {
                    selfCheckTime = (String) initDevice.get("selfCheckTime");
                    boolean validSelfCheckTime = false;
                    // A null or empty value, one shorter than four characters, or an out-of-range
                    // value is rejected without a log entry; only cast or parse failures reach the
                    // catch and are logged.
                    if (!CoreUtil.isNullOrEmpty(selfCheckTime) && selfCheckTime.length() >= 4) {
                        int hours = Integer.parseInt(selfCheckTime.substring(0, 2));
                        int minutes = Integer.parseInt(selfCheckTime.substring(2));
                        validSelfCheckTime = hours <= 23 && hours >= 0 && minutes <= 59 && minutes >= 0;
                    }

                    if (validSelfCheckTime) {
                        currentDevice.setSelfCheckTime(selfCheckTime);
                    } else {
                        isInitData = false;
                    }
                } catch (Exception e) {
                    // Reached when the value is not a String or its parts are not numbers, as with
                    // ab00; the message then shows the value that failed.
                    AdminLogger.getInstance().log("Self Check Time must be a string in 24-hour format: hhmm\ne.g. 2300 for 11:00 PM\nSelf Check Time given: " + selfCheckTime, LogLevel.LEVEL_ERROR);
                    isInitData = false;
                }
            }
            if (initDevice.containsKey("enableControlledPolling")) {
                currentDevice.setEnableControlledPolling((Boolean) initDevice.get("enableControlledPolling"));
            }
            if (initDevice.containsKey("doHardResetOnDeviceInit")) {
                currentDevice.setDoHardResetOnDeviceInit((Boolean) initDevice.get("doHardResetOnDeviceInit"));
            }
            if (initDevice.containsKey("suppressOfflineModeApprovalMessage")) {
                currentDevice.setSuppressOfflineModeApprovalMessage((Boolean) initDevice.get("suppressOfflineModeApprovalMessage"));
            }

            // The whole options map is logged wrapped in a one-element list, so the output looks
            // like [{beepVolume=3}].
            terminal.log(LOG + " initDevice info ", LogLevel.LEVEL_INFO);
            terminal.log(Collections.singletonList(initDevice).toString(), LogLevel.LEVEL_INFO);

        }
        // Set after the map is processed, so the defaults hold whenever the keys are missing.
        currentDevice.setEmvType(emvTypeVal);
        currentDevice.setInputMethod(inputMethodVal);

        return isInitData;
    }

}
