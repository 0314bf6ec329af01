/*
 * Drives a card reader SDK (AndroidTerminal) from one object: it checks runtime permissions,
 * configures and initializes the SDK, scans for Bluetooth readers, lets the user pick one, and
 * forwards sales and refunds. Control runs from scanAndConnectBBOPOS to checkForPermissions to
 * checkSettings, which registers one listener. Its onSettingsRetrieved starts the reader init,
 * onSelectBTDevice fills devicesList and starts a short timer, and the timer's last tick hands the
 * list to processScanResult for automatic or dialog-based selection. The steps share mutable
 * fields, chiefly scanDevice, connectCalled, scanCount, devicesList and bluetoothSelection.
 * Outcomes reach callers through connectCallback, connectionLiveData and
 * MPBBPOSHelper.setCurrentResponse.
 */
package com.torsabex.charge.helpers.payment

import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.dialogs.loader.MPLoaderView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.helpers.toCapsSentences
import com.torsabex.charge.helpers.toCapsWords
import com.torsabex.charge.helpers.toJsonString
import com.torsabex.charge.helpers.toUpper
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.elvevo.core.CoreBinLookupResponse
import com.elvevo.core.CoreCloseBatchResponse
import com.elvevo.core.CoreClosedBatchesDataResponse
import com.elvevo.core.CoreDccInquiryResponse
import com.elvevo.core.CoreLoyaltyCardData
import com.elvevo.core.CoreRefund
import com.elvevo.core.CoreResponse
import com.elvevo.core.CoreSale
import com.elvevo.core.CoreSaleResponse
import com.elvevo.core.CoreSecureTokenResponse
import com.elvevo.core.CoreSettings
import com.elvevo.core.CoreSignature
import com.elvevo.core.CoreTransactionReports
import com.elvevo.core.CoreTransactions
import com.elvevo.core.CoreUnreferencedRefund
import com.elvevo.core.admin.AndroidTerminal
import com.elvevo.core.common.SDKError
import com.elvevo.core.common.contracts.CoreAPIListener
import com.elvevo.core.common.enums.Button
import com.elvevo.core.common.enums.CoreDeviceError
import com.elvevo.core.common.enums.CoreEmvType
import com.elvevo.core.common.enums.CoreError
import com.elvevo.core.common.enums.CoreMessage
import com.elvevo.core.common.enums.CoreMode
import com.elvevo.core.common.enums.DeviceConnectionType
import com.elvevo.core.common.enums.DeviceEnum
import com.elvevo.core.common.enums.LogLevel
import com.elvevo.core.common.enums.RequestManualEntryType
import com.elvevo.core.common.enums.RequestPinType
import com.elvevo.core.common.enums.TransactionCancellationStatus

object MPBBPOSManager {

    private const val enableQuickChip = false
    private const val enableSecureTokenHistory = false
    /**
     * Set true once the SDK reports its settings in onSettingsRetrieved; nothing in this object
     * sets it back to false.
     */
    var bbposSDKInitialized = false
    /**
     * Copied from scanAndConnectBBOPOS; when false, onSettingsRetrieved skips the Bluetooth device
     * init and reports success straight away.
     */
    var scanDevice = false
    /**
     * Counts scan-timer ticks; 0 means no timer is running, which is the condition
     * onSelectBTDevice checks before starting one. stopScannerTimer resets it to 0.
     */
    var scanCount = 0
    /**
     * True while a device is being selected, either in the single-device connect thread or while
     * the selection dialog is open; onSelectBTDevice and onSettingsRetrieved both stand down while
     * it is set.
     */
    var connectCalled = false
    /**
     * Main-looper handler and self-reposting tick used by startScanTimer; mRunnable is null
     * whenever no timer is pending.
     */
    private var mHandler: Handler? = null
    private var mRunnable: Runnable? = null
    private var scanningCount = 0
    /**
     * Read by onMessage: when true, SDK messages appear in a cancellable loader, otherwise as
     * plain toasts. Nothing in this object sets it.
     */
    var inTransaction = false
    /**
     * Request code handed to ActivityCompat.requestPermissions; the grant result is delivered to
     * the calling activity's permission callback with this code.
     */
    const val REQUEST_PERMISSIONS = 1
    /**
     * Backing store for connectionLiveData; true after onDeviceConnected, false after
     * onDeviceDisconnected, and it has no value until one of them fires.
     */
    private val isDeviceConnected = MutableLiveData<Boolean>()

