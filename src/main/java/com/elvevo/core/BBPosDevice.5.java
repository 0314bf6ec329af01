package com.elvevo.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.bbpos.bbdevice.BBDeviceController;
import com.elvevo.core.admin.AndroidPlugin;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.DeviceState;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.PluginTransactionState;
import com.elvevo.core.common.enums.PluginTransactionType;
import com.elvevo.core.common.enums.TipType;
import com.elvevo.core.common.enums.TransactionType;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings(value={"unchecked"})
class BBPosDevice extends AndroidPlugin  {

	private final static List<String> BBPOS_PREFIXES = Arrays.asList("BBPOS", "CH", "WP", "M", "WISEPAD", "NOMAD");
	private static String LOG = "BBPos: ";

	private BBDeviceController bbDeviceController;
	private TerminalConnector terminal;
	private boolean disableQuickChip;

	private boolean showTipPrompt;
	private int swipeAttempts;
	private String bluetoothDeviceName;

	private CoreSale coreSale;
	private HashMap<String, String> deviceInfo;
	private AtomicBoolean connected =  new AtomicBoolean(false);

	private boolean inTxn = false;

	private String webAutoConfigString = "";
	private boolean	isSmartPosDevice = false;
	private Map<Integer, CoreTip> tipPercentageMap = new HashMap<>();

	private Map<Integer, CoreTip> tipAmountMap = new HashMap<>();
	private ReentrantLock connectLock = new ReentrantLock();
	private CopyOnWriteArrayList<BluetoothDevice> foundDevices;
	private CopyOnWriteArrayList<BluetoothDevice> foundLEDevices;
	private AtomicBoolean isStopping =  new AtomicBoolean(false); // once set, a pending delayed scan is not started
	private AtomicBoolean hasScanStarted = new AtomicBoolean(false);


