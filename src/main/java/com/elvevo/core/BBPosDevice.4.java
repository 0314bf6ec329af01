package com.elvevo.core;
import android.bluetooth.BluetoothDevice;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.BBDeviceController.CheckCardMode;
import com.elvevo.core.admin.AndroidPlugin;
import com.elvevo.core.common.SDKError;
import com.elvevo.core.common.contracts.StateConnector;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.DeviceState;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.PluginTransactionState;
import com.elvevo.core.common.enums.TerminalCategory;
import com.elvevo.core.common.enums.TipType;
import com.elvevo.core.common.enums.TransactionCancellationStatus;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

class BBPosDevice extends AndroidPlugin  {

    private static String LOG = "BBPos: ";

    private BBDeviceController bbDeviceController;
    private AtomicBoolean connected = new AtomicBoolean(false);
    private boolean inTxn = false;
    private HashMap<String, String> deviceInfo;
    private TerminalConnector terminal;
    private CopyOnWriteArrayList<BluetoothDevice> foundDevices;
    private CopyOnWriteArrayList<BluetoothDevice> foundLEDevices;
    private List<BluetoothDevice> bluetoothDevicesRequired;
    private boolean foundBluetoothDeviceByName = false;
    private boolean tapCard = false;
    private AtomicBoolean deviceInfoCalledByUser = new AtomicBoolean(false);
    private CoreSale coreSale;
    private boolean requestSecureToken;
    private boolean restartTransactionAfterIsFinished = false;
    private Map<Integer, CoreTip> tipPercentageMap = new HashMap<>();
    private Map<Integer, CoreTip> tipAmountMap = new HashMap<>();
    private boolean showTipPrompt;
    private boolean disableQuickChip;
    private AtomicBoolean isStopping = new AtomicBoolean(false);
    private boolean isTransactionCancelled;
    private Step currentStep;
    private String isSupportedNfc;

    private UsbReconnectHandlerThread usbReconnectHandlerThread;

    private AtomicBoolean isCancelCheckCardCalled = new AtomicBoolean(false);

    /**
     * Tracks which device prompt is active. The cancel path chooses its cancel call from this and
     * then resets it to UNKKNOWN_STEP.
     */
    private enum Step {
        UNKKNOWN_STEP,
        WAITING_FOR_CARD,
        SELECT_APPLICATION,
        SET_AMOUNT,
        SET_TIP,
        CONFIRM_TIP,
        ONLINE_PROCESS,
        PIN_ENTRY
    }

    @Override
    public void onRequestSecureTokenHistory(int pageSize) {
        terminal.log(LOG + "onRequestSecureTokenHistory", LogLevel.LEVEL_INFO);
        terminal.sendDeviceError(CoreDeviceError.ERROR_METHOD_NOT_SUPPORTED);
    }

    /**
     * A sale that is not a track sale receives the fixed online result before the state is
     * cleared. Without a sale, only the tip is reset.
     */
    @Override
    public void transactionWentOffline() {
        if (coreSale != null) {
            if (!(coreSale instanceof CoreSaleTrack)) {
                bbDeviceController.sendOnlineProcessResult("8A023030");
            }
            coreSale = null;
            inTxn = false;
            setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
            setDeviceState(DeviceState.READY);
            restartTransactionAfterIsFinished = false;
        }

        resetCoreTip();
    }

    /**
     * Clears the tip on the current sale and rearms the prompt from enableTips, so the next
     * transaction asks again when tips are enabled.
     */
    private void resetCoreTip() {
        if (coreSale != null && coreSale.getTip() != null) {
            coreSale.setTip(null);
        }

        showTipPrompt = enableTips;
    }

    /**
     * The flag is set only on this path. The getDeviceInfo call made during audio start-up leaves
     * it false. Without a connection, an empty map is still sent so the caller always gets a
     * reply.
     */
    @Override
    public void deviceInfo() {
        if (bbDeviceController != null && connected.get()) {
            deviceInfoCalledByUser.set(true);
            bbDeviceController.getDeviceInfo();
        } else {
            terminal.sendDeviceInfo(new HashMap<>());
        }
    }