    /**
     * Index last passed to selectBTDevice from the dialog, or -1 after the user pressed Cancel.
     */
    private var lastConnectedDevice = -1

    /**
     * Readers from the latest scan report, in report order; processScanResult builds the dialog
     * items from it, so a dialog position equals a list index.
     */
    val devicesList = ArrayList<BluetoothDevice>()
    /**
     * Dialog currently offering devicesList; set back to null once a choice or Cancel is handled.
     */
    var bluetoothSelection: AlertDialog? = null


    /**
     * Receives true on connection or, when not scanning, as soon as settings arrive; false on an
     * SDK error, a device error or a disconnect. Each scanAndConnectBBOPOS call replaces it, and
     * it may be null.
     */
    var connectCallback: ((status: Boolean) -> Unit)? = null

    const val TerminalID = "YOUR_TERMINAL_ID"
    /**
     * Default key given to setApiKey in checkSettings; a BBPOS gateway with a non-empty
     * apiSecretKey replaces it at the SDK right after.
     */
    private var ApiKey =
        "YOUR_API_KEY"

    /**
     * Entry point for connecting. With scanDevice true a "Scanning..." loader appears whose cancel
     * stops the SDK's Bluetooth scan; with false the call only initializes the SDK and the
     * callback fires true when settings arrive. The callback is stored before permissions are
     * checked, so SDK events raised later reach it.
     */
    fun scanAndConnectBBOPOS(
        scanDevice: Boolean,
        act: Activity,
        connectCallback: ((status: Boolean) -> Unit)? = null
    ) {
        this.scanDevice = scanDevice
        if (scanDevice) {
            QMessage.showLoader("Scanning...", object : MPLoaderView.LoaderListener {
                override fun onCancel() {
                    AndroidTerminal.getInstance()?.stopBTScan()
                }
            })
        }
        this.connectCallback = connectCallback
        // If any permission is missing, checkSettings does not run on this path; it is public, so
        // it can be called once the permissions are granted.
        checkForPermissions(act)

    }


    /**
     * Goes on to checkSettings only when checkPermissions returns an empty list; otherwise every
     * missing permission is asked for in one requestPermissions call.
     */
    private fun checkForPermissions(context: Activity) {
        var permissionsNeeded = ArrayList<String>()
        permissionsNeeded = checkPermissions(context)
        if (permissionsNeeded.size > 0) {
            ActivityCompat.requestPermissions(
                context,
                permissionsNeeded.toTypedArray(),
                REQUEST_PERMISSIONS
            )
        } else {
            checkSettings()
        }

    }


