package com.elvevo.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;

import com.bbpos.bbdevice.BBDeviceController;
import com.elvevo.core.admin.AndroidPlugin;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.DeviceState;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.PluginTransactionState;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Android plugin that drives a BBPOS reader through BBDeviceController over Bluetooth, audio or
 * USB. Per-transaction fields are reset in onRequestCard.
 */
class BBPosDevice extends AndroidPlugin {
    private static String LOG = "BBPos: ";
    private AtomicBoolean connected = new AtomicBoolean(false);
    private BBDeviceController bbDeviceController;
    private CopyOnWriteArrayList<BluetoothDevice> foundDevices;
    private CopyOnWriteArrayList<BluetoothDevice> foundLEDevices;
    private CoreSale coreSale;
    private CoreSale coreSaleDelayedAuth;
    private CoreSaleResponse saleResponse;
    private CoreReversal reversal;
    private ArrayList<byte[]> receipts;
    private HashMap<String, String> deviceInfo;
    private String bluetoothDeviceName;
    private UsbReconnectHandlerThread usbReconnectHandlerThread;
    private boolean delayedAuth;
    private BigDecimal delayedAuthInitialAmount;
    private boolean inTxn = false;
    private static boolean msrOnly;
    private boolean msrPin = false;
    private boolean tapCard = false;
    private boolean disableQuickChip;
    private boolean offlineDecline = false;
    private boolean isTransactionCancelled;
    private int swipeAttempts;
    private int useMagStripe = 0;
    private boolean restartTransactionAfterIsFinished = false;
    private boolean singleTapRetry = false;
    private HashMap<String, String> singleTapReplacements = new HashMap<String, String>() {
        {
            put("3730", "3530");
        }
    };
    private boolean isFallback;
    private boolean isBypassProcess;
    private boolean requestSecureToken;
    private String secureTokenCredentialsNumber;
    private AtomicBoolean isStopping = new AtomicBoolean(false);
    private AtomicBoolean isCancelCheckCardCalled = new AtomicBoolean(false);
    private AtomicBoolean hasScanStarted = new AtomicBoolean(false);
    private AtomicBoolean isOnSelectedBTCompletedCalled = new AtomicBoolean(false);
    private CoreSecureToken coreSecureToken;
    private Step currentStep;
    private AtomicBoolean offlineDeclineCardExpired = new AtomicBoolean(false);
    private TerminalConnector terminal;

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