    /**
     * quick chip must be resolved first because the surcharge check uses it. The state stays BUSY
     * during setup, and a failed check or an invalid category ends in DISCONNECTED.
     */
    @Override
    public void init(TerminalConnector terminalConnector, StateConnector stateConnector) {
        disableQuickChip = (emvType == null || !emvType.equals(CoreEmvType.QUICK_CHIP));
        this.terminal = terminalConnector;
        this.terminal.setPluginCallBack(this);
        this.stateConnector = stateConnector;
        setDeviceState(DeviceState.BUSY);
        this.terminal.log(LOG + "initing BBDevice ", LogLevel.LEVEL_INFO);
        if (!BBPoseDeviceHelper.validateDeviceForSurcharge(null, terminal, disableQuickChip, null)) {
            setDeviceState(DeviceState.DISCONNECTED);
            return;
        }

        // When the server feature "allowTip" is false, tips are switched off for this plugin and
        // configureTips is skipped.
        if (enableTips && !(Boolean) terminal.getSettings().getFeatures().get("allowTip")) {
            enableTips = false;
            terminal.sendDeviceError(CoreDeviceError.TIPS_NOT_ENABLED_ON_THE_SERVER);
        } else {
            configureTips();
        }

        if (isValidTerminalCategory(terminal.getSettings())) {
            if (getTerminalCategory() == null) {
                setTerminalCategory(TerminalCategory.ATTENDED_TERMINAL);
            }

            // clear any tip that was previous set
            // to prevent it from being applied to future transactions
            resetCoreTip();

            // On re-init the old controller is released before a new one is created in the posted
            // task.
            if (bbDeviceController != null) {
                bbDeviceController.releaseBBDeviceController();
                bbDeviceController = null;
            }

            prepareUsbReconnectHandlerThread();

            terminal.log(LOG + "Additional EMV settings from the server are not supported by this device. Skipping settings retrieval.", LogLevel.LEVEL_INFO);

            try {
                // The controller is created and started on the main looper. This catch covers only
                // the posting; exceptions thrown inside run() are not handled here.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // Skipped when already connected, so a repeated init does not restart the
                        // connection.
                        if (!connected.get()) {
                            bbDeviceController = BBDeviceController.getInstance(context, bbDeviceControllerListener);
                            BBDeviceController.setDebugLogEnabled(enableDeviceLogs);
                            if (connectionType.equals(DeviceConnectionType.BLUETOOTH)) {
                                foundDevices = new CopyOnWriteArrayList<>();
                                foundLEDevices = new CopyOnWriteArrayList<>();
                                bbDeviceController.setDetectAudioDevicePlugged(false);
                                connectDeviceOrScanDevice();
                            } else if (connectionType.equals(DeviceConnectionType.AUDIO)) {
                                bbDeviceController.startAudio();
                                bbDeviceController.setDetectAudioDevicePlugged(true);
                                // getDeviceInfo is requested only when a reader is plugged in, but
                                // the audio auto config is attempted either way.
                                if (bbDeviceController.isAudioDevicePlugged()) {
                                    terminal.sendUserMessages(CoreMessage.DEVICE_INITIALISING);
                                    bbDeviceController.getDeviceInfo();
                                } else {
                                    terminal.sendUserMessages(CoreMessage.DEVICE_NOT_CONNECTED);
                                }
                                setAutoConfig();
                            } else if (connectionType.equals(DeviceConnectionType.USB)) {
                                bbDeviceController.startUsb();
                            } else if (connectionType.equals(DeviceConnectionType.SERIAL)) {
								bbDeviceController.startSerial();
							}
                        }
                    }
                });
            } catch (Exception ex) {
                this.terminal.log(LOG + " cannot initialize " + ex.getMessage(), LogLevel.LEVEL_ERROR);
                this.terminal.sendDeviceError(CoreDeviceError.DEVICE_CONNECTION_ERROR);
                setDeviceState(DeviceState.DISCONNECTED);
            }
        } else {
            terminal.sendDeviceError(CoreDeviceError.INVALID_TERMINAL_CATEGORY);
            setDeviceState(DeviceState.DISCONNECTED);
        }
    }

    private void prepareUsbReconnectHandlerThread() {
        if (usbReconnectHandlerThread == null) {
            usbReconnectHandlerThread = new UsbReconnectHandlerThread("BBPosPluginUsbReconnectHT");
        }

        usbReconnectHandlerThread.start();
    }

    /**
     * Passes the whole contents of settings.txt to the controller as one string. Any failure,
     * including a missing file, leaves the audio config unchanged.
     */
    private void setAutoConfig() {
        // Try to set auto config
        try {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.elvevo.core/";

            FileInputStream fis = new FileInputStream(filePath + "settings.txt");

            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();

            String encodedString = new String(buffer);

            bbDeviceController.setAudioAutoConfig(encodedString);
        } catch (Exception e) {
        }
    }

    @Override
    public void cancelTransaction() {
        cancelTransaction(null);
    }

    @Override
    public void cancelTransaction(SDKError error) {
        terminal.log(LOG + " cancelTransaction ", LogLevel.LEVEL_INFO);
        doCancelTransaction(false, error);
    }

    private void doCancelTransaction() {
        doCancelTransaction(true, null);
    }

    /**
     * An external call reports CANCELLED exactly once: from the delayed task when it is scheduled,
     * otherwise from the finally block. Internal calls, where isInternalCall is true, never
     * report. isTransactionCancelled and the tip reset are applied before any early return.
     */
    private void doCancelTransaction(boolean isInternalCall, final SDKError error) {
        boolean cancellationCallRequired = true;

        try {
            isTransactionCancelled =  true;

            resetCoreTip();

            // With no controller, this returns at once and the finally block reports. With a
            // controller, the check runs again after 2000 ms, and the card check is cancelled only
            // if a transaction has started in the meantime.
            if (bbDeviceController == null || !inTxn) {

                // cancel before the previous transaction was finished
                if (bbDeviceController != null) {
                    // in case the check card was not cancelled properly
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (bbDeviceController != null && inTxn) {
                                inTxn = false;
                                setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
                                terminal.log(LOG + " cancelTransaction() - cancelCheckCard", LogLevel.LEVEL_INFO);
                                bbDeviceController.cancelCheckCard();
                                isCancelCheckCardCalled.set(true);
                            }
                            if (!isInternalCall) {
                                terminal.updateCancelTransactionAttemptStatus(TransactionCancellationStatus.CANCELLED, error);
                            }
                        }
                    }, 2000);
                    cancellationCallRequired = false;
                }

                return;
            }

            // Read the input method before coreSale is cleared, because the SET_AMOUNT case needs
            // it to decide whether to cancel a manual PAN card check.
            CoreTransactionInputMethod transactionInputMethod =
                    coreSale != null ? coreSale.getTransactionInputMethod() : null;

            coreSale = null;
            inTxn = false;
            setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);

            // In audio mode no per-step cancel is sent. The controller is released and a new one
            // is created and started on the main looper, whatever step was active.
            if (connectionType.equals(DeviceConnectionType.AUDIO)) {
                bbDeviceController.releaseBBDeviceController();

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        bbDeviceController = BBDeviceController.getInstance(context, bbDeviceControllerListener);
                        bbDeviceController.startAudio();
                        bbDeviceController.setDetectAudioDevicePlugged(true);
                    }
                });

                terminal.log(LOG + " Transaction cancelled Walker", LogLevel.LEVEL_INFO);

                currentStep = Step.UNKKNOWN_STEP;
            } else {
                // The cancel call depends on the prompt the device is showing. Every step except
                // the tip steps sets isCancelCheckCardCalled, and SET_AMOUNT sets it even when no
                // cancelCheckCard call is made.
                switch (currentStep) {
                    case WAITING_FOR_CARD:
                        terminal.log(LOG + " cancelTransaction() - WAITING FOR CARD", LogLevel.LEVEL_INFO);
                        bbDeviceController.cancelCheckCard();
                        isCancelCheckCardCalled.set(true);
                        break;

                    case SELECT_APPLICATION:
                        terminal.log(LOG + " cancelTransaction() - SELECT APPLICATION", LogLevel.LEVEL_INFO);
                        bbDeviceController.cancelCheckCard();
                        isCancelCheckCardCalled.set(true);
                        bbDeviceController.cancelSelectApplication();
                        break;

                    case SET_AMOUNT:
                        terminal.log(LOG + " cancelTransaction() - SET AMOUNT", LogLevel.LEVEL_INFO);
                        isCancelCheckCardCalled.set(true);
                        bbDeviceController.cancelSetAmount();
                        if (transactionInputMethod == CoreTransactionInputMethod.MANUAL_PAN_ENTRY) {
                            bbDeviceController.cancelCheckCard();
                        }
                        break;

                    case SET_TIP:
                    case CONFIRM_TIP:
                        terminal.log(LOG + " cancelTransaction() - SET TIP/CONFIRM TIP", LogLevel.LEVEL_INFO);
                        bbDeviceController.disableInputAmount();
                        break;

                    case ONLINE_PROCESS:
                        terminal.log(LOG + " cancelTransaction() - ONLINE PROCESS", LogLevel.LEVEL_INFO);
                        isCancelCheckCardCalled.set(true);
                        // A null online result ends the online step on the device instead of
                        // sending a reply.
                        bbDeviceController.sendOnlineProcessResult(null);
                        break;

                    case PIN_ENTRY:
                        terminal.log(LOG + " cancelTransaction() - PIN_ENTRY", LogLevel.LEVEL_INFO);
                        bbDeviceController.cancelPinEntry();
                        isCancelCheckCardCalled.set(true);
                        break;
                    case UNKKNOWN_STEP:
                        break;
                }

                currentStep = Step.UNKKNOWN_STEP;
            }
        } finally {
            // This runs on every path, including the early return. The device goes back to READY
            // only while it is connected and not stopping.
            if (!isStopping.get() && connected.get()) {
                setDeviceState(DeviceState.READY);
            }

            if (!isInternalCall && cancellationCallRequired) {
                terminal.updateCancelTransactionAttemptStatus(TransactionCancellationStatus.CANCELLED, error);
            }
        }
    }


    /**
     * Reports the disconnect 1000 ms later, together with the DISCONNECTED state.
     */
    private void sendDeviceDisconnectedWithDelay() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                terminal.sendDeviceDisconnected(DeviceEnum.BBPOSDEVICE);
                setDeviceState(DeviceState.DISCONNECTED);
            }
        }, 1000);
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called from a thread
     * that has one. After 5000 ms, if no device matched by name, the field list is kept and the
     * given list is sent for user selection.
     */
    private void sendBluetoothListIfNotConnected(final ArrayList<Object> foundDevices) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!foundBluetoothDeviceByName) {
                    bluetoothDevicesRequired = BBPosDevice.this.foundDevices;
                    terminal.sendSelectBluetoothRequired(foundDevices);
                }
            }
        }, 5000);
    }

    /**
     * Validation is repeated with the real device info. On failure the plugin stops instead of
     * reporting a connection.
     */
    private void sendDeviceConnected() {
        if (!BBPoseDeviceHelper.validateDeviceForSurcharge(deviceInfo, terminal, disableQuickChip, null)) {
            this.stop();
            return;
        }

        HashMap<String, Object> response = new HashMap<>();
        response.put("deviceInfo", deviceInfo);
        response.put("device", DeviceEnum.BBPOSDEVICE);
        terminal.sendDeviceConnected(response);
        setDeviceState(DeviceState.READY);
    }

    private void startTransaction() {
        if (enableTips && showTipPrompt) {
            currentStep = Step.SET_TIP;
            Hashtable<String, Object> amountConf = new Hashtable<>();
            amountConf.put("currencyCode", terminal.getCurrency().getCurrencyCode());
            // The exponent is fixed at 2, so the amount is treated as having two decimal places.
            amountConf.put("currencyExponent", "2");
            amountConf.put("currencyCharacters", BBPoseDeviceHelper.getCurrencyCharacters(terminal.getCurrency()));
            amountConf.put("amount", coreSale.getAmount().doubleValue());

            // On WP3 the device asks for tips only, from a list of three options. Fixed amounts
            // are offered only when at least three amount tips exist and the sale is strictly
            // below tipPreDefinedAmount. For example, with a threshold of 20, a sale of 15.00 gets
            // amount options and a sale of 20.00 gets percentages.
            if (isWP3()) {
                 try {
                    amountConf.put("amountInputType", BBDeviceController.AmountInputType.TIPS_ONLY);
                    String listTip[] = null;

                    if (!tipAmountMap.isEmpty() && tipAmountMap.size() >= 3) {
                        if (coreSale.getAmount().compareTo(BigDecimal.valueOf(Double.valueOf(tipPreDefinedAmount))) < 0) {
                            listTip = getTipOptionList(tipAmountMap,TipType.FIXED_AMOUNT);
                            amountConf.put("tipsAmountOptions", listTip);
                        } else {
                            listTip = getTipOptionList(tipPercentageMap,TipType.PERCENTAGE);
                            amountConf.put("tipsPercentageOptions",listTip);
                        }
                    }  else {
                        listTip = getTipOptionList(tipPercentageMap,TipType.PERCENTAGE);
                        amountConf.put("tipsPercentageOptions",listTip);
                    }
                } catch (Exception ex) {
                    terminal.log("Cannot enable tips " + ex.getMessage(), LogLevel.LEVEL_ERROR);
                }
            } else {
                // Other devices take the amount and the tip together, and the same threshold picks
                // fixed or percentage tips. All configured options are then passed under numbered
                // keys starting at 1, e.g. tipsPercentage1, tipsPercentage2.
                if (!tipAmountMap.isEmpty() && tipAmountMap.size() >= 3) {
                    if (coreSale.getAmount().compareTo(BigDecimal.valueOf(Double.valueOf(tipPreDefinedAmount))) < 0) {
                        amountConf.put("amountInputType", BBDeviceController.AmountInputType.AMOUNT_AND_TIPS);
                    } else {
                        amountConf.put("amountInputType", BBDeviceController.AmountInputType.AMOUNT_AND_TIPS_IN_PERCENTAGE);
                    }
                } else {
                    amountConf.put("amountInputType", BBDeviceController.AmountInputType.AMOUNT_AND_TIPS_IN_PERCENTAGE);
                }

                if (!tipPercentageMap.isEmpty()) {

                    int count = 1;
                    for (CoreTip item : tipPercentageMap.values()) {
                        amountConf.put("tipsPercentage" + count, item.getPercentage().doubleValue());
                        count++;
                    }
                }

                if (!tipAmountMap.isEmpty()) {
                    int count = 1;
                    for (CoreTip item : tipAmountMap.values()) {
                        amountConf.put("tipsAmount" + count, item.getAmount().doubleValue());
                        count++;
                    }
                }
            }

            bbDeviceController.enableInputAmount(amountConf);
        } else {
            // When tips are on, the prompt flag is false only on the pass after tip entry.
            // Rearming it here means the next sale prompts for a tip again.
            if (enableTips && !showTipPrompt) {
                showTipPrompt = true;
            }

            // Set before the card check starts, so a cancel from here on takes the in-transaction
            // path. This stays set even if the method returns below because coreSale is null.
            inTxn = true;
            setTerminalCtxPluginTransactionState(PluginTransactionState.IN_TRANSACTION);

            Hashtable<String, Object> startEmvConf = new Hashtable<>();
            // The card check timeout is passed as the string "60".
            startEmvConf.put("checkCardTimeout", "60");
            if (requestSecureToken) {
                doDefaultTransaction(startEmvConf);
            } else {
                if (coreSale == null) {
                    return;
                }

                CoreTransactionInputMethod transactionInputMethod = coreSale.getTransactionInputMethod();
                if (transactionInputMethod == null) {
                    doDefaultTransaction(startEmvConf);
                } else {

                    terminal.log("Transaction mode " + transactionInputMethod.toString(), LogLevel.LEVEL_INFO);
                    switch (transactionInputMethod) {
                        case INSERT:
                            startEMV(CheckCardMode.INSERT);
                            break;
                        case SWIPE:
                            startEMV(CheckCardMode.SWIPE);
                            break;
                        case TAP:
                            tapCard = true;
                            startEMV(CheckCardMode.TAP);
                            break;
                        case INSERT_OR_TAP:
                            tapCard = true;
                            startEMV(CheckCardMode.INSERT_OR_TAP);
                            break;
                        case SWIPE_OR_INSERT:
                            startEMV(CheckCardMode.SWIPE_OR_INSERT);
                            break;
                        case SWIPE_OR_TAP:
                            tapCard = true;
                            startEMV(CheckCardMode.SWIPE_OR_TAP);
                            break;
                        case SWIPE_OR_INSERT_OR_TAP:
                            tapCard = true;
                            startEMV(CheckCardMode.SWIPE_OR_INSERT_OR_TAP);
                            break;
                        case MANUAL_PAN_ENTRY:
                            startEMV(CheckCardMode.MANUAL_PAN_ENTRY);
                            break;
                        default:
                            doDefaultTransaction(startEmvConf);
                            break;
                    }
                }
            }
        }
    }

    /**
     * With three or more entries, values are taken in map iteration order, as amounts for
     * FIXED_AMOUNT and as percentages otherwise. With fewer entries, the defaults 10, 15 and 20
     * are returned and the fallback is logged.
     */
    private String[] getTipOptionList(Map<Integer, CoreTip> tipOptions, TipType tipType) {

        String[] listTip = new String[3];

        if (!tipOptions.isEmpty() && tipOptions.size() >= 3) {
            int count = 0;
            for (CoreTip item : tipOptions.values()) {
                listTip[count] = String.valueOf(TipType.FIXED_AMOUNT.equals(tipType) ? item.getAmount().doubleValue() : item.getPercentage().doubleValue());
                count++;
            }
        } else {
            listTip = new String[]{"10.0", "15.0", "20.0"};
            terminal.log(String.format("%s There are not enough tip %2$s options configured. The default BBPos tip %2$s options (10, 15, 20) will be used.",
                    LOG,
                    TipType.FIXED_AMOUNT.equals(tipType) ? "amount" : "percentage"),
                    LogLevel.LEVEL_INFO);
        }

        return listTip;
    }

    /**
     * Tap is added only in TEST or DEV mode and only when isSupportedNfc is exactly "true".
     * Secure-token requests never include tap. The timeout in data reaches the device only on the
     * checkCard paths, not through startEMV.
     */
    private void doDefaultTransaction(Hashtable<String, Object> data) {
        if ((terminal.getMode().equals(CoreMode.TEST) || terminal.getMode().equals(CoreMode.DEV)) && "true".equals(isSupportedNfc)) {
            tapCard = true;
            if (requestSecureToken) {
                data.put("checkCardMode", CheckCardMode.SWIPE_OR_INSERT);
                bbDeviceController.checkCard(data);
            } else {
                startEMV(CheckCardMode.SWIPE_OR_INSERT_OR_TAP);
            }
        } else {
            data.put("checkCardMode", CheckCardMode.SWIPE_OR_INSERT);
            bbDeviceController.checkCard(data);
        }
    }
}
