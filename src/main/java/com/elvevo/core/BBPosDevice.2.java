package com.elvevo.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Environment;
import android.os.Handler;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.CAPK;
import com.elvevo.core.admin.AndroidPlugin;
import com.elvevo.core.admin.rest.RestConnector;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreCardEntryMode;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.DeviceState;
import com.elvevo.core.common.enums.FallbackReason;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.PluginTransactionState;
import com.elvevo.core.common.enums.RequestPinType;
import com.elvevo.core.common.enums.TipType;
import com.elvevo.core.common.enums.TransactionType;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Plugin that turns BBDeviceController callbacks into TerminalConnector messages, errors and
 * device states. Transaction progress is tracked only through the flags below as callbacks arrive.
 */
class BBPosDevice extends AndroidPlugin {
	private static String LOG = "BBPos: ";
	/**
	 * Static, so shared by every instance.
	 */
	private static boolean msrOnly = false;
	private AtomicBoolean connected = new AtomicBoolean(false);
	private BBDeviceController bbDeviceController;
	private String isSupportedNfc;
	private String bluetoothDeviceName;
	private ArrayList<byte[]> receipts;
	private CoreReversal reversal;
	private List<BluetoothDevice> bluetoothDevicesRequired;
	private CopyOnWriteArrayList<BluetoothDevice> foundDevices;
	private boolean inTxn = false;
	private boolean msrPin = false;
	private boolean foundBluetoothDeviceByName = false;
	private boolean chipAndPin;
	private CoreSale coreSale;
	private CoreSecureToken coreSecureToken;
	private CoreSaleResponse saleResponse;
	private boolean isTransactionCancelled;
	private boolean isBypassProcess;
	private TerminalConnector terminal;
	private boolean isFallback;
	private boolean tapCard = false;
	private boolean requestSecureToken;
	private boolean offlineDecline = false;
	/**
	 * Starts at 0 and is set to 1 when the device displays USE_MAG_STRIPE.
	 */
	private int useMagStripe = 0;
	private AtomicBoolean deviceInfoCalledByUser = new AtomicBoolean(false);
	private boolean restartTransactionAfterIsFinished = false;
	private boolean showTipPrompt;
	private boolean singleTapRetry = false;
	private HashMap<String, String> deviceInfo;
	private UsbReconnectHandlerThread usbReconnectHandlerThread;
	private boolean isSmartPosDevice = false;
	/**
	 * Predefined tip options, matched by amount when a fixed tip comes back from the device.
	 */
	private Map<Integer, CoreTip> tipAmountMap = new HashMap<Integer, CoreTip>();

	private ReentrantLock scanLock = new ReentrantLock();
	private Step currentStep;
	private AtomicBoolean isStopping = new AtomicBoolean(false);
	private AtomicBoolean isCancelCheckCardCalled = new AtomicBoolean(false);
	private AtomicBoolean hasScanStarted = new AtomicBoolean(false);
	private AtomicBoolean offlineDeclineCardExpired = new AtomicBoolean(false);
	private AtomicBoolean previouslyDisconnected = new AtomicBoolean(false);

	abstract class BBPosDeviceListener implements BBDeviceController.BBDeviceControllerListener {}

