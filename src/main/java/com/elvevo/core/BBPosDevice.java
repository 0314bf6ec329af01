/*
 * Bridges a card reader driven by BBDeviceController to the TerminalConnector. It turns reader
 * events into user messages, device errors, device states, and sale, signature or token requests.
 * init creates the controller on the main looper and connects, and onReturnDeviceInfo caches the
 * reader details and reports the connection. onRequestCard resets the per-transaction flags, and
 * startTransaction either shows a tip prompt or starts the card read. The card callbacks build an
 * EMV, track or keyed sale and send it online or to signature capture, and onSaleRetrieved hands
 * the host reply back to the reader. Shared fields such as inTxn, currentStep and
 * isTransactionCancelled decide what each later callback does.
 */
package com.elvevo.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.bbpos.bbdevice.BBDeviceController.CheckCardMode;
import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.CAPK;
import com.elvevo.core.admin.AndroidPlugin;
import com.elvevo.core.admin.rest.RestConnector;
import com.elvevo.core.common.SDKError;
import com.elvevo.core.common.contracts.StateConnector;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreCardEntryMode;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.DeviceState;
import com.elvevo.core.common.enums.FallbackReason;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.PluginTransactionState;
import com.elvevo.core.common.enums.PluginTransactionType;
import com.elvevo.core.common.enums.RequestPinType;
import com.elvevo.core.common.enums.TerminalCategory;
import com.elvevo.core.common.enums.TipType;
import com.elvevo.core.common.enums.TransactionCancellationStatus;
import com.elvevo.core.common.enums.TransactionType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Android plugin that drives a BBPOS reader through BBDeviceController over Bluetooth, audio or
 * USB. Per-transaction fields are reset in onRequestCard.
 *
 * Plugin that turns BBDeviceController callbacks into TerminalConnector messages, errors and
 * device states. Transaction progress is tracked only through the flags below as callbacks arrive.
 */
@SuppressWarnings(value={"unchecked"})
class BBPosDevice extends AndroidPlugin {
    // Prefix for most log lines in this class. It is a non-final static, so reassigning it would
    // change the prefix for every instance.
    private static String LOG = "BBPos: ";

    // Possible device prefixes
    private final static List<String> BBPOS_PREFIXES = Arrays.asList("BBPOS", "CH", "WP", "M", "WISEPAD", "NOMAD");
    // The one controller for the connected reader. init creates it inside a main-looper post,
    // releaseBBPOSResources sets it to null, and the audio cancel path replaces it. Posted
    // runnables and callbacks therefore check it for null again before use.
    private BBDeviceController bbDeviceController;
    // The scan list last offered for selection. onBTReturnScanResults skips a non-empty result
    // list equal to this one, so an unchanged list is neither merged nor offered again.
    private List<BluetoothDevice> bluetoothDevicesRequired;
    // Scan results merged across callbacks, with duplicate names removed.
    // onSelectedBluetoothCompleted indexes it with the position the user picked, so its order must
    // match the list last sent with sendSelectBluetoothRequired.
    private CopyOnWriteArrayList<BluetoothDevice> foundDevices;
    // Name of the reader being connected. It is kept next to the inherited bluetoothDeviceAddress
    // and passed to parseDeviceMap when device info arrives.
    private String bluetoothDeviceName;

    // Assigned in onRequestCard, then replaced by its EMV, track or keyed form through the
    // CoreUtil.retrieve helpers once the card entry is known. Cancel, failure and some completion
    // paths set it to null, and many callbacks treat null as no sale in progress.
    private CoreSale coreSale; // Save core sale object
    // The sale returned by submitAmount in delayed-auth mode. While delayed auth is enabled,
    // onSignatureCompleted sends this object rather than coreSale.
    private CoreSale coreSaleDelayedAuth;
    // Filled by onSaleRetrieved and cleared in onRequestCard. Null means no host reply yet:
    // display texts are still forwarded, and a declined result can be turned into an offline
    // decline in onReturnTransactionResult.
    private CoreSaleResponse saleResponse; // Save response object
    // True unless emvType is QUICK_CHIP. It is recomputed in init and onRequestCard, sent to the
    // reader by startEMV, and passed to validateDeviceForSurcharge.
    private boolean disableQuickChip = false;
    // Reader link state. The Bluetooth, USB and serial connect callbacks set it, and every
    // disconnect callback clears it. It gates startAutoConfig, connectBTWithLock, the app's
    // deviceInfo request, and whether stop reports a disconnection.
    private AtomicBoolean connected = new AtomicBoolean(false);

    // Static, so one value is shared by all instances. onRequestCard sets it true only when the
    // sale's input method is SWIPE. While true, an inserted card is not sent to EMV, and a chip
    // service code on a swipe does not force a chip read.
    private static boolean msrOnly = false; // Flag to control if the reader is in MSR only mode or not

    // Set by onRequestCard, startTransaction and onWaitingForCard; cleared by results, errors,
    // cancels and terminations. doCancelTransaction uses it to choose between an immediate and a
    // deferred cancel, and most callbacks check it before acting.
    private boolean inTxn = false;
    // Stored with its initial amount by enableDelayedAuth. When on, a swiped card asks the app for
    // an amount through doDelayedAuth instead of going to signature capture right away.
    private boolean delayedAuth;
    private BigDecimal delayedAuthInitialAmount;

    // Set only just before startPinEntry for the listed debit card types. This tells
    // onReturnPinEntryResult that the PIN belongs to a swiped sale and that it should send that
    // sale online itself.
    private boolean msrPin = false; // Flag if the transaction is MSR pin
    // Set when a scan result matches the stored address. sendBluetoothListIfNotConnected checks it
    // five seconds later and shows the device list only if no match was found.
    private boolean foundBluetoothDeviceByName = false;

    // The step the reader has reached in the current flow, as reported by listener callbacks.
    // doCancelTransaction switches on it to send the matching cancel command. The tip callbacks
    // use SET_TIP and CONFIRM_TIP to tell whether the tip screen was actually shown.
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

    // Reset to UNKKNOWN_STEP by onRequestCard and after a non-audio cancel.
    // onReturnTransactionResult also resets it when the finished sale carried a tip.
    private Step currentStep; // This will track the current step
    // Whether the current read is contactless. It is cleared at each card result and at final
    // confirm, and set for tap modes in startTransaction and from tag 9f39. It chooses the DF79
    // value and the TAP input method, and is passed to convertToTLV.
    private boolean tapCard = false;
    // The reader's isSupportedNfc value, or "NA" when it is missing. doDefaultTransaction adds tap
    // only when the value equals "true" in TEST or DEV mode.
    private String isSupportedNfc;
    // Receipt images built by requestPrint. onRequestPrintData serves the entry whose index the
    // reader asks for.
    private ArrayList<byte[]> receipts;
    // Built by onReturnReversalData. While it is set, a declined, terminated or select-app-fail
    // result neither finishes the sale nor reports an error. The outcome is then left to
    // onReversalCompleted or onErrorPerm.
    private CoreReversal reversal;
    // Set by onReturnBatchData when a sale that is not yet in EMV form receives batch data. A
    // following DECLINED result with no host reply is then sent online as an OFFLINE_DECLINE sale.
    private boolean offlineDecline = false;

    private TerminalConnector terminal;
    // A three-state marker. It becomes 1 after the reader displays USE_MAG_STRIPE; onRequestCard
    // then turns 1 into 2 and any other value into 0. While it is 2, a swipe whose service code
    // starts with 2 or 6 is accepted instead of being sent back for a chip read.
    private int useMagStripe = 0;
    // Every disconnect callback sets it to null, so readers of this map must expect null.
    private HashMap<String, String> deviceInfo; // The device info of the terminal
    // Result of the auto-config web call in AsyncCallWS, read in its onPostExecute.
    private String webAutoConfigString = "";
    // True while a deviceInfo() call from the app is pending. onReturnDeviceInfo then only
    // forwards the info instead of completing the connection, and onError answers the request with
    // an empty map.
    private AtomicBoolean deviceInfoCalledByUser = new AtomicBoolean(false);

    // Set by onRequestSecureToken and cleared by onRequestCard when a real sale arrives. While it
    // is set, card results fill coreSecureToken rather than a sale.
    private boolean requestSecureToken;
    // Credentials number from the host reply. It is cleared in onRequestCard and copied back onto
    // the response after a reversal.
    private String secureTokenCredentialsNumber;
    private CoreSecureToken coreSecureToken;
    // Set when the reader shows NO_EMV_APPS. While it is set, onReturnBatchData returns at once,
    // and onReturnTransactionResult starts the card read again 3.5 seconds later with the sale
    // switched to swipe.
    private boolean restartTransactionAfterIsFinished = false;
    // Swipe failures in this transaction. It is reset in onRequestCard and counted by
    // countSwipeAttempts.
    private int swipeAttempts;
    // Devices seen by the BLE callback; checkIfExists compares names against it.
    private CopyOnWriteArrayList<BluetoothDevice> foundLEDevices;

    // Set when the chip cannot be read and MSR fallback is allowed. It lets a chip-card swipe
    // through and is copied to the sale's fallback flag unless msrOnly is set.
    private boolean isFallback;
    // Set when the reader reports a bypassed PIN, and reset in onRequestCard.
    private boolean isBypassProcess;

    // Taken from convertToTLV after each host reply. While true, the next online-process TLV gets
    // tag CE with value 01.
    private boolean singleTapRetry = false;

    // Set by doCancelTransaction, by the reader's cancel result and by a TERMINATED display text;
    // cleared in onRequestCard. Callbacks that arrive after a cancel check it and answer the
    // reader with a decline or a stop instead of continuing.
    private boolean isTransactionCancelled;
    // Set when the reader requests a PIN during EMV and cleared when a card is inserted.
    private boolean chipAndPin;

    // Set from the productID in device info. Only such readers report PIN keypresses, incorrect
    // PINs and custom pin pad layouts to the app.
    private boolean isSmartPosDevice = false;

    // Created by init and torn down by stop. It retries startUsb after an unexpected USB
    // disconnect.
    private UsbReconnectHandlerThread usbReconnectHandlerThread;

    // Replacement map passed to CoreUtil.convertToTLV with each host reply.
    private HashMap<String, String> singleTapReplacements = new HashMap<String, String>() {{
        put("3730", "3530");
    }};

    // Whether the next startTransaction shows tip entry first. resetCoreTip sets it to enableTips,
    // and it is cleared before the second startTransaction so the tip step runs once per card
    // read.
    private boolean showTipPrompt;
    // Tip options keyed 1 to 3. configureTips fills them from custom tips, then server tips, and
    // sorts them in ascending order.
    private Map<Integer, CoreTip> tipPercentageMap = new HashMap<>();
    private Map<Integer, CoreTip> tipAmountMap = new HashMap<>();
    private List<CAPK> listCAPK;

    // Serialises onBTReturnScanResults, which both the controller's scan and leScanCallback feed.
    private ReentrantLock scanLock = new ReentrantLock();
    // Held only around the connect call. tryLock makes an overlapping connect attempt return at
    // once instead of waiting.
    private ReentrantLock connectLock = new ReentrantLock();

    // True while stop runs. Scan start and BLE results are skipped while it is set, and
    // onReturnCancelCheckCardResult uses it to finish a release that stop deferred.
    // onBTDisconnected and stop's finally block clear it.
    private AtomicBoolean isStopping = new AtomicBoolean(false);
    // Set when the plugin cancels the check card, the amount entry, the online step or PIN entry.
    // When it is set, stop leaves the release to onReturnCancelCheckCardResult. The PIN-cancel and
    // UNKNOWN error events that follow such a cancel are not reported again.
    private AtomicBoolean isCancelCheckCardCalled = new AtomicBoolean(false);
    // True from the start of the Bluetooth scans until a timeout, stop, connection or failure.
    // releaseBBPOSResources stops the scans only while it is set.
    private AtomicBoolean hasScanStarted = new AtomicBoolean(false);
    private AtomicBoolean isOnSelectedBTCompletedCalled = new AtomicBoolean(false);
    // Set when batch data shows an expired card, so the following DECLINED result is not sent as
    // an offline decline.
    private AtomicBoolean offlineDeclineCardExpired = new AtomicBoolean(false);
    // True after an unexpected USB loss while reconnection runs. It suppresses the
    // USB_DEVICE_NOT_FOUND error in onError and makes onUsbConnected stop the reconnect thread.
    private AtomicBoolean previouslyDisconnected = new AtomicBoolean(false);

    // Empty abstract type, so the anonymous listener below implements the controller interface
    // through a named class.
    abstract class BBPosDeviceListener implements BBDeviceController.BBDeviceControllerListener {
    }

