/*
 * Plays a single Bluetooth card reader per process, posting each listener callback to the main
 * looper 200 ms after the call that causes it. A read starts with checkCard or startEmv, which
 * clear any earlier transaction and present the run's card. For an EMV read the caller then goes
 * through setAmount, sendFinalConfirmResult(true) and sendOnlineProcessResult in that order; the
 * first two do nothing without a presented card, and the last ends the transaction with batch data
 * on approval and then the transaction result. endTransaction clears the card, amount, wait flag
 * and pending card timeout. releaseBBDeviceController also drops every queued callback and the
 * shared instance.
 */
package com.bbpos.bbdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the BBPOS device SDK's BBDeviceController: not the vendor's code. It plays a
 * Bluetooth card reader for the app's payment plugin, so the plugin's connect, card read and EMV
 * exchange run without a reader. Everything the reader "knows" comes from the run:
 * <ul>
 * <li>Readers: the paired Bluetooth devices whose names start with one of the scanned name
 * prefixes (BluetoothAdapter.getBondedDevices()).</li>
 * <li>Reader identity: {@link #setTestReader} or the system properties bbpos.standin.serial,
 * bbpos.standin.firmware and bbpos.standin.settingVersion.</li>
 * <li>The card presented when the reader waits for one: {@link #setTestCard} or the system
 * properties bbpos.standin.card.pan, .expiry (YYMM), .name, .entry (insert, tap or swipe), .cvm
 * (signature or none) and .tip (tip keyed on the reader when it asks for one). Without a card the
 * reader waits until its card timeout and reports Error.TIMEOUT.</li>
 * </ul>
 * The card data goes out unencrypted (a real reader encrypts it): an EMV read gives a TLV with the
 * PAN (5A), track 2 equivalent (57), expiry (5F24), the amount the plugin set (9F02), currency
 * (5F2A), entry mode (9F39) and CVM result (9F34); a swipe gives the track 2 text as "encTrack2".
 * The card approves the transaction only when the online result the plugin sends back carries an
 * approving authorisation response code (8A "00" or "10"); approval and amounts come from the
 * plugin and the gateway. Callbacks arrive on the main looper like the vendor's.
 */
public class BBDeviceController {

    public enum CheckCardMode { SWIPE, INSERT, TAP, SWIPE_OR_INSERT, SWIPE_OR_TAP, INSERT_OR_TAP, SWIPE_OR_INSERT_OR_TAP, MANUAL_PAN_ENTRY }
    public enum CheckCardResult { NO_CARD, INSERTED_CARD, NOT_ICC, BAD_SWIPE, MSR, MANUAL_PAN_ENTRY, TAP_CARD_DETECTED }
    public enum TransactionResult { APPROVED, DECLINED, TERMINATED, ICC_CARD_REMOVED, SELECT_APP_FAIL }
    public enum AmountInputResult { SUCCESS, CANCEL, TIMEOUT, INVALID_AMOUNT }
    public enum AmountInputType { AMOUNT_AND_TIPS, AMOUNT_AND_TIPS_IN_PERCENTAGE, TIPS_ONLY }
    public enum ConnectionMode { NONE, BLUETOOTH, USB }
    public enum DisplayText { USE_MAG_STRIPE, NOT_ICC_CARD, NO_EMV_APPS, INCORRECT_PIN, INSERT_SWIPE_OR_TRY_ANOTHER_CARD }
    public enum Error { UNKNOWN, CMD_NOT_AVAILABLE, COMM_LINK_UNINITIALIZED, FAIL_TO_START_BT, USB_DEVICE_NOT_FOUND, INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE, TIMEOUT }
    public enum PinEntryResult { ENTERED, BYPASS, CANCEL }
    public enum PinEntrySource { SMARTPOS }
    public enum EmvOption { START }
    public enum TransactionType { GOODS }
    public enum CurrencyCharacter { A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, DOLLAR, EURO, POUND }
    public enum DisplayPromptIcon { CHECK_MARK }
    public enum DisplayPromptOption { DISPLAY_ONLY }
    public enum DisplayPromptTone { SUCCESS_TONE }
    public enum DisplayPromptResult { SUCCESS }
    public enum PrintResult { SUCCESS }
    public enum SPoCError { UNKNOWN, REQUIRED_SDK_UPDATE, SCRP_DEVICE_TAMPERED, REQUIRED_FIRMWARE_UPDATE, SCRP_DEVICE_AND_APP_PAIR_NOT_MATCH, APP_DECOMMISSIONED, PINPAD_LOST_FOCUS, NO_NETWORK_CONNECTION, SERVER_COMM_ERROR, ATTESTATION_FAILED, COTS_DEVICE_NOT_SUPPORTED, DEBUG_MODE_IS_ENABLED, SECURE_CHANNEL_ERROR, SETUP_ERROR }
    // Reported by callbacks this stand-in never makes; the types are part of the listener contract.
    public enum AccountSelectionResult { }
    public enum AudioAutoConfigError { }
    public enum BatteryStatus { }
    public enum ContactlessStatus { }
    public enum ContactlessStatusTone { }
    public enum DeviceResetReason { }
    public enum FunctionKey { }
    public enum ManualPanEntryType { }
    public enum NfcDetectCardResult { }
    public enum PhoneEntryResult { }
    public enum PowerSource { }
    public enum SessionError { }
    public enum TerminalSettingStatus { }
    public enum VASResult { }

    /**
     * Callbacks of the reader.
     */
    public interface BBDeviceControllerListener {
        void onRequestTerminalTime();
        void onRequestDisplayLEDIndicator(ContactlessStatus contactlessStatus);
        void onRequestProduceAudioTone(ContactlessStatusTone contactlessStatusTone);
        void onRequestDisplayText(DisplayText displayText, String formatID);
        void onRequestDisplayAsterisk(String asterisk, int selectedPinLength);
        void onRequestClearDisplay();
        void onRequestFinalConfirm();
        void onRequestAmountConfirm(Hashtable<String, String> amounts);
        void onRequestPrintData(int index, boolean isDuplicate);
        void onPrintDataCancelled();
        void onPrintDataEnd();
        void onAudioDevicePlugged();
        void onAudioDeviceUnplugged();
        void onBatteryLow(BatteryStatus batteryStatus);
        void onError(Error error, String s);
        void onSessionInitialized();
        void onAudioAutoConfigProgressUpdate(double v);
        void onAudioAutoConfigCompleted(boolean isDefaultSettings, String settingString);
        void onAudioAutoConfigError(AudioAutoConfigError audioAutoConfigError);
        void onNoAudioDeviceDetected();
        void onDeviceHere(boolean isDevicePresent);
        void onPowerDown();
        void onPowerButtonPressed();
        void onPowerConnected(PowerSource powerSource, BatteryStatus batteryStatus);
        void onPowerDisconnected(PowerSource powerSource);
        void onDeviceReset(boolean b, DeviceResetReason deviceResetReason);
        void onDeviceResetAlert(int i);
        void onEnterStandbyMode();
        void onReturnNfcDataExchangeResult(boolean b, Hashtable<String, String> hashtable);
        void onReturnNfcDetectCardResult(NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> hashtable);
        void onReturnControlLEDResult(boolean b, String s);
        void onReturnVasResult(VASResult vasResult, Hashtable<String, Object> hashtable);
        void onRequestStartEmv();
        void onDeviceDisplayingPrompt();
        void onRequestKeypadResponse();
        void onReturnDisplayPromptResult(DisplayPromptResult displayPromptResult);
        void onBarcodeReaderConnected();
        void onBarcodeReaderDisconnected();
        void onReturnBarcode(String s);
        void onRequestVirtuCryptPEDIResponse(boolean b, Hashtable<String, String> hashtable);
        void onReturnVirtuCryptPEDICommandResult(boolean b, Hashtable<String, String> hashtable);
        void onRequestVirtuCryptPEDKResponse(boolean b, Hashtable<String, String> hashtable);
        void onReturnVirtuCryptPEDKCommandResult(boolean b, Hashtable<String, String> hashtable);
        void onSessionError(SessionError sessionError, String s);
        void onReturnDebugLog(Hashtable<String, Object> hashtable);
        void onReturnBatchData(String tlv);
        void onReturnReversalData(String tlv);
        void onReturnFunctionKey(FunctionKey functionKey);
        void onHardwareFunctionalTestResult(int i, int i1, String s);
        void onBTRequestPairing();
        void onReturnAmountConfirmResult(boolean isSuccess);
        void onReturnPinEntryResult(PinEntryResult pinEntryResult, Hashtable<String, String> result);
        void onReturnPrintResult(PrintResult printResult);
        void onReturnAccountSelectionResult(AccountSelectionResult accountSelectionResult, int i);
        void onReturnAmount(AmountInputResult amountInputResult, Hashtable<String, String> result);
        void onReturnUpdateAIDResult(Hashtable<String, TerminalSettingStatus> hashtable);
        void onReturnUpdateGprsSettingsResult(boolean b, Hashtable<String, TerminalSettingStatus> hashtable);
        void onReturnUpdateTerminalSettingResult(TerminalSettingStatus terminalSettingStatus);
        void onReturnUpdateTerminalSettingsResult(Hashtable<String, TerminalSettingStatus> hashtable);
        void onReturnUpdateWiFiSettingsResult(boolean b, Hashtable<String, TerminalSettingStatus> hashtable);
        void onReturnUpdateDisplayStringResult(boolean b, String s);
        void onReturnReadDisplayStringResult(boolean b, Hashtable<String, String> hashtable);
        void onReturnReadDisplaySettingsResult(boolean b, Hashtable<String, Object> hashtable);
        void onReturnReadAIDResult(Hashtable<String, Object> hashtable);
        void onReturnReadGprsSettingsResult(boolean b, Hashtable<String, Object> hashtable);
        void onReturnReadTerminalSettingResult(Hashtable<String, Object> hashtable);
        void onReturnReadWiFiSettingsResult(boolean b, Hashtable<String, Object> hashtable);
        void onReturnEnableAccountSelectionResult(boolean b);
        void onReturnCAPKList(List<CAPK> capkList);
        void onReturnCAPKDetail(CAPK capk);
        void onReturnCAPKLocation(String s);
        void onReturnUpdateCAPKResult(boolean b);
        void onReturnRemoveCAPKResult(boolean b);
        void onReturnEmvReportList(Hashtable<String, String> hashtable);
        void onReturnEmvReport(String s);
        void onReturnDisableAccountSelectionResult(boolean b);
        void onReturnEnableInputAmountResult(boolean b);
        void onReturnDisableInputAmountResult(boolean isSuccess);
        void onReturnPhoneNumber(PhoneEntryResult phoneEntryResult, String s);
        void onReturnEmvCardDataResult(boolean b, String tlv);
        void onReturnEmvCardNumber(boolean b, String s);
        void onReturnEncryptPinResult(boolean b, Hashtable<String, String> hashtable);
        void onReturnEncryptDataResult(boolean b, Hashtable<String, String> hashtable);
        void onReturnInjectSessionKeyResult(boolean b, Hashtable<String, String> hashtable);
        void onReturnPowerOnIccResult(boolean b, String s, String s1, int i);
        void onReturnPowerOffIccResult(boolean b);
        void onReturnApduResult(boolean b, Hashtable<String, Object> hashtable);
        void onRequestSelectApplication(ArrayList<String> applications);
        void onRequestSelectAccountType();
        void onRequestSetAmount();
        void onRequestOtherAmount(AmountInputType amountInputType);
        void onRequestPinEntry(PinEntrySource pinEntrySource);
        void onRequestManualPanEntry(ManualPanEntryType manualPanEntryType);
        void onReturnSetPinPadButtonsResult(boolean success);
        void onReturnSetPinPadOrientationResult(boolean b);
        void onReturnUpdateDisplaySettingsProgress(double v);
        void onReturnUpdateDisplaySettingsResult(boolean b, String s);
        void onRequestOnlineProcess(String tlv);
        void onReturnCancelCheckCardResult(boolean b);
        void onReturnDeviceInfo(Hashtable<String, String> hashtable);
        void onReturnTransactionResult(TransactionResult transactionResult);
        void onReturnCheckCardResult(CheckCardResult checkCardResult, Hashtable<String, String> hashtable);
        void onWaitingForCard(CheckCardMode checkCardMode);
        void onWaitingReprintOrPrintNext();
        void onBTReturnScanResults(List<BluetoothDevice> devices);
        void onBTScanTimeout();
        void onBTScanStopped();
        void onBTConnected(BluetoothDevice bluetoothDevice);
        void onBTDisconnected();
        void onUsbConnected();
        void onUsbDisconnected();
        void onSerialConnected();
        void onSerialDisconnected();
    }

    /**
     * A card as the run presents it to the reader.
     */
    public static final class TestCard {
        final String pan;
        final String expiry;
        final String name;
        final String entry;
        final String cvm;
        final String tip;

        public TestCard(String pan, String expiryYYMM, String cardholderName, String entryMode, String cvm, String tip) {
            this.pan = pan;
            this.expiry = expiryYYMM;
            this.name = cardholderName;
            this.entry = entryMode == null ? "insert" : entryMode.toLowerCase(Locale.US);
            this.cvm = cvm == null ? "signature" : cvm.toLowerCase(Locale.US);
            this.tip = tip == null ? "0" : tip;
        }
    }

    private static final long STEP_DELAY_MS = 200;
    private static final String API_VERSION = "3.0.0-standin";
    private static final String DEFAULT_SERIAL = "CHB20STANDIN01";
    private static final String DEFAULT_FIRMWARE = "1.00.03.30";
    private static final String AID = "A0000000031010";

    private static volatile TestCard testCard;
    private static volatile String testSerial;
    private static volatile String testFirmware;
    private static volatile String testSettingVersion;
    private static volatile boolean debugLogEnabled;
    private static BBDeviceController instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CAPK> capkList = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private BBDeviceControllerListener listener;
    private BluetoothDevice connectedDevice;
    private boolean scanning;
    private boolean detectAudioDevicePlugged;
    private String audioAutoConfig;

    // the transaction in progress
    private boolean waitingForCard;
    private boolean inEmv;
    private CheckCardMode checkCardMode;
    private TestCard card;
    private String amount;
    private String currencyCode = "0840";
    private int cardTimeoutSeconds = 60;
    private Runnable cardTimeout;
    private byte[][] printQueue;
    private int printIndex;

    private BBDeviceController(BBDeviceControllerListener listener) {
        this.listener = listener;
    }

    /**
     * One controller per process, as with the vendor SDK; a new listener replaces the old one.
     */
    public static synchronized BBDeviceController getInstance(Context context, BBDeviceControllerListener listener) {
        if (instance == null) {
            instance = new BBDeviceController(listener);
        } else {
            instance.listener = listener;
        }
        return instance;
    }

    public static void setTestCard(TestCard card) {
        testCard = card;
    }

    /**
     * Identity of the reader: serial number, firmware version and configuration version (null
     * leaves the system property or the default).
     */
    public static void setTestReader(String serialNumber, String firmwareVersion, String settingVersion) {
        testSerial = serialNumber;
        testFirmware = firmwareVersion;
        testSettingVersion = settingVersion;
    }

    public static void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
    }

    public static String getApiVersion() {
        return API_VERSION;
    }

    private static TestCard currentTestCard() {
        if (testCard != null) {
            return testCard;
        }
        String pan = System.getProperty("bbpos.standin.card.pan");
        if (pan == null || pan.isEmpty()) {
            return null;
        }
        return new TestCard(pan, System.getProperty("bbpos.standin.card.expiry", "3012"), System.getProperty("bbpos.standin.card.name", ""),
                System.getProperty("bbpos.standin.card.entry"), System.getProperty("bbpos.standin.card.cvm"), System.getProperty("bbpos.standin.card.tip"));
    }

    private void post(Runnable r) {
        handler.postDelayed(r, STEP_DELAY_MS);
    }

    private BBDeviceControllerListener l() {
        return listener;
    }

    // ---- connection ------------------------------------------------------------------------

    /**
     * Reports the paired devices whose names start with one of the prefixes, or a timeout when
     * none is paired.
     */
    public void startBTScan(String[] deviceNames, int timeoutSeconds) {
        scanning = true;
        post(() -> {
            if (!scanning) {
                return;
            }
            List<BluetoothDevice> found = new ArrayList<>();
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                Set<BluetoothDevice> bonded = adapter == null ? null : adapter.getBondedDevices();
                if (bonded != null) {
                    for (BluetoothDevice device : bonded) {
                        String name = device.getName();
                        for (String prefix : deviceNames) {
                            if (name != null && name.toUpperCase(Locale.US).startsWith(prefix.toUpperCase(Locale.US))) {
                                found.add(device);
                                break;
                            }
                        }
                    }
                }
            } catch (SecurityException e) {
                scanning = false;
                l().onError(Error.FAIL_TO_START_BT, e.getMessage());
                return;
            }
            if (!found.isEmpty()) {
                l().onBTReturnScanResults(found);
            }
        });
        handler.postDelayed(() -> {
            if (scanning && connectedDevice == null) {
                scanning = false;
                l().onBTScanTimeout();
            }
        }, timeoutSeconds * 1000L);
    }

    public void stopBTScan() {
        if (scanning) {
            scanning = false;
            post(() -> l().onBTScanStopped());
        }
    }

    public void connectBT(BluetoothDevice device) {
        scanning = false;
        post(() -> {
            connectedDevice = device;
            l().onBTConnected(device);
        });
    }

    public void disconnectBT() {
        if (connectedDevice != null) {
            connectedDevice = null;
            endTransaction();
            post(() -> l().onBTDisconnected());
        }
    }

    /**
     * This stand-in plays a Bluetooth reader only.
     */
    public void startUsb() {
        post(() -> l().onError(Error.USB_DEVICE_NOT_FOUND, "no USB reader"));
    }

    public void stopUsb() {
    }

    public void startSerial() {
        post(() -> l().onError(Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE, "no serial reader"));
    }

    public void startAudio() {
        post(() -> l().onNoAudioDeviceDetected());
    }

    public void stopAudio() {
    }

    public boolean isAudioDevicePlugged() {
        return false;
    }

    public void setDetectAudioDevicePlugged(boolean detect) {
        detectAudioDevicePlugged = detect;
    }

    public void startAudioAutoConfig() {
        post(() -> l().onNoAudioDeviceDetected());
    }

    public void setAudioAutoConfig(String settings) {
        audioAutoConfig = settings;
    }

    public ConnectionMode getConnectionMode() {
        return connectedDevice != null ? ConnectionMode.BLUETOOTH : ConnectionMode.NONE;
    }

    public void getDeviceInfo() {
        post(() -> {
            Hashtable<String, String> info = new Hashtable<>();
            if (connectedDevice != null) {
                String serial = testSerial != null ? testSerial : System.getProperty("bbpos.standin.serial", DEFAULT_SERIAL);
                info.put("serialNumber", serial);
                info.put("firmwareVersion", testFirmware != null ? testFirmware : System.getProperty("bbpos.standin.firmware", DEFAULT_FIRMWARE));
                String settingVersion = testSettingVersion != null ? testSettingVersion : System.getProperty("bbpos.standin.settingVersion");
                if (settingVersion != null) {
                    info.put("deviceSettingVersion", settingVersion);
                }
                info.put("isSupportedNfc", "true");
                info.put("pinKsn", ksn(serial, "PIN"));
                info.put("emvKsn", ksn(serial, "EMV"));
                info.put("trackKsn", ksn(serial, "TRK"));
            }
            l().onReturnDeviceInfo(info);
        });
    }

    /**
     * A key serial number for the reader: 20 hex digits derived from the serial and the key use.
     */
    private static String ksn(String serial, String use) {
        return sha256Hex(serial + use).substring(0, 20).toUpperCase(Locale.US);
    }

    public void releaseBBDeviceController() {
        endTransaction();
        scanning = false;
        connectedDevice = null;
        handler.removeCallbacksAndMessages(null);
        synchronized (BBDeviceController.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void getCAPKList() {
        post(() -> l().onReturnCAPKList(new ArrayList<>(capkList)));
    }

    public void updateCAPK(CAPK capk) {
        capkList.removeIf(c -> c.rid != null && c.rid.equals(capk.rid) && c.index != null && c.index.equals(capk.index));
        capkList.add(capk);
        post(() -> l().onReturnUpdateCAPKResult(true));
    }

    // ---- card read and EMV -----------------------------------------------------------------

    public void checkCard(Hashtable<String, Object> options) {
        startCardWait(options, false);
    }

    public void startEmv(Hashtable<String, Object> options) {
        startCardWait(options, true);
    }

    private void startCardWait(Hashtable<String, Object> options, boolean emv) {
        endTransaction();
        Object mode = options.get("checkCardMode");
        checkCardMode = mode instanceof CheckCardMode ? (CheckCardMode) mode : CheckCardMode.SWIPE_OR_INSERT_OR_TAP;
        Object timeout = options.get("checkCardTimeout");
        cardTimeoutSeconds = timeout == null ? 60 : Integer.parseInt(timeout.toString());
        waitingForCard = true;
        inEmv = emv;
        post(() -> {
            l().onWaitingForCard(checkCardMode);
            presentCard();
        });
    }

    /**
     * Presents the run's card if the waiting mode accepts its entry mode; otherwise the reader
     * waits until its timeout.
     */
    private void presentCard() {
        TestCard presented = currentTestCard();
        if (presented == null || !modeAccepts(checkCardMode, presented.entry)) {
            cardTimeout = () -> {
                if (waitingForCard) {
                    endTransaction();
                    l().onError(Error.TIMEOUT, "no card presented");
                }
            };
            handler.postDelayed(cardTimeout, cardTimeoutSeconds * 1000L);
            return;
        }
        card = presented;
        waitingForCard = false;
        post(() -> {
            if ("swipe".equals(card.entry)) {
                Hashtable<String, String> data = new Hashtable<>();
                // A card the run swipes is a magnetic-stripe card (service code 101), so the plugin
                // does not ask for a chip read.
                String track2 = card.pan + "=" + card.expiry + "101";
                data.put("encTrack2", hex(track2));
                data.put("track2Length", Integer.toString(track2.length()));
                data.put("ksn", ksn(serial(), "TRK"));
                data.put("maskedPAN", mask(card.pan));
                data.put("expiryDate", card.expiry);
                data.put("cardholderName", card.name);
                data.put("serviceCode", "101");
                data.put("serialNumber", serial());
                card = null;
                l().onReturnCheckCardResult(CheckCardResult.MSR, data);
            } else if (!inEmv) {
                l().onReturnCheckCardResult("tap".equals(card.entry) ? CheckCardResult.TAP_CARD_DETECTED : CheckCardResult.INSERTED_CARD, new Hashtable<>());
            } else {
                l().onRequestSetAmount();
            }
        });
    }

    private static boolean modeAccepts(CheckCardMode mode, String entry) {
        switch (entry) {
            case "swipe":
                return mode.name().contains("SWIPE");
            case "tap":
                return mode.name().contains("TAP");
            default:
                return mode.name().contains("INSERT");
        }
    }

    public void cancelCheckCard() {
        boolean wasWaiting = waitingForCard || card != null;
        endTransaction();
        post(() -> l().onReturnCancelCheckCardResult(wasWaiting));
    }

    private void endTransaction() {
        waitingForCard = false;
        if (cardTimeout != null) {
            handler.removeCallbacks(cardTimeout);
            cardTimeout = null;
        }
        card = null;
        amount = null;
    }

    /**
     * The stand-in card holds one application, so no selection is asked for.
     */
    public void selectApplication(int index) {
    }

    public void cancelSelectApplication() {
        terminate();
    }

    /**
     * The amount the cardholder confirms; the card then asks for the final confirmation.
     */
    public void setAmount(Hashtable<String, Object> data) {
        if (card == null) {
            return;
        }
        amount = String.valueOf(data.get("amount"));
        if (data.get("currencyCode") != null) {
            currencyCode = String.format(Locale.US, "%04d", Integer.parseInt(data.get("currencyCode").toString()));
        }
        post(() -> {
            l().onReturnAmountConfirmResult(true);
            l().onRequestFinalConfirm();
        });
    }

    public void cancelSetAmount() {
        terminate();
    }

    /**
     * Tip entry on the reader: answers with the run's tip.
     */
    public void enableInputAmount(Hashtable<String, Object> data) {
        TestCard presented = currentTestCard();
        String tip = presented != null ? presented.tip : "0";
        post(() -> {
            Hashtable<String, String> result = new Hashtable<>();
            result.put("amount", String.valueOf(data.get("amount")));
            result.put("tipsAmount", tip);
            l().onReturnAmount(AmountInputResult.SUCCESS, result);
        });
    }

    public void disableInputAmount() {
        post(() -> l().onReturnDisableInputAmountResult(true));
    }

    public void sendFinalConfirmResult(boolean confirmed) {
        if (card == null) {
            return;
        }
        if (!confirmed) {
            terminate();
            return;
        }
        String tlv = onlineRequestTlv();
        post(() -> l().onRequestOnlineProcess(tlv));
    }

    /**
     * The issuer's answer to the online request. A null result ends the transaction on the card.
     */
    public void sendOnlineProcessResult(String tlv) {
        if (card == null && tlv != null) {
            return;
        }
        if (tlv == null) {
            terminate();
            return;
        }
        String authCode = decodeTlv(tlv).get("8a");
        boolean approved = "3030".equals(authCode) || "3130".equals(authCode);
        String batch = batchTlv(approved ? "TC" : "AAC");
        endTransaction();
        post(() -> {
            if (approved) {
                l().onReturnBatchData(batch);
            }
            l().onReturnTransactionResult(approved ? TransactionResult.APPROVED : TransactionResult.DECLINED);
        });
    }

    private void terminate() {
        boolean active = card != null || waitingForCard;
        endTransaction();
        if (active) {
            post(() -> l().onReturnTransactionResult(TransactionResult.TERMINATED));
        }
    }

    public void startPinEntry(Hashtable<String, Object> data) {
        post(() -> l().onReturnPinEntryResult(PinEntryResult.BYPASS, new Hashtable<>()));
    }

    public void cancelPinEntry() {
        post(() -> l().onReturnPinEntryResult(PinEntryResult.CANCEL, new Hashtable<>()));
    }

    public void setPinPadButtons(Hashtable<String, Rect> buttons) {
        post(() -> l().onReturnSetPinPadButtonsResult(buttons != null && !buttons.isEmpty()));
    }

    /**
     * Card data for a secure token: the EMV data of the card presented.
     */
    public void getEmvCardData() {
        TestCard presented = card != null ? card : currentTestCard();
        if (presented == null) {
            post(() -> l().onReturnEmvCardDataResult(false, null));
            return;
        }
        card = presented;
        String tlv = cardTlv();
        card = null;
        post(() -> l().onReturnEmvCardDataResult(true, tlv));
    }

    private String serial() {
        return testSerial != null ? testSerial : System.getProperty("bbpos.standin.serial", DEFAULT_SERIAL);
    }

    private String cardTlv() {
        String track2 = card.pan + "D" + card.expiry + "201" + "0000";
        if (track2.length() % 2 != 0) {
            track2 = track2 + "F";
        }
        String pan = card.pan.length() % 2 != 0 ? card.pan + "F" : card.pan;
        return tlv("4f", AID) + tlv("5a", pan) + tlv("57", track2) + tlv("5f24", card.expiry + "31")
                + tlv("5f20", hex(card.name == null ? "" : card.name)) + tlv("9f39", "tap".equals(card.entry) ? "07" : "05")
                + tlv("C0", ksn(serial(), "EMV"));
    }

    private String onlineRequestTlv() {
        String unpredictable = String.format("%08X", random.nextInt());
        String amountDigits = amountToDigits(amount);
        String cvm = "none".equals(card.cvm) ? "1F0302" : "1E0300";
        String date = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
        return cardTlv() + tlv("9f02", amountDigits) + tlv("5f2a", currencyCode) + tlv("9a", date)
                + tlv("9f37", unpredictable) + tlv("9f34", cvm) + tlv("95", "0000000000") + tlv("82", "1980")
                + tlv("9f26", sha256Hex(card.pan + amountDigits + unpredictable).substring(0, 16).toUpperCase(Locale.US))
                + tlv("C2", hex("ARQC"));
    }

    private String batchTlv(String cryptogramType) {
        if (card == null) {
            return "";
        }
        return tlv("9f27", "TC".equals(cryptogramType) ? "40" : "00") + tlv("C0", ksn(serial(), "EMV"));
    }

    /**
     * Twelve digits of minor units, as tag 9F02 carries the amount: "12.34" gives 000000001234.
     */
    private static String amountToDigits(String amount) {
        long minor = amount == null ? 0 : new BigDecimal(amount).movePointRight(2).longValue();
        return String.format(Locale.US, "%012d", minor);
    }

    private static String tlv(String tag, String value) {
        int length = value.length() / 2;
        String len = length < 0x80 ? String.format("%02X", length) : String.format("81%02X", length);
        return tag.toUpperCase(Locale.US) + len + value;
    }

    private static String hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.US_ASCII)) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private static String mask(String pan) {
        if (pan.length() <= 10) {
            return pan;
        }
        StringBuilder sb = new StringBuilder(pan.substring(0, 6));
        for (int i = 6; i < pan.length() - 4; i++) {
            sb.append('X');
        }
        return sb.append(pan.substring(pan.length() - 4)).toString();
    }

    private static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decodes BER-TLV hex. Tags of the private class (first byte C0 or above, e.g. C2, DF8362) are
     * keyed in upper case, all others in lower case (e.g. "9f39"). The reader's key serial number
     * (tag C0) is also given as "onlineMessageKsn" and "batchKsn".
     */
    public static Hashtable<String, String> decodeTlv(String tlv) {
        Hashtable<String, String> result = new Hashtable<>();
        if (tlv == null) {
            return result;
        }
        String data = tlv.toUpperCase(Locale.US);
        int i = 0;
        try {
            while (i + 2 <= data.length()) {
                int first = Integer.parseInt(data.substring(i, i + 2), 16);
                int tagEnd = i + 2;
                if ((first & 0x1F) == 0x1F) {
                    while (tagEnd + 2 <= data.length() && (Integer.parseInt(data.substring(tagEnd, tagEnd + 2), 16) & 0x80) != 0) {
                        tagEnd += 2;
                    }
                    tagEnd += 2;
                }
                String tag = data.substring(i, tagEnd);
                int length = Integer.parseInt(data.substring(tagEnd, tagEnd + 2), 16);
                int valueStart = tagEnd + 2;
                if (length > 0x80) {
                    int bytes = length - 0x80;
                    length = Integer.parseInt(data.substring(valueStart, valueStart + bytes * 2), 16);
                    valueStart += bytes * 2;
                }
                String value = data.substring(valueStart, valueStart + length * 2);
                String key = first >= 0xC0 ? tag : tag.toLowerCase(Locale.US);
                result.put(key, value);
                if ("C0".equals(tag)) {
                    result.put("onlineMessageKsn", value);
                    result.put("batchKsn", value);
                }
                i = valueStart + length * 2;
            }
        } catch (RuntimeException e) {
            // A malformed tail is dropped; the tags read before it are kept.
        }
        return result;
    }

    // ---- printer and display ---------------------------------------------------------------

    public void startPrint(int numOfData, int timeoutSeconds) {
        printQueue = new byte[numOfData][];
        printIndex = 0;
        if (numOfData > 0) {
            post(() -> l().onRequestPrintData(0, false));
        }
    }

    public void sendPrintData(byte[] data) {
        if (printQueue == null) {
            return;
        }
        printQueue[printIndex] = data;
        printIndex++;
        if (printIndex < printQueue.length) {
            int next = printIndex;
            post(() -> l().onRequestPrintData(next, false));
        } else {
            printQueue = null;
            post(() -> {
                l().onPrintDataEnd();
                l().onReturnPrintResult(PrintResult.SUCCESS);
            });
        }
    }

    public void displayPrompt(Hashtable<String, Object> data) {
        post(() -> l().onReturnDisplayPromptResult(DisplayPromptResult.SUCCESS));
    }

    /**
     * ESC/POS raster image (GS v 0) of the bitmap scaled to the given width; dark pixels print.
     */
    public static byte[] getImageCommand(Bitmap bitmap, int width) {
        int height = Math.max(1, bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
        int bytesPerRow = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D);
        out.write(0x76);
        out.write(0x30);
        out.write(0x00);
        out.write(bytesPerRow & 0xFF);
        out.write((bytesPerRow >> 8) & 0xFF);
        out.write(height & 0xFF);
        out.write((height >> 8) & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int xByte = 0; xByte < bytesPerRow; xByte++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xByte * 8 + bit;
                    if (x < width) {
                        int pixel = scaled.getPixel(x, y);
                        int luminance = (((pixel >> 16) & 0xFF) * 299 + ((pixel >> 8) & 0xFF) * 587 + (pixel & 0xFF) * 114) / 1000;
                        if (((pixel >>> 24) & 0xFF) > 127 && luminance < 128) {
                            b |= 0x80 >> bit;
                        }
                    }
                }
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    /**
     * ESC/POS CODE128 barcode of params "data", with optional "height" and "barWidth".
     */
    public static byte[] getBarcodeCommand(Hashtable<String, String> params) {
        String data = params.get("data") == null ? "" : params.get("data");
        int height = params.get("height") == null ? 80 : Integer.parseInt(params.get("height"));
        int barWidth = params.get("barWidth") == null ? 2 : Integer.parseInt(params.get("barWidth"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] content = ("{B" + data).getBytes(StandardCharsets.US_ASCII);
        out.write(0x1D); out.write(0x68); out.write(height & 0xFF);
        out.write(0x1D); out.write(0x77); out.write(barWidth & 0xFF);
        out.write(0x1D); out.write(0x6B); out.write(73); out.write(content.length);
        out.write(content, 0, content.length);
        return out.toByteArray();
    }
}