    fun checkSettings() {
        scanningCount = 0;
        // Clears any scan timer left from an earlier attempt, so a stale tick cannot open the
        // device dialog while the SDK is set up again.
        stopScannerTimer();
        val act = MPUtility.getTopActivity()
        // Only runs with MPDashScreen on top; otherwise it returns without touching the SDK and
        // connectCallback is not invoked, so a loader shown by scanAndConnectBBOPOS stays up.
        if (act != null && act is MPDashScreen) {
            var mode = CoreMode.LIVE
            var environment: String
            val creditPaymentGateway = MPPaymentGatewayManager.getCreditPaymentGateway()
            // Gateway environments "test", "dev" and "sandbox" map to "2"; anything else,
            // including no gateway or a null environment, maps to "1". For example "sandbox" gives
            // CoreMode.TEST with LEVEL_FULL logging, while "production" gives CoreMode.LIVE with
            // LEVEL_INFO.
            environment = if (creditPaymentGateway?.environment ==
                "test" || creditPaymentGateway?.environment == "dev" || creditPaymentGateway?.environment ==
                "sandbox"
            ) {
                "2"
            } else {
                "1"
            }

            when (environment) {
                "1" -> {
                    mode = CoreMode.LIVE
                }

                "2" -> {
                    mode = CoreMode.TEST
                }

                "3" -> {
                    mode = CoreMode.DEV
                }


            }

            var logLevel: LogLevel = LogLevel.LEVEL_FULL
            when (environment) {
                "1" -> {
                    logLevel = LogLevel.LEVEL_INFO
                }

                "2" -> {
                    logLevel = LogLevel.LEVEL_FULL
                }

                "3" -> {
                    logLevel = LogLevel.LEVEL_INFO
                }

                "4" -> {
                    logLevel = LogLevel.LEVEL_NONE
                }
            }


            // Registers the listener through which every SDK event handled in this object arrives;
            // it is passed before the log level, mode, key and configuration are set below.
            AndroidTerminal.getInstance()?.initialize(object : CoreAPIListener {
                override fun onError(p0: CoreError?, p1: String?) {
                    // Prefers the SDK's text and falls back to the enum name; with p1 null and p0
                    // named A_B the toast text is built from "A B" by toCapsWords.
                    var msg = if (p1.isNullOrEmpty()) p0?.name else p1
                    if (!msg.isNullOrEmpty()) {
                        QMessage.showToast(msg.replace("_", " ").toCapsWords())
                    }
                    connectCallback?.invoke(false);
                    // Hands the error to MPBBPOSHelper with no response, the same shape
                    // onTransactionCommError uses.
                    MPBBPOSHelper.setCurrentResponse(null, p0, p1)

                    QMessage.hideLoader();

                }

                // Clears the loader and reports success; the map of device details is not read.
                override fun onDeviceConnected(p0: DeviceEnum?, p1: HashMap<String, String>?) {


                    // LiveData.setValue must run on the main thread.
                    isDeviceConnected.value = true;
                    connectCallback?.invoke(true);

                    QMessage.hideLoader();
                }

                override fun onDeviceError(p0: CoreDeviceError?, p1: String?) {
                    // A null error gives an empty toast text.
                    QMessage.showToast((p0?.name ?: "").replace("_", " ").toCapsWords())
                    showLogs("onDeviceError", p0?.toJsonString() ?: "")
                    connectCallback?.invoke(false);
                    QMessage.hideLoader();

                }

                // Also reports false through connectCallback, so a callback kept from an earlier
                // connect is told about later disconnects.
                override fun onDeviceDisconnected(p0: DeviceEnum?) {

                    isDeviceConnected.value = false;
                    connectCallback?.invoke(false);

                    QMessage.hideLoader();


                }

                override fun onMessage(p0: CoreMessage?) {
                    // During a transaction each message replaces the loader text, and the loader's
                    // cancel asks the SDK to cancel the transaction.
                    if (inTransaction) {
                        QMessage.showLoader(
                            (p0?.name ?: "")
                            .replace("_", " ").toCapsSentences(), object : MPLoaderView.LoaderListener {
                                override fun onCancel() {
                                    AndroidTerminal.getInstance()?.cancelTransaction()
                                }
                            });
                    } else {
                        // Outside a transaction the raw enum name is toasted, without the
                        // underscore replacement.
                        QMessage.showToast(p0?.name ?: "")
                    }

                }

                override fun onCancelTransactionAttempt(
                    p0: TransactionCancellationStatus?,
                    p1: SDKError?
                ) {

                }

                override fun onLogMessage(p0: String?, p1: LogLevel?) {
                    QMessage.showDebugToast(p0 ?: "")
                }

                override fun onDeviceInfoReturned(p0: HashMap<String, String>?) {
                    // Like most informational callbacks below, this only logs, under the tag
                    // "onSecureTokenResponse".
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                // Ignored while connectCalled is true, meaning a device has already been picked or
                // the selection dialog is open. devicesList is rebuilt from each result so its
                // positions match the SDK's current list.
                // Repeat reports of the same device are not added twice.
                override fun onSelectBTDevice(p0: ArrayList<Any>?) {

                    if (connectCalled)
                        return

                    // The device list is only built with MPDashScreen on top; on other screens the
                    // report is ignored.
                    val act = MPUtility.getTopActivity()
                    if (act != null && act is MPDashScreen) {
                        if (bluetoothSelection != null && bluetoothSelection!!.isShowing) {
                            bluetoothSelection!!.hide();
                        }
                        devicesList.clear()
                        p0?.forEach {
                            val device = it as BluetoothDevice
                            // The permission check does not depend on the device, so when it fails
                            // the first element triggers the return, devicesList stays empty and
                            // no timer starts.
                            var hasPermission = true
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (ActivityCompat.checkSelfPermission(
                                        act,
                                        android.Manifest.permission.BLUETOOTH_CONNECT
                                    ) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    hasPermission = false
                                }
                            }
                            // Without BLUETOOTH_CONNECT the scan result is dropped entirely
                            if (!hasPermission)
                                return;

                            if (!devicesList.contains(device)) {
                                devicesList.add(device)
                            }
                        }

                        var deviceNames = devicesList.map { device -> device.name };

                        showLogs("deviceNames", deviceNames.toString())

                        // Starts the collection timer only on the first non-empty report; later
                        // reports while it runs just refresh devicesList, which processScanResult
                        // reads when the timer ends.
                        if (devicesList.isNotEmpty() && scanCount == 0) {
                            startScanTimer();

                        }
                    }
                }

                override fun onTransactionListResponse(p0: CoreTransactions?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onRequestCloseBatchResponse(p0: CoreCloseBatchResponse?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onTransactionReportRetrieved(p0: CoreTransactionReports?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onTransactionRetrieved(p0: CoreResponse?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }


                override fun onClosedBatchesSummaryResponse(p0: CoreClosedBatchesDataResponse?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onClosedBatchTransactionsResponse(p0: CoreTransactions?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onSaleResponse(p0: CoreSaleResponse?) {
                    // Stores the sale result with no error; onRefundResponse does the same for
                    // refunds.
                    MPBBPOSHelper.setCurrentResponse(p0, null, null)
                }


                override fun onSettingsRetrieved(p0: CoreSettings?) {
                    // Marks the SDK ready. With scanning requested and no selection in progress,
                    // it inits a Bluetooth reader with a quick-chip EMV config and secure token
                    // history off.
                    bbposSDKInitialized = true;
                    if (scanDevice && !connectCalled) {
                        val hmConfig = HashMap<String, Any>()
                        hmConfig["emvType"] = CoreEmvType.QUICK_CHIP;
                        hmConfig["secureTokenHistory"] = false
                        AndroidTerminal.getInstance()
                            ?.initDevice(DeviceEnum.BBPOSDEVICE, DeviceConnectionType.BLUETOOTH, hmConfig);
                    } else {
                        // Without a scan, success is reported as soon as settings arrive, before
                        // any reader is connected.
                        connectCallback?.invoke(true);

                    }
                }

                override fun onRequestDccSelection(p0: CoreDccInquiryResponse?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onSelectApplication(p0: ArrayList<String>?) {

                }

                override fun onRequestSetAmount(p0: CoreSale?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onSignatureRequired(p0: CoreSignature?) {

                    // Submits a signature made of one stroke, from (100,100) moving to (10,10),
                    // with no input from the cardholder.
                    p0?.startTouch(100f, 100f)
                    p0?.moveTouch(10f, 10f)
                    AndroidTerminal.getInstance()?.submitSignature(p0)
                }

                override fun onOfflineSaleRequest(p0: CoreSale?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onRequestCVV() {

                }

                override fun onRequestExpiryDate() {

                }

                override fun onRequestPin(p0: RequestPinType?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onRequestManualEntry(p0: RequestManualEntryType?, p1: String?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onGiftCardDataReturned(p0: HashMap<String, String>?, p1: CoreSale?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onRefundResponse(p0: CoreResponse?) {
                    MPBBPOSHelper.setCurrentResponse(p0, null, null)
                }

                override fun onReversalRetrieved(p0: CoreResponse?) {
                    QMessage.showDebugToast(p0?.getResultMessage() ?: "")
                }

                override fun onUnrefRefundTransactionCommError(
                    p0: CoreUnreferencedRefund?,
                    p1: CoreError?,
                    p2: String?
                ) {
                }

                override fun onRequestUpdateResponse(p0: CoreResponse?) {

                    QMessage.showDebugToast(p0?.getResultMessage() ?: "")
                }

                override fun onTransactionCommError(
                    p0: CoreSale?,
                    p1: CoreError?,
                    p2: String?
                ) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                    // The toast appears only when the SDK supplies message text; the error is
                    // stored either way.
                    if (p2 != null) {
                        QMessage.showToast(p2);
                    }
                    MPBBPOSHelper.setCurrentResponse(null, p1, p2)
                }

                override fun onAutoConfigProgressUpdate(p0: String?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onBalanceInquiryRetrieved(p0: CoreResponse?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onButtonPressed(p0: Button?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onLoyaltyCardDataRetrieved(p0: CoreLoyaltyCardData?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onSelectSerialPort(p0: ArrayList<String>?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onRequestCashBackSetAmount(p0: CoreSale?) {
                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }

                override fun onRequestSurchargeConfirm(p0: CoreBinLookupResponse?) {
                    // Every surcharge prompt is accepted automatically, before the BIN lookup data
                    // is logged.
                    AndroidTerminal.getInstance()?.confirmSurchargeFee(true)
                    showLogs("onRequestSurchargeConfirm", p0?.toJsonString() ?: "")
                }

                override fun onSecureTokenResponse(p0: CoreSecureTokenResponse?) {

                    showLogs("onSecureTokenResponse", p0?.toJsonString() ?: "")
                }


            });

            // The level and mode derived above are applied after the listener is registered; the
            // API key is set from ApiKey first and may be replaced just below.
            AndroidTerminal.getInstance()?.setLogLevel(logLevel);


            AndroidTerminal.getInstance()?.setMode(mode)
            AndroidTerminal.getInstance()?.setApiKey(ApiKey)


            // MPSecretKey is reused. For a BBPOS gateway it first holds apiSecretKey, which
            // becomes the API key when non-empty, and then the terminal serial ccTerminalSN,
            // falling back to the same value as TerminalID when that is empty. Any other gateway
            // uses TerminalID directly. Its final value is the identifier passed to
            // initWithConfiguration.
            var MPSecretKey = "";
            val MPName = MPPaymentGatewayManager.getCreditPaymentGateway()?.name;
            if (MPName == CBEnums.MPPaymentGateway.BBPOS.rawValue) {
                MPSecretKey = MPPaymentGatewayManager.getCreditPaymentGateway()?.apiSecretKey ?: ""
                if (MPSecretKey.isNotEmpty()) {
                    AndroidTerminal.getInstance()
                        ?.setApiKey(MPPaymentGatewayManager.getCreditPaymentGateway()?.apiSecretKey)

                }

                MPSecretKey = MPPaymentGatewayManager.getCreditPaymentGateway()?.ccTerminalSN ?: ""
                if (MPSecretKey.isNotEmpty()) {
                    MPSecretKey = MPPaymentGatewayManager.getCreditPaymentGateway()?.ccTerminalSN!!
                } else {
                    MPSecretKey = "YOUR_TERMINAL_ID";

                }
            } else {
                MPSecretKey = TerminalID
            }
            AndroidTerminal.getInstance()
                ?.initWithConfiguration(MPGlobalCache.globalContext, MPSecretKey)
        }
    }


    // Re-posts itself every 1.2s; after a few ticks the collected devices are offered for connection
    private fun startScanTimer() {
        // A fresh main-looper Handler is made on every tick, but the same runnable is kept; the
        // pending post is always on the latest handler, which is the one stopScannerTimer removes
        // it from.
        mHandler = Handler(Looper.getMainLooper());
        if (mRunnable == null) {
            mRunnable = Runnable {
                // Trace: the first call raises scanCount to 1 and posts; the ticks seeing 1, 2 and
                // 3 re-enter and raise it to 4; the tick seeing 4 stops and processes. That is
                // four 1.2 s delays, about 4.8 s after the first device report.
                if (scanCount > 3) {
                    stopScannerTimer()
                    processScanResult()
                } else {
                    startScanTimer()
                }
            }
        }

        mRunnable?.let {
            scanCount++;
            mHandler?.postDelayed(it, 1200);

        };
    }

    /**
     * Removes any pending tick and resets scanCount to 0, which lets the next onSelectBTDevice
     * report start a new timer. It also runs when no timer is pending.
     */
    private fun stopScannerTimer() {
        if (mRunnable != null) {
            mHandler?.removeCallbacks(mRunnable!!);

        }
        mRunnable = null;

        scanCount = 0;
    }


    private fun processScanResult() {
        // With an empty list nothing is offered, no connect is attempted and connectCalled keeps
        // its value.
        if (devicesList.isEmpty()) {
            return;
        }
        val deviceNames = devicesList.map { device ->
            device.name.toUpper()
        }.toTypedArray()

        // A single reader is connected automatically at index 0 without a dialog; connectCalled is
        // set first, so scan reports arriving meanwhile are ignored.
        if (deviceNames.size == 1) {
            connectCalled = true
            val thread: Thread = object : Thread() {
                override fun run() {
                    // The 1 s wait runs on this background thread rather than on the thread that
                    // delivered the scan result.
                    sleep(1000);
                    QMessage.showLoader("Connecting " + deviceNames.first() + "....")
                    AndroidTerminal.getInstance()?.selectBTDevice(0);
                    connectCalled = false

                    bluetoothSelection?.setOnDismissListener(null)
                    bluetoothSelection = null;
                }
            };

            thread.start();
        } else {
            val act = MPUtility.getTopActivity()
            if (act != null) {

                val builder: AlertDialog.Builder = AlertDialog.Builder(act)
                builder.setTitle("Select Device")
                // The tapped position indexes both deviceNames and devicesList; it is passed to
                // selectBTDevice and saved under "bluetooth_device" in Prefs.
                builder.setItems(deviceNames) { dialog, which ->

                    QMessage.showLoader("Connecting " + deviceNames[which] + "....")

                    lastConnectedDevice = which

                    val prefs = Prefs(MPGlobalCache.globalContext)
                    prefs.setSomeIntValue("bluetooth_device", which);

                    AndroidTerminal.getInstance()?.selectBTDevice(lastConnectedDevice)
                    connectCalled = false

                    bluetoothSelection?.setOnDismissListener(null)
                    bluetoothSelection = null;


                }

                // Cancel saves -1 under the same key, still calls selectBTDevice with -1, and then
                // hides the connecting loader.
                builder.setNegativeButton("Cancel") { dialog, which ->
                    lastConnectedDevice = -1

                    val prefs = Prefs(MPGlobalCache.globalContext)
                    prefs.setSomeIntValue("bluetooth_device", lastConnectedDevice);

                    AndroidTerminal.getInstance()?.selectBTDevice(lastConnectedDevice)
                    connectCalled = false

                    bluetoothSelection?.setOnDismissListener(null)
                    bluetoothSelection = null;
                    QMessage.hideLoader()


                }

                // Covers dismissals that do not go through an item or Cancel, such as back or
                // outside taps; those two handlers clear this listener and reset connectCalled
                // themselves.
                builder.setOnDismissListener {
                    connectCalled = false
                }


                val dialog: AlertDialog = builder.create()
                bluetoothSelection = dialog;
                dialog.show()

                // Set after show, so onSelectBTDevice ignores further reports while the user
                // chooses.
                connectCalled = true
            }
        }
    }


    /**
     * Returns the runtime permissions not yet granted: Bluetooth scan and connect first on Android
     * 12 and above, then location, storage, network and legacy Bluetooth. An empty list means
     * everything checked is granted.
     */
    private fun checkPermissions(context: Activity): ArrayList<String> {
        val accessLocationPermission = ContextCompat.checkSelfPermission(
            context,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val accessAudioPermission = ContextCompat.checkSelfPermission(
            context,
            android.Manifest.permission.RECORD_AUDIO
        )

        val storagePermission: Int
        storagePermission = ContextCompat.checkSelfPermission(
            context,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                android.Manifest.permission.READ_MEDIA_IMAGES
            } else {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
        )

        val internetPermission =
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.INTERNET)
        val accessNetworkPermission =
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)
        val accessFineLocationPermission =
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)

        val blutoothPermission =
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH);
        val blutoothPermission2 =
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_ADMIN);


        val permissionsNeeded = ArrayList<String>()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val blutoothPermission3 =
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_SCAN);
            val blutoothPermission4 = ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.BLUETOOTH_CONNECT
            );
            if (blutoothPermission3 != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(android.Manifest.permission.BLUETOOTH_SCAN);

            if (blutoothPermission4 != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(android.Manifest.permission.BLUETOOTH_CONNECT);

        }

        // Check each permission and add to list if not granted
        if (accessLocationPermission != PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION)

        if (storagePermission != PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    android.Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
            )

        if (internetPermission != PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(android.Manifest.permission.INTERNET)

        if (accessNetworkPermission != PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(android.Manifest.permission.ACCESS_NETWORK_STATE)

        if (accessFineLocationPermission != PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION)

        if (blutoothPermission != PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(android.Manifest.permission.BLUETOOTH)
        if (blutoothPermission2 != PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(android.Manifest.permission.BLUETOOTH_ADMIN)


        return permissionsNeeded
    }


    /**
     * Returns the same MutableLiveData instance as isDeviceConnected, for observers of the reader
     * connection state.
     */
    val connectionLiveData: MutableLiveData<Boolean>
        get() = isDeviceConnected



    private fun startSaleTransaction() {
    }

    /**
     * Starts a card sale on the connected reader. The result arrives through the listener set in
     * checkSettings (onSaleResponse, onError or onTransactionCommError).
     */
    fun processSale(request: CoreSale) {
        AndroidTerminal.getInstance()?.processSale(request)
    }

    /**
     * Sends a refund of an earlier sale to the gateway. The result arrives through onRefundResponse
     * or onError.
     */
    fun processRefund(request: CoreRefund) {
        AndroidTerminal.getInstance()?.processRefund(request)
    }

    /**
     * Also stops the scan timer, so a pending tick cannot open the device dialog after
     * disconnecting. connectionLiveData changes only when the SDK reports onDeviceDisconnected.
     */
    fun disconnectDevice() {
        AndroidTerminal.getInstance()?.disconnectDevice()
        stopScannerTimer()

    }

}