	/**
	 * Last device step seen. Tip cancellation, PIN prompts and card-removal handling depend on it.
	 */
	private enum Step {
		UNKKNOWN_STEP, WAITING_FOR_CARD, SELECT_APPLICATION, SET_AMOUNT, SET_TIP, CONFIRM_TIP, ONLINE_PROCESS, PIN_ENTRY
	}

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
			if (displayText == null) {
				return;
			}
			terminal.log(LOG + " onRequestDisplayText " + displayText.name(), LogLevel.LEVEL_INFO);
			if (displayText.equals(BBDeviceController.DisplayText.USE_MAG_STRIPE)){
				// Records that the device asked for a swipe. The chip-required checks for service
				// codes compare this value against 2.
				useMagStripe=1;
			}
			if (isSmartPosDevice && currentStep == Step.PIN_ENTRY && displayText.equals(BBDeviceController.DisplayText.INCORRECT_PIN)){
				terminal.sendDeviceError(CoreDeviceError.PIN_FAILED);
			}
			if (inTxn && saleResponse==null ) {
				// Display texts map to CoreMessage by constant name, and texts with no same-named
				// message are not forwarded.
				CoreMessage message = (CoreMessage) CoreUtil.checkIfEnumExists(CoreMessage.AMOUNT, displayText.name());
				if (message != null && inTxn) {
					terminal.log(LOG + " displayText message " + message, LogLevel.LEVEL_INFO);
					terminal.sendUserMessages(message);
					// The device ended the transaction, so local state is reset and TERMINATED is
					// reported.
					if (message.equals(CoreMessage.TRANSACTION_TERMINATED)) {
						isTransactionCancelled = true;
						inTxn = false;
						setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
						resetCoreTip();
						terminal.sendDeviceError(CoreDeviceError.TERMINATED);
						setDeviceState(DeviceState.READY);
					}
				}

				if (displayText.equals(BBDeviceController.DisplayText.NOT_ICC_CARD) ||
						displayText.equals(BBDeviceController.DisplayText.INSERT_SWIPE_OR_TRY_ANOTHER_CARD) ||
						displayText.equals(BBDeviceController.DisplayText.NO_EMV_APPS)) {

					// Fallback is allowed unless the allowMsrFallback feature is explicitly false.
					if(terminal.getSettings().getFeatures().get("allowMsrFallback") == null || (Boolean)terminal.getSettings().getFeatures().get("allowMsrFallback")) {
						isFallback = true;
					}

					// With no EMV application, onReturnTransactionResult restarts the sale as a
					// swipe once the device reports its result.
					if (displayText.equals(BBDeviceController.DisplayText.NO_EMV_APPS)) {
						coreSale.setFallbackReason(FallbackReason.EMPTY_CANDIDATE_LIST);
						restartTransactionAfterIsFinished = true;
						coreSale.setTransactionInputMethod(CoreTransactionInputMethod.SWIPE);
					}
				}
			}

		}

		@Override
		public void onRequestDisplayAsterisk(String asterisk, int selectedPinLength) {
			terminal.log(LOG + " onRequestDisplayAsterisk ", LogLevel.LEVEL_INFO);
			if(isSmartPosDevice){
				// A PIN length of zero is reported as a removed character, and any other length as
				// an added one.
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

		@Override
		public void onRequestFinalConfirm() {
			terminal.log(LOG + " onRequestFinalConfirm ", LogLevel.LEVEL_INFO);
			tapCard = false;
			if (isSmartPosDevice && currentStep.equals(Step.PIN_ENTRY)) {
				terminal.onRequestPinEntry(RequestPinType.PIN_FINISHED);
			}
			if (coreSale != null) {
				// Final confirmation is always accepted when a sale exists.
				bbDeviceController.sendFinalConfirmResult(true);
				terminal.sendUserMessages(CoreMessage.CARD_ACCEPTED);
			}
		}

		@Override
		public void onRequestAmountConfirm(Hashtable<String, String> amounts) {
			terminal.log(LOG + " onRequestAmountConfirm ", LogLevel.LEVEL_FULL);
		}

		@Override
		public void onRequestPrintData(int index, boolean isDuplicate) {
			terminal.log(LOG + " onRequestPrintData ", LogLevel.LEVEL_FULL);
			// The device asks for receipts by index into receipts.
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

		@Override
		public void onAudioDevicePlugged() {
			if (bbDeviceController != null) {
				terminal.log(LOG + " onAudioDevicePlugged ", LogLevel.LEVEL_INFO);
				terminal.sendUserMessages(CoreMessage.DEVICE_INITIALISING);
				bbDeviceController.getDeviceInfo();
			}
		}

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

		@Override
		public void onError(BBDeviceController.Error error, String s) {
			terminal.log(LOG + " onError " + error.name() + ", message: " + s, LogLevel.LEVEL_ERROR);
			// While previouslyDisconnected is set, a missing USB device is not reported again.
			if (error.equals(BBDeviceController.Error.USB_DEVICE_NOT_FOUND)) {
				if (!previouslyDisconnected.get()) {
					previouslyDisconnected.set(false);
					terminal.sendDeviceError(CoreDeviceError.USB_DEVICE_NOT_FOUND);
					setDeviceState(DeviceState.DISCONNECTED);
				}
			} else if (error.equals(BBDeviceController.Error.CMD_NOT_AVAILABLE) || error.equals(BBDeviceController.Error.COMM_LINK_UNINITIALIZED)) {
				//do nothing
			} else {
				// Any other error ends the transaction locally before it is reported.
				if (inTxn) {
					inTxn = false;
					setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
					setDeviceState(DeviceState.READY);
				}
				// The error maps to CoreDeviceError by name, and a null result means no matching
				// constant exists.
				CoreDeviceError coreDeviceError = (CoreDeviceError) CoreUtil.checkIfEnumExists(CoreDeviceError.APDU_ERROR, error.name());

				if (coreDeviceError != null) {
					// A failed Bluetooth start returns early, so the tip reset and the pending
					// device-info reply below are skipped.
					if (error.equals(BBDeviceController.Error.FAIL_TO_START_BT)) {
						if(s != null && s.equals("connectBT is cancelled")){
							terminal.sendUserMessages(CoreMessage.DEVICE_CONNECTION_CANCELLED);
						}
						terminal.sendDeviceError(coreDeviceError);
						setDeviceState(DeviceState.DISCONNECTED);
						return;
					}

					// This error is never reported. UNKNOWN is suppressed once cancelCheckCard has
					// been called from this plugin.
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

		@Override
		public void onAudioAutoConfigProgressUpdate(double v) {
			terminal.log(LOG + " onAutoConfigProgressUpdate " + v, LogLevel.LEVEL_INFO);
			terminal.sendAutoConfigProgressUpdate(String.valueOf((int) v));
		}

		@Override
		public void onAudioAutoConfigCompleted(boolean isDefaultSettings, String settingString) {
			terminal.log(LOG + " onAudioAutoConfigCompleted ", LogLevel.LEVEL_INFO);

			String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.elvevo.core/";
			// Default settings delete the saved file, and other settings overwrite settings.txt.
			// Write failures are ignored, and device info is still requested.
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
			// A device reported as absent triggers a fresh connect or scan.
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

		@Override
		public void onReturnBatchData(String tlv) {
			terminal.log(LOG + " onReturnBatchData ", LogLevel.LEVEL_INFO);
			// Batch data is ignored while a fallback restart is pending.
			if (restartTransactionAfterIsFinished) {
				return;
			}
			if (isTransactionCancelled) {
				// A cancelled transaction is answered with a null online result.
				bbDeviceController.sendOnlineProcessResult(null);
			} else if (coreSale == null || coreSale instanceof CoreSaleEmv) {
			} else {
				// Only non-EMV sales get here. The device declined offline, so the sale is turned
				// into an EMV sale and filled from the batch TLV.
				terminal.log(LOG + "onReturnBatchData OFFLINE TRANSACTION ", LogLevel.LEVEL_INFO);
				offlineDecline = true;
				Hashtable<String, String> decodeTlv = BBDeviceController.decodeTlv(tlv);
				Iterator it = decodeTlv.entrySet().iterator();
				coreSale = CoreUtil.retrieveEmvFromCoreSale(coreSale);
				while (it.hasNext()) {
					Map.Entry<String, String> pairs = (Map.Entry) it.next();
					String key = pairs.getKey();
					String value = pairs.getValue();
					// batchKsn sets the KSN, 4f is copied into 9f06 when that tag is missing, and
					// an expired 5f24 in yyMMdd form aborts the offline decline.
					if (key.equals("batchKsn")) {
						((CoreSaleEmv) coreSale).setKsn(value);
					} else if (key.equals("4f") && !decodeTlv.containsKey("9f06")) {
						tlv = BBPoseDeviceHelper.appendTLV(tlv, "9f06", value);
					} else if (key.equals("5f24")) {
						//check if card is expired
						if (CoreUtil.isCardExpired(value, "yyMMdd")) {
							terminal.log(LOG + "onReturnBatchData - card is already expired.", LogLevel.LEVEL_INFO);
							terminal.sendDeviceError(CoreDeviceError.CARD_ALREADY_EXPIRED);
							// This flag makes onReturnTransactionResult drop the DECLINED result
							// that follows, so the expired card is not sent as an offline decline.
							offlineDeclineCardExpired.set(true);
							bbDeviceController.sendOnlineProcessResult(null);
							return;
						}
					}

				}
				((CoreSaleEmv) coreSale).setTlvString(tlv);
				setSerialNumberInCoreSale(coreSale);
			}
		}

		@Override
		public void onReturnReversalData(final String tlv) {
			terminal.log(LOG + " onReturnReversalData ", LogLevel.LEVEL_INFO);
			// Reversals are attempted only in LIVE mode. The wait runs on its own thread so this
			// callback returns at once.
			if (terminal.getMode() == CoreMode.LIVE) {
				new Thread(new Runnable() {
					public void run() {
						// Waits for a pending online request before deciding on a reversal. It
						// polls once a second until the state leaves GOING_ONLINE or the elapsed
						// milliseconds reach the REST connection timeout.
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
						// Only a sale the host approved with code "A" is reversed.
						if (saleResponse != null && saleResponse.getCode() != null && saleResponse.getCode().equals("A")) {
							setTerminalCtxPluginTransactionState(PluginTransactionState.AWAITING_REVERSAL);
							terminal.sendUserMessages(CoreMessage.REVERSAL_ATTEMPTING);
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

		@Override
		public void onReturnPinEntryResult(BBDeviceController.PinEntryResult pinEntryResult, Hashtable<String, String> result) {
			terminal.log(LOG + " onReturnPinEntryResult " + pinEntryResult, LogLevel.LEVEL_INFO);
			if (pinEntryResult == BBDeviceController.PinEntryResult.CANCEL) {
				// A cancel that follows this plugin's own cancelCheckCard is not reported again.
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
			// Every PinEntryResult other than CANCEL needs a CoreMessage of the same name, or
			// valueOf throws IllegalArgumentException.
			CoreMessage coreMessage = CoreMessage.valueOf(pinEntryResult.name());

			terminal.sendUserMessages(coreMessage);

			if (pinEntryResult == BBDeviceController.PinEntryResult.BYPASS) {
				isBypassProcess = true;
			}

			// Only swiped cards that requested a PIN are completed here.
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

					// The PIN block is attached only when both the encrypted block and its KSN
					// came back.
					boolean pinOnline = result.containsKey("epb") && result.containsKey("ksn");
					if (pinOnline) {
						((CoreSaleTrack) coreSale).setEncryptedPinBlock(result.get("epb"));
						((CoreSaleTrack) coreSale).setPinBlockKsn(result.get("ksn"));
					}

					checkUnknownDeviceType();
					setSerialNumberInCoreSale(coreSale);
					sendSaleOnline(coreSale);
				} else {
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

		@Override
		public void onReturnAmount(BBDeviceController.AmountInputResult amountInputResult, Hashtable<String, String> result) {
			terminal.log(LOG + " onReturnAmount  - " + amountInputResult.name(), LogLevel.LEVEL_INFO);
			terminal.log(LOG + "Hashtable: " + result.toString(), LogLevel.LEVEL_FULL);
			switch (amountInputResult) {
			case SUCCESS:
				// On success only the tip flow is handled. Without tips enabled or a tipsAmount
				// entry, nothing happens.
				if (result != null && enableTips) {
					if (result.containsKey("tipsAmount")) {
						Double tipsAmount = Double.valueOf(result.get("tipsAmount"));
						if (tipsAmount > 0) {
							BigDecimal tip = CoreUtil.parseStringToBigDecimal(result.get("tipsAmount"));
							TipType currentTipType;
							// Below tipPreDefinedAmount the tip options are fixed amounts,
							// otherwise percentages.
							if (coreSale.getAmount().compareTo(BigDecimal.valueOf(tipPreDefinedAmount)) < 0) {
								currentTipType = TipType.FIXED_AMOUNT;
							} else {
								currentTipType = TipType.PERCENTAGE;
							}
							if (currentTipType == TipType.FIXED_AMOUNT) {
								// A fixed tip equal in value to a predefined option reuses that
								// option. compareTo ignores scale, so 2.0 matches 2.00.
								for (CoreTip tipAmount : tipAmountMap.values()) {
									if (tipAmount.getAmount().compareTo(tip) == 0) {
										coreSale.setTip(tipAmount);
										break;
									}
								}
							}
							if (coreSale.getTip() == null) {
								// Any other tip is kept as an amount rounded to cents half-even:
								// 1.005 becomes 1.00 and 1.015 becomes 1.02.
								coreSale.addTipWithAmount(tip.setScale(2, RoundingMode.HALF_EVEN));
							}
						}
						showTipPrompt = false;
						// A zero tip still requests the card again, with the tip prompt turned
						// off.
						onRequestCard(coreSale);
					}
				}
				break;
			case CANCEL:
				// Cancelling at a tip step only disables amount input, and
				// onReturnDisableInputAmountResult decides what follows.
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

		@Override
		public void onReturnCAPKList(List<CAPK> capkList) {
			terminal.log(LOG + " onReturnCAPKList started", LogLevel.LEVEL_INFO);
			ArrayList<CoreCaCertificate> caCerts = terminal.getSettings().getRevokedCaCertificates();
			// With no revoked certificates configured, the device keys are left untouched.
			if (caCerts == null || caCerts.size() == 0) {
				return;
			}

			for (CAPK capk : capkList) {
				terminal.log(LOG + " CAPK found " + capk.rid + " index " + capk.index, LogLevel.LEVEL_FULL);
				for (CoreCaCertificate certificate : caCerts) {

					// The stored value is the RID followed by a two-character key index. A
					// 12-character value splits into a 10-character RID and a 2-character index.
					String rid = certificate.getRid().substring(0, certificate.getRid().length() - 2);
					String index = certificate.getRid().substring(certificate.getRid().length() - 2, certificate.getRid().length());

					if (capk.rid.equals(rid) && capk.index.equals(index)) {
						terminal.log(LOG + " Removing CAPK found " + capk.rid + " index " + capk.index, LogLevel.LEVEL_FULL);
						// A matching revoked key is overwritten in its own location with a
						// placeholder entry. Location and index are kept, so the slot is replaced
						// rather than a key added.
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

		@Override
		public void onReturnEnableInputAmountResult(boolean b) {
			terminal.log(LOG + " onReturnEnableInputAmountResult ", LogLevel.LEVEL_INFO);
			if (enableTips) {
				// Enabling amount input during tips moves SET_TIP to CONFIRM_TIP, which changes
				// how a later cancel is handled.
				if (currentStep == Step.SET_TIP) {
					currentStep = Step.CONFIRM_TIP;
				}
			}
		}

		@Override
		public void onReturnDisableInputAmountResult(boolean isSuccess) {
			terminal.log(LOG + " onReturnDisableInputAmountResult ", LogLevel.LEVEL_INFO);
			if (enableTips && isSuccess) {
				// A cancel at SET_TIP, or on WP3 also at CONFIRM_TIP, skips the tip and starts the
				// transaction. Elsewhere a cancel at CONFIRM_TIP cancels the sale.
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
					// Same DF78 rule as in onRequestOnlineProcess: the serial as ASCII hex, else
					// the first 14 characters of the PIN KSN.
					String serial = deviceInfo.get("serialNumber");
					if (!CoreUtil.isNullOrEmpty(serial)) {
						tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF78", CoreUtil.convertAsciiToHex(serial));
					} else {
						String ksn = deviceInfo.get("pinKsn");
						if (!CoreUtil.isNullOrEmpty(ksn)) {
							tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF78", ksn.substring(0, 14));
						}
					}

					// Here 9F42 and 5F20 are looked for in the raw TLV text, not in the decoded
					// tags.
					if (!tlv.contains("9F42")) {
						tlv = BBPoseDeviceHelper.appendTLV(tlv, "9F42", "0840");
					}
					if (!tlv.contains("5F20")) {
						tlv = BBPoseDeviceHelper.appendTLV(tlv, "5F20", "");
					}

					String deviceType = requestSecureToken ? coreSecureToken.getDeviceType() : coreSale.getDeviceType();
					boolean isChp2 = deviceType.equals("BBPOS_CHP2X");
					String deviceVersion;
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
			// An empty application list is ignored and leaves the current step unchanged.
			if (applications == null || applications.isEmpty()) {
				terminal.log(LOG + " onRequestSelectApplication applications empty", LogLevel.LEVEL_INFO);
				return;
			}
			currentStep = Step.SELECT_APPLICATION;
			terminal.log(LOG + " onRequestSelectApplication ", LogLevel.LEVEL_INFO);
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
			currentStep = Step.SET_AMOUNT;
			terminal.log(LOG + " onRequestSetAmount ", LogLevel.LEVEL_INFO);
			if (coreSale != null) {
				// The device amount is the total of all sale amounts, with no cashback and goods
				// as the transaction type.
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

			// A PIN request after a user cancel is answered by cancelling the card check instead
			// of prompting.
			if (!inTxn && isTransactionCancelled) {
				terminal.log(LOG + " onRequestPinEntry - Transaction canceled by user", LogLevel.LEVEL_INFO);
				bbDeviceController.cancelCheckCard();
				return;
			}

			currentStep = Step.PIN_ENTRY;
			chipAndPin = true;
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

		@Override
		public void onRequestOnlineProcess(String tlv) {
			currentStep = Step.ONLINE_PROCESS;
			// Secure-token reads always go ahead. A sale goes ahead only when it exists and was
			// not cancelled.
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
						if (value.equalsIgnoreCase("91")) {
							coreSale.setContactlessMsr(true);
						}
						// These two entry-mode values mark a contactless read. Only the first one
						// also flags contactless MSR.
						tapCard = value.equalsIgnoreCase("91") || value.equalsIgnoreCase("07");
						break;
					case "DF8362":
						terminal.log("Quick chip : " + value, LogLevel.LEVEL_FULL);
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
						// Only the first byte of the CVM result is inspected, and these three
						// codes are treated as asking for a signature.
						if (value.substring(0, 2).equals("03") || value.substring(0, 2).equals("5E") || value.substring(0, 2).equals("1E")) {
							signatureCvm = true;
						}
						cvmResultFound = true;
						break;
					}
				}
				String deviceSerialNumber = deviceInfo.get("serialNumber");

				if (!CoreUtil.isNullOrEmpty(deviceSerialNumber)) {
					deviceSerialNumber = CoreUtil.convertAsciiToHex(deviceSerialNumber);
					tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF78", deviceSerialNumber);
				} else {
					// Without a serial number, DF78 takes the first 14 characters of the PIN KSN,
					// so that KSN must hold at least 14 characters.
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

				// Serial handling is skipped for BBPOS_WP. A WP2 without a serial aborts the
				// online step with a null online result and reports the sale as cancelled.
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
				// DF79 carries a version string as ASCII hex, e.g. "1.0" becomes "312E30". CHP2X
				// devices always send "1.1", other taps without quick chip send "1.0", and
				// everything else sends "3.0".
				if (tapCard && !quickChip) {
					coreSale.setTransactionInputMethod(CoreTransactionInputMethod.TAP);
					deviceVersion = CoreUtil.convertAsciiToHex(isChp2 ? "1.1" : "1.0");
					tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", deviceVersion);
				} else {
					deviceVersion = CoreUtil.convertAsciiToHex(isChp2 ? "1.1" : "3.0").toUpperCase();
					tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", deviceVersion);
				}

				// Appends tag CE with 01 to mark a single-tap retry.
				if (singleTapRetry) {
					tlv = BBPoseDeviceHelper.appendTLV(tlv, "CE", "01");
				}

				// A quick-chip configuration is downgraded to standard when the card data did not
				// report DF8362 as 01.
				if (emvType.equals(CoreEmvType.QUICK_CHIP) && !quickChip) {
					terminal.log(LOG + " Quick-chip not enabled in the configuration ", LogLevel.LEVEL_ERROR);
					coreSale.setEmvType(CoreEmvType.STANDARD);
				}
				((CoreSaleEmv) coreSale).setTlvString(tlv);

				// Both online branches need a CVM result that does not ask for a signature.
				// Without a 9f34 tag a signature is always requested.
				if (chipAndPin && !signatureCvm && !isBypassProcess && cvmResultFound) {
					sendSaleOnline(coreSale);
				} else if (!signatureCvm && cvmResultFound) {
					sendSaleOnline(coreSale);
				} else {
					sendSignatureRequired(coreSale);
				}
			} else {
				// The device is still answered with a null online result. The state returns to
				// READY only for a cancelled transaction.
				if (isTransactionCancelled) {
					setDeviceState(DeviceState.READY);
				}
				bbDeviceController.sendOnlineProcessResult(null);
			}
		}

		// Zeroes the sale amount and asks the terminal for the amount again.
		private void doDelayedAuth(boolean requireSignature) {
			coreSale.setSignatureRequired(requireSignature);
			coreSale.setDelayedAuthEnabled(true);
			coreSale.setAmount(BigDecimal.valueOf(0));
			terminal.sendOnRequestAmount(coreSale);
		}

		@Override
		public void onReturnCancelCheckCardResult(boolean b) {
			terminal.log(LOG + " onReturnCancelCheckCardResult " + b, LogLevel.LEVEL_INFO);
			isTransactionCancelled = true;
			resetCoreTip();
			if (b && inTxn) {
				terminal.sendDeviceError(CoreDeviceError.TRANSACTION_CANCELLED);
				setDeviceState(DeviceState.READY);
			}
			// When stopping, resources are released only after the device confirms the cancel.
			if (isStopping.get()) {
				releaseBBPOSResources();
			}
		}

		@Override
		public void onReturnDeviceInfo(Hashtable<String, String> hashtable) {
			terminal.log(LOG + " onReturnDeviceInfo", LogLevel.LEVEL_INFO);
			// Smart POS models are recognised only by these two productID values. The flag gates
			// the PIN-pad callbacks and the INCORRECT_PIN handling in this listener.
			isSmartPosDevice = hashtable.containsKey("productID") && (hashtable.get("productID").equals("5753433531") || hashtable.get("productID").equals("5753533534"));
			deviceInfo = BBPoseDeviceHelper.parseDeviceMap(hashtable, connectionType, bluetoothDeviceAddress, bluetoothDeviceName, BBPosDevice.this);
			if (hashtable.get("isSupportedNfc") == null || hashtable.get("isSupportedNfc").isEmpty()) {
				terminal.log(LOG + " isSupportedNfc was not returned in the device info", LogLevel.LEVEL_ERROR);
				isSupportedNfc = "NA";
			} else {
				terminal.log(LOG + "isSupportedNfc is" + hashtable.get("isSupportedNfc"), LogLevel.LEVEL_INFO);
				isSupportedNfc = hashtable.get("isSupportedNfc");
			}

			// A device-info call made by the user is answered with the data as it is, even when
			// empty. Only the call made at connect time treats empty info as fatal and stops the
			// plugin.
			if (deviceInfoCalledByUser.get()) {
				terminal.sendDeviceInfo(deviceInfo);
			} else if (deviceInfo == null || deviceInfo.isEmpty()) {
				terminal.sendDeviceError(CoreDeviceError.EMPTY_DEVICE_INFO);
				stop();
				deviceInfoCalledByUser.set(false);
				return;
			} else {
				if (bbDeviceController != null) {
					// Loading the CAPK list here lets onReturnCAPKList overwrite revoked keys
					// before the device is reported as connected.
					bbDeviceController.getCAPKList();
				}

				sendDeviceConnected();
			}
			deviceInfoCalledByUser.set(false);
		}

		@Override
		public void onReturnTransactionResult(BBDeviceController.TransactionResult transactionResult) {
			terminal.log(LOG + " onReturnTransactionResult " + transactionResult.toString(), LogLevel.LEVEL_INFO);
			if (coreSale != null && coreSale.getTip() != null) {
				currentStep = Step.UNKKNOWN_STEP;
			}
			resetCoreTip();
			// Cancelled transactions and secure-token reads end here without any result being
			// reported.
			if (isTransactionCancelled || requestSecureToken) {
				if (isTransactionCancelled) {
					setDeviceState(DeviceState.READY);
				}
				return;
			} else if (restartTransactionAfterIsFinished) {
				restartTransactionAfterIsFinished = false;
				// Handler() binds to the calling thread's Looper, so this callback must arrive on
				// a Looper thread.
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
				if (transactionResult.equals(BBDeviceController.TransactionResult.APPROVED)) {
					FinishTransaction(saleResponse);
				} else if (transactionResult.equals(BBDeviceController.TransactionResult.DECLINED) ||
						transactionResult.equals(BBDeviceController.TransactionResult.TERMINATED) ||
						transactionResult.equals(BBDeviceController.TransactionResult.SELECT_APP_FAIL)) {
					// An offline decline prepared in onReturnBatchData is still sent to the host
					// as OFFLINE_DECLINE, unless the card was found expired. That case was already
					// reported there.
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

		@Override
		public void onReturnCheckCardResult(BBDeviceController.CheckCardResult checkCardResult, Hashtable<String, String> hashtable) {
			terminal.log(LOG + " onReturnCheckCardResult: " + (checkCardResult == null ? "Null" : checkCardResult.name()), LogLevel.LEVEL_INFO);
			tapCard = false;
			// An insert is acted on only during a transaction with no host response yet.
			// Secure-token reads fetch card data instead of starting EMV, and MSR-only mode
			// ignores the insert.
			if (checkCardResult == BBDeviceController.CheckCardResult.INSERTED_CARD) {
				if (inTxn && saleResponse == null) {
					if (requestSecureToken) {
						bbDeviceController.getEmvCardData();
					} else if (!msrOnly) {
						chipAndPin = false;
						startEMV(BBDeviceController.CheckCardMode.INSERT);
					}
				} else {
					terminal.log(LOG + " onReturnCheckCardResult: Not in a transaction state, ignoring event.", LogLevel.LEVEL_INFO);

				}
			} else if (checkCardResult == BBDeviceController.CheckCardResult.MANUAL_PAN_ENTRY) {
				coreSale = CoreUtil.retrieveKeyedFromCoreSale(coreSale);
				// The manual-entry expiry arrives month first, and its first four characters are
				// reordered to year then month, e.g. "1225" becomes "2512". Shorter values are
				// rejected as INVALID_EXPIRY_DATE.
				if (hashtable.get("expiryDate").length() >= 4) {
					String expiryDate = hashtable.get("expiryDate").substring(0, 4);

					String expiryYear = expiryDate.substring(2, 4);
					String expiryMonth = expiryDate.substring(0, 2);
					((CoreSaleKeyed) coreSale).setExpiryDate(expiryYear+expiryMonth);

					((CoreSaleKeyed) coreSale).setEncryptedPAN(hashtable.get("encPAN"));
					((CoreSaleKeyed) coreSale).setKsn(hashtable.get("ksn"));
					coreSale.setMaskedPAN(hashtable.get("maskedPAN"));
					coreSale.setSerial(deviceInfo.get("serialNumber"));
					// The sale goes online only when the masked PAN has at least 12 characters.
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
				// Fallback is refused only when allowMsrFallback is explicitly false; an absent
				// feature counts as allowed. Setting isCancelCheckCardCalled lets onError and
				// onReturnPinEntryResult ignore the cancellation that follows.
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

					if (hashtable.get("track2Length") == null || hashtable.get("track2Length").isEmpty()) {
						// NO_CARD without track data is ignored, and any other result without
						// track data counts as a bad swipe.
						if (checkCardResult == BBDeviceController.CheckCardResult.NO_CARD) {
							terminal.log(LOG + " NO CARD received after transaction, ignoring it", LogLevel.LEVEL_INFO);
							return;
						} else {
							countSwipeAttempts();
						}
					} else if (coreSale != null) {
						// A track 2 length of 10 or less counts as a bad swipe.
						if (Integer.parseInt(hashtable.get("track2Length")) <= 10) {
							countSwipeAttempts();
							return;
						}
						coreSale = CoreUtil.retrieveTrackFromCoreSale(coreSale);
						String serviceCode = hashtable.get("serviceCode");
						// Service codes starting with 2 or 6 force a chip read. The exceptions are
						// a swipe that is already a fallback, MSR-only mode, and useMagStripe
						// equal to 2.
						if (!CoreUtil.isNullOrEmpty(serviceCode) && (serviceCode.charAt(0) == '2' || serviceCode.charAt(0) == '6')
								&& !isFallback
								&& !msrOnly
								&& useMagStripe != 2 ) {
							//Card swiped requires chip read
							terminal.sendUserMessages(CoreMessage.CARD_REQUIRES_CHIP_READ);
							restartTransaction();
							return;
						}
						// Swipes in MSR-only mode are never flagged as fallback.
						coreSale.setFallback(msrOnly ? false : isFallback);
						terminal.log(LOG + " cardDetails is not empty", LogLevel.LEVEL_INFO);
						terminal.sendUserMessages(CoreMessage.CARD_SWIPE_DETECTED);
						((CoreSaleTrack) coreSale).setKsn(hashtable.get("ksn").toUpperCase());
						coreSale.setCardHolderName(hashtable.get("cardholderName"));
						((CoreSaleTrack) coreSale).setEncryptedTrackData(hashtable.get("encTrack2").toUpperCase());
						// A swipe from a WP2 with no serial from either source cancels the sale.
						// Other device types continue without a serial.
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
						// These card types need a PIN on swipe. msrPin routes the PIN result in
						// onReturnPinEntryResult, which then sends the sale online.
						if ("LINX".equals(coreSale.getCardType()) || "NCB DEBIT".equals(coreSale.getCardType()) || "JETS DEBIT".equals(coreSale.getCardType())) {
							//request pin
							msrPin = true;
							Hashtable<String, Object> data = new Hashtable<String, Object>();
							bbDeviceController.startPinEntry(data);
						} else if (isDelayedAuthEnabled()) {
							doDelayedAuth(true);
						} else {
							sendSignatureRequired(coreSale);
						}
					} else if (requestSecureToken && coreSecureToken != null) {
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

		@Override
		public void onWaitingForCard(final BBDeviceController.CheckCardMode checkCardMode) {
			currentStep = Step.WAITING_FOR_CARD;
			terminal.log(LOG + " onWaitingForCard checkCardMode mode is: " + checkCardMode.toString(), LogLevel.LEVEL_INFO);
			// A card prompt for a cancelled or missing sale is cancelled at once, and secure-token
			// reads are exempt. inTxn is set in both branches.
			if (!requestSecureToken && (isTransactionCancelled || coreSale == null)) {
				terminal.log(LOG + " onWaitingForCard transaction was cancelled, ignoring this action", LogLevel.LEVEL_INFO);
				inTxn = true;
				doCancelTransaction();
			} else {
				inTxn = true;
				setTerminalCtxPluginTransactionState(PluginTransactionState.IN_TRANSACTION);

				// The prompt message is posted 100 ms later on a Handler bound to the calling
				// thread's Looper.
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

		// Keeps the first device of each name, compared case-insensitively, and only names
		// starting with one of DEVICE_NAMES.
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

		@Override
		public void onBTReturnScanResults(List<BluetoothDevice> devices) {
			scanLock.tryLock();
			try {
				terminal.log(LOG + " onReturnScanResults ", LogLevel.LEVEL_INFO);
				// Results are processed when empty or when different from the list last offered
				// for selection, so the same list is not offered twice.
				if (devices != null && foundDevices != null && (devices.isEmpty() || !devices.equals(bluetoothDevicesRequired))) {
					foundDevices.addAll(devices);
					foundDevices = removeDuplicates();
					ArrayList<Object> devicesList = new ArrayList<Object>();
					for (BluetoothDevice device : foundDevices) {
						devicesList.add(device);
						terminal.log("Sending BT DEVICE " + device.getName() + " address " + device.getAddress(), LogLevel.LEVEL_INFO);
					}
					if (bbDeviceController != null && !connected.get()) {
						if (foundDevices.size() == 0) {
							return;
						}
						// With a stored address, the matching device is connected to after LE scan
						// and discovery are stopped. The list is still passed to
						// sendBluetoothListIfNotConnected.
						if (bluetoothDeviceAddress != null) {
							terminal.log(LOG + " bluetoothDeviceAddress address stored " + bluetoothDeviceAddress, LogLevel.LEVEL_INFO);
							foundBluetoothDeviceByName = false;
							for (BluetoothDevice device : foundDevices) {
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
							// Remembers the offered list so an identical later result is skipped.
							bluetoothDevicesRequired = foundDevices;
							terminal.sendSelectBluetoothRequired(devicesList);
						}
					}
				}
			} finally { // always unlock
				scanLock.unlock();
			}
		}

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

		@Override
		public void onBTConnected(BluetoothDevice bluetoothDevice) {
			terminal.log(LOG + " onConnected ", LogLevel.LEVEL_INFO);
			hasScanStarted.set(false);
			connected.set(true);
			if (bbDeviceController != null) {
				terminal.log(LOG + " calling  getDeviceInfo", LogLevel.LEVEL_INFO);
				deviceInfoCalledByUser.set(false);
				// Device info is requested one second after connecting. The controller is checked
				// again because the field can change during the delay.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (bbDeviceController != null) {
							bbDeviceController.getDeviceInfo();
						}
					}
				}, 1000);
			}
		}

		@Override
		public void onBTDisconnected() {
			terminal.log(LOG + " onDisconnected ", LogLevel.LEVEL_INFO);
			deviceInfo = null;
			setDeviceState(DeviceState.DISCONNECTED);
			// Only a connection that was up cancels the transaction and reports the disconnect.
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
			// Automatic reconnect starts only when a USB connection drops while not stopping, and
			// onUsbConnected ends it.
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



}