	// Every reader event reaches the plugin here. Many handlers only log; the rest read and write
	// the shared fields of the enclosing class, so their effect depends on which callbacks ran
	// before.
	private BBDeviceController.BBDeviceControllerListener bbDeviceControllerListener = new BBPosDeviceListener() {


		@Override
		public void onRequestTerminalTime() {
			terminal.log(LOG + " onRequestTerminalTime ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onRequestDisplayLEDIndicator(BBDeviceController.ContactlessStatus contactlessStatus) {
			terminal.log(LOG + " onRequestDisplayLEDIndicator ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onRequestProduceAudioTone(BBDeviceController.ContactlessStatusTone contactlessStatusTone) {
			terminal.log(LOG + " onRequestProduceAudioTone ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onRequestDisplayText(BBDeviceController.DisplayText displayText, String formatID) {
			// A null text has nothing to map and is dropped before logging.
			if (displayText == null) {
				return;
			}
			terminal.log(LOG + " onRequestDisplayText " + displayText.name(), LogLevel.LEVEL_INFO);
			// Remembered so that the next onRequestCard turns the marker into 2, which lets a chip
			// card be swiped.
			if (displayText.equals(BBDeviceController.DisplayText.USE_MAG_STRIPE)){
				useMagStripe=1;
			}
			// On a reader with an on-screen pin pad, a wrong PIN during PIN entry is reported to
			// the app straight away as PIN_FAILED.
			if (isSmartPosDevice && currentStep == Step.PIN_ENTRY && displayText.equals(BBDeviceController.DisplayText.INCORRECT_PIN)){
				terminal.sendDeviceError(CoreDeviceError.PIN_FAILED);
			}
			// Texts are forwarded only during a transaction that has no host reply yet. The lookup
			// finds a CoreMessage by the text's name; when it returns null, nothing is sent.
			if (inTxn && saleResponse==null ) {
				CoreMessage message = (CoreMessage) CoreUtil.checkIfEnumExists(CoreMessage.AMOUNT, displayText.name());
				if (message != null && inTxn) {
					terminal.log(LOG + " displayText message " + message, LogLevel.LEVEL_INFO);
					terminal.sendUserMessages(message);
					// The reader ended the transaction itself. The plugin clears its own state and
					// reports TERMINATED rather than waiting for a transaction result.
					if (message.equals(CoreMessage.TRANSACTION_TERMINATED)) {
						isTransactionCancelled = true;
						inTxn = false;
						setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
						resetCoreTip();
						terminal.sendDeviceError(CoreDeviceError.TERMINATED);
						setDeviceState(DeviceState.READY);
					}
				}

				// These three texts mean the chip could not be used. A missing allowMsrFallback
				// feature counts as allowed; only an explicit false keeps fallback off.
				if (displayText.equals(BBDeviceController.DisplayText.NOT_ICC_CARD) ||
						displayText.equals(BBDeviceController.DisplayText.INSERT_SWIPE_OR_TRY_ANOTHER_CARD) ||
						displayText.equals(BBDeviceController.DisplayText.NO_EMV_APPS)) {

					if(terminal.getSettings().getFeatures().get("allowMsrFallback") == null || (Boolean)terminal.getSettings().getFeatures().get("allowMsrFallback")) {
						isFallback = true;
					}

					// With no usable application, the sale is switched to swipe. The restart flag
					// then makes onReturnTransactionResult start the read again.
					if (displayText.equals(BBDeviceController.DisplayText.NO_EMV_APPS)) {
						coreSale.setFallbackReason(FallbackReason.EMPTY_CANDIDATE_LIST);
						restartTransactionAfterIsFinished = true;
						coreSale.setTransactionInputMethod(CoreTransactionInputMethod.SWIPE);
					}
				}
			}

		}

		// Only readers with an on-screen pin pad report keypresses. A length of zero is sent as a
		// removed character, and any other length as an added one.
		@Override
		public void onRequestDisplayAsterisk(String asterisk, int selectedPinLength) {
			terminal.log(LOG + " onRequestDisplayAsterisk ", LogLevel.LEVEL_INFO);
			if(isSmartPosDevice){
				if(selectedPinLength == 0){
					terminal.onRequestPinEntry(RequestPinType.CHARACTER_REMOVED);
				} else{
					terminal.onRequestPinEntry(RequestPinType.CHARACTER_ADDED);
				}
			}
		}

		@Override
		public void onRequestClearDisplay() {
			terminal.log(LOG + " onRequestClearDisplay ", LogLevel.LEVEL_INFO);
		}

		// Any existing sale is confirmed without asking the app. The tap flag is cleared first
		// because the card read is over.
		@Override
		public void onRequestFinalConfirm() {
			terminal.log(LOG + " onRequestFinalConfirm ", LogLevel.LEVEL_INFO);
			tapCard = false;
			if (isSmartPosDevice && currentStep.equals(Step.PIN_ENTRY)) {
				terminal.onRequestPinEntry(RequestPinType.PIN_FINISHED);
			}
			if (coreSale != null) {
				bbDeviceController.sendFinalConfirmResult(true);
				terminal.sendUserMessages(CoreMessage.CARD_ACCEPTED);
			}
		}

		@Override
		public void onRequestAmountConfirm(Hashtable<String, String> amounts) {
			terminal.log(LOG + " onRequestAmountConfirm ", LogLevel.LEVEL_FULL);
		}

		// The reader asks for each receipt by index. requestPrint stores one image, so index 0 is
		// the only entry.
		@Override
		public void onRequestPrintData(int index, boolean isDuplicate) {
			terminal.log(LOG + " onRequestPrintData ", LogLevel.LEVEL_FULL);
			bbDeviceController.sendPrintData(receipts.get(index));

		}

		@Override
		public void onPrintDataCancelled() {
			terminal.log(LOG + " onPrintDataCancelled ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onPrintDataEnd() {
			terminal.log(LOG + " onPrintDataEnd ", LogLevel.LEVEL_INFO);
		}

		// A plugged-in audio reader is handled as a new connection: device info is requested, and
		// onReturnDeviceInfo completes the handshake.
		@Override
		public void onAudioDevicePlugged() {
			if (bbDeviceController != null) {
				terminal.log(LOG + " onAudioDevicePlugged ", LogLevel.LEVEL_INFO);
				terminal.sendUserMessages(CoreMessage.DEVICE_INITIALISING);
				bbDeviceController.getDeviceInfo();
			}
		}

		// The cached info and the link flag are dropped before reporting, so later checks see the
		// reader as gone.
		@Override
		public void onAudioDeviceUnplugged() {
			terminal.log(LOG + " onAudioDeviceUnplugged ", LogLevel.LEVEL_INFO);
			deviceInfo = null;
			connected.set(false);
			terminal.sendDeviceDisconnected(DeviceEnum.BBPOSDEVICE);
			setDeviceState(DeviceState.DISCONNECTED);
		}

		@Override
		public void onBatteryLow(BBDeviceController.BatteryStatus batteryStatus) {
			terminal.log(LOG + " onBatteryLow ", LogLevel.LEVEL_INFO);
			terminal.sendUserMessages(CoreMessage.BATTERY_LOW);
		}

		// Errors fall into four groups: USB not found, ignored command errors, errors with a
		// CoreDeviceError of the same name, and the rest, which become TRANSACTION_ERROR. For the
		// last two groups any active transaction is ended before the error is reported.
		@Override
		public void onError(BBDeviceController.Error error, String s) {
			terminal.log(LOG + " onError " + error.name() + ", message: " + s, LogLevel.LEVEL_ERROR);
			// While the reconnect thread runs (previouslyDisconnected is true), this error is not
			// reported here. The thread reports it itself after its attempts.
			if (error.equals(BBDeviceController.Error.USB_DEVICE_NOT_FOUND)) {
				if (!previouslyDisconnected.get()) {
					previouslyDisconnected.set(false);
					terminal.sendDeviceError(CoreDeviceError.USB_DEVICE_NOT_FOUND);
					setDeviceState(DeviceState.DISCONNECTED);
				}
			} else if (error.equals(BBDeviceController.Error.CMD_NOT_AVAILABLE) || error.equals(BBDeviceController.Error.COMM_LINK_UNINITIALIZED)) {
				//do nothing
			} else {
				// Ends the transaction locally so a new request can start, and returns the device
				// to READY.
				if (inTxn) {
					inTxn = false;
					setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
					setDeviceState(DeviceState.READY);
				}
				// Finds the CoreDeviceError whose name matches the reader error; null when there
				// is none.
				CoreDeviceError coreDeviceError = (CoreDeviceError) CoreUtil.checkIfEnumExists(CoreDeviceError.APDU_ERROR, error.name());

				if (coreDeviceError != null) {
					// A Bluetooth start failure leaves the reader disconnected, and the message
					// text distinguishes a cancelled connect. This return skips the tip reset and
					// the pending device-info reply below.
					if (error.equals(BBDeviceController.Error.FAIL_TO_START_BT)) {
						if(s != null && s.equals("connectBT is cancelled")){
							terminal.sendUserMessages(CoreMessage.DEVICE_CONNECTION_CANCELLED);
						}
						terminal.sendDeviceError(coreDeviceError);
						setDeviceState(DeviceState.DISCONNECTED);
						return;
					}

					// INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE is never reported, and UNKNOWN
					// is dropped once a cancelCheckCard has been issued.
					if (!error.equals(BBDeviceController.Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE)) {
						if (!error.equals(BBDeviceController.Error.UNKNOWN) || !isCancelCheckCardCalled.get()) {
							terminal.sendDeviceError(coreDeviceError);
						}
					}
				} else {
					//Unknown error, set generic error
					terminal.sendDeviceError(CoreDeviceError.TRANSACTION_ERROR);
				}
			}

			// Runs on every path except the Bluetooth start failure above.
			resetCoreTip();
			// Answer a pending user device-info request with an empty result
			if (deviceInfoCalledByUser.get()) {
				deviceInfoCalledByUser.set(false);
				terminal.sendDeviceInfo(new HashMap<String, String>());
			}
		}

		@Override
		public void onSessionInitialized() {
			terminal.log(LOG + " onSessionInitialized ", LogLevel.LEVEL_INFO);
		}

		// Progress is truncated to a whole number before sending, e.g. 42.7 becomes "42".
		@Override
		public void onAudioAutoConfigProgressUpdate(double v) {
			terminal.log(LOG + " onAutoConfigProgressUpdate " + v, LogLevel.LEVEL_INFO);
			terminal.sendAutoConfigProgressUpdate(String.valueOf((int) v));
		}

		@Override
		public void onAudioAutoConfigCompleted(boolean isDefaultSettings, String settingString) {
			terminal.log(LOG + " onAudioAutoConfigCompleted ", LogLevel.LEVEL_INFO);

			// The file written here is the one setAutoConfig replays on the next audio init.
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.elvevo.core/";
			// Default settings need no replay, so the saved file is deleted. Otherwise the setting
			// string overwrites the file. Write errors are swallowed and the flow continues.
			if (isDefaultSettings) {
				new File(path + "settings.txt").delete();
			} else {
				try {
					File file = new File(path);
					if (!file.isDirectory()) {
						file.mkdirs();
					}
					FileOutputStream osw = new FileOutputStream(path + "settings.txt", false);
					osw.write(settingString.getBytes());
					osw.flush();
					osw.close();
				} catch (Exception ignored) {
				}
			}
			terminal.sendUserMessages(CoreMessage.AUTO_CONFIG_COMPLETED);
			// Requesting device info after auto config lets onReturnDeviceInfo complete the
			// connection.
			bbDeviceController.getDeviceInfo();
		}

		@Override
		public void onAudioAutoConfigError(BBDeviceController.AudioAutoConfigError audioAutoConfigError) {
			terminal.log(LOG + " onAudioAutoConfigError ", LogLevel.LEVEL_ERROR);
			terminal.sendDeviceError(CoreDeviceError.AUTO_CONFIG_ERROR);
		}

		@Override
		public void onNoAudioDeviceDetected() {
			terminal.log(LOG + " onNoAudioDeviceDetected ", LogLevel.LEVEL_INFO);
			terminal.sendUserMessages(CoreMessage.DEVICE_NOT_CONNECTED);
		}

		@Override
		public void onDeviceHere(boolean isDevicePresent) {
			terminal.log(LOG + " onDeviceHere : " + isDevicePresent, LogLevel.LEVEL_INFO);
			// When the reader is not present, the plugin reconnects to the stored address or
			// starts a new scan.
			if (!isDevicePresent) {
				connectDeviceOrScanDevice();
			}
		}

		@Override
		public void onPowerDown() {
			terminal.log(LOG + " onPowerDown ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onPowerButtonPressed() {
			terminal.log(LOG + " onPowerButtonPressed ", LogLevel.LEVEL_INFO);
		}


		@Override
		public void onPowerConnected(BBDeviceController.PowerSource powerSource, BBDeviceController.BatteryStatus batteryStatus) {
			terminal.log(LOG + " onPowerConnected ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onPowerDisconnected(BBDeviceController.PowerSource powerSource) {
			terminal.log(LOG + " onPowerDisconnected ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onDeviceReset(boolean b, BBDeviceController.DeviceResetReason deviceResetReason) {
			terminal.log(LOG + " onDeviceReset ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onDeviceResetAlert(int i) {
			terminal.log(LOG + " onDeviceResetAlert ", LogLevel.LEVEL_INFO);
		}


		@Override
		public void onEnterStandbyMode() {
			terminal.log(LOG + " onEnterStandbyMode ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnNfcDataExchangeResult(boolean b, Hashtable<String, String> hashtable) {
			terminal.log(LOG + " onReturnNfcDataExchangeResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnNfcDetectCardResult(BBDeviceController.NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> hashtable) {
			terminal.log(LOG + " onReturnNfcDetectCardResult ", LogLevel.LEVEL_INFO);
		}


		@Override
		public void onReturnControlLEDResult(boolean b, String s) {
			terminal.log(LOG + " onReturnControlLEDResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnVasResult(BBDeviceController.VASResult vasResult, Hashtable<String, Object> hashtable) {
			terminal.log(LOG + " onReturnVasResult ", LogLevel.LEVEL_INFO);
		}


		@Override
		public void onRequestStartEmv() {
			terminal.log(LOG + " onRequestStartEmv ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onDeviceDisplayingPrompt() {
			terminal.log(LOG + " onDeviceDisplayingPrompt ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onRequestKeypadResponse() {
			terminal.log(LOG + " onRequestKeypadResponse ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnDisplayPromptResult(BBDeviceController.DisplayPromptResult displayPromptResult) {
			terminal.log(LOG + " onReturnDisplayPromptResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onBarcodeReaderConnected() {
			terminal.log(LOG + " onBarcodeReaderConnected ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onBarcodeReaderDisconnected() {
			terminal.log(LOG + " onBarcodeReaderDisconnected ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnBarcode(String s) {
			terminal.log(LOG + " onReturnBarcode ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onRequestVirtuCryptPEDIResponse(boolean b, Hashtable<String, String> hashtable) {
			terminal.log(LOG + " onRequestVirtuCryptPEDIResponse ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnVirtuCryptPEDICommandResult(boolean b, Hashtable<String, String> hashtable) {
			terminal.log(LOG + " onReturnVirtuCryptPEDICommandResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onRequestVirtuCryptPEDKResponse(boolean b, Hashtable<String, String> hashtable) {
			terminal.log(LOG + " onRequestVirtuCryptPEDKResponse ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnVirtuCryptPEDKCommandResult(boolean b, Hashtable<String, String> hashtable) {
			terminal.log(LOG + " onReturnVirtuCryptPEDKCommandResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onSessionError(BBDeviceController.SessionError sessionError, String s) {
			terminal.log(LOG + " onSessionError ", LogLevel.LEVEL_ERROR);
		}

		@Override
		public void onReturnDebugLog(Hashtable<String, Object> hashtable) {
			terminal.log(LOG + " onReturnDebugLog \nHashtable: " + hashtable.toString(), LogLevel.LEVEL_FULL);
		}

		// Ignored while a NO_EMV_APPS restart is pending. A cancelled transaction gets a null
		// online result, and EMV sales or a missing sale are left alone. A sale still in another
		// form becomes an EMV sale marked for offline decline, carrying the batch TLV.
		@Override
		public void onReturnBatchData(String tlv) {
			terminal.log(LOG + " onReturnBatchData ", LogLevel.LEVEL_INFO);
			if (restartTransactionAfterIsFinished) {
				return;
			}
			if (isTransactionCancelled) {
				bbDeviceController.sendOnlineProcessResult(null);
			} else if (coreSale == null || coreSale instanceof CoreSaleEmv) {
			} else {
				terminal.log(LOG + "onReturnBatchData OFFLINE TRANSACTION ", LogLevel.LEVEL_INFO);
				// Marks the sale so that a DECLINED result with no host reply is sent online as
				// OFFLINE_DECLINE.
				offlineDecline = true;
				Hashtable<String, String> decodeTlv = BBDeviceController.decodeTlv(tlv);
				Iterator it = decodeTlv.entrySet().iterator();
				// Converts the sale to its EMV form so that the KSN and TLV can be stored on it.
				coreSale = CoreUtil.retrieveEmvFromCoreSale(coreSale);
				while (it.hasNext()) {
					Map.Entry<String, String> pairs = (Map.Entry) it.next();
					String key = pairs.getKey();
					String value = pairs.getValue();
					// The loop reads the decoded map, so appending to the tlv string does not
					// change what it iterates.
					if (key.equals("batchKsn")) {
						((CoreSaleEmv) coreSale).setKsn(value);
					} else if (key.equals("4f") && !decodeTlv.containsKey("9f06")) {
						// Copies the AID from 4f into 9f06 when the card did not send 9f06.
						tlv = BBPoseDeviceHelper.appendTLV(tlv, "9f06", value);
					} else if (key.equals("5f24")) {
						//check if card is expired
						if (CoreUtil.isCardExpired(value, "yyMMdd")) {
							// An expired card stops the offline decline. The error is reported,
							// the flag tells onReturnTransactionResult to return quietly, and the
							// reader gets a null online result.
							terminal.log(LOG + "onReturnBatchData - card is already expired.", LogLevel.LEVEL_INFO);
							terminal.sendDeviceError(CoreDeviceError.CARD_ALREADY_EXPIRED);
							offlineDeclineCardExpired.set(true);
							bbDeviceController.sendOnlineProcessResult(null);
							return;
						}
					}

				}
				((CoreSaleEmv) coreSale).setTlvString(tlv);
				// The serial comes from cached device info; a missing serial is only logged.
				setSerialNumberInCoreSale(coreSale);
			}
		}

		// Runs only in LIVE mode. It works on its own thread because it may wait for the host.
		@Override
		public void onReturnReversalData(final String tlv) {
			terminal.log(LOG + " onReturnReversalData ", LogLevel.LEVEL_INFO);
			if (terminal.getMode() == CoreMode.LIVE) {
				new Thread(new Runnable() {
					public void run() {
						// Waits in one-second steps while the sale is still going online with no
						// reply. The counter is in milliseconds and is compared with
						// getConnectionTimeout, so a value of 30000 allows up to 30 sleeps.
						if (PluginTransactionState.GOING_ONLINE.equals(getTerminalCtxPluginTransactionState()) && saleResponse == null) {
							int timeElapsed = 0;
							while (PluginTransactionState.GOING_ONLINE.equals(getTerminalCtxPluginTransactionState()) && timeElapsed < RestConnector.getConnectionTimeout()) {
								try {
									Thread.sleep(1000);
									timeElapsed += 1000;
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						// Only an approved reply (code A) is reversed, using the TLV the reader
						// supplied. onReversalCompleted or onErrorPerm then finishes the
						// transaction.
						if (saleResponse != null && saleResponse.getCode() != null && saleResponse.getCode().equals("A")) {
							setTerminalCtxPluginTransactionState(PluginTransactionState.AWAITING_REVERSAL);
							terminal.sendUserMessages(CoreMessage.REVERSAL_ATTEMPTING);
							// Uses "User" as the reversal source when the sale has already been
							// cleared.
							String saleType = coreSale == null ? "User" : coreSale.getDeviceType();
							reversal = new CoreReversal("BBPOS_WP", saleResponse.getUniqueRef(), "Reversed by: " + saleType, tlv);
							terminal.sendTransactionReversal(reversal, false, true);
						}
					}
				}).start();
			}
		}

		@Override
		public void onReturnFunctionKey(BBDeviceController.FunctionKey functionKey) {
			terminal.log(LOG + " onReturnFunctionKey ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onHardwareFunctionalTestResult(int i, int i1, String s) {
			terminal.log(LOG + " onHardwareFunctionalTestResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onBTRequestPairing() {
			terminal.log(LOG + " onBTRequestPairing ", LogLevel.LEVEL_INFO);
		}


		@Override
		public void onReturnAmountConfirmResult(boolean isSuccess) {
			terminal.log(LOG + " onReturnAmountConfirmResult: " + isSuccess, LogLevel.LEVEL_INFO);
		}

		// A CANCEL that the plugin's own cancel did not cause ends the transaction. One that
		// follows a cancel the plugin issued is only logged.
		@Override
		public void onReturnPinEntryResult(BBDeviceController.PinEntryResult pinEntryResult, Hashtable<String, String> result) {
			terminal.log(LOG + " onReturnPinEntryResult " + pinEntryResult, LogLevel.LEVEL_INFO);
			if (pinEntryResult == BBDeviceController.PinEntryResult.CANCEL) {
				if (!isCancelCheckCardCalled.get()) {
					terminal.sendDeviceError(CoreDeviceError.TRANSACTION_CANCELLED);
					coreSale = null;
					inTxn = false;
					setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
					resetCoreTip();
					setDeviceState(DeviceState.READY);
				} else {
					terminal.log(LOG + " onReturnPinEntryResult: cancel was triggered by user, ignoring message ", LogLevel.LEVEL_INFO);
				}
				return;
			}
			// Other results are mapped by name onto a CoreMessage and shown to the user.
			CoreMessage coreMessage = CoreMessage.valueOf(pinEntryResult.name());

			terminal.sendUserMessages(coreMessage);

			// Recorded so that onRequestOnlineProcess does not treat the transaction as chip and
			// PIN.
			if (pinEntryResult == BBDeviceController.PinEntryResult.BYPASS) {
				isBypassProcess = true;
			}

			// PIN for a swiped debit card. Here the PIN result, not the EMV flow, decides whether
			// the sale goes online.
			if (msrPin) {
				if (pinEntryResult == BBDeviceController.PinEntryResult.ENTERED) {
					msrPin = false;
					Iterator it = result.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, String> pairs = (Map.Entry) it.next();
						String key = pairs.getKey();
						String value = pairs.getValue();
						terminal.log(LOG + " pin key " + key + " value " + value, LogLevel.LEVEL_FULL);

					}

					// The encrypted block and its KSN are stored only when both keys are present;
					// otherwise the sale goes online without them.
					boolean pinOnline = result.containsKey("epb") && result.containsKey("ksn");
					if (pinOnline) {
						((CoreSaleTrack) coreSale).setEncryptedPinBlock(result.get("epb"));
						((CoreSaleTrack) coreSale).setPinBlockKsn(result.get("ksn"));
					}

					checkUnknownDeviceType();
					setSerialNumberInCoreSale(coreSale);
					sendSaleOnline(coreSale);
				} else {
					// Any result other than ENTERED for a swiped PIN drops the sale and reports
					// PIN_FAILED.
					terminal.sendDeviceError(CoreDeviceError.PIN_FAILED);
					coreSale = null;
					resetCoreTip();
					setDeviceState(DeviceState.READY);
				}
			}
		}

		@Override
		public void onReturnPrintResult(BBDeviceController.PrintResult printResult) {
			terminal.log(LOG + " onReturnPrintResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnAccountSelectionResult(BBDeviceController.AccountSelectionResult accountSelectionResult, int i) {
			terminal.log(LOG + " onReturnAccountSelectionResult ", LogLevel.LEVEL_INFO);
		}

		// SUCCESS applies the entered tip and restarts the card read. CANCEL depends on the
		// current step. TIMEOUT and INVALID_AMOUNT end the transaction.
		@Override
		public void onReturnAmount(BBDeviceController.AmountInputResult amountInputResult, Hashtable<String, String> result) {
			terminal.log(LOG + " onReturnAmount  - " + amountInputResult.name(), LogLevel.LEVEL_INFO);
			terminal.log(LOG + "Hashtable: " + result.toString(), LogLevel.LEVEL_FULL);
			switch (amountInputResult) {
			case SUCCESS:
				// Only a result that carries tipsAmount restarts the flow; without it nothing
				// happens.
				if (result != null && enableTips) {
					if (result.containsKey("tipsAmount")) {
						Double tipsAmount = Double.valueOf(result.get("tipsAmount"));
						if (tipsAmount > 0) {
							BigDecimal tip = CoreUtil.parseStringToBigDecimal(result.get("tipsAmount"));
							TipType currentTipType;
							// A sale amount below tipPreDefinedAmount uses fixed-amount tips,
							// otherwise percentages, the same split startTransaction used to build
							// the prompt.
							if (coreSale.getAmount().compareTo(BigDecimal.valueOf(tipPreDefinedAmount)) < 0) {
								currentTipType = TipType.FIXED_AMOUNT;
							} else {
								currentTipType = TipType.PERCENTAGE;
							}
							if (currentTipType == TipType.FIXED_AMOUNT) {
								for (CoreTip tipAmount : tipAmountMap.values()) {
									// compareTo ignores scale, so an entered 2.0 matches a
									// configured 2.00 and the configured CoreTip is kept.
									if (tipAmount.getAmount().compareTo(tip) == 0) {
										coreSale.setTip(tipAmount);
										break;
									}
								}
							}
							if (coreSale.getTip() == null) {
								// Otherwise the raw amount is added, rounded to two decimals
								// half-even: 1.235 becomes 1.24, and so does 1.245.
								coreSale.addTipWithAmount(tip.setScale(2, RoundingMode.HALF_EVEN));
							}
						}
						// Clearing the prompt flag first makes onRequestCard go straight to the
						// card read. onRequestCard does not reset the tip just set.
						showTipPrompt = false;
						onRequestCard(coreSale);
					}
				}
				break;
			case CANCEL:
				// During the tip screen, cancel only disables amount input.
				// onReturnDisableInputAmountResult then decides what follows.
				if (currentStep == Step.SET_TIP || currentStep == Step.CONFIRM_TIP) {
					bbDeviceController.disableInputAmount();
				} else {
					doCancelTransaction();
				}
				break;
			case TIMEOUT:
			case INVALID_AMOUNT:
				inTxn = false;
				setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
				coreSale = null;
				resetCoreTip();
				if (BBDeviceController.AmountInputResult.TIMEOUT.equals(amountInputResult)) {
					terminal.sendDeviceError(CoreDeviceError.TIMEOUT);
				} else {
					terminal.sendDeviceError(CoreDeviceError.TRANSACTION_ERROR);
				}
				setDeviceState(DeviceState.READY);
				break;
			}
		}

		@Override
		public void onReturnUpdateAIDResult(Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {
			terminal.log(LOG + " onReturnUpdateAIDResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnUpdateGprsSettingsResult(boolean b, Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {
			terminal.log(LOG + " onReturnUpdateGprsSettingsResult ", LogLevel.LEVEL_INFO);
		}


		@Override
		public void onReturnUpdateTerminalSettingResult(BBDeviceController.TerminalSettingStatus terminalSettingStatus) {
			terminal.log(LOG + " onReturnUpdateTerminalSettingResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnUpdateTerminalSettingsResult(Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {
			terminal.log(LOG + " onReturnUpdateTerminalSettingsResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnUpdateWiFiSettingsResult(boolean b, Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {
			terminal.log(LOG + " onReturnUpdateWiFiSettingsResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnUpdateDisplayStringResult(boolean b, String s) {
			terminal.log(LOG + " onReturnUpdateDisplayStringResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnReadDisplayStringResult(boolean b, Hashtable<String, String> hashtable) {
			terminal.log(LOG + " onReturnReadDisplayStringResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnReadDisplaySettingsResult(boolean b, Hashtable<String, Object> hashtable) {
			terminal.log(LOG + " onReturnReadDisplaySettingsResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnReadAIDResult(Hashtable<String, Object> hashtable) {
			terminal.log(LOG + " onReturnReadAIDResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnReadGprsSettingsResult(boolean b, Hashtable<String, Object> hashtable) {
			terminal.log(LOG + " onReturnReadGprsSettingsResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnReadTerminalSettingResult(Hashtable<String, Object> hashtable) {
			terminal.log(LOG + " onReturnReadTerminalSettingResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnReadWiFiSettingsResult(boolean b, Hashtable<String, Object> hashtable) {
			terminal.log(LOG + " onReturnReadWiFiSettingsResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnEnableAccountSelectionResult(boolean b) {
			terminal.log(LOG + " onReturnEnableAccountSelectionResult ", LogLevel.LEVEL_INFO);
		}

		// Revoked certificates from the settings are checked against the reader's key list.
		// Nothing happens when the settings list none.
		@Override
		public void onReturnCAPKList(List<CAPK> capkList) {
			terminal.log(LOG + " onReturnCAPKList started", LogLevel.LEVEL_INFO);
			ArrayList<CoreCaCertificate> caCerts = terminal.getSettings().getRevokedCaCertificates();
			if (caCerts == null || caCerts.size() == 0) {
				return;
			}

			for (CAPK capk : capkList) {
				terminal.log(LOG + " CAPK found " + capk.rid + " index " + capk.index, LogLevel.LEVEL_FULL);
				for (CoreCaCertificate certificate : caCerts) {

					// Each revoked rid string ends with a two-character index. For example,
					// "010203040509" splits into rid "0102030405" and index "09".
					String rid = certificate.getRid().substring(0, certificate.getRid().length() - 2);
					String index = certificate.getRid().substring(certificate.getRid().length() - 2, certificate.getRid().length());

					if (capk.rid.equals(rid) && capk.index.equals(index)) {
						terminal.log(LOG + " Removing CAPK found " + capk.rid + " index " + capk.index, LogLevel.LEVEL_FULL);
						// A matching key is overwritten on the reader, at the same location and
						// index, with the fixed values below and a checksum computed from them.
						CAPK newCapk = new CAPK();
						newCapk.location = capk.location;
						newCapk.rid = "0000000000";
						newCapk.index = capk.index;
						newCapk.exponent = "03";
						newCapk.size = "0008";
						newCapk.modulus = "03";
						newCapk.checksum = BBPoseDeviceHelper.generateChecksum(newCapk);
						bbDeviceController.updateCAPK(newCapk);
					}
				}
			}
			terminal.log(LOG + " onReturnCAPKList finished ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnCAPKDetail(CAPK capk) {
			terminal.log(LOG + " onReturnCAPKDetail ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnCAPKLocation(String s) {
			terminal.log(LOG + " onReturnCAPKLocation ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnUpdateCAPKResult(boolean b) {
			terminal.log(LOG + " onReturnUpdateCAPKResult " + String.valueOf(b), LogLevel.LEVEL_FULL);
		}

		@Override
		public void onReturnRemoveCAPKResult(boolean b) {
			terminal.log(LOG + " onReturnRemoveCAPKResult " + String.valueOf(b), LogLevel.LEVEL_FULL);
		}

		@Override
		public void onReturnEmvReportList(Hashtable<String, String> hashtable) {
			terminal.log(LOG + " onReturnEmvReportList ", LogLevel.LEVEL_INFO);
			for (String key : hashtable.keySet()) {
				terminal.log("APPLICATION ID - " + hashtable.get(key), LogLevel.LEVEL_INFO);
			}
		}

		@Override
		public void onReturnEmvReport(String s) {
			terminal.log(LOG + " onReturnEmvReport ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnDisableAccountSelectionResult(boolean b) {
			terminal.log(LOG + " onReturnDisableAccountSelectionResult ", LogLevel.LEVEL_INFO);
		}

		// Amount input being enabled during the tip step means the tip screen is now shown, and
		// cancel handling treats that step differently.
		@Override
		public void onReturnEnableInputAmountResult(boolean b) {
			terminal.log(LOG + " onReturnEnableInputAmountResult ", LogLevel.LEVEL_INFO);
			if (enableTips) {
				if (currentStep == Step.SET_TIP) {
					currentStep = Step.CONFIRM_TIP;
				}
			}
		}

		// After input is disabled: from SET_TIP, or from either tip step on WP3, the card read
		// starts without a tip. From CONFIRM_TIP on other readers, the transaction is cancelled.
		@Override
		public void onReturnDisableInputAmountResult(boolean isSuccess) {
			terminal.log(LOG + " onReturnDisableInputAmountResult ", LogLevel.LEVEL_INFO);
			if (enableTips && isSuccess) {
				if (currentStep == Step.SET_TIP || (isWP3() && (currentStep == Step.SET_TIP || currentStep == Step.CONFIRM_TIP))) {
					showTipPrompt = false;
					startTransaction();
				} else if (currentStep == Step.CONFIRM_TIP) {
					terminal.sendDeviceError(CoreDeviceError.TRANSACTION_CANCELLED);
					currentStep = Step.UNKKNOWN_STEP;
					setDeviceState(DeviceState.READY);
					resetCoreTip();
				}
			}
		}

		@Override
		public void onReturnPhoneNumber(BBDeviceController.PhoneEntryResult phoneEntryResult, String s) {
			terminal.log(LOG + " onReturnPhoneNumber ", LogLevel.LEVEL_INFO);
		}

		// Secure-token read of an inserted card. The TLV gets the same extra tags as in
		// onRequestOnlineProcess and goes to the app as an ICC token. An empty TLV gives
		// UNSUPPORTED_CARD_TYPE.
		@Override
		public void onReturnEmvCardDataResult(boolean b, String tlv) {
			terminal.log(LOG + " onReturnEmvCardDataResult ", LogLevel.LEVEL_INFO);
			if (requestSecureToken) {
				CoreEmvSecureToken token = new CoreEmvSecureToken();
				Hashtable<String, String> decodeTlv = BBDeviceController.decodeTlv(tlv);
				if (decodeTlv != null && decodeTlv.size() != 0) {
					Iterator it = decodeTlv.entrySet().iterator();
					terminal.log(LOG + " TLV string is : " + tlv, LogLevel.LEVEL_FULL);
					coreSecureToken.setCoreCardEntryMode(CoreCardEntryMode.SWIPED);
					while (it.hasNext()) {
						Map.Entry<String, String> pairs = (Map.Entry) it.next();
						String key = pairs.getKey();
						String value = pairs.getValue();
						switch (key) {
						case "4f":
							terminal.log("CARD AID: " + value, LogLevel.LEVEL_FULL);

							if (!decodeTlv.containsKey("9f06")) {
								tlv = BBPoseDeviceHelper.appendTLV(tlv, "9f06", value);
							}
							break;
						case "batchKsn":
							token.setKsn(value);
							break;
						}
					}
					// DF78 holds the serial number as hex, or the first 14 characters of the PIN
					// KSN when no serial is known.
					String serial = deviceInfo.get("serialNumber");
					if (!CoreUtil.isNullOrEmpty(serial)) {
						tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF78", CoreUtil.convertAsciiToHex(serial));
					} else {
						String ksn = deviceInfo.get("pinKsn");
						if (!CoreUtil.isNullOrEmpty(ksn)) {
							tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF78", ksn.substring(0, 14));
						}
					}

					// A default 9F42 and an empty 5F20 are added when the string does not already
					// contain them.
					if (!tlv.contains("9F42")) {
						tlv = BBPoseDeviceHelper.appendTLV(tlv, "9F42", "0840");
					}
					if (!tlv.contains("5F20")) {
						tlv = BBPoseDeviceHelper.appendTLV(tlv, "5F20", "");
					}

					String deviceType = requestSecureToken ? coreSecureToken.getDeviceType() : coreSale.getDeviceType();
					boolean isChp2 = deviceType.equals("BBPOS_CHP2X");
					String deviceVersion;
					// Tap reads get a version based on the card brand, and other reads get "3.0",
					// both as hex. CHP2X readers always use "1.1".
					if (tapCard) {
						coreSale.setTransactionInputMethod(CoreTransactionInputMethod.TAP);
						deviceVersion = CoreUtil.convertAsciiToHex(isChp2 ? "1.1" : CoreUtil.getVersionBasedOnBrand(coreSale.getCardType()));
						tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", deviceVersion.toUpperCase());
					} else {
						deviceVersion = CoreUtil.convertAsciiToHex(isChp2 ? "1.1" : "3.0").toUpperCase();
						tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", deviceVersion);
					}
					token.setTlvString(tlv);
					CoreTokenMethod tokenMethod = new CoreTokenMethod(token);
					coreSecureToken.setCoreTokenMethod(tokenMethod);
					coreSecureToken.setCoreCardEntryMode(CoreCardEntryMode.ICC);
					terminal.onCompleteReadSecureToken(coreSecureToken, includeSecureTokenHistory);
				} else {
					terminal.sendDeviceError(CoreDeviceError.UNSUPPORTED_CARD_TYPE);
				}
			}
		}

		// Completes the token with whatever coreSecureToken holds at that moment.
		@Override
		public void onReturnEmvCardNumber(boolean b, String s) {
			terminal.log(LOG + " onReturnEmvCardNumber ", LogLevel.LEVEL_INFO);
			terminal.onCompleteReadSecureToken(coreSecureToken, includeSecureTokenHistory);
		}

		@Override
		public void onReturnEncryptPinResult(boolean b, Hashtable<String, String> hashtable) {
			terminal.log(LOG + " onReturnEncryptPinResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnEncryptDataResult(boolean b, Hashtable<String, String> hashtable) {
			terminal.log(LOG + " onReturnEncryptDataResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnInjectSessionKeyResult(boolean b, Hashtable<String, String> hashtable) {
			terminal.log(LOG + " onReturnInjectSessionKeyResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnPowerOnIccResult(boolean b, String s, String s1, int i) {
			terminal.log(LOG + " onReturnPowerOnIccResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnPowerOffIccResult(boolean b) {
			terminal.log(LOG + " onReturnPowerOffIccResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnApduResult(boolean b, Hashtable<String, Object> hashtable) {
			terminal.log(LOG + " onReturnApduResult ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onRequestSelectApplication(ArrayList<String> applications) {
			// An empty list leaves the step unchanged and is not forwarded.
			if (applications == null || applications.isEmpty()) {
				terminal.log(LOG + " onRequestSelectApplication applications empty", LogLevel.LEVEL_INFO);
				return;
			}
			currentStep = Step.SELECT_APPLICATION;
			terminal.log(LOG + " onRequestSelectApplication ", LogLevel.LEVEL_INFO);
			// The app answers through onSelectApplicationCompleted, which passes the chosen index
			// to the reader.
			if (coreSale != null || coreSecureToken != null) {
				terminal.sendSelectApplicationRequired(applications);
			}
		}

		@Override
		public void onRequestSelectAccountType() {
			terminal.log(LOG + " onRequestSelectAccountType ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onRequestSetAmount() {
			// This step lets a cancel during amount entry call cancelSetAmount.
			currentStep = Step.SET_AMOUNT;
			terminal.log(LOG + " onRequestSetAmount ", LogLevel.LEVEL_INFO);
			if (coreSale != null) {
				// The amount sent is the total from CoreUtil.addUpAllAmounts, with no cashback and
				// a goods transaction type.
				String amount = CoreUtil.addUpAllAmounts(coreSale, terminal.getCurrency());
				BBDeviceController.CurrencyCharacter[] currencyCharacters = BBPoseDeviceHelper.getCurrencyCharacters(terminal.getCurrency());
				Hashtable<String, Object> initialData = new Hashtable<String, Object>();
				initialData.put("amount", amount);
				initialData.put("cashbackAmount", "0");
				initialData.put("transactionType", BBDeviceController.TransactionType.GOODS);
				initialData.put("currencyCode", terminal.getCurrency().getCurrencyCode());
				initialData.put("currencyCharacters", currencyCharacters);
				bbDeviceController.setAmount(initialData);
			}
		}

		@Override
		public void onRequestOtherAmount(BBDeviceController.AmountInputType amountInputType) {
			terminal.log(LOG + " onRequestOtherAmount: ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onRequestPinEntry(BBDeviceController.PinEntrySource pinEntrySource) {
			terminal.log(LOG + " onRequestPinEntry ", LogLevel.LEVEL_INFO);

			// A PIN request that arrives after the user cancelled is answered by cancelling the
			// card check.
			if (!inTxn && isTransactionCancelled) {
				terminal.log(LOG + " onRequestPinEntry - Transaction canceled by user", LogLevel.LEVEL_INFO);
				bbDeviceController.cancelCheckCard();
				return;
			}

			currentStep = Step.PIN_ENTRY;
			chipAndPin = true;
			// A reader with its own pin pad asks the app for key positions, which arrive in
			// onPinLayoutSubmitted. Other readers just show ENTER_PIN.
			if (pinEntrySource.equals(BBDeviceController.PinEntrySource.SMARTPOS)) {
				terminal.onRequestPinEntry(RequestPinType.PIN_LAYOUT);
			} else {
				terminal.sendUserMessages(CoreMessage.ENTER_PIN);
			}
		}

		@Override
		public void onRequestManualPanEntry(BBDeviceController.ManualPanEntryType manualPanEntryType) {
			terminal.log(LOG + " onRequestManualPanEntry ", LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnSetPinPadButtonsResult(boolean success) {
			terminal.log(LOG + " onReturnSetPinPadButtonsResult: " + success, LogLevel.LEVEL_INFO);
			// Result of setPinPadButtons. Success tells the app that PIN entry has begun.
			if(success) {
				terminal.onRequestPinEntry(RequestPinType.PIN_STARTED);
			} else {
				terminal.sendDeviceError(CoreDeviceError.PIN_FAILED);
			}
		}

		@Override
		public void onReturnSetPinPadOrientationResult(boolean b) {
			terminal.log(LOG + " onReturnSetPinPadOrientationResult: " + b, LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnUpdateDisplaySettingsProgress(double v) {
			terminal.log(LOG + " onReturnUpdateDisplaySettingsProgress: " + v, LogLevel.LEVEL_INFO);
		}

		@Override
		public void onReturnUpdateDisplaySettingsResult(boolean b, String s) {
			terminal.log(LOG + " onReturnUpdateDisplaySettingsResult: " + b + ":" + s, LogLevel.LEVEL_INFO);
		}

		// Builds the EMV sale from the reader's online-request TLV. It proceeds for a token
		// request or an uncancelled sale. Otherwise the reader gets a null result, and a cancelled
		// transaction returns to READY.
		@Override
		public void onRequestOnlineProcess(String tlv) {
			currentStep = Step.ONLINE_PROCESS;
			if (requestSecureToken || !(coreSale == null || isTransactionCancelled)) {

				terminal.log(LOG + " onRequestOnlineProcess ", LogLevel.LEVEL_INFO);
				Hashtable<String, String> decodeTlv = BBDeviceController.decodeTlv(tlv);
				Iterator it = decodeTlv.entrySet().iterator();

				terminal.log(LOG + " TLV string is : " + tlv, LogLevel.LEVEL_FULL);
				coreSale = CoreUtil.retrieveEmvFromCoreSale(coreSale);
				boolean quickChip = false;
				// set when the CVM result (9f34) asks for a signature
				boolean signatureCvm = false;
				boolean cvmResultFound = false;

				while (it.hasNext()) {
					Map.Entry<String, String> pairs = (Map.Entry) it.next();
					String key = pairs.getKey();
					String value = pairs.getValue();
					switch (key) {
					case "9f39":
						terminal.log("9F39 value : " + value, LogLevel.LEVEL_FULL);
						// 91 also sets ContactlessMsr on the sale. Both 91 and 07 count as a tap,
						// and any other value clears tapCard.
						if (value.equalsIgnoreCase("91")) {
							coreSale.setContactlessMsr(true);
						}
						tapCard = value.equalsIgnoreCase("91") || value.equalsIgnoreCase("07");
						break;
					case "DF8362":
						terminal.log("Quick chip : " + value, LogLevel.LEVEL_FULL);
						// Only the value 01 counts as quick chip having run.
						quickChip = value.equals("01");
						break;
					case "onlineMessageKsn":
						((CoreSaleEmv) coreSale).setKsn(value);
						break;
					case "99":
						terminal.log("99 value : " + value, LogLevel.LEVEL_FULL);
						((CoreSaleEmv) coreSale).setEncryptedPinBlock(value);
						break;
					case "C1":
						terminal.log("C1 value : " + value, LogLevel.LEVEL_FULL);
						((CoreSaleEmv) coreSale).setPinBlockKsn(value);
						break;
					case "C2":
						terminal.log("C2 value : " + value, LogLevel.LEVEL_FULL);
						((CoreSaleEmv) coreSale).setEncryptedC2(value);
						break;
					case "4f":
						terminal.log("CARD AID: " + value, LogLevel.LEVEL_FULL);

						if (!decodeTlv.containsKey("9f06")) {
							tlv = BBPoseDeviceHelper.appendTLV(tlv, "9f06", value);
						}

						break;
					case "9f34":
						// cvmResultFound records that the tag was present at all, which the final
						// online-or-signature decision needs.
						if (value.substring(0, 2).equals("03") || value.substring(0, 2).equals("5E") || value.substring(0, 2).equals("1E")) {
							signatureCvm = true;
						}
						cvmResultFound = true;
						break;
					}
				}
				// DF78 is the serial in hex, or the first 14 characters of the PIN KSN. With
				// neither, no DF78 is added.
				String deviceSerialNumber = deviceInfo.get("serialNumber");

				if (!CoreUtil.isNullOrEmpty(deviceSerialNumber)) {
					deviceSerialNumber = CoreUtil.convertAsciiToHex(deviceSerialNumber);
					tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF78", deviceSerialNumber);
				} else {
					String ksn = deviceInfo.get("pinKsn");
					if (!CoreUtil.isNullOrEmpty(ksn)) {
						tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF78", ksn.substring(0, 14));
					}
				}

				if (!decodeTlv.containsKey("9F42")) {
					tlv = BBPoseDeviceHelper.appendTLV(tlv, "9F42", "0840");
				}
				if (!decodeTlv.containsKey("5F20")) {
					tlv = BBPoseDeviceHelper.appendTLV(tlv, "5F20", "");
				}

				// Readers other than BBPOS_WP must supply a serial. A BBPOS_WP2 without one is
				// declined to the reader and reported as cancelled.
				if (!coreSale.getDeviceType().equals("BBPOS_WP")) {
					if (deviceInfo != null && deviceInfo.containsKey("serialNumber") && !CoreUtil.isNullOrEmpty(deviceInfo.get("serialNumber"))) {
						coreSale.setSerial(deviceInfo.get("serialNumber"));
					} else {
						if (coreSale.getDeviceType().equals("BBPOS_WP2")) {
							terminal.log(LOG + " cancelTransaction() - WISEPAD NOT RETURNING SERIAL NUMBER", LogLevel.LEVEL_INFO);
							bbDeviceController.sendOnlineProcessResult(null);
							terminal.sendDeviceError(CoreDeviceError.TRANSACTION_CANCELLED);
							setDeviceState(DeviceState.READY);
							return;
						}
					}

					checkUnknownDeviceType();
				}

				String deviceVersion;
				boolean isChp2 = coreSale.getDeviceType().equals("BBPOS_CHP2X");
				// DF79 carries a version as the hex of its ASCII bytes, e.g. "1.0" gives bytes 31,
				// 2E, 30. A tap without quick chip sends "1.0" and other reads send "3.0"; CHP2X
				// readers send "1.1" either way.
				if (tapCard && !quickChip) {
					coreSale.setTransactionInputMethod(CoreTransactionInputMethod.TAP);
					deviceVersion = CoreUtil.convertAsciiToHex(isChp2 ? "1.1" : "1.0");
					tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", deviceVersion);
				} else {
					deviceVersion = CoreUtil.convertAsciiToHex(isChp2 ? "1.1" : "3.0").toUpperCase();
					tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", deviceVersion);
				}

				// After convertToTLV flagged a single-tap retry, tag CE=01 marks this second
				// request.
				if (singleTapRetry) {
					tlv = BBPoseDeviceHelper.appendTLV(tlv, "CE", "01");
				}

				// If quick chip was configured but did not run on the card, the sale is sent as
				// STANDARD.
				if (emvType.equals(CoreEmvType.QUICK_CHIP) && !quickChip) {
					terminal.log(LOG + " Quick-chip not enabled in the configuration ", LogLevel.LEVEL_ERROR);
					coreSale.setEmvType(CoreEmvType.STANDARD);
				}
				((CoreSaleEmv) coreSale).setTlvString(tlv);

				// The sale goes online whenever a CVM result was present without a signature
				// method. With a signature method, or with no CVM result, signature capture comes
				// first.
				if (chipAndPin && !signatureCvm && !isBypassProcess && cvmResultFound) {
					sendSaleOnline(coreSale);
				} else if (!signatureCvm && cvmResultFound) {
					sendSaleOnline(coreSale);
				} else {
					sendSignatureRequired(coreSale);
				}
			} else {
				// Answering with null closes the reader's online step for a cancelled or missing
				// sale.
				if (isTransactionCancelled) {
					setDeviceState(DeviceState.READY);
				}
				bbDeviceController.sendOnlineProcessResult(null);
			}
		}

		// Asks the app for the amount with the sale's amount set to zero. The app replies through
		// submitAmount.
		private void doDelayedAuth(boolean requireSignature) {
			coreSale.setSignatureRequired(requireSignature);
			coreSale.setDelayedAuthEnabled(true);
			coreSale.setAmount(BigDecimal.valueOf(0));
			terminal.sendOnRequestAmount(coreSale);
		}

		// The cancel flag is set even when the reader reports failure. The error and the READY
		// state follow only for a successful cancel during a transaction.
		@Override
		public void onReturnCancelCheckCardResult(boolean b) {
			terminal.log(LOG + " onReturnCancelCheckCardResult " + b, LogLevel.LEVEL_INFO);
			isTransactionCancelled = true;
			resetCoreTip();
			if (b && inTxn) {
				terminal.sendDeviceError(CoreDeviceError.TRANSACTION_CANCELLED);
				setDeviceState(DeviceState.READY);
			}
			// stop skips the release while a cancel is outstanding, so the release is finished
			// here.
			if (isStopping.get()) {
				releaseBBPOSResources();
			}
		}

		// Handles both the connection handshake and an explicit info request from the app.
		@Override
		public void onReturnDeviceInfo(Hashtable<String, String> hashtable) {
			terminal.log(LOG + " onReturnDeviceInfo", LogLevel.LEVEL_INFO);
			// Two productID values mark readers with an on-screen pin pad.
			isSmartPosDevice = hashtable.containsKey("productID") && (hashtable.get("productID").equals("5753433531") || hashtable.get("productID").equals("5753533534"));
			deviceInfo = BBPoseDeviceHelper.parseDeviceMap(hashtable, connectionType, bluetoothDeviceAddress, bluetoothDeviceName, BBPosDevice.this);
			if (hashtable.get("isSupportedNfc") == null || hashtable.get("isSupportedNfc").isEmpty()) {
				terminal.log(LOG + " isSupportedNfc was not returned in the device info", LogLevel.LEVEL_ERROR);
				isSupportedNfc = "NA";
			} else {
				terminal.log(LOG + "isSupportedNfc is" + hashtable.get("isSupportedNfc"), LogLevel.LEVEL_INFO);
				isSupportedNfc = hashtable.get("isSupportedNfc");
			}

			// An app request just returns the info. Otherwise, empty info aborts the connection
			// through stop. Valid info requests the key list, for revoked-key handling, and
			// reports the connection.
			if (deviceInfoCalledByUser.get()) {
				terminal.sendDeviceInfo(deviceInfo);
			} else if (deviceInfo == null || deviceInfo.isEmpty()) {
				terminal.sendDeviceError(CoreDeviceError.EMPTY_DEVICE_INFO);
				stop();
				deviceInfoCalledByUser.set(false);
				return;
			} else {
				if (bbDeviceController != null) {
					bbDeviceController.getCAPKList();
				}

				sendDeviceConnected();
			}
			deviceInfoCalledByUser.set(false);
		}

		// The order of checks matters. A cancel or a token request returns first, then a pending
		// NO_EMV_APPS restart, then a card removed during online processing while a reversal
		// exists. Only after that is the result mapped.
		@Override
		public void onReturnTransactionResult(BBDeviceController.TransactionResult transactionResult) {
			terminal.log(LOG + " onReturnTransactionResult " + transactionResult.toString(), LogLevel.LEVEL_INFO);
			if (coreSale != null && coreSale.getTip() != null) {
				currentStep = Step.UNKKNOWN_STEP;
			}
			resetCoreTip();
			if (isTransactionCancelled || requestSecureToken) {
				if (isTransactionCancelled) {
					setDeviceState(DeviceState.READY);
				}
				return;
			} else if (restartTransactionAfterIsFinished) {
				restartTransactionAfterIsFinished = false;
				// new Handler() binds to the calling thread's Looper, so this callback must arrive
				// on a looper thread. After 3.5 seconds the read restarts, now as a swipe.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						startTransaction();
					}
				}, 3500);
				return;
			} else if (transactionResult == BBDeviceController.TransactionResult.ICC_CARD_REMOVED && currentStep == Step.ONLINE_PROCESS && reversal != null) {
				return;
			}

			if (inTxn) {
				inTxn = false;
				setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
				// An approval finishes with the stored host reply.
				if (transactionResult.equals(BBDeviceController.TransactionResult.APPROVED)) {
					FinishTransaction(saleResponse);
				} else if (transactionResult.equals(BBDeviceController.TransactionResult.DECLINED) ||
						transactionResult.equals(BBDeviceController.TransactionResult.TERMINATED) ||
						transactionResult.equals(BBDeviceController.TransactionResult.SELECT_APP_FAIL)) {
					// No host reply and batch data seen: the sale goes online as OFFLINE_DECLINE
					// unless the card was expired. With a host reply and no reversal, that reply
					// finishes the sale. With neither, the result is mapped to an error.
					if ((coreSale != null) && saleResponse == null && offlineDecline &&
							transactionResult.equals(BBDeviceController.TransactionResult.DECLINED)) {
						offlineDecline = false;
						if (offlineDeclineCardExpired.get()) {
							terminal.log(LOG + "onReturnTransactionResult - card is already expired.", LogLevel.LEVEL_INFO);
							offlineDeclineCardExpired.set(false);
							return;
						}

						terminal.log(LOG + " OFFLINE TRANSACTION ", LogLevel.LEVEL_INFO);
						coreSale.setTransactionType(TransactionType.OFFLINE_DECLINE);
						checkUnknownDeviceType();
						sendSaleOnline(coreSale);
					} else if (reversal == null && saleResponse != null) {
						FinishTransaction(saleResponse);
					} else if (reversal == null) {
						transactionsResultError(transactionResult);
					}
				} else {
					transactionsResultError(transactionResult);
				}
			}
		}

		// Handles the card event of a read: insert, keyed entry, tap, non-chip card, bad swipe, or
		// swipe data in the final branch.
		@Override
		public void onReturnCheckCardResult(BBDeviceController.CheckCardResult checkCardResult, Hashtable<String, String> hashtable) {
			terminal.log(LOG + " onReturnCheckCardResult: " + (checkCardResult == null ? "Null" : checkCardResult.name()), LogLevel.LEVEL_INFO);
			tapCard = false;
			if (checkCardResult == BBDeviceController.CheckCardResult.INSERTED_CARD) {
				// Insert events outside a transaction, or after a host reply, are ignored.
				if (inTxn && saleResponse == null) {
					if (requestSecureToken) {
						bbDeviceController.getEmvCardData();
					} else if (!msrOnly) {
						// chipAndPin is reset so that only a PIN request during this EMV run sets
						// it.
						chipAndPin = false;
						startEMV(BBDeviceController.CheckCardMode.INSERT);
					}
				} else {
					terminal.log(LOG + " onReturnCheckCardResult: Not in a transaction state, ignoring event.", LogLevel.LEVEL_INFO);

				}
			} else if (checkCardResult == BBDeviceController.CheckCardResult.MANUAL_PAN_ENTRY) {
				coreSale = CoreUtil.retrieveKeyedFromCoreSale(coreSale);
				// The expiry's first four characters are read in month-year order and stored year
				// first, e.g. "1227" becomes "2712". Shorter values give INVALID_EXPIRY_DATE.
				if (hashtable.get("expiryDate").length() >= 4) {
					String expiryDate = hashtable.get("expiryDate").substring(0, 4);

					String expiryYear = expiryDate.substring(2, 4);
					String expiryMonth = expiryDate.substring(0, 2);
					((CoreSaleKeyed) coreSale).setExpiryDate(expiryYear+expiryMonth);

					((CoreSaleKeyed) coreSale).setEncryptedPAN(hashtable.get("encPAN"));
					((CoreSaleKeyed) coreSale).setKsn(hashtable.get("ksn"));
					coreSale.setMaskedPAN(hashtable.get("maskedPAN"));
					coreSale.setSerial(deviceInfo.get("serialNumber"));
					// A masked PAN shorter than 12 characters is rejected as INVALID_CARD.
					if (!CoreUtil.isNullOrEmpty(coreSale.getMaskedPAN()) && coreSale.getMaskedPAN().length() >= 12) {
						checkUnknownDeviceType();
						setSerialNumberInCoreSale(coreSale);
						sendSaleOnline(coreSale);
					} else {
						terminal.sendDeviceError(CoreDeviceError.INVALID_CARD);
					}
				} else {
					terminal.sendDeviceError(CoreDeviceError.INVALID_EXPIRY_DATE);
				}

			} else if (checkCardResult == BBDeviceController.CheckCardResult.TAP_CARD_DETECTED) {
				tapCard = true;
				startEMV(BBDeviceController.CheckCardMode.TAP);
			} else if (checkCardResult == BBDeviceController.CheckCardResult.NOT_ICC) {
				// Only an explicit false for allowMsrFallback stops the read. A missing or true
				// value retries two seconds later with fallback on.
				if (terminal.getSettings().getFeatures().get("allowMsrFallback") != null && (Boolean)terminal.getSettings().getFeatures().get("allowMsrFallback") == false) {
					terminal.sendUserMessages(CoreMessage.CARD_ERROR);
					bbDeviceController.cancelCheckCard();
					isCancelCheckCardCalled.set(true);
				} else {
					terminal.sendUserMessages(CoreMessage.NOT_ICC_CARD);
					isFallback = true;
					showTipPrompt = false;
					restartTransaction();
				}
			} else if (checkCardResult == BBDeviceController.CheckCardResult.BAD_SWIPE) {
				countSwipeAttempts();
			} else {
				if (hashtable != null) {

					// Swipe data without a track 2 length is either a stray NO_CARD event, which
					// is ignored, or a failed swipe.
					if (hashtable.get("track2Length") == null || hashtable.get("track2Length").isEmpty()) {
						if (checkCardResult == BBDeviceController.CheckCardResult.NO_CARD) {
							terminal.log(LOG + " NO CARD received after transaction, ignoring it", LogLevel.LEVEL_INFO);
							return;
						} else {
							countSwipeAttempts();
						}
					} else if (coreSale != null) {
						// A track 2 length of 10 or less counts as a failed swipe.
						if (Integer.parseInt(hashtable.get("track2Length")) <= 10) {
							countSwipeAttempts();
							return;
						}
						coreSale = CoreUtil.retrieveTrackFromCoreSale(coreSale);
						String serviceCode = hashtable.get("serviceCode");
						// A service code starting with 2 or 6 sends the user back to the chip. The
						// exceptions are an active fallback, a swipe-only sale, or USE_MAG_STRIPE
						// shown in the previous transaction.
						if (!CoreUtil.isNullOrEmpty(serviceCode) && (serviceCode.charAt(0) == '2' || serviceCode.charAt(0) == '6')
								&& !isFallback
								&& !msrOnly
								&& useMagStripe != 2 ) {
							//Card swiped requires chip read
							terminal.sendUserMessages(CoreMessage.CARD_REQUIRES_CHIP_READ);
							restartTransaction();
							return;
						}
						coreSale.setFallback(msrOnly ? false : isFallback);
						terminal.log(LOG + " cardDetails is not empty", LogLevel.LEVEL_INFO);
						terminal.sendUserMessages(CoreMessage.CARD_SWIPE_DETECTED);
						((CoreSaleTrack) coreSale).setKsn(hashtable.get("ksn").toUpperCase());
						coreSale.setCardHolderName(hashtable.get("cardholderName"));
						((CoreSaleTrack) coreSale).setEncryptedTrackData(hashtable.get("encTrack2").toUpperCase());
						// The serial comes from the swipe data first, then from cached device
						// info. A BBPOS_WP2 with neither is cancelled.
						if (!coreSale.getDeviceType().equals("BBPOS_WP")) {
							if (hashtable.get("serialNumber") != null && !hashtable.get("serialNumber").isEmpty()) {
								coreSale.setSerial(hashtable.get("serialNumber"));
							} else if (deviceInfo.get("serialNumber") != null && !deviceInfo.get("serialNumber").isEmpty()) {
								coreSale.setSerial(deviceInfo.get("serialNumber"));
							} else if (coreSale.getDeviceType().equals("BBPOS_WP2")) {
								terminal.log(LOG + " cancelTransaction() - WISEPAD NOT RETURNING SERIAL NUMBER", LogLevel.LEVEL_INFO);
								terminal.sendDeviceError(CoreDeviceError.TRANSACTION_CANCELLED);
								return;
							}

						}
						if (hashtable.get("maskedPAN") != null) {
							coreSale.setMaskedPAN(hashtable.get("maskedPAN"));
						}
						if (hashtable.get("expiryDate") != null) {
							coreSale.setExpiryDate(hashtable.get("expiryDate"));
						}
						// These card types need a PIN after the swipe. msrPin routes the PIN
						// result in onReturnPinEntryResult to the online send.
						if ("LINX".equals(coreSale.getCardType()) || "NCB DEBIT".equals(coreSale.getCardType()) || "JETS DEBIT".equals(coreSale.getCardType())) {
							//request pin
							msrPin = true;
							Hashtable<String, Object> data = new Hashtable<String, Object>();
							bbDeviceController.startPinEntry(data);
						} else if (isDelayedAuthEnabled()) {
							// Delayed auth collects the amount first and marks the sale as needing
							// a signature.
							doDelayedAuth(true);
						} else {
							sendSignatureRequired(coreSale);
						}
					} else if (requestSecureToken && coreSecureToken != null) {
						// A token swipe goes through the same length and service-code checks but
						// builds a track token instead of a sale.
						if (hashtable.get("track2Length") == null || hashtable.get("track2Length").isEmpty()) {
							countSwipeAttempts();
						} else {
							if (Integer.parseInt(hashtable.get("track2Length")) > 10) {
								String serviceCode = hashtable.get("serviceCode");
								if ((serviceCode.charAt(0) == '2' || serviceCode.charAt(0) == '6') && !isFallback && !msrOnly && useMagStripe != 2) {
									//Card swiped requires chip read
									terminal.sendUserMessages(CoreMessage.CARD_REQUIRES_CHIP_READ);
									restartTransaction();
								} else {
									terminal.sendUserMessages(CoreMessage.CARD_SWIPE_DETECTED);
									CoreTrackSecureToken secureToken = new CoreTrackSecureToken();

									secureToken.setKsn(hashtable.get("ksn").toUpperCase());
									secureToken.setCardHolderName(hashtable.get("cardholderName"));
									secureToken.setEncryptedTrackData(hashtable.get("encTrack2").toUpperCase());

									CoreTokenMethod tokenMethod = new CoreTokenMethod(secureToken);
									coreSecureToken.setCoreTokenMethod(tokenMethod);
									coreSecureToken.setCoreCardEntryMode(CoreCardEntryMode.SWIPED);
									terminal.onCompleteReadSecureToken(coreSecureToken, includeSecureTokenHistory);
								}
							} else {
								countSwipeAttempts();
							}
						}
					} else {
						countSwipeAttempts();
					}
				} else {
					countSwipeAttempts();
				}
			}
		}

		// Starts the transaction state when the reader begins waiting for a card.
		@Override
		public void onWaitingForCard(final BBDeviceController.CheckCardMode checkCardMode) {
			currentStep = Step.WAITING_FOR_CARD;
			terminal.log(LOG + " onWaitingForCard checkCardMode mode is: " + checkCardMode.toString(), LogLevel.LEVEL_INFO);
			if (!requestSecureToken && (isTransactionCancelled || coreSale == null)) {
				terminal.log(LOG + " onWaitingForCard transaction was cancelled, ignoring this action", LogLevel.LEVEL_INFO);
				// inTxn is set so that doCancelTransaction takes its immediate path and cancels
				// the card check now.
				inTxn = true;
				doCancelTransaction();
			} else {
				inTxn = true;
				setTerminalCtxPluginTransactionState(PluginTransactionState.IN_TRANSACTION);

				// The prompt goes out 100 ms later, through a Handler on the calling thread's
				// Looper.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						switch (checkCardMode) {
						case INSERT:
							terminal.sendUserMessages(CoreMessage.CARD_INSERT);
							break;
						case SWIPE:
							terminal.sendUserMessages(CoreMessage.CARD_SWIPE);
							break;
						case TAP:
							terminal.sendUserMessages(CoreMessage.CARD_TAP);
							break;
						case INSERT_OR_TAP:
							terminal.sendUserMessages(CoreMessage.CARD_INSERT_OR_TAP);
							break;
						case SWIPE_OR_INSERT:
							terminal.sendUserMessages(CoreMessage.CARD_INSERT_SWIPE);
							break;
						case SWIPE_OR_TAP:
							terminal.sendUserMessages(CoreMessage.CARD_SWIPE_OR_TAP);
							break;
						case SWIPE_OR_INSERT_OR_TAP:
							terminal.sendUserMessages(CoreMessage.INSERT_OR_SWIPE_OR_TAP_CARD);
							break;
						default:
							terminal.sendUserMessages(CoreMessage.CARD_INSERT_SWIPE);
							break;
						}
					}
				}, 100);
			}
		}

		@Override
		public void onWaitingReprintOrPrintNext() {
			terminal.log(LOG + " onWaitingReprintOrPrintNext ", LogLevel.LEVEL_INFO);
		}

		// Keeps the first device for each name, compared without case, and only names that start
		// with an entry of DEVICE_NAMES. First-seen order is kept, so positions already offered do
		// not move.
		private CopyOnWriteArrayList<BluetoothDevice> removeDuplicates() {
			List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
			boolean alreadyAdded;
			for (BluetoothDevice btDev : foundDevices) {
				alreadyAdded = false;
				for (BluetoothDevice btDevi : devices) {
					if (btDevi.getName().equalsIgnoreCase(btDev.getName())) {
						alreadyAdded = true;
						break;
					}
				}
				if (!alreadyAdded) {
					for (String name : BBPoseDeviceHelper.DEVICE_NAMES) {
						if (btDev.getName().startsWith(name)) {
							devices.add(btDev);
						}
					}
				}
			}
			return new CopyOnWriteArrayList<BluetoothDevice>(devices);
		}

		// Merges new results, then either connects to the stored address or offers the list for
		// selection.
		@Override
		public void onBTReturnScanResults(List<BluetoothDevice> devices) {
			scanLock.lock();
			try {
				terminal.log(LOG + " onReturnScanResults ", LogLevel.LEVEL_INFO);
				// A non-empty list equal to the one already offered is skipped.
				if (devices != null && foundDevices != null && (devices.isEmpty() || !devices.equals(bluetoothDevicesRequired))) {
					foundDevices.addAll(devices);
					foundDevices = removeDuplicates();
					ArrayList<Object> devicesList = new ArrayList<Object>();
					for (BluetoothDevice device : foundDevices) {
						devicesList.add(device);
						terminal.log("Sending BT DEVICE " + device.getName() + " address " + device.getAddress(), LogLevel.LEVEL_INFO);
					}
					if (bbDeviceController != null && !connected.get()) {
						// Nothing is offered while no listed name matches.
						if (foundDevices.size() == 0) {
							return;
						}
						if (bluetoothDeviceAddress != null) {
							terminal.log(LOG + " bluetoothDeviceAddress address stored " + bluetoothDeviceAddress, LogLevel.LEVEL_INFO);
							foundBluetoothDeviceByName = false;
							for (BluetoothDevice device : foundDevices) {
								// A match on the stored address connects automatically and stops
								// both scans. The list is still scheduled, but it shows only if no
								// match was found.
								if (device.getAddress().equals(bluetoothDeviceAddress)) {
									terminal.log(LOG + " connecting automatically to the address  " + device.getName(), LogLevel.LEVEL_INFO);
									foundBluetoothDeviceByName = true;
									bluetoothDeviceAddress = device.getAddress();
									bluetoothDeviceName = device.getName();
									BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
									BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
									connectBTWithLock(device);
									break;
								}
							}
							sendBluetoothListIfNotConnected(devicesList);
						} else {
							// Remembered so that an identical later result is not offered again.
							bluetoothDevicesRequired = foundDevices;
							terminal.sendSelectBluetoothRequired(devicesList);
						}
					}
				}
			} finally { // always unlock
				scanLock.unlock();
			}
		}

		// A scan timeout resets the scan flag, stops both scans and reports TIMEOUT.
		@Override
		public void onBTScanTimeout() {
			terminal.log(LOG + " onScanTimeout ", LogLevel.LEVEL_INFO);
			hasScanStarted.set(false);
			BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
			terminal.sendDeviceError(CoreDeviceError.TIMEOUT);
			setDeviceState(DeviceState.DISCONNECTED);
		}

		@Override
		public void onBTScanStopped() {
			terminal.log(LOG + " onScanStopped ", LogLevel.LEVEL_INFO);
			hasScanStarted.set(false);
			BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
			terminal.sendUserMessages(CoreMessage.SCAN_STOPPED);
			setDeviceState(DeviceState.DISCONNECTED);
		}

		// Device info is requested one second later through a Handler on the calling thread, and
		// onReturnDeviceInfo then completes the connection.
		@Override
		public void onBTConnected(BluetoothDevice bluetoothDevice) {
			terminal.log(LOG + " onConnected ", LogLevel.LEVEL_INFO);
			hasScanStarted.set(false);
			connected.set(true);
			if (bbDeviceController != null) {
				terminal.log(LOG + " calling  getDeviceInfo", LogLevel.LEVEL_INFO);
				deviceInfoCalledByUser.set(false);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (bbDeviceController != null) {
							bbDeviceController.getDeviceInfo();
						}
					}
				}, 1000);
			}
		}

		// Only a link that was up cancels the transaction and reports the disconnect. isStopping
		// is cleared so that a later stop or scan is not blocked.
		@Override
		public void onBTDisconnected() {
			terminal.log(LOG + " onDisconnected ", LogLevel.LEVEL_INFO);
			deviceInfo = null;
			setDeviceState(DeviceState.DISCONNECTED);
			if (connected.get()) {
				connected.set(false);
				doCancelTransaction();
				terminal.sendDeviceDisconnected(DeviceEnum.BBPOSDEVICE);
			}
			isStopping.set(false);
			hasScanStarted.set(false);
		}

		@Override
		public void onUsbConnected() {
			terminal.log(LOG + " onUsbConnected ", LogLevel.LEVEL_INFO);
			terminal.sendUserMessages(CoreMessage.DEVICE_INITIALISING);
			// When this connect ends a reconnect cycle, the reconnect thread is stopped.
			if (previouslyDisconnected.get()) {
				previouslyDisconnected.set(false);
				if (usbReconnectHandlerThread != null) {
					usbReconnectHandlerThread.stopReconnect();
				}
			}
			connected.set(true);
			bbDeviceController.getDeviceInfo();
		}

		@Override
		public void onUsbDisconnected() {
			terminal.log(LOG + " onUsbDisconnected ", LogLevel.LEVEL_INFO);
			deviceInfo = null;
			connected.set(false);
			terminal.sendDeviceDisconnected(DeviceEnum.BBPOSDEVICE);
			// An unexpected USB loss, outside stop and in USB mode, starts the reconnect thread.
			if (!isStopping.get() && bbDeviceController != null && connectionType.equals(DeviceConnectionType.USB)) {
				previouslyDisconnected.set(true);
				if (usbReconnectHandlerThread != null) {
					usbReconnectHandlerThread.startReconnect();
				}
			}
			setDeviceState(DeviceState.DISCONNECTED);
		}

		@Override
		public void onSerialConnected() {
			terminal.log(LOG + " onSerialConnected ", LogLevel.LEVEL_INFO);
			terminal.sendUserMessages(CoreMessage.DEVICE_INITIALISING);
			connected.set(true);
			bbDeviceController.getDeviceInfo();
		}

		@Override
		public void onSerialDisconnected() {
			terminal.log(LOG + " onSerialDisconnected ", LogLevel.LEVEL_INFO);
			deviceInfo = null;
			connected.set(false);
			terminal.sendDeviceDisconnected(DeviceEnum.BBPOSDEVICE);
			setDeviceState(DeviceState.DISCONNECTED);
		}
	};

    // Collects newly found BLE readers with a matching name prefix and reports the list
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            // BLE results pass when the plugin is not stopping and the device is named, new by
            // name and has a known prefix. The whole LE list then goes through
            // onBTReturnScanResults under scanLock.
            if (!isStopping.get() && name != null && !checkIfExists(device) && checkDeviceNamePrefix(name)) {
                terminal.log("BT DEVICE NAME " + name, LogLevel.LEVEL_INFO);
                foundLEDevices.add(device);
                bbDeviceControllerListener.onBTReturnScanResults(foundLEDevices);
            }
        }
    };

    // Copies the cached serial onto the given sale. Without a serial the sale is left as it is and
    // the gap is logged.
    private void setSerialNumberInCoreSale(CoreSale coreSale){
        if (coreSale!=null){
            if(deviceInfo!=null && deviceInfo.containsKey("serialNumber")&& !CoreUtil.isNullOrEmpty(deviceInfo.get("serialNumber"))) {
                coreSale.setSerial(deviceInfo.get("serialNumber"));
            }else{
                terminal.log("Could not set serial number on CoreSale", LogLevel.LEVEL_ERROR);
            }
        }
    }

    private void setSingleTapRetry(boolean value) {
        singleTapRetry = value;
        terminal.log(String.format("Setting singleTapRetry to \"%s\"", value), LogLevel.LEVEL_INFO);
    }

    // Acts on the coreSale field, not on any sale a caller passes around. An UNKNOWN type becomes
    // BBPOS_WP2.
    private void checkUnknownDeviceType() {
        if ((coreSale != null) && (coreSale.getDeviceType() != null) && (coreSale.getDeviceType().equals("UNKNOWN"))) {
            terminal.log(LOG + "UNKNOWN device setting it to default WISEPAD", LogLevel.LEVEL_INFO);
            coreSale.setDeviceType("BBPOS_WP2");
        }
    }

    public BBPosDevice(Context context) {
        super(context);
    }

    // Stores both values and always reports success.
    @Override
    public boolean enableDelayedAuth(BigDecimal amount, boolean delayed) {
        delayedAuthInitialAmount = amount;
        delayedAuth = delayed;
        return true;
    }

    @Override
    public boolean isDelayedAuthEnabled() {
        return delayedAuth;
    }

    @Override
    public BigDecimal getDelayedAuthInitialAmount() {
        return delayedAuthInitialAmount;
    }


    @Override
    public void stopBTScan() {
        if (bbDeviceController != null) bbDeviceController.stopBTScan();
    }

    // The app's reply to the amount request from doDelayedAuth. A sale that needs a signature goes
    // to signature capture; otherwise it goes online.
    @Override
    public void submitAmount(CoreSale coreSale, boolean delayAuthMode) {
        coreSaleDelayedAuth = coreSale;
        if (coreSale.isSignatureRequired())
            sendSignatureRequired(coreSaleDelayedAuth);
        else {
            checkUnknownDeviceType();
            setSerialNumberInCoreSale(coreSaleDelayedAuth);
            sendSaleOnline(coreSaleDelayedAuth);
        }
    }

    @Override
    public ArrayList<CoreTransactionInputMethod> listSupportedInputMethods() {
        return BBPoseDeviceHelper.getSupportedInputMethods(this);
    }

    @Override
    public void terminalWasSetToOffline() {
        terminal.log(LOG + " terminalWasSetToOffline ", LogLevel.LEVEL_INFO);
    }

    // Entry point for a sale, and for a token read when called with null. Unsupported input
    // methods and a disconnected reader are refused before any state changes.
    @Override
    public void onRequestCard(CoreSale coreSale) {
        if (!requestSecureToken && coreSale != null &&
                !BBPoseDeviceHelper.checkSupportedInputMethods(coreSale.getTransactionInputMethod(), this)) {
            terminal.log(LOG + "onRequestCard input method not supported ", LogLevel.LEVEL_ERROR);
            terminal.sendDeviceError(isDelayedAuthEnabled() ? CoreDeviceError.INPUT_METHOD_NOT_SUPPORTED_FOR_DELAYED_AUTH : CoreDeviceError.INPUT_METHOD_NOT_SUPPORTED);
        } else {
            if (stateConnector != null && stateConnector.getDeviceState().equals(DeviceState.DISCONNECTED)) {
                terminal.log(LOG + " onRequestCard device not connected ", LogLevel.LEVEL_ERROR);
                terminal.sendDeviceError(CoreDeviceError.DEVICE_CONNECTION_ERROR);
            } else {
                // If surcharge validation fails, nothing more happens here.
                if (BBPoseDeviceHelper.validateDeviceForSurcharge(deviceInfo, terminal, disableQuickChip, coreSale)) {
                    setDeviceState(DeviceState.BUSY);
                    disableQuickChip = !emvType.equals(CoreEmvType.QUICK_CHIP);
                    currentStep = Step.UNKKNOWN_STEP;
                    isTransactionCancelled = false;
                    secureTokenCredentialsNumber = null;

                    terminal.log(LOG + " Starting txn ", LogLevel.LEVEL_INFO);
                    this.coreSale = coreSale;
                    restartTransactionAfterIsFinished = false;
                    swipeAttempts = 0;
                    isFallback = false;
                    isBypassProcess = false;
                    setSingleTapRetry(false);
                    setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
                    inTxn = true;
                    setTerminalCtxPluginTransactionState(PluginTransactionState.IN_TRANSACTION);
                    isCancelCheckCardCalled.set(false);
                    msrPin = false;
                    saleResponse = null;
                    reversal = null;
                    offlineDecline = false;
                    offlineDeclineCardExpired.set(false);
                    // Carries a USE_MAG_STRIPE seen in the last transaction into this one as 2;
                    // any other value resets to 0.
                    useMagStripe = useMagStripe == 1 ? 2 : 0;
                    // A real sale ends secure-token mode.
                    if (this.coreSale != null) requestSecureToken = false;

                    if (requestSecureToken) {
                        coreSecureToken.setDeviceType(BBPoseDeviceHelper.returnDeviceType(deviceInfo));
                        startTransaction();
                    } else {
                        coreSale.setEmvType(emvType);
                        coreSale.setDeviceType(BBPoseDeviceHelper.returnDeviceType(deviceInfo));
                        if (deviceInfo != null)
                            coreSale.setDeviceFirmware(deviceInfo.get("firmwareVersion") != null ? deviceInfo.get("firmwareVersion") : "");
                        // Only an explicit SWIPE input method makes the read swipe-only.
                        msrOnly = coreSale.getTransactionInputMethod() != null && coreSale.getTransactionInputMethod().equals(CoreTransactionInputMethod.SWIPE);
                        setTerminalCategoryOnSale(coreSale);
                        tapCard = false;
                        startTransaction();
                    }
                }
            }
        }
    }

    // A signature that arrives after the transaction ended is refused with TRANSACTION_ABORTED.
    @Override
    public void onSignatureCompleted(CoreSignature signature) {
        if (inTxn) {
            checkUnknownDeviceType();
            if (isDelayedAuthEnabled()) {
                coreSaleDelayedAuth.setSignature(signature);
                setSerialNumberInCoreSale(coreSaleDelayedAuth);
                sendSaleOnline(coreSaleDelayedAuth);
            } else {
                coreSale.setSignature(signature);
                setSerialNumberInCoreSale(coreSale);
                sendSaleOnline(coreSale);
            }
        } else {
            terminal.sendDeviceError(CoreDeviceError.TRANSACTION_ABORTED);
        }
    }

    // Host reply for the sale. It is stored before the cancel check, so reversal handling can
    // still read it.
    @Override
    public void onSaleRetrieved(final CoreSaleResponse saleResponse) {
        terminal.log(LOG + " onSaleRetrieved", LogLevel.LEVEL_FULL);
        this.setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
        this.saleResponse = saleResponse;
        resetCoreTip();
        if (isTransactionCancelled)
            return;
        // Delayed-auth and manually keyed sales finish directly; other sales return the reply to
        // the reader.
        if (!isDelayedAuthEnabled() && coreSale.getTransactionInputMethod() != CoreTransactionInputMethod.MANUAL_PAN_ENTRY) {
            if (saleResponse.getSecureTokenCredentialsNumber() != null)
                secureTokenCredentialsNumber = saleResponse.getSecureTokenCredentialsNumber();
            if (inTxn) {
                // An EMV sale gets the reply as TLV, and the reader continues to
                // onReturnTransactionResult. A track sale shows the result and finishes here.
                if (!(coreSale instanceof CoreSaleTrack)) {
                    CoreUtil.TlvResult result = CoreUtil.convertToTLV(saleResponse, tapCard, singleTapReplacements);
                    terminal.log("Sending tags to device " + result.getTlv(), LogLevel.LEVEL_FULL);
                    setSingleTapRetry(result.isSingleTapRetry());
                    bbDeviceController.sendOnlineProcessResult(result.getTlv());
                } else {
                    BBPoseDeviceHelper.displayPrompt(bbDeviceController, saleResponse.getCode(), coreSale, deviceInfo);
                    FinishTransaction(this.saleResponse);
                }
            } else {
                // If the transaction has already ended, the reader's online step is closed with
                // null and the reply is reported as it is.
                this.inTxn = false;
                this.setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
                if (!(coreSale instanceof CoreSaleTrack)) {
                    bbDeviceController.sendOnlineProcessResult(null);
                } else {
                    BBPoseDeviceHelper.displayPrompt(bbDeviceController, saleResponse.getCode(), coreSale, deviceInfo);
                }
                FinishTransaction(this.saleResponse);
            }
        } else {
            this.inTxn = false;
            this.setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
            FinishTransaction(this.saleResponse);
        }
    }

    // Position -1 cancels the scan. A position past the end of foundDevices is ignored; with three
    // devices, position 3 returns because 3 - 1 < 3.
    @Override
    public void onSelectedBluetoothCompleted(int pos) {
        if (this.stateConnector != null && stateConnector.getDeviceState().equals(DeviceState.CONNECTING)) {
            terminal.sendDeviceError(CoreDeviceError.DEVICE_CONNECTING);
            return;
        } else {
            if (bbDeviceController != null && !bbDeviceController.getConnectionMode().equals(BBDeviceController.ConnectionMode.NONE)) {
                terminal.sendDeviceError(CoreDeviceError.DEVICE_ALREADY_CONNECTED);
            } else {
                terminal.log(LOG + " bluetooth selection " + pos, LogLevel.LEVEL_INFO);
                if (pos == -1) {
                    if (bbDeviceController != null) bbDeviceController.stopBTScan();
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    setDeviceState(DeviceState.DISCONNECTED);
                } else {
                    if (foundDevices == null || foundDevices.size() - 1 < pos) return;
                    setDeviceState(DeviceState.CONNECTING);
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    this.bluetoothDeviceAddress = foundDevices.get(pos).getAddress();
                    this.bluetoothDeviceName = foundDevices.get(pos).getName();
                    this.connectBTWithLock(foundDevices.get(pos));
                }
            }
        }


    }

    // A VOID status turns the reply into a decline. Any other outcome keeps the approval and notes
    // the failed reversal.
    @Override
    public void onReversalCompleted(CoreResponse reversed) {
        if (saleResponse == null) return;
        terminal.log(LOG + " onReversalCompleted", LogLevel.LEVEL_INFO);
        setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
        if (reversed != null && reversed.getStatus() != null && "VOID".equals(reversed.getStatus())) {
            saleResponse.setCode("D");
            saleResponse.setStatus(reversed.getStatus());
            saleResponse.setDescription("DECLINED BY DEVICE (Reversal Completed)");
            terminal.sendUserMessages(CoreMessage.REVERSAL_PERFORMED);
        } else {
            saleResponse.setDescription("APPROVED (Reversal Attempted and Failed)");
            terminal.sendUserMessages(CoreMessage.REVERSAL_FAILED);
        }
        if (secureTokenCredentialsNumber != null) {
            saleResponse.setSecureTokenCredentialsNumber(secureTokenCredentialsNumber);
        }
        FinishTransaction(saleResponse);
    }

    // Only for a reader that is not yet connected. The web lookup runs first, and on-device auto
    // config is the fallback.
    @Override
    public void startAutoConfig() {
        terminal.log(LOG + " startAutoConfig", LogLevel.LEVEL_INFO);
        if (connected.get()) {
            terminal.sendUserMessages(CoreMessage.DEVICE_ALREADY_CONNECTED);
            return;

        }
        if (bbDeviceController != null) {
            new AsyncCallWS().execute();
        }
    }

    // Permanent host error. With a reversal pending, the approved reply is finished with a note;
    // otherwise the sale is ended.
    @Override
    public void onErrorPerm(CoreError error) {
        resetCoreTip();
        if (coreSale != null) {
            if (PluginTransactionState.AWAITING_REVERSAL.equals(getTerminalCtxPluginTransactionState())) {
                setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
                saleResponse.setDescription("APPROVED (Reversal Attempted and Failed)");
                terminal.sendUserMessages(CoreMessage.REVERSAL_FAILED);
                FinishTransaction(saleResponse);
            } else {
                if (!(coreSale instanceof CoreSaleTrack)) {
                    // With no network, an EMV sale's reader gets a null reply, and the method
                    // returns before the clean-up below.
                    if (!BBPoseDeviceHelper.isInternetAvailable(context)) {
                        bbDeviceController.sendOnlineProcessResult(null);
                        return;
                    }
                    // For EMV sales a fixed reply TLV is sent to the reader before the sale is
                    // cleared.
                    bbDeviceController.sendOnlineProcessResult("8A023035");
                }
                coreSale = null;
                inTxn = false;
                setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
                setDeviceState(DeviceState.READY);
                restartTransactionAfterIsFinished = false;
            }
        }
    }

    // Builds one receipt image from the bitmap and text and starts printing. The reader then asks
    // for it through onRequestPrintData.
    @Override
    public void requestPrint(HashMap<String, Object> kwargs) {
        terminal.log(LOG + " onRequestPrint", LogLevel.LEVEL_INFO);
        String str = (String) kwargs.get("receipt");
        Bitmap b = (Bitmap) kwargs.get("bitmap");
        receipts = new ArrayList<>();
        receipts.add(BBPoseDeviceHelper.genReceipt(context, b, str));
        bbDeviceController.startPrint(receipts.size(), 60);
    }

    // Passes the app's choice to the reader only while a sale or token is active.
    @Override
    public void onSelectApplicationCompleted(int pos) {
        terminal.log(LOG + " onSelectApplicationCompleted " + pos, LogLevel.LEVEL_INFO);
        if (coreSale != null || coreSecureToken != null) {
            bbDeviceController.selectApplication(pos);
        }
    }

    // Marks the plugin as stopping, cancels any transaction, then releases the controller. If the
    // cancel set isCancelCheckCardCalled, the release is left to onReturnCancelCheckCardResult and
    // the finally block skips the disconnected report.
    @Override
    public void stop() {
        try {
            setDeviceState(DeviceState.RELEASING_RESOURCES);
            isStopping.set(true);
            isCancelCheckCardCalled.set(false);
            if (bbDeviceController != null) {
                terminal.log(LOG + " killController bbdevice ", LogLevel.LEVEL_INFO);
                doCancelTransaction();
                inTxn = false;
                setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
                bluetoothDeviceAddress = null;
                if (!isCancelCheckCardCalled.get()) releaseBBPOSResources();
            }
        } catch (Exception e) {
            terminal.log(LOG + "stop - exception: " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }
            finally {
                if (!isCancelCheckCardCalled.get()) {
                    isStopping.set(false);
                    setDeviceState(DeviceState.DISCONNECTED);
                    if (connected.get()) {
                        terminal.sendDeviceDisconnected(DeviceEnum.BBPOSDEVICE);
                        terminal.sendUserMessages(CoreMessage.DEVICE_NOT_CONNECTED);
                    }
                }
                // The USB reconnect thread is always shut down, whatever happened above.
                if (usbReconnectHandlerThread != null) {
                    usbReconnectHandlerThread.stopReconnect();
                    usbReconnectHandlerThread.cleanUp();
                    usbReconnectHandlerThread = null;
                }
            }
        }

    // Stops the link for the current connection type, then releases the controller and drops the
    // reference.
    private void releaseBBPOSResources() {
            if (bbDeviceController != null) {
                bbDeviceController.getConnectionMode();
                if (connectionType == DeviceConnectionType.BLUETOOTH) {
                    if (hasScanStarted.get()) {
                        bbDeviceController.stopBTScan();
                        BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
                        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                        hasScanStarted.set(false);
                    } else {
                        // With no scan running and no link, the user is told the scan or
                        // connection was cancelled.
                        if (!connected.get()) {
                            if (isOnSelectedBTCompletedCalled.get()) {
                                terminal.sendUserMessages(CoreMessage.DEVICE_CONNECTION_CANCELLED);
                            } else {
                                terminal.sendUserMessages(CoreMessage.SCAN_STOPPED);
                            }
                        }
                    }
                    bbDeviceController.disconnectBT();
                } else if (connectionType == DeviceConnectionType.AUDIO) {
                    bbDeviceController.stopAudio();
                } else if (connectionType.equals(DeviceConnectionType.USB)) {
                    bbDeviceController.stopUsb();
                }
                bbDeviceController.releaseBBDeviceController();
                bbDeviceController = null;
            }
        }

    // Copies the serial onto the token when known, then starts a read with no sale, which
    // onRequestCard handles in token mode.
    @Override
    public void onRequestSecureToken(CoreSecureToken token) {
        terminal.log(LOG + "onRequestSecureToken", LogLevel.LEVEL_INFO);
        requestSecureToken = true;
        coreSecureToken = token;
        if (deviceInfo != null && deviceInfo.containsKey("serialNumber") && !CoreUtil.isNullOrEmpty(deviceInfo.get("serialNumber")))
            coreSecureToken.setSerial(deviceInfo.get("serialNumber"));
        onRequestCard(null);
    }

    @Override
    public void onRequestSecureTokenHistory(int pageSize) {
        terminal.log(LOG + "onRequestSecureTokenHistory", LogLevel.LEVEL_INFO);
        terminal.sendDeviceError(CoreDeviceError.ERROR_METHOD_NOT_SUPPORTED);
    }

    // The host could not be reached. EMV sales get a fixed reply TLV, and the transaction ends.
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

    // Clears the sale's tip and re-arms the tip prompt when tips are enabled.
    private void resetCoreTip() {
        if (coreSale != null && coreSale.getTip() != null) {
            coreSale.setTip(null);
        }

        showTipPrompt = enableTips;
    }

    // Without a live controller, the app gets an empty map straight away.
    @Override
    public void deviceInfo() {
        if (bbDeviceController != null && connected.get()) {
            deviceInfoCalledByUser.set(true);
            bbDeviceController.getDeviceInfo();
        } else {
            terminal.sendDeviceInfo(new HashMap<>());
        }
    }

    // Order: set up state and tips, check the terminal category, release any old controller,
    // prepare the USB reconnect thread, then create and connect the new controller on the main
    // looper.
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

        // A server allowTip of false turns tips off for the plugin, and this is reported.
        if (enableTips && Boolean.FALSE.equals(terminal.getSettings().getFeatures().get("allowTip"))) {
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

            if (bbDeviceController != null) {
                bbDeviceController.releaseBBDeviceController();
                bbDeviceController = null;
            }

            // Prepared before connecting, so a USB disconnect can trigger reconnection right away.
            prepareUsbReconnectHandlerThread();

            terminal.log(LOG + "Additional EMV settings from the server are not supported by this device. Skipping settings retrieval.", LogLevel.LEVEL_INFO);

            try {
                // Controller creation and connection are posted to the main looper, and skipped
                // when already connected.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (!connected.get()) {
                            bbDeviceController = BBDeviceController.getInstance(context, bbDeviceControllerListener);
                            BBDeviceController.setDebugLogEnabled(enableDeviceLogs);
                            // Bluetooth gets fresh result lists and audio-plug detection turned
                            // off before connecting or scanning.
                            if (connectionType.equals(DeviceConnectionType.BLUETOOTH)) {
                                foundDevices = new CopyOnWriteArrayList<>();
                                foundLEDevices = new CopyOnWriteArrayList<>();
                                bbDeviceController.setDetectAudioDevicePlugged(false);
                                connectDeviceOrScanDevice();
                            } else if (connectionType.equals(DeviceConnectionType.AUDIO)) {
                                // Audio starts listening, checks for a plugged reader, and replays
                                // saved auto-config settings.
                                bbDeviceController.startAudio();
                                bbDeviceController.setDetectAudioDevicePlugged(true);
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
            usbReconnectHandlerThread.start();
        }
    }

    // Replays the auto-config string saved earlier. A missing or unreadable file is silently
    // skipped.
    private void setAutoConfig() {
        // Try to set auto config
        try {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.elvevo.core/";

            FileInputStream fis = new FileInputStream(filePath + "settings.txt");

            // The buffer is sized by available() and filled with a single read.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();

            String encodedString = new String(buffer);

            bbDeviceController.setAudioAutoConfig(encodedString);
        } catch (Exception e) {
        }
    }

    // App-facing cancels report their outcome through updateCancelTransactionAttemptStatus; the
    // internal form does not.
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

    // Marks the transaction cancelled first so that late reader callbacks see it, then cancels
    // according to currentStep.
    private void doCancelTransaction(boolean isInternalCall, final SDKError error) {
        boolean cancellationCallRequired = true;

        try {
            isTransactionCancelled =  true;

            resetCoreTip();

            // With a controller but no active transaction, a read may still be starting. Two
            // seconds later, if a transaction is active, its card check is cancelled, and that
            // runnable reports the status. Without a controller, the finally block reports it.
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

            CoreTransactionInputMethod transactionInputMethod =
                    coreSale != null ? coreSale.getTransactionInputMethod() : null;

            coreSale = null;
            inTxn = false;
            setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);

            // Audio readers are released and re-created on the main looper instead of getting a
            // step cancel.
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
                // Each step has its own cancel command. The flag records the ones whose reader
                // replies should not be reported again.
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

                    // Tip steps cancel through disableInputAmount, and its result callback ends
                    // the flow.
                    case SET_TIP:
                    case CONFIRM_TIP:
                        terminal.log(LOG + " cancelTransaction() - SET TIP/CONFIRM TIP", LogLevel.LEVEL_INFO);
                        bbDeviceController.disableInputAmount();
                        break;

                    case ONLINE_PROCESS:
                        terminal.log(LOG + " cancelTransaction() - ONLINE PROCESS", LogLevel.LEVEL_INFO);
                        isCancelCheckCardCalled.set(true);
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
            // READY is set only while connected and not stopping.
            if (!isStopping.get() && connected.get()) {
                setDeviceState(DeviceState.READY);
            }

            if (!isInternalCall && cancellationCallRequired) {
                terminal.updateCancelTransactionAttemptStatus(TransactionCancellationStatus.CANCELLED, error);
            }
        }
    }


    private void sendDeviceDisconnectedWithDelay() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                terminal.sendDeviceDisconnected(DeviceEnum.BBPOSDEVICE);
                setDeviceState(DeviceState.DISCONNECTED);
            }
        }, 1000);
    }

    // Gives an automatic connect five seconds. If nothing matched by then, the list is offered and
    // remembered.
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

    // A failed surcharge check stops the plugin instead of reporting the connection.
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

    // Either shows the tip prompt, after which the flow comes back here with the prompt off, or
    // starts the card read for the sale's input method.
    private void startTransaction() {
        if (enableTips && showTipPrompt) {
            currentStep = Step.SET_TIP;
            Hashtable<String, Object> amountConf = new Hashtable<>();
            amountConf.put("currencyCode", terminal.getCurrency().getCurrencyCode());
            amountConf.put("currencyExponent", "2");
            amountConf.put("currencyCharacters", BBPoseDeviceHelper.getCurrencyCharacters(terminal.getCurrency()));
            amountConf.put("amount", coreSale.getAmount().doubleValue());

            // WP3 readers take three tip options. Fixed amounts apply when at least three are
            // configured and the sale is below tipPreDefinedAmount; otherwise percentages apply.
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
                // Other readers get an input type plus numbered entries tipsPercentage1 onward and
                // tipsAmount1 onward, in the sorted map order.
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
            // Re-arms the prompt for the next transaction, now that this one's tip step is done.
            if (enableTips && !showTipPrompt) {
                showTipPrompt = true;
            }

            inTxn = true;
            setTerminalCtxPluginTransactionState(PluginTransactionState.IN_TRANSACTION);

            Hashtable<String, Object> startEmvConf = new Hashtable<>();
            startEmvConf.put("checkCardTimeout", "60");
            // Token reads and sales without an input method use the default mode. The tap-capable
            // modes also set tapCard.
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

    // Returns three options as strings. With fewer than three configured, the defaults 10, 15 and
    // 20 are used. The maps hold at most three entries, so the index stays in range.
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

    // Tap is added only in TEST or DEV mode on a reader that reports NFC support. Otherwise, and
    // for token reads, the card check is swipe or insert.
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


	// Starts EMV with the terminal time as a 12-digit yyMMddHHmmss string and 60 for each timeout.
	private void startEMV(BBDeviceController.CheckCardMode checkCardMode) {

		String terminalTime = new SimpleDateFormat("yyMMddHHmmss").format(Calendar.getInstance().getTime());
		Hashtable<String, Object> optionsTable = new Hashtable<>();
		optionsTable.put("terminalTime", terminalTime);
		optionsTable.put("checkCardTimeout", "60");
		optionsTable.put("setAmountTimeout", "60");
		optionsTable.put("selectApplicationTimeout", "60");
		optionsTable.put("finalConfirmTimeout", "60");
		optionsTable.put("onlineProcessTimeout", "60");
		optionsTable.put("pinEntryTimeout", "60");
		optionsTable.put("emvOption", BBDeviceController.EmvOption.START);
		optionsTable.put("checkCardMode",checkCardMode);
		optionsTable.put("disableQuickChip",disableQuickChip); 
		bbDeviceController.startEmv(optionsTable);
	}

	// The first and second failures retry after two seconds; the third ends the transaction with
	// SWIPE_FAILED.
	private void countSwipeAttempts() {
		swipeAttempts ++;
		if (swipeAttempts < 3) {

			terminal.sendUserMessages(CoreMessage.SWIPE_AGAIN_PLEASE);
			showTipPrompt = false;
			restartTransaction();

		} else {
			inTxn = false;
			setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
			coreSale = null;
			resetCoreTip();
			terminal.sendDeviceError(CoreDeviceError.SWIPE_FAILED);
			setDeviceState(DeviceState.READY);
		}
	}

	// Restarts the read two seconds later through a Handler on the calling thread's Looper.
	private void restartTransaction() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startTransaction();
			}
		}, 2000);
	}

	// Maps the reader result to the CoreDeviceError of the same name, or TRANSACTION_ERROR when
	// there is none, and returns to READY.
	private void transactionsResultError(BBDeviceController.TransactionResult transactionResult) {

		CoreDeviceError coreDeviceError = (CoreDeviceError) CoreUtil
				.checkIfEnumExists(CoreDeviceError.APDU_ERROR, transactionResult.name());

		if (coreDeviceError != null) {
			terminal.sendDeviceError(coreDeviceError);
		} else {
			terminal.sendDeviceError(CoreDeviceError.TRANSACTION_ERROR);
		}
		setDeviceState(DeviceState.READY);
	}

	// Reports the final reply and returns the device to READY.
	private void FinishTransaction(CoreSaleResponse saleResponse) {

		terminal.sendTransactionFinished(saleResponse);
		setDeviceState(DeviceState.READY);
	}

	private void setDeviceState(DeviceState deviceState) {
		setTerminalCtxDeviceState(deviceState);
	}

	// Converts each CorePinRect into an Android Rect under the same key and sends them all to the
	// reader.
	@Override
	public void onPinLayoutSubmitted(Hashtable<String, CorePinRect> hashTable) {
		if (isSmartPosDevice) {
			Hashtable<String, Rect> pinPadButtonPositions = new Hashtable<>();

			for (String pinRectTag : hashTable.keySet()) {
				CorePinRect corePinRect = hashTable.get(pinRectTag);
				Rect rect = new Rect(corePinRect.getLeft(), corePinRect.getTop(), corePinRect.getRight(), corePinRect.getBottom());
				pinPadButtonPositions.put(pinRectTag, rect);
			}
			bbDeviceController.setPinPadButtons(pinPadButtonPositions);
		}
		else{
			terminal.log("Device does not support custom pin layout", LogLevel.LEVEL_ERROR);
		}

	}

	// Connects directly to a stored address. Otherwise it starts classic and BLE scans three
	// seconds later, unless stop began in the meantime.
	private void connectDeviceOrScanDevice() {

		if (bluetoothDeviceAddress != null) {
			try {

				terminal.sendUserMessages(CoreMessage.DEVICE_INITIALISING);
                BluetoothAdapter le = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice dev = le.getRemoteDevice(bluetoothDeviceAddress);
				if(le.isEnabled()) {
					connectBTWithLock(dev);
					bluetoothDeviceName = dev.getName();
				}
				else {
					terminal.sendDeviceError(CoreDeviceError.BLUETOOTH_NOT_ENABLED);
				}
			} catch (Exception e) {
				hasScanStarted.set(false);
				// A SecurityException is reported as Bluetooth not enabled; any other exception as
				// a communication error.
				if(e instanceof SecurityException){
					terminal.sendDeviceError(CoreDeviceError.BLUETOOTH_NOT_ENABLED);
				}
				else{
					terminal.log(LOG + "Error while searching for device: " + e.toString(), LogLevel.LEVEL_ERROR);
					terminal.sendDeviceError(CoreDeviceError.COMM_ERROR);
				}

			}

		} else {

			terminal.sendUserMessages(CoreMessage.SCAN_STARTED);
			foundDevices = new CopyOnWriteArrayList<>();
			foundLEDevices = new CopyOnWriteArrayList<>();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isStopping.get() &&  bbDeviceController != null) {// if stop has not been called still proceed
						try {
							// The controller scan uses DEVICE_NAMES with 60 as its timeout. BLE
							// results arrive through leScanCallback.
							bbDeviceController.startBTScan(BBPoseDeviceHelper.DEVICE_NAMES, 60);

							BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
							BluetoothAdapter.getDefaultAdapter().startLeScan(leScanCallback);
							hasScanStarted.set(true);
						}
						catch (Exception e) {
							hasScanStarted.set(false);
							if(e instanceof SecurityException){
								terminal.sendDeviceError(CoreDeviceError.BLUETOOTH_NOT_ENABLED);
							}
							else{
								terminal.log(LOG + "Error while scanning for device: " + e.toString(), LogLevel.LEVEL_ERROR);
								terminal.sendDeviceError(CoreDeviceError.COMM_ERROR);
							}
						}
					}
				}
			}, 3000);

		}

	}


	// Orders entries by amount or by percentage, chosen from the first entry's tip type. Keys stay
	// with their values, e.g. {1:20, 2:10, 3:15} iterates as 2, 3, 1.
	private Map<Integer, CoreTip> sortTipsByValue(Map<Integer, CoreTip> map) {
		List<Map.Entry<Integer, CoreTip>> list = new LinkedList<>(map.entrySet());

		Collections.sort(list, new Comparator<Map.Entry<Integer, CoreTip>>() {
			public int compare(Map.Entry<Integer, CoreTip> o1, Map.Entry<Integer, CoreTip> o2) {

				if (o1.getValue().getTipType() == TipType.FIXED_AMOUNT) {
					return (o1.getValue().getAmount()).compareTo(o2.getValue().getAmount());
				} else {
					return (o1.getValue().getPercentage()).compareTo(o2.getValue().getPercentage());
				}
			}
		});

		Map<Integer, CoreTip> result = new LinkedHashMap<>();
		for (Map.Entry<Integer, CoreTip> entry : list) {
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}

	// Custom tips fill the maps first, and server tips only fill a map left empty. Missing types
	// are then reported, and both maps are sorted.
	private void configureTips() {
		if (isEnabledForTips()) {
			cleanTipsMaps();
			configureCustomTips();
			configureServerTips();
			checkTipsEmpty();
			sortTipsMaps();

		}
	}

	// allowTip can only switch tips off; a missing key leaves enableTips as it was.
	private boolean isEnabledForTips() {//NOSONAR
		Map<String, Boolean> featuresMap = terminal.getSettings().getFeatures();
		if(featuresMap.containsKey("allowTip")) {
			enableTips = enableTips && featuresMap.get("allowTip");
		}
		return enableTips;
	}

	private void cleanTipsMaps() {

		tipPercentageMap = new HashMap<>();
		tipAmountMap = new HashMap<>();
	}

	private void sortTipsMaps(){
		//Sort the maps from small to large
		if (tipPercentageMap != null && tipPercentageMap.size() > 0) {
			tipPercentageMap = sortTipsByValue(tipPercentageMap);
		}

		if (tipAmountMap != null && tipAmountMap.size() > 0) {
			tipAmountMap = sortTipsByValue(tipAmountMap);
		}
	}

	// Only the first three custom tips of each kind are used.
	private void configureCustomTips() {

		if (customTips == null) {
			return;
		}
		if (customTips.getPercentages() != null) {
			for (int i = 0; (i < 3) && (i < customTips.getPercentages().size()); i++) {
				CoreTip Tip = customTips.getPercentages().get(i);
				tipPercentageMap.put(i + 1, Tip);
			}
		}

		if (customTips.getAmounts() != null) {
			for (int i = 0; (i < 3) && (i < customTips.getAmounts().size()); i++) {
				CoreTip Tip = customTips.getAmounts().get(i);
				tipAmountMap.put(i + 1, Tip);
			}
		}
	}

	// Splits the server tips by type and uses the first three of each kind, but only for a map the
	// custom tips left empty.
	private void configureServerTips() {

		List<CoreSetting> tipList = terminal.getSettings().getTipList();
		List<CoreTip> tipPercentageList = new ArrayList<>();
		List<CoreTip> tipAmountList = new ArrayList<>();
		if (tipList == null || tipList.size() == 0) {
			return;
		}
		CoreTip CoreTip;
		for (CoreSetting coreSetting : tipList) {
			CoreTip = (CoreTip) coreSetting;
			if (CoreTip.getTipType().equals(TipType.PERCENTAGE)) {
				tipPercentageList.add(CoreTip);
			} else if (CoreTip.getTipType().equals(TipType.FIXED_AMOUNT)) {
				tipAmountList.add(CoreTip);
			}
		}

		if (tipPercentageMap.size() == 0) {
			for (int i = 0; i<3 && i< tipPercentageList.size(); i++ ){
				tipPercentageMap.put(i + 1, tipPercentageList.get(i));
			}
		}

		if (tipAmountMap.size() == 0) {
			for (int i = 0; i<3 && i< tipAmountList.size(); i++ ){
				tipAmountMap.put(i + 1, tipAmountList.get(i));
			}
		}
	}

	// Each empty map produces its own error, worded by whether custom tips were set.
	private void checkTipsEmpty() {

		if (tipPercentageMap.isEmpty()) {
			if (customTips == null) {
				terminal.sendDeviceError(CoreDeviceError.TIPS_BY_PERCENTAGE_NOT_ENABLED_ON_THE_SERVER);
			} else {
				terminal.sendDeviceError(CoreDeviceError.TIPS_BY_PERCENTAGE_NOT_ADDED_TO_CUSTOM_TIPS);
			}
		}

		if (tipAmountMap.isEmpty()) {
			if (customTips == null) {
				terminal.sendDeviceError(CoreDeviceError.TIPS_BY_AMOUNT_NOT_ENABLED_ON_THE_SERVER);
			} else {
				terminal.sendDeviceError(CoreDeviceError.TIPS_BY_AMOUNT_NOT_ADDED_TO_CUSTOM_TIPS);
			}
		}
	}
	// Duplicates are decided by name without case, so two readers with the same name count as one.
	private boolean checkIfExists(BluetoothDevice bluetoothDevice) {
            boolean exists = false;

            for (BluetoothDevice device : foundLEDevices) {
                if (bluetoothDevice.getName().equalsIgnoreCase(device.getName())) {
					exists = true;
					break;
                }
            }
            return exists;
    }

    // Compares the upper-cased name with each prefix, e.g. "m123" matches "M".
    private boolean checkDeviceNamePrefix(String name) {
        boolean hasPrefix = false;

        for (String prefix : BBPOS_PREFIXES) {
            if (name.toUpperCase().startsWith(prefix)) {
                hasPrefix = true;
                break;
            }
        }
        return hasPrefix;
    }

	// Connects only when not already connected. A concurrent call that cannot take the lock does
	// nothing.
	private void connectBTWithLock(BluetoothDevice dev){
		if (!connectLock.tryLock()) return;
		try{
			if (!connected.get()) {
				setDeviceState(DeviceState.CONNECTING);
				bbDeviceController.connectBT(dev);
			}
		}
		finally {
			connectLock.unlock();
		}
	}

	// Null sales and offline declines go straight online; other sales may need a BIN lookup first.
	// The bypass flag and the lookup both use the coreSale field, even when another sale is passed
	// in.
	private void sendSaleOnline(CoreSale coreSaleParam){

		if(coreSaleParam == null ||
				TransactionType.OFFLINE_DECLINE.equals(coreSaleParam.getTransactionType()))
		{
			 terminal.sendSaleOnline(coreSaleParam);
			 return;
		}

		boolean bypassSurcharge = coreSale != null &&  Boolean.TRUE.equals(
				coreSale.getBypassSurcharge());
		boolean isBinLookupNeeded =  this.terminal
				.isBinLookupForSurchargeRequired(PluginTransactionType.SALE, bypassSurcharge);

		if (isBinLookupNeeded) {
			requestBinLookup();
			return;
		}

		terminal.sendSaleOnline(coreSaleParam);
	}

	private void requestBinLookup() {
		CoreBinLookupRequest coreBinLookupRequest = new CoreBinLookupRequest();
		if (this.coreSale instanceof CoreSaleEmv) {
			coreBinLookupRequest.setCoreSaleEmv((CoreSaleEmv) this.coreSale);
		} else if (this.coreSale instanceof CoreSaleKeyed) {
			coreBinLookupRequest.setCoreSaleKeyed((CoreSaleKeyed) this.coreSale);
		} else if (this.coreSale instanceof CoreSaleTrack) {
			coreBinLookupRequest.setCoreSaleTrack((CoreSaleTrack) this.coreSale);
		}
		this.terminal.doBinLookup(coreBinLookupRequest);
	}


	// An allowed surcharge goes to the app for confirmation, which comes back through
	// confirmSurchargeFee. Otherwise the coreSale field goes online.
	@Override
	public void onBinLookupResponse(CoreBinLookupResponse coreBinLookupResponse) {

		if(coreBinLookupResponse.getSurcharge() != null && coreBinLookupResponse.getSurcharge().getAllowed()){
			this.terminal.sendOnRequestSurchargeConfirm(coreBinLookupResponse);
		}
		else{
			terminal.sendSaleOnline(this.coreSale);
		}
	}

	@Override
	public void confirmSurchargeFee(boolean isAllowed) {
		if(isAllowed){
			terminal.sendSaleOnline(this.coreSale);
		}
		else{
			terminal.sendDeviceError(CoreDeviceError.TRANSACTION_CANCELLED);
			doCancelTransaction();
		}
	}

	// Without automatic signature collection, the sale goes online directly.
	private void sendSignatureRequired(CoreSale coreSaleParam) {

		if(isAutoSignatureCollection(coreSaleParam)) {
			terminal.sendSignatureRequired(coreSaleParam);
		}
		else {
			terminal.log(LOG + "Manual signature collection detected. Skipping signature callback...", LogLevel.LEVEL_FULL);
			sendSaleOnline(coreSaleParam);
		}
	}

	// Compares the device type derived from the cached info with the WP3 constant.
	private boolean isWP3(){
		return BBPoseDeviceHelper.returnDeviceType(deviceInfo).equals(BBPoseDeviceHelper.DEVICE_TYPE_BBPOS_WP3);
	}

	@Override
	public void deviceSettingsRetrieved(CoreSettings settings) {
	}

	@Override
	public void onRequestUnreferencedRefund(CoreUnreferencedRefund coreUnreferencedRefund) {
	}

	@Override
	public void onSecureTokenRetrieved(CoreSecureTokenResponse response) {
	}


    // Fetches an auto-config string for this phone's maker and model in the background.
    // onPostExecute then applies it on the main thread.
    private class AsyncCallWS extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            terminal.log(LOG + " running AsyncCallWS ", LogLevel.LEVEL_INFO);
            String DeviceType = Build.MANUFACTURER.toUpperCase(Locale.US);
            String model = Build.MODEL.toUpperCase(Locale.US);

            webAutoConfigString = WebService.invokeGetAutoConfigString(DeviceType, model, BBDeviceController.getApiVersion(), "getAutoConfigString");
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            terminal.log(LOG + " finished AsyncCallWS ", LogLevel.LEVEL_INFO);
            // A reply of "Error occured" or an empty reply counts as failure and falls back to the
            // reader's own auto config.
            if (!webAutoConfigString.equalsIgnoreCase("Error occured") && !webAutoConfigString.equalsIgnoreCase("")) {

                bbDeviceController.setAudioAutoConfig(webAutoConfigString);

                try {
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.elvevo.core/";
                    File dirs = new File(path);
                    if (!dirs.isDirectory()) {
                        dirs.mkdirs();
                    }
					// The file is overwritten, so only the latest config is kept.
					FileOutputStream outStream = new FileOutputStream(path + "settings.txt", false);
					outStream.write(webAutoConfigString.getBytes());
					outStream.flush();
					outStream.close();
				} catch (Exception e) {
					/* Do nothing */
				}

				terminal.sendUserMessages(CoreMessage.AUTO_CONFIG_COMPLETED);
                bbDeviceController.getDeviceInfo();
            } else {
                bbDeviceController.startAudioAutoConfig();

            }
        }
    }

    // Looper thread for USB reconnection. startReconnect posts the retry loop one second ahead,
    // stopReconnect drops pending posts and interrupts the thread, and cleanUp quits the looper.
    class UsbReconnectHandlerThread extends HandlerThread {
        private Handler mHandler;
        public UsbReconnectHandlerThread(String name) {
            super(name);
        }
        public void startReconnect() {
            terminal.log(LOG + "UsbReconnectHandlerThread - startReconnect", LogLevel.LEVEL_INFO);

            // The handler needs this thread's looper, so it is created on first use, after
            // start().
            if (mHandler == null) {
                mHandler = new Handler(getLooper());
            }
            mHandler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    terminal.log(String.format("%s UsbReconnectHandlerThread - startReconnect" +
                            " - reconnectionAttempts: %d, reconnectionInterval: %d ms",
                            LOG, reconnectionAttempts, reconnectionInterval), LogLevel.LEVEL_INFO);

                    // Each attempt calls startUsb, then sleeps reconnectionInterval, and stops
                    // early once the mode is USB; e.g. 5 attempts at 2000 ms take up to about 11 s
                    // including the initial 1000 ms delay.
                    // Drop an interrupt left over from an earlier stopReconnect.
                    Thread.interrupted();
                    for ( int i = 0 ; i < reconnectionAttempts ; i++) {
                        // The mode read here is only logged.
                        final BBDeviceController.ConnectionMode connectionMode = bbDeviceController != null ?
                                bbDeviceController.getConnectionMode() : BBDeviceController.ConnectionMode.NONE;
                        terminal.log(LOG + "Connection Mode: " + connectionMode, LogLevel.LEVEL_INFO);

                        if ( bbDeviceController != null ) {
                            bbDeviceController.startUsb();
                        }

                        try {
                            Thread.sleep(reconnectionInterval);
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag so that the check below leaves the loop.
                            Thread.currentThread().interrupt();
                        }

                        if ( Thread.currentThread().isInterrupted() ) {
                            break;
                        }

                        if ( bbDeviceController == null || BBDeviceController.ConnectionMode.USB.equals(bbDeviceController.getConnectionMode())) {
                            break;
                        }
                    }

                    // After the loop, including an interrupted one, a reader still not in USB mode
                    // is reported as not found.
                    if ( bbDeviceController != null ) {
                        if ( !BBDeviceController.ConnectionMode.USB.equals(bbDeviceController.getConnectionMode()) ) {
                            terminal.log(String.format("%s UsbReconnectHandlerThread - startReconnect - USB device not found after %d reconnect attempts.",
                                    LOG, reconnectionAttempts), LogLevel.LEVEL_ERROR);

                            terminal.sendDeviceError(CoreDeviceError.USB_DEVICE_NOT_FOUND);
                        }
                    }

                }}, 1000);
        }

        public void stopReconnect() {
            terminal.log(LOG + "UsbReconnectHandlerThread - stopReconnect", LogLevel.LEVEL_INFO);
            if (mHandler != null) {
                // Removing callbacks drops a reconnect that has not started yet; interrupting cuts
                // short the sleep of one already running.
                mHandler.removeCallbacksAndMessages(null);
                this.interrupt();
            }
        }

        public void cleanUp() {
            terminal.log(LOG + "UsbReconnectHandlerThread - cleanUp", LogLevel.LEVEL_INFO);
            if ( mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            // quitSafely lets messages that are already due finish before the looper ends.
            this.quitSafely();

        }
    }
}