    // Collects newly found BLE readers with a matching name prefix and reports the list
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            // Devices with no name are skipped, as are devices already listed.
            if (!isStopping.get() && name != null && !checkIfExists(device) && checkDeviceNamePrefix(name)) {
                terminal.log("BT DEVICE NAME " + name, LogLevel.LEVEL_INFO);
                foundLEDevices.add(device);
                // The whole list is reported each time, not only the new device.
                bbDeviceControllerListener.onBTReturnScanResults(foundLEDevices);
            }
        }
    };

    private void setSerialNumberInCoreSale(CoreSale coreSale){
        if (coreSale!=null){
            // The serial is set only when present and non-empty; otherwise the sale keeps whatever
            // serial it had.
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

    private void checkUnknownDeviceType() {
        // A device type of "UNKNOWN" is replaced with "BBPOS_WP2"; null and other values are left
        // as they are.
        if ((coreSale != null) && (coreSale.getDeviceType() != null) && (coreSale.getDeviceType().equals("UNKNOWN"))) {
            terminal.log(LOG + "UNKNOWN device setting it to default WISEPAD", LogLevel.LEVEL_INFO);
            coreSale.setDeviceType("BBPOS_WP2");
        }
    }

    public BBPosDevice(Context context) {
        super(context);
    }

    @Override
    public boolean enableDelayedAuth(BigDecimal amount, boolean delayed) {
        // This always accepts the request and returns true.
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

    @Override
    public void submitAmount(CoreSale coreSale, boolean delayAuthMode) {
        // The sale is kept in the delayed-auth slot, which onSignatureCompleted sends when delayed
        // auth is enabled.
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

    @Override
    public void onRequestCard(CoreSale coreSale) {
        // The input-method check is skipped for token requests and for a null sale.
        if (!requestSecureToken && coreSale != null &&
                !BBPoseDeviceHelper.checkSupportedInputMethods(coreSale.getTransactionInputMethod(), this)) {
            terminal.log(LOG + "onRequestCard input method not supported ", LogLevel.LEVEL_ERROR);
            terminal.sendDeviceError(isDelayedAuthEnabled() ? CoreDeviceError.INPUT_METHOD_NOT_SUPPORTED_FOR_DELAYED_AUTH : CoreDeviceError.INPUT_METHOD_NOT_SUPPORTED);
        } else {
            // With no state connector the connection check is skipped and the transaction
            // proceeds.
            if (stateConnector != null && stateConnector.getDeviceState().equals(DeviceState.DISCONNECTED)) {
                terminal.log(LOG + " onRequestCard device not connected ", LogLevel.LEVEL_ERROR);
                terminal.sendDeviceError(CoreDeviceError.DEVICE_CONNECTION_ERROR);
            } else {
                if (BBPoseDeviceHelper.validateDeviceForSurcharge(deviceInfo, terminal, disableQuickChip, coreSale)) {
                    setDeviceState(DeviceState.BUSY);
                    // This is recomputed after the surcharge check, so that check receives the
                    // value left by the previous transaction.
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
                    // A value of 1 becomes 2 for this transaction, and any other value resets to
                    // 0, so a 1 carries into exactly one following transaction.
                    useMagStripe = useMagStripe == 1 ? 2 : 0;
                    // A real sale always clears the token request. onRequestSecureToken passes a
                    // null sale, so the flag stays true and the token branch below runs.
                    if (this.coreSale != null) requestSecureToken = false;

                    if (requestSecureToken) {
                        coreSecureToken.setDeviceType(BBPoseDeviceHelper.returnDeviceType(deviceInfo));
                        startTransaction();
                    } else {
                        coreSale.setEmvType(emvType);
                        coreSale.setDeviceType(BBPoseDeviceHelper.returnDeviceType(deviceInfo));
                        // A missing firmware version becomes an empty string, and nothing is set
                        // when deviceInfo is null.
                        if (deviceInfo != null)
                            coreSale.setDeviceFirmware(deviceInfo.get("firmwareVersion") != null ? deviceInfo.get("firmwareVersion") : "");
                        // msrOnly is static, so its value is shared by every instance.
                        msrOnly = coreSale.getTransactionInputMethod() != null && coreSale.getTransactionInputMethod().equals(CoreTransactionInputMethod.SWIPE);
                        setTerminalCategoryOnSale(coreSale);
                        tapCard = false;
                        startTransaction();
                    }
                }
            }
        }
    }

    @Override
    public void onSignatureCompleted(CoreSignature signature) {
        if (inTxn) {
            // The UNKNOWN check always acts on coreSale, even when the delayed-auth sale is the
            // one sent.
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
            // A signature that arrives after the transaction ended is reported as an abort.
            terminal.sendDeviceError(CoreDeviceError.TRANSACTION_ABORTED);
        }
    }

    @Override
    public void onSaleRetrieved(final CoreSaleResponse saleResponse) {
        terminal.log(LOG + " onSaleRetrieved", LogLevel.LEVEL_FULL);
        this.setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
        this.saleResponse = saleResponse;
        resetCoreTip();
        // A cancelled transaction still stores the response and returns to DEFAULT, but nothing is
        // sent to the reader and nothing is finished.
        if (isTransactionCancelled)
            return;
        // Delayed auth and manual PAN entry never wait on the reader's online step and finish at
        // once.
        if (!isDelayedAuthEnabled() && coreSale.getTransactionInputMethod() != CoreTransactionInputMethod.MANUAL_PAN_ENTRY) {
            if (saleResponse.getSecureTokenCredentialsNumber() != null)
                secureTokenCredentialsNumber = saleResponse.getSecureTokenCredentialsNumber();
            if (inTxn) {
                // Swiped sales get a prompt on the display instead of TLV tags.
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
                // Once the transaction has ended, the reader still gets a null result so it can
                // close its own flow.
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

    @Override
    public void onSelectedBluetoothCompleted(int pos) {
        // A second selection while connecting is rejected so that two connects never overlap.
        if (this.stateConnector != null && stateConnector.getDeviceState().equals(DeviceState.CONNECTING)) {
            terminal.sendDeviceError(CoreDeviceError.DEVICE_CONNECTING);
            return;
        } else {
            setDeviceState(DeviceState.CONNECTING);
            if (bbDeviceController != null && !bbDeviceController.getConnectionMode().equals(BBDeviceController.ConnectionMode.NONE)) {
                terminal.sendDeviceError(CoreDeviceError.DEVICE_ALREADY_CONNECTED);
            } else {
                terminal.log(LOG + " bluetooth selection " + pos, LogLevel.LEVEL_INFO);
                // A position of -1 cancels selection: every scan stops and the device goes back to
                // DISCONNECTED.
                if (pos == -1) {
                    if (bbDeviceController != null) bbDeviceController.stopBTScan();
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    setDeviceState(DeviceState.DISCONNECTED);
                } else {
                    // A position past the end returns without connecting. With 3 devices, pos 3
                    // fails because 3 - 1 < 3.
                    if (foundDevices == null || foundDevices.size() - 1 < pos) return;
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    this.bluetoothDeviceAddress = foundDevices.get(pos).getAddress();
                    this.bluetoothDeviceName = foundDevices.get(pos).getName();
                    this.connectBTWithLock(foundDevices.get(pos));
                }
            }
        }


    }

    @Override
    public void onReversalCompleted(CoreResponse reversed) {
        // With no stored sale response there is nothing to amend, so the reversal result is
        // dropped.
        if (saleResponse == null) return;
        terminal.log(LOG + " onReversalCompleted", LogLevel.LEVEL_INFO);
        setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
        // Only a status of "VOID" counts as reversed, and the code is then forced to "D". Any
        // other outcome keeps the approval and only changes its description.
        if (reversed != null && reversed.getStatus() != null && "VOID".equals(reversed.getStatus())) {
            saleResponse.setCode("D");
            saleResponse.setStatus(reversed.getStatus());
            saleResponse.setDescription("DECLINED BY DEVICE (Reversal Completed)");
            terminal.sendUserMessages(CoreMessage.REVERSAL_PERFORMED);
        } else {
            saleResponse.setDescription("APPROVED (Reversal Attempted and Failed)");
            terminal.sendUserMessages(CoreMessage.REVERSAL_FAILED);
        }
        // The token credentials number taken from the sale response is put back onto the final
        // response.
        if (secureTokenCredentialsNumber != null) {
            saleResponse.setSecureTokenCredentialsNumber(secureTokenCredentialsNumber);
        }
        FinishTransaction(saleResponse);
    }

    @Override
    public void startAutoConfig() {
        terminal.log(LOG + " startAutoConfig", LogLevel.LEVEL_INFO);
        // Auto-config is refused while connected and is silently skipped when there is no
        // controller.
        if (connected.get()) {
            terminal.sendUserMessages(CoreMessage.DEVICE_ALREADY_CONNECTED);
            return;

        }
        if (bbDeviceController != null) {
            new AsyncCallWS().execute();
        }
    }

    @Override
    public void onErrorPerm(CoreError error) {
        resetCoreTip();
        if (coreSale != null) {
            // An error while a reversal is pending counts as a failed reversal, so the original
            // approval is finished with a note.
            if (PluginTransactionState.AWAITING_REVERSAL.equals(getTerminalCtxPluginTransactionState())) {
                setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
                saleResponse.setDescription("APPROVED (Reversal Attempted and Failed)");
                terminal.sendUserMessages(CoreMessage.REVERSAL_FAILED);
                FinishTransaction(saleResponse);
            } else {
                if (!(coreSale instanceof CoreSaleTrack)) {
                    // Without connectivity the reader gets a null result and the method returns
                    // early; coreSale, inTxn and the device state are left as they were.
                    if (!BBPoseDeviceHelper.isInternetAvailable(context)) {
                        bbDeviceController.sendOnlineProcessResult(null);
                        return;
                    }
                    // With connectivity this fixed result string goes to the reader, and the
                    // transaction state is cleared below.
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

    @Override
    public void requestPrint(HashMap<String, Object> kwargs) {
        terminal.log(LOG + " onRequestPrint", LogLevel.LEVEL_INFO);
        String str = (String) kwargs.get("receipt");
        Bitmap b = (Bitmap) kwargs.get("bitmap");
        // The list is rebuilt on each call, so the count passed to startPrint is always 1.
        receipts = new ArrayList<>();
        receipts.add(BBPoseDeviceHelper.genReceipt(context, b, str));
        bbDeviceController.startPrint(receipts.size(), 60);
    }

    @Override
    public void onSelectApplicationCompleted(int pos) {
        terminal.log(LOG + " onSelectApplicationCompleted " + pos, LogLevel.LEVEL_INFO);
        // A selection is forwarded only while a sale or a token request is active.
        if (coreSale != null || coreSecureToken != null) {
            bbDeviceController.selectApplication(pos);
        }
    }

    @Override
    public void stop() {
        try {
            setDeviceState(DeviceState.RELEASING_RESOURCES);
            // While this is set, the LE scan callback ignores new devices.
            isStopping.set(true);
            if (bbDeviceController != null) {
                terminal.log(LOG + " killController bbdevice ", LogLevel.LEVEL_INFO);
                doCancelTransaction();
                inTxn = false;
                setTerminalCtxPluginTransactionState(PluginTransactionState.DEFAULT);
                bluetoothDeviceAddress = null;
                // While a card-check cancel is outstanding, both the resource release and the
                // DISCONNECTED change in finally are skipped.
                if (!isCancelCheckCardCalled.get()) releaseBBPOSResources();
            }
        } catch (Exception e) {
            terminal.log(LOG + "stop - exception: " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }
            finally {
                if (!isCancelCheckCardCalled.get()) {
                    // isStopping is cleared only on this path, so it stays set while a card-check
                    // cancel is outstanding.
                    isStopping.set(false);
                    setDeviceState(DeviceState.DISCONNECTED);
                    if (connected.get()) {
                        terminal.sendDeviceDisconnected(DeviceEnum.BBPOSDEVICE);
                        terminal.sendUserMessages(CoreMessage.DEVICE_NOT_CONNECTED);
                    }
                }
                // The USB reconnect thread is stopped even when stop() threw.
                if (usbReconnectHandlerThread != null) {
                    usbReconnectHandlerThread.stopReconnect();
                    usbReconnectHandlerThread.cleanUp();
                    usbReconnectHandlerThread = null;
                }
            }
        }

    private void releaseBBPOSResources() {
            if (bbDeviceController != null) {
                bbDeviceController.getConnectionMode();
                if (connectionType == DeviceConnectionType.BLUETOOTH) {
                    // An active scan is stopped in all three forms. Otherwise, when not connected,
                    // the message depends on whether a device had been selected.
                    if (hasScanStarted.get()) {
                        bbDeviceController.stopBTScan();
                        BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
                        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                        hasScanStarted.set(false);
                    } else {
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
                // After this the controller is null, and the methods that check for null do
                // nothing.
                bbDeviceController.releaseBBDeviceController();
                bbDeviceController = null;
            }
        }

    @Override
    public void onRequestSecureToken(CoreSecureToken token) {
        terminal.log(LOG + "onRequestSecureToken", LogLevel.LEVEL_INFO);
        requestSecureToken = true;
        coreSecureToken = token;
        if (deviceInfo != null && deviceInfo.containsKey("serialNumber") && !CoreUtil.isNullOrEmpty(deviceInfo.get("serialNumber")))
            coreSecureToken.setSerial(deviceInfo.get("serialNumber"));
        // The null sale skips the input-method check and keeps requestSecureToken set inside
        // onRequestCard.
        onRequestCard(null);
    }

}