	private void startEMV(BBDeviceController.CheckCardMode checkCardMode) {

		// Twelve digits, two per field from year to second, taken from the default time zone.
		String terminalTime = new SimpleDateFormat("yyMMddHHmmss").format(Calendar.getInstance().getTime());
		Hashtable<String, Object> optionsTable = new Hashtable<>();
		optionsTable.put("terminalTime", terminalTime);
		// Every EMV phase below gets the same timeout value.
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

	private void countSwipeAttempts() {
		swipeAttempts ++;
		// After the increment, counts 1 and 2 retry the swipe; the third failed swipe ends the
		// sale with SWIPE_FAILED.
		if (swipeAttempts < 3) {

			terminal.sendUserMessages(CoreMessage.SWIPE_AGAIN_PLEASE);
			showTipPrompt = false;
			restartTransaction();

		} else {
			// Transaction flags, sale and tips are cleared before the error is sent, and READY is
			// set last.
			inTxn = false;
			setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
			coreSale = null;
			resetCoreTip();
			terminal.sendDeviceError(CoreDeviceError.SWIPE_FAILED);
			setDeviceState(DeviceState.READY);
		}
	}

	private void restartTransaction() {
		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one; the restart waits 2000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startTransaction();
			}
		}, 2000);
	}

	private void transactionsResultError(BBDeviceController.TransactionResult transactionResult) {

		// The result's enum name is the lookup key; a null lookup falls back to the generic
		// TRANSACTION_ERROR.
		CoreDeviceError coreDeviceError = (CoreDeviceError) CoreUtil
				.checkIfEnumExists(CoreDeviceError.APDU_ERROR, transactionResult.name());

		if (coreDeviceError != null) {
			terminal.sendDeviceError(coreDeviceError);
		} else {
			terminal.sendDeviceError(CoreDeviceError.TRANSACTION_ERROR);
		}
		setDeviceState(DeviceState.READY);
	}

	private void FinishTransaction(CoreSaleResponse saleResponse) {

		terminal.sendTransactionFinished(saleResponse);
		setDeviceState(DeviceState.READY);
	}

	private void setDeviceState(DeviceState deviceState) {
		setTerminalCtxDeviceState(deviceState);
	}

	@Override
	public void onPinLayoutSubmitted(Hashtable<String, CorePinRect> hashTable) {
		// Custom PIN pad layouts are applied only on smart POS devices; other devices just log the
		// request.
		if (isSmartPosDevice) {
			Hashtable<String, Rect> pinPadButtonPositions = new Hashtable<>();

			for (String pinRectTag : hashTable.keySet()) {
				CorePinRect corePinRect = hashTable.get(pinRectTag);
				// Rect takes left, top, right, bottom in that order, matching the CorePinRect
				// getters.
				Rect rect = new Rect(corePinRect.getLeft(), corePinRect.getTop(), corePinRect.getRight(), corePinRect.getBottom());
				pinPadButtonPositions.put(pinRectTag, rect);
			}
			bbDeviceController.setPinPadButtons(pinPadButtonPositions);
		}
		else{
			terminal.log("Device does not support custom pin layout", LogLevel.LEVEL_ERROR);
		}

	}

	private void connectDeviceOrScanDevice() {

		// A known address connects directly; with no address a scan runs instead.
		if (bluetoothDeviceAddress != null) {
			try {

				terminal.sendUserMessages(CoreMessage.DEVICE_INITIALISING);
                BluetoothAdapter le = BluetoothAdapter.getDefaultAdapter();
                // getRemoteDevice runs before the enabled check, so an invalid address throws
                // IllegalArgumentException and ends up as COMM_ERROR.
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
				// A missing Bluetooth permission is reported to the caller the same way as
				// Bluetooth being off.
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
			// Fresh lists per scan keep devices from an earlier scan out of this one.
			foundDevices = new CopyOnWriteArrayList<>();
			foundLEDevices = new CopyOnWriteArrayList<>();

			// The scan starts after 3000 ms; a stop within that window keeps it from starting.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isStopping.get() &&  bbDeviceController != null) {// if stop has not been called still proceed
						try {
							bbDeviceController.startBTScan(BBPoseDeviceHelper.DEVICE_NAMES, 60);

							// hasScanStarted is set only after the classic scan, discovery cancel
							// and LE scan all return without throwing.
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


	// Returns a LinkedHashMap in ascending order while keeping the original keys, e.g. {1:15%,
	// 2:10%, 3:20%} iterates as 2, 1, 3.
	private Map<Integer, CoreTip> sortTipsByValue(Map<Integer, CoreTip> map) {
		List<Map.Entry<Integer, CoreTip>> list = new LinkedList<>(map.entrySet());

		Collections.sort(list, new Comparator<Map.Entry<Integer, CoreTip>>() {
			public int compare(Map.Entry<Integer, CoreTip> o1, Map.Entry<Integer, CoreTip> o2) {

				// The first entry's tip type picks whether amounts or percentages are compared.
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

	// Custom tips are loaded before server tips because server tips only fill a map that custom
	// tips left empty; sorting comes last.
	private void configureTips() {
		if (isEnabledForTips()) {
			cleanTipsMaps();
			configureCustomTips();
			configureServerTips();
			checkTipsEmpty();
			sortTipsMaps();

		}
	}

	// A false "allowTip" feature turns enableTips off for the life of this object; a missing key
	// leaves it unchanged.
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

	private void configureCustomTips() {

		if (customTips == null) {
			return;
		}
		if (customTips.getPercentages() != null) {
			// At most three tips are taken, keyed 1 to 3 in list order.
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

	private void configureServerTips() {

		List<CoreSetting> tipList = terminal.getSettings().getTipList();
		List<CoreTip> tipPercentageList = new ArrayList<>();
		List<CoreTip> tipAmountList = new ArrayList<>();
		if (tipList == null || tipList.size() == 0) {
			return;
		}
		CoreTip CoreTip;
		for (CoreSetting coreSetting : tipList) {
			// Every entry in the tip list is cast to CoreTip; types other than PERCENTAGE and
			// FIXED_AMOUNT are ignored.
			CoreTip = (CoreTip) coreSetting;
			if (CoreTip.getTipType().equals(TipType.PERCENTAGE)) {
				tipPercentageList.add(CoreTip);
			} else if (CoreTip.getTipType().equals(TipType.FIXED_AMOUNT)) {
				tipAmountList.add(CoreTip);
			}
		}

		// Example: custom tips with two percentages and no amounts keep those percentages and take
		// up to three amounts from the server.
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

	// Each empty map sends its own error; which error depends on whether custom tips were
	// supplied.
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
	private boolean checkIfExists(BluetoothDevice bluetoothDevice) {
            boolean exists = false;

            for (BluetoothDevice device : foundLEDevices) {
                // Devices count as duplicates by name, case-insensitively, not by address.
                if (bluetoothDevice.getName().equalsIgnoreCase(device.getName())) {
					exists = true;
					break;
                }
            }
            return exists;
    }

    private boolean checkDeviceNamePrefix(String name) {
        boolean hasPrefix = false;

        for (String prefix : BBPOS_PREFIXES) {
            // Names are upper-cased before matching, so the prefixes must stay upper case; the "M"
            // prefix admits any name starting with M.
            if (name.toUpperCase().startsWith(prefix)) {
                hasPrefix = true;
                break;
            }
        }
        return hasPrefix;
    }

	private void connectBTWithLock(BluetoothDevice dev){
		connectLock.tryLock();
		try{
			// connectBT is skipped while a connection is already flagged, and CONNECTING is set
			// before the connect call.
			if (!connected.get()) {
				setDeviceState(DeviceState.CONNECTING);
				bbDeviceController.connectBT(dev);
			}
		}
		finally {
			connectLock.unlock();
		}
	}

	private void sendSaleOnline(CoreSale coreSaleParam){

		// A null sale or an offline decline goes online as is, with no BIN lookup.
		if(coreSaleParam == null ||
				TransactionType.OFFLINE_DECLINE.equals(coreSaleParam.getTransactionType()))
		{
			 terminal.sendSaleOnline(coreSaleParam);
			 return;
		}

		// The bypass flag is read from the stored sale, not from the parameter.
		boolean bypassSurcharge = coreSale != null &&  Boolean.TRUE.equals(
				coreSale.getBypassSurcharge());
		boolean isBinLookupNeeded =  this.terminal
				.isBinLookupForSurchargeRequired(PluginTransactionType.SALE, bypassSurcharge);

		if (isBinLookupNeeded) {
			// The sale goes online later, from onBinLookupResponse or confirmSurchargeFee.
			requestBinLookup();
			return;
		}

		terminal.sendSaleOnline(coreSaleParam);
	}

	private void requestBinLookup() {
		CoreBinLookupRequest coreBinLookupRequest = new CoreBinLookupRequest();
		// A sale of any other type sends a request with no sale set.
		if (this.coreSale instanceof CoreSaleEmv) {
			coreBinLookupRequest.setCoreSaleEmv((CoreSaleEmv) this.coreSale);
		} else if (this.coreSale instanceof CoreSaleKeyed) {
			coreBinLookupRequest.setCoreSaleKeyed((CoreSaleKeyed) this.coreSale);
		} else if (this.coreSale instanceof CoreSaleTrack) {
			coreBinLookupRequest.setCoreSaleTrack((CoreSaleTrack) this.coreSale);
		}
		this.terminal.doBinLookup(coreBinLookupRequest);
	}


	@Override
	public void onBinLookupResponse(CoreBinLookupResponse coreBinLookupResponse) {

		// With no surcharge, or one not allowed, the sale goes online directly; otherwise the user
		// must confirm first.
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
			// Declining the surcharge reports the cancellation before cancelling the transaction.
			doCancelTransaction();
		}
	}

	private void sendSignatureRequired(CoreSale coreSaleParam) {

		// With manual signature collection the signature callback is skipped and the sale goes
		// straight online.
		if(isAutoSignatureCollection(coreSaleParam)) {
			terminal.sendSignatureRequired(coreSaleParam);
		}
		else {
			terminal.log(LOG + "Manual signature collection detected. Skipping signature callback...", LogLevel.LEVEL_FULL);
			sendSaleOnline(coreSaleParam);
		}
	}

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
            // An "Error occured" reply or an empty string falls back to running audio auto config
            // on the device.
            if (!webAutoConfigString.equalsIgnoreCase("Error occured") && !webAutoConfigString.equalsIgnoreCase("")) {

                bbDeviceController.setAudioAutoConfig(webAutoConfigString);

                try {
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.elvevo.core/";
                    File dirs = new File(path);
                    if (!dirs.isDirectory()) {
                        dirs.mkdirs();
                    }
					// The file is opened in append mode, so each successful config adds another
					// copy.
					FileOutputStream outStream = new FileOutputStream(path + "settings.txt", true);
					outStream.write(webAutoConfigString.getBytes());
					outStream.flush();
					outStream.close();
				} catch (Exception e) {
					/* Do nothing */
				}

				terminal.sendUserMessages(CoreMessage.AUTO_CONFIG_COMPLETED);
                // Device info is requested only after the config has been applied.
                bbDeviceController.getDeviceInfo();
            } else {
                bbDeviceController.startAudioAutoConfig();

            }
        }
    }

    class UsbReconnectHandlerThread extends HandlerThread {
        private Handler mHandler;
        public UsbReconnectHandlerThread(String name) {
            super(name);
        }
        public void startReconnect() {
            terminal.log(LOG + "UsbReconnectHandlerThread - startReconnect", LogLevel.LEVEL_INFO);

            if (mHandler == null) {
                // The Handler uses this thread's Looper, so the thread must be started before
                // startReconnect.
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
                    for ( int i = 0 ; i < reconnectionAttempts ; i++) {
                        final BBDeviceController.ConnectionMode connectionMode = bbDeviceController != null ?
                                bbDeviceController.getConnectionMode() : BBDeviceController.ConnectionMode.NONE;
                        terminal.log(LOG + "Connection Mode: " + connectionMode, LogLevel.LEVEL_INFO);

                        if ( bbDeviceController != null ) {
                            bbDeviceController.startUsb();
                        }

                        try {
                            Thread.sleep(reconnectionInterval);
                        } catch (InterruptedException e) {
                            // continue
                        }

                        if ( Thread.currentThread().isInterrupted() ) {
                            break;
                        }

                        if ( BBDeviceController.ConnectionMode.USB.equals(bbDeviceController.getConnectionMode())) {
                            break;
                        }
                    }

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
                // Pending reconnect runs are dropped before the running one is interrupted.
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
            // quitSafely lets messages that are already due finish before the looper stops.
            this.quitSafely();

        }
    }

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


    abstract class BBPosDeviceListener implements BBDeviceController.BBDeviceControllerListener {

	}
}
