/*
 * Drives MagTek readers through one process-wide MTSCRA instance: choosing USB or BLE, opening and
 * closing, sending commands, running EMV transactions and answering them with an acquirer
 * response. It also detects USB readers and requests USB permission, and runs classic and LE
 * Bluetooth scans. Library events arrive as Messages on a main-looper Handler and are dispatched
 * to the on* methods. Shared state (lib, the cached connection state, isConnected and single-slot
 * callbacks) ties these together. setSwiperType must run before connecting or sending commands,
 * and the completion and progress blocks must be set before each startEMV because they are cleared
 * after every ARQC.
 */
package com.torsabex.charge.helpers.payment

import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import com.magtek.mobile.android.mtlib.MTConnectionState
import com.magtek.mobile.android.mtlib.MTConnectionType
import com.magtek.mobile.android.mtlib.MTDeviceInformation
import com.magtek.mobile.android.mtlib.MTSCRA
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import com.torsabex.charge.utils.TLVParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.sync.Semaphore

/**
 * Parses 128-bit service UUIDs (AD types 0x06 and 0x07) from BLE advertisement data.
 */
private fun parseUUIDs(advertisedData: ByteArray): List<UUID> {
    val uuids: MutableList<UUID> = ArrayList()
    var offset = 0
    // Each AD structure starts with a length byte that counts the type byte plus the data,
    // followed by the type byte; the loop stops once fewer than three bytes remain.
    while (offset < advertisedData.size - 2) {
        var len = advertisedData[offset++].toInt()
        // A zero length marks the padding after the last structure.
        if (len == 0) break
        val type = advertisedData[offset++].toInt()
        // For types other than 0x06/0x07, the cursor is already past the type byte, so skipping
        // len − 1 data bytes lands it on the next length byte.
        when (type) {
            0x06, 0x07 -> {
                // Example: len 17 (a type byte plus one 16-byte UUID) gives one pass, which
                // advances offset by 1 + 15 = 16 past the type byte; len drops to 1 and the loop
                // ends exactly at the next structure.
                while (len >= 16) {
                    try {
                        // wrap throws IndexOutOfBoundsException when fewer than 16 bytes remain;
                        // the catch continues, and finally still advances offset and len, so the
                        // loop still ends.
                        val buffer = ByteBuffer.wrap(advertisedData, offset++, 16).order(ByteOrder.LITTLE_ENDIAN)
                        val mostSignificantBit = buffer.long
                        val leastSignificantBit = buffer.long
                        // The 16 bytes arrive least significant first, so the second little-endian
                        // long holds the high 64 bits, which is why it is passed as the UUID's
                        // first, most-significant argument.
                        uuids.add(UUID(leastSignificantBit, mostSignificantBit))
                    } catch (e: IndexOutOfBoundsException) {
                        continue
                    } finally {
                        offset += 15
                        len -= 16
                    }
                }
            }
            else -> offset += len - 1
        }
    }
    return uuids
}

// Decodes hex byte pairs (optionally prefixed with "0x") into characters
fun String.stringFromHexString(): String {
    // Each match becomes the char with that code, and text outside matches is kept. For example,
    // "0x48 69" becomes "H i", while a run like "abc" gives char 0xAB followed by "c".
    return Regex("(0x)?([0-9a-f]{2})", RegexOption.IGNORE_CASE)
        .replace(this) { it.groupValues[2].toInt(16).toChar().toString() }
}

object MPMagtekManager {
    /**
     * Replaced by a fresh MTSCRA on every setSwiperType call. Operations that touch the reader
     * check it and do nothing while it is null, except sendCommand, which reports "Failed".
     */
    var lib: MTSCRA? = null
    /**
     * Last type given to setSwiperType; connectDevice picks the EDYNAMO path from it, and
     * refreshConnectedHardware reuses it for Bluetooth.
     */
    var deviceType: MPMagtekSwiperType? = null
    /**
     * Compared against each UUID parsed from BLE scan records.
     */
    var mServiceUuid: UUID? = null
    /**
     * Written by the state-change callback, onDeviceConnectionDidChange, bleReaderDidDisconnected
     * and getDeviceConnected; isDeviceOpened never reads it.
     */
    var isConnected: Boolean = false
    /**
     * Receives the card data once per ARQC; onARQCReceived clears it, and progressBlock, right
     * after the call.
     */
    private var completionBlock: ((Any?, MPError?) -> Unit)? = null
    /**
     * Gets each display-message text from the reader as its first argument, with a null error.
     */
    private var progressBlock: ((Any?, MPError?) -> Unit)? = null
    /**
     * Invoked on one specific transaction status and not cleared afterwards, so it fires again
     * each time that status arrives.
     */
    internal var removeCardBlock: (() -> Unit)? = null
    /**
     * One slot shared by every sendCommand call: a second command issued before the first reply
     * replaces the first caller's block.
     */
    private var cmdCompletionBlock: ((String?) -> Unit)? = null
    /**
     * Set by refreshConnectedHardware to the first accepted MagTek-vendor USB device; read by
     * isHardwareMagtek and getMagtekSwiperType.
     */
    var objHardware: MPMagtekHardwareObject? = null
    private var bleDeviceSignal: Int? = null
    /**
     * Last state reported by the library, or forced to Disconnected when closing here;
     * isDeviceOpened answers from it instead of asking lib.
     */
    private var m_connectionState: MTConnectionState = MTConnectionState.Disconnected
    /**
     * One Timer serves all selection timeouts; its tasks run on the timer's own thread, not on the
     * main looper.
     */
    private var tmrTimeout: Timer = Timer()
    /**
     * Set by startScanningBlueToothDevice; the scan methods return early while it is null.
     */
    private var mBluetoothAdapter: BluetoothAdapter? = null
    /**
     * True while a scan started here runs; stopScanning acts only while it is set.
     */
    private var mScanning = false

    /**
     * Must stay declared above m_scraHandler: object properties initialise top to bottom, so
     * placing it below would give the Handler a null callback and every library event would be
     * dropped.
     */
    val magTekCallBack: Handler.Callback = object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            // The cast on msg.obj assumes each code's payload type; a ClassCastException, like any
            // exception from the handlers, is swallowed.
            try {
                showLogs("magTekCallBack", msg.what.toString())
                // Event codes sent by MTSCRA
                when (msg.what) {
                    0 -> onDeviceConnectionStateChanged(msg.obj as MTConnectionState)
                    3 -> onDeviceResponse(msg.obj as ByteArray)
                    200 -> onTransactionStatus(msg.obj as ByteArray)
                    201 -> onDisplayMessageRequest(msg.obj as ByteArray)
                    202 -> onUserSelectionRequest(msg.obj as ByteArray)
                    203 -> onARQCReceived(msg.obj as ByteArray)
                    204 -> onTransactionResult(msg.obj as ByteArray)
                    205 -> onCommandResult(msg.obj as ByteArray)
                    else -> {}
                }
            } catch (e: Exception) {
            }
            // Returning true marks every message as handled, so Handler's own handleMessage is
            // never reached.
            return true
        }
    }

    /**
     * Main-looper handler passed to every MTSCRA, so all on* handlers below run on the main
     * thread.
     */
    private val m_scraHandler = Handler(Looper.getMainLooper(), magTekCallBack)

    /**
     * Fed through postValue, so observers see states later on the main thread and may see only the
     * last of several quick changes.
     */
    val mConnectionObserver = MutableLiveData<MTConnectionState>()

    /**
     * Scan duration in milliseconds (10 s).
     */
    private val SCAN_PERIOD: Long = 10000

    private val mLeScanCallback = object : ScanCallback() {
        override fun onBatchScanResults(results: List<ScanResult>) {
            for (result in results) {
                processScanResult(result)
            }
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            processScanResult(result)
        }

        // Parses the 128-bit service UUIDs from the raw advertisement bytes and compares each with
        // mServiceUuid; results without a scan record are skipped.
        private fun processScanResult(result: ScanResult?) {
            if (result != null) {
                val record = result.scanRecord
                val device = result.device
                if (record != null) {
                    val scanRecord = record.bytes
                    val uuids = parseUUIDs(scanRecord)
                    if (uuids != null) {
                        for (uuid in uuids) {
                            uuid.compareTo(mServiceUuid)
                        }
                    }
                }
            }
        }

        override fun onScanFailed(errorCode: Int) {}
    }

    /**
     * Builds a new MTSCRA bound to m_scraHandler on every call; a caller with an open reader
     * closes it first, as setupDeviceWithBlueTooth does. Only TDYNAMO with isUSB false gets
     * BLEEMVT; every other case, EDYNAMO included, gets USB.
     */
    fun setSwiperType(swiperType: MPMagtekSwiperType, isUSB: Boolean = false) {
        showLogs("showDebugToast", "setSwiperType")
        lib = MTSCRA(MPGlobalCache.globalContext, m_scraHandler)
        deviceType = swiperType
        if (swiperType == MPMagtekSwiperType.TDYNAMO && !isUSB) {
            lib?.setConnectionType(MTConnectionType.BLEEMVT)
        } else {
            lib?.setConnectionType(MTConnectionType.USB)
        }
    }

     /**
      * Entry for code 0. A null state updates nothing and matches neither branch. On Connected,
      * the reader clock is set first, and then a command is queued, which sendCommand delays by
      * 100 ms. Intermediate states only reach the observer and m_connectionState.
      */
     fun onDeviceConnectionStateChanged(deviceState: MTConnectionState?) {
        deviceState?.let {
            mConnectionObserver.postValue(it)
            m_connectionState = it
        }
        showLogs("magTekCallBack","${deviceState?.name?:""}")
        if (deviceState == MTConnectionState.Connected) {
            isConnected = true
            setDateTime()
            sendCommand("580101") { response ->
                QMessage.showDebugToast(response ?: "Magtek Response")
            }
        } else if (deviceState == MTConnectionState.Disconnected) {
            isConnected = false
            // disconnectDevice closes the library side; m_connectionState already holds
            // Disconnected from above.
            disconnectDevice()
        }
    }

    /**
     * Entry for code 3, the reply to the pending sendCommand. The slot is cleared before invoking,
     * so a completion that itself calls sendCommand keeps its newly installed block. A reply with
     * no pending command is only logged.
     */
    private fun onDeviceResponse(mData: ByteArray) {
        val strResponse = TLVParser.getTextString(mData, 0)
        showLogs("devicecallback", "onDeviceResponse $strResponse")
        val completion = cmdCompletionBlock
        cmdCompletionBlock = null
        completion?.invoke(strResponse)
    }

    /**
     * Entry for code 205; the result is only logged, and no sendCommand caller is notified from
     * here.
     */
    private fun onCommandResult(mData: ByteArray) {
        val strResponse = TLVParser.getHexString(mData)
        showLogs("devicecallback", "onCommandResult $strResponse")
    }


    /**
     * Stored blocks are invoked on the main thread, from the handler callbacks or from runnables
     * posted to the main looper.
     */
    fun setCompletionBlock(completion: (Any?, MPError?) -> Unit) {
        completionBlock = completion
    }

    fun removeCompletionBlock() {
        completionBlock = null
    }

    fun setProgressBlock(completion: (Any?, MPError?) -> Unit) {
        progressBlock = completion
    }

    fun removeProgressBlock() {
        progressBlock = null
    }

    fun setRemoveCardBlock(completion: () -> Unit) {
        removeCardBlock = completion
    }

    fun removeRemoveCardBlock() {
        removeCardBlock = null
    }


    /**
     * connectDevice uses this for EDYNAMO. A reader not marked Connected is closed and marked
     * Disconnected first; openDevice then runs at the end whatever the branch.
     */
    fun setDeviceIDBLE() {
        if (isDeviceOpened()) {
            lib?.openDevice()
        } else {
            QMessage.showToast("magtekdiconnect setDeviceIDBLE")
            lib?.closeDevice()
            m_connectionState = MTConnectionState.Disconnected
        }
        lib?.openDevice()
    }

    /**
     * Reads only the cached m_connectionState, so it stays true until a Disconnected event or a
     * close here, whatever lib itself reports.
     */
    fun isDeviceOpened(): Boolean {
        return if (m_connectionState == MTConnectionState.Connected) true else false
    }



    /**
     * Needs setSwiperType first; with lib null nothing happens and no error is reported. Readers
     * other than EDYNAMO are opened only when not already marked Connected.
     */
    fun connectDevice() {
        if (lib != null) {
            if (deviceType == MPMagtekSwiperType.EDYNAMO) {
                setDeviceIDBLE()
            } else {
                if (!isDeviceOpened()) {
                    lib?.openDevice()
                }
            }
        }
    }

    /**
     * The command goes out 100 ms later on the main looper, and its real reply arrives through
     * onDeviceResponse. A null lib, or a null or non-zero return from sendCommandToDevice, reports
     * "Failed" to whatever block occupies the slot at that moment, which may belong to a later
     * call.
     */
    fun sendCommand(command: String?, completion: (String?) -> Unit) {
        cmdCompletionBlock = completion
        Handler(Looper.getMainLooper()).postDelayed({
            if (lib == null) {
                cmdCompletionBlock!!("Failed")
                return@postDelayed
            }
            val res = lib?.sendCommandToDevice(command)
            if (res == null || res != 0) {
                cmdCompletionBlock?.invoke("Failed")
            }
        }, 100)
    }

    private var m_syncEvent: Any? = null
    /**
     * Semaphore(1, 1) starts with its only permit taken, so acquire suspends until the completion
     * releases it. The caller waits for the reply or "Failed"; there is no timeout, so a command
     * that never answers leaves it suspended.
     */
    suspend fun sendCommandSync(command: String?): String {
        var res = ""
        val semaphore = Semaphore(1, 1)
        m_syncEvent = ReentrantLock()
        sendCommand(command) { resp ->
            res = resp!!
            semaphore.release()
        }
        semaphore.acquire()
        return res
    }

    fun setDateTime() {
        // Month, day, hour, minute, second, 00, years since 2008
        val now = Calendar.getInstance()
        val m = now[Calendar.MONTH]
        val d = now[Calendar.DAY_OF_MONTH]
        val h = now[Calendar.HOUR_OF_DAY]
        val min = now[Calendar.MINUTE]
        val s = now[Calendar.SECOND]
        val y = now[Calendar.YEAR] - 2008
        // Calendar months are zero-based, hence m + 1. Each field becomes two lowercase hex
        // digits: for example, hour 14 is written "0e", and a year offset of 16 is written "10".
        val dateTimeHex = String.format("%02x%02x%02x%02x%02x00%02x", m + 1, d, h, min, s, y)
        val command =
            "49220000030C001C0000000000000000000000000000000000" + dateTimeHex + "00000000"
        // Sent only when lib reports a connected device. The command goes straight to
        // sendCommandToDevice, so sendCommand's delay and completion slot are not involved.
        if (lib != null) {
            if (lib!!.isDeviceConnected()) {
                val x = lib?.sendCommandToDevice(command)?.toInt()
            }
        }
    }

    /**
     * Runs on the main looper and ignores any instance that is not an MTSCRA. isConnected takes
     * connected only while m_connectionState is Connected and is false otherwise; either way an
     * "updateHardwareConnection" broadcast follows.
     */
    fun onDeviceConnectionDidChange(deviceType: Int, connected: Boolean, instance: Any?) {
        Handler(Looper.getMainLooper()).post {
            if (instance is MTSCRA) {
                if (isDeviceOpened()) {
                    if (connected){
                        isConnected = true
                    } else {
                        isConnected = false
                    }
                } else {
                    isConnected = false
                }
                MPGlobalCache.globalContext.sendBroadcast(Intent("updateHardwareConnection"))
            }
        }
    }

    /**
     * Marks the reader disconnected and broadcasts, without closing lib or touching
     * m_connectionState.
     */
    fun bleReaderDidDisconnected(connectionInfo: MTDeviceInformation) {
        isConnected = false
        MPGlobalCache.globalContext.sendBroadcast(Intent("updateHardwareConnection"))
    }

    /**
     * Refreshes isConnected from the library when lib exists; otherwise it returns the cached
     * value.
     */
    fun getDeviceConnected(): Boolean {
        return if (lib != null) {
            isConnected = lib!!.isDeviceConnected
            isConnected
        } else isConnected
    }

    /**
     * Returns true at the first USB device that has vendor ID 0x0801 and a manufacturer name
     * equal, through toLower, to "USB Swipe Reader" or "MagTek". A device with no manufacturer
     * name never matches, and lib is not used.
     */
    fun isMagtekAccessaryAttached(): Boolean {
        val mManager = MPGlobalCache.globalContext.getSystemService(Context.USB_SERVICE) as UsbManager?
            ?: return false
        val deviceList = mManager.deviceList
        for (usbDevice in deviceList.values) {
            if (usbDevice != null) {
                if (usbDevice.vendorId == 0x0801 || usbDevice.vendorId == 0x801) {
                    val serialNumber = usbDevice.serialNumber

                    if (usbDevice.manufacturerName?.let { toLower(it) } == toLower("USB Swipe Reader")
                        || usbDevice.manufacturerName?.let { toLower(it) } == toLower("MagTek")
                    ) {
                        return true
                    }
                }
            }
        }
        return false
    }



    /**
     * Starts only when the cached state is Connected and lib also reports a connected device;
     * otherwise it returns error without contacting the reader. The amount goes out as six packed
     * bytes and cash back is built from 0.00. The card data later arrives through onARQCReceived.
     */
    fun startEMV(
        amountInput: Double, cashBack: String = "$00.00"
    ): MPMagtekEMVStatus {
        if (isDeviceOpened()) {
            if (lib != null) {
                if (lib!!.isDeviceConnected) {
                    val amount = amountToByteArray(amountInput)
                    val cashBacked = amountToByteArray(0.00)
                    val transactionType = byteArrayOf(0x08, 0x40)
                    if (lib != null) {
                        var transactionStatus: Int? = null
                        transactionStatus = lib!!.startTransaction(
                            0x3C.toByte(),
                            0x07.toByte(), 0x00.toByte(), amount, 0x00.toByte(), cashBacked, transactionType, 0x02.toByte()
                        )
                        try {
                            // Maps the library's return code to the enum by rawValue. A code other
                            // than 0, 9 or 15 makes first throw, and the catch turns that into
                            // error.
                            return MPMagtekEMVStatus.values().first {
                                it.rawValue == transactionStatus
                            }
                        } catch (e: Exception) {
                            return MPMagtekEMVStatus.error
                        }
                    }
                }
            }
        }
        return MPMagtekEMVStatus.error
    }

    /**
     * Example: 12.34 becomes 1234.0 after the two multiplications, is rounded to 1234 and
     * formatted as "000000001234". hexToByteArray then packs it into 00 00 00 00 12 34, each byte
     * showing two decimal digits. The rounding absorbs floating-point error from the
     * multiplications.
     */
    private fun amountToByteArray(input: Double): ByteArray {
        var amount = input
        val decimalPlaces = 2
        repeat(decimalPlaces) { amount *= 10.0 }
        // Amount in cents as 12 decimal digits with leading zeros
        val amountString = String.format("%012d", Math.round(amount).toInt())

        // Pack the digits two per byte
        return hexToByteArray(amountString)
    }

    /**
     * Odd-length input gets a leading 0, so "ABC" becomes 0x0A, 0xBC; a pair that is not hex
     * throws NumberFormatException.
     */
    private fun hexToByteArray(hex0: String): ByteArray {
        val hex = if (hex0.length % 2 != 0) "0$hex0" else hex0
        val len = hex.length / 2
        val result = ByteArray(len)
        for (i in 0 until len) {
            result[i] = hex.substring(2 * i, 2 * i + 2).toInt(16).toByte()
        }
        return result
    }

    /**
     * Asks the library to cancel the running transaction; without lib nothing happens.
     */
    fun cancelTransaction() {
        if (lib != null) {
            if (lib != null) {
                lib!!.cancelTransaction()
            }
        }
    }

    /**
     * Entry for code 203. The data is parsed twice. The card fields come from the parseTLVData
     * list, while the MAC KSN, encryption type and serial come from the parseEMVData list; the
     * whole hex string goes into encryptedTrack1. The remaining work runs later on the main
     * looper.
     */
    fun onARQCReceived(data: ByteArray) {
        val strARQC = TLVParser.getHexString(data)
        val list: List<HashMap<String, String>>? = TLVParser.parseTLVData(
            TLVParser.getByteArrayFromHexString(TLVParser.getHexString(data)), true, ""
        )
        val list1: List<HashMap<String, String>>? = TLVParser.parseEMVData(data, true, "")
        val cardData = MPMagtekCardData()
        cardData.encryptedTrack1 = strARQC
        cardData.entryMethod = MPMagtekEntryMethod.EMV.rawValue
        Handler(Looper.getMainLooper()).post {
            // With a null TLV list nothing else happens: no acquirer response is sent and the
            // completion is not called.
            if (list != null) {
                // Each field prefers the TLV_ name and falls back to the raw EMV tag only when the
                // first lookup left it empty.
                var tagValue = TLVParser.getTagValue(list, "TLV_CARDNAME")
                if (tagValue != null) {
                    cardData.cardName = tagValue
                }
                if (cardData.cardName.isEmpty()) {
                    tagValue = TLVParser.getTagValue(list, "5F20")
                    if (tagValue != null) {
                        cardData.cardName = tagValue
                    }
                }
                tagValue = TLVParser.getTagValue(list, "TLV_CARDLAST4")
                if (tagValue != null) {
                    cardData.cardLast4 = tagValue
                }
                tagValue = TLVParser.getTagValue(list, "TLV_CARDEXPDATE")
                if (tagValue != null) {
                    cardData.cardExpDate = tagValue
                }
                if (cardData.cardExpDate.isEmpty()) {
                    tagValue = TLVParser.getTagValue(list, "5F24")
                    if (tagValue != null) {
                        cardData.cardExpDate = tagValue
                    }
                }
                tagValue = TLVParser.getTagValue(list, "TLV_CFGCARDNAME")
                if (tagValue != null) {
                    cardData.cardTypeName = tagValue
                }
                if (cardData.cardTypeName.isEmpty()) {
                    tagValue = TLVParser.getTagValue(list, "9F12")
                    if (tagValue != null) {
                        cardData.cardTypeName = tagValue
                    }
                }
                // The builders below apply !! to deviceSN, and format 1 also to macKSN and
                // macEncryptionType, so these tags must decode to arrays.
                val macKSN = TLVParser.getByteArrayFromHexString(TLVParser.getTagValue(list1, "DFDF54"))
                val macEncryptionType = TLVParser.getByteArrayFromHexString(TLVParser.getTagValue(list1, "DFDF55"))
                val deviceSN = TLVParser.getByteArrayFromHexString(TLVParser.getTagValue(list1, "DFDF25"))
                // Always builds an approved response. The format follows m_emvMessageFormat, and
                // any other value yields null, which setAcquirerResponse ignores.
                val response: ByteArray? =
                    if (m_emvMessageFormat == 0) buildAcquirerResponseFormat0(
                        deviceSN, true
                    )
                    else if (m_emvMessageFormat == 1) buildAcquirerResponseFormat1(
                        macKSN, macEncryptionType, deviceSN, true
                    )
                    else null
                // The reader gets the acquirer response before the caller's completion runs.
                // Afterwards both blocks are dropped, so each transaction needs them set again.
                setAcquirerResponse(response)
                completionBlock?.invoke(cardData, null)
                removeCompletionBlock()
                removeProgressBlock()
            }
        }
    }

    /**
     * Private and never reassigned in this object, so onARQCReceived builds format 0.
     */
    private var m_emvMessageFormat = 0

    /**
     * Entry for code 204; the parsed card data is only logged, and no block is notified.
     */
    fun onTransactionResult(data: ByteArray) {
        val cardData: MPMagtekCardData = getDataFromEMVResponse(data)
        showLogs("devicecallback", "onTransactionResult ${cardData}")
    }

    /**
     * Drops the first and last byte before parsing: for example, a 10-byte result parses bytes 1
     * to 8, and fewer than two bytes makes copyOfRange throw. Unlike onARQCReceived, it runs
     * synchronously and sends no acquirer response.
     */
    fun getDataFromEMVResponse(data: ByteArray): MPMagtekCardData {
        val len = data.size
        val strARQC = TLVParser.getHexString(data.copyOfRange(1, len - 1))
        val cardData = MPMagtekCardData()
        cardData.encryptedTrack1 = strARQC
        cardData.entryMethod = MPMagtekEntryMethod.EMV.rawValue
        val list: List<HashMap<String, String>>? = TLVParser.parseTLVData(
            TLVParser.getByteArrayFromHexString(strARQC),
            true, ""
        )
        if (list != null) {
            var tagValue = TLVParser.getTagValue(list, "TLV_CARDNAME")
            if (tagValue != null) {
                cardData.cardName = tagValue
            }
            if (cardData.cardName.isEmpty()) {
                tagValue = TLVParser.getTagValue(list, "5F20")
                if (tagValue != null) {
                    cardData.cardName = tagValue
                }
            }
            tagValue = TLVParser.getTagValue(list, "TLV_CARDLAST4")
            if (tagValue != null) {
                cardData.cardLast4 = tagValue
            }
            tagValue = TLVParser.getTagValue(list, "TLV_CARDEXPDATE")
            if (tagValue != null) {
                cardData.cardExpDate = tagValue
            }
            if (cardData.cardExpDate.isEmpty()) {
                tagValue = TLVParser.getTagValue(list, "5F24")
                if (tagValue != null) {
                    cardData.cardExpDate = tagValue
                }
            }
            tagValue = TLVParser.getTagValue(list, "TLV_CFGCARDNAME")
            if (tagValue != null) {
                cardData.cardTypeName = tagValue
            }
            if (cardData.cardTypeName.isEmpty()) {
                tagValue = TLVParser.getTagValue(list, "9F12")
                if (tagValue != null) {
                    cardData.cardTypeName = tagValue
                }
            }
        }
        return cardData
    }

    /**
     * Entry for code 200. Every status is logged, and only the exact hex string "0800000000"
     * triggers removeCardBlock.
     */
    fun onTransactionStatus(data: ByteArray) {
        val strStatus = TLVParser.getHexString(data)
        if (strStatus == "0800000000") {
            removeCardBlock?.invoke()
        }
        showLogs("devicecallback", "onTransactionStatus $strStatus")
    }

    /**
     * Needs more than two bytes. Byte 1 gives the timeout in seconds, so 30 becomes 30000 ms. The
     * byte is signed, so values from 0x80 read as negative and, like 0, schedule nothing. When the
     * timer fires, selectionTimedOut reports a timeout to the reader.
     */
    fun onUserSelectionRequest(data: ByteArray) {
        if (data.size > 2) {
            val mode = data[0]
            val timeoutSeconds = data[1]
            val timeoutMilliseconds: Long = timeoutSeconds.toLong() * 1000
            if (timeoutMilliseconds > 0) {
                tmrTimeout.schedule(object : TimerTask() {
                    override fun run() {
                        selectionTimedOut()
                    }
                }, timeoutMilliseconds)
            }
        }
    }

    /**
     * Example: offset 1 over [x, 'A', 0, 'B', 'C', 0] yields "A" and "BC". Bytes after the last
     * zero are dropped, and adjacent zeros yield empty strings. A null array, or an offset at or
     * past the end, yields an empty list.
     */
    fun getSelectionList(data: ByteArray?, offset: Int): ArrayList<String> {
        // Splits the zero-terminated strings that start at offset
        var lastoffset = offset
        val selection = ArrayList<String>()
        if (data != null) {
            val len = data.size
            if (len >= offset) {
                for (i in offset until len) {
                    if (data[i].toInt() == 0) {
                        val stringLen = i - lastoffset
                        if (stringLen >= 0) {
                            selection.add(String(data, lastoffset, stringLen))
                        }
                        lastoffset = i + 1
                    }
                }
            }
        }
        return selection
    }

    /**
     * Called from tmrTimeout's thread, so it reaches lib off the main looper.
     */
    fun selectionTimedOut() {
        if (lib != null) {
            // 2 = selection timed out
            lib!!.setUserSelectionResult(
                2.toByte(), 0x00.toByte()
            )
        }
    }

    /**
     * Same library call as cancelTransaction.
     */
    fun cancelEMV() {
        if (lib != null) {
            lib!!.cancelTransaction()
        }
    }

    /**
     * Sent straight to the library, bypassing sendCommand's delay and completion slot.
     */
    fun resetDevice() {
        if (lib != null) {
            lib!!.sendCommandToDevice("0200")
        }
    }

    /**
     * Does nothing when either lib or the response is null.
     */
    fun setAcquirerResponse(response: ByteArray?){
        if (lib != null) {
            if (response != null) {
                if (lib != null) {
                    lib!!.setAcquirerResponse(response)
                }
            }
        }
    }

    /**
     * Example with an 8-byte serial: respLen = 4 + 4 + 8 + 4 + 4 = 24, and dataLen 22 goes into
     * bytes 0–1 as 0x0016. Byte 2 is F9 and byte 3 is 20. DF DF 25 08 and the serial start at
     * offset 4, FA 06 70 04 sits at 16 and the 4-byte response code at 20.
     */
    fun buildAcquirerResponseFormat0(deviceSN: ByteArray?, approved: Boolean): ByteArray {
        val lenDeviceSN = deviceSN?.size ?: 0
        var MSPrefix: ByteArray? = null
        var acquirerSuffix: ByteArray? = null
        var issuerSuffix: ByteArray? = null

        // Layout: 2-byte length, F9 container with its length, then the TLV items
        MSPrefix = byteArrayOf(
            0xDF.toByte(), 0xDF.toByte(), 0x25.toByte(), lenDeviceSN.toByte()
        )
        acquirerSuffix = byteArrayOf(
            0xFA.toByte(), 0x06.toByte(), 0x70.toByte(), 0x04.toByte()
        )
        // Approved response code "00"
        issuerSuffix = byteArrayOf(
            0x8A.toByte(), 0x02.toByte(), 0x30.toByte(), 0x30.toByte()
        )
        // Declined response code "05"
        val responsePrefix = byteArrayOf(
            0x8A.toByte(), 0x02.toByte(), 0x30.toByte(), 0x35.toByte()
        )
        val respLen =
            4 + MSPrefix.size + lenDeviceSN + acquirerSuffix.size + issuerSuffix.size
        val payload = ByteArray(respLen)
        val dataLen = respLen - 2
        payload[0] = (dataLen shr 8 and 0xFF).toByte()
        payload[1] = (dataLen and 0xFF).toByte()
        payload[2] = 0xF9.toByte()
        payload[3] = (dataLen - 2).toByte()
        System.arraycopy(MSPrefix, 0, payload, 4, MSPrefix.size)
        // deviceSN must be non-null here; the 0 fallback in lenDeviceSN only affects the size
        // computed above.
        System.arraycopy(deviceSN!!, 0, payload, 4 + MSPrefix.size, deviceSN.size)
        var offset = 4 + MSPrefix.size + deviceSN.size
        System.arraycopy(
            acquirerSuffix, 0, payload, offset, acquirerSuffix.size
        )
        offset += acquirerSuffix.size
        // The two code items have the same size, so respLen holds whichever is copied.
        if (approved) {
            System.arraycopy(
                issuerSuffix,
                0,
                payload,
                offset,
                issuerSuffix.size
            )
        } else {
            System.arraycopy(
                responsePrefix,
                0,
                payload,
                offset,
                responsePrefix.size
            )
        }
        return payload
    }

    /**
     * Example with a 10-byte KSN, a 1-byte encryption type and an 8-byte serial: respLen =
     * 4+4+10+4+1+4+8+4+4 = 43 and padding is 5. The payload is then 52 bytes, with dataLen 50 in
     * bytes 0–1 and 39 in byte 3.
     */
    fun buildAcquirerResponseFormat1(
        macKSN: ByteArray?, macEncryptionType: ByteArray?,
        deviceSN: ByteArray?, approved: Boolean
    ): ByteArray {
        val lenMACKSN = macKSN?.size ?: 0
        val lenMacEncryptionType = macEncryptionType?.size ?: 0
        val lenDeviceSN = deviceSN?.size ?: 0
        var MSPrefix: ByteArray? = null
        var MSMac: ByteArray? = null
        var MSMacSuffix: ByteArray? = null
        var acquirerSuffix: ByteArray? = null
        var issuerSuffix: ByteArray? = null

        MSPrefix = byteArrayOf(
            0xDF.toByte(),
            0xDF.toByte(),
            0x54.toByte(),
            lenMACKSN.toByte(),
        )
        MSMac = byteArrayOf(
            0xDF.toByte(),
            0xDF.toByte(),
            0x55.toByte(),
            lenMacEncryptionType.toByte(),
        )
        MSMacSuffix = byteArrayOf(
            0xDF.toByte(), 0xDF.toByte(), 0x25.toByte(), lenDeviceSN.toByte()
        )
        acquirerSuffix = byteArrayOf(
            0xFA.toByte(),
            0x06.toByte(),
            0x70.toByte(),
            0x04.toByte(),
        )
        // Approved response code "00"
        issuerSuffix = byteArrayOf(
            0x8A.toByte(), 0x02.toByte(), 0x30.toByte(), 0x30.toByte()
        )
        // Declined response code "05"
        val responsePrefix = byteArrayOf(
            0x8A.toByte(), 0x02.toByte(), 0x30.toByte(), 0x35.toByte()
        )
        val respLen = 4 + MSPrefix.size + lenMACKSN + MSMac.size + lenMacEncryptionType + MSMacSuffix.size + lenDeviceSN + acquirerSuffix.size + issuerSuffix.size
        // Pad the length up to a multiple of 8
        var remainder = respLen % 8
        var padding = 0
        if (remainder > 0) padding = 8 - remainder
        // The padding plus the 4 extra bytes after the response code stay zero.
        val payload = ByteArray(respLen + padding + 4)
        val dataLen = payload.size - 2
        payload[0] = (dataLen shr 8 and 0xFF).toByte()
        payload[1] = (dataLen and 0xFF).toByte()
        payload[2] = 0xF9.toByte()
        payload[3] = (respLen - 4).toByte()
        System.arraycopy(MSPrefix, 0, payload, 4, MSPrefix.size)
        var offset = 4 + MSPrefix.size
        // macKSN, macEncryptionType and deviceSN must all be non-null; each !! throws otherwise.
        System.arraycopy(macKSN!!, 0, payload, offset, macKSN.size)
        offset += macKSN.size
        System.arraycopy(MSMac, 0, payload, offset, MSMac.size)
        offset += MSMac.size
        System.arraycopy(
            macEncryptionType!!,
            0,
            payload,
            offset,
            macEncryptionType.size
        )
        offset += macEncryptionType.size
        System.arraycopy(
            MSMacSuffix,
            0,
            payload,
            offset,
            MSMacSuffix.size
        )
        offset += MSMacSuffix.size
        System.arraycopy(
            deviceSN!!,
            0,
            payload,
            offset,
            deviceSN.size
        )
        offset += deviceSN.size
        System.arraycopy(
            acquirerSuffix,
            0,
            payload,
            offset,
            acquirerSuffix.size
        )
        offset += acquirerSuffix.size
        if (approved) {
            System.arraycopy(
                issuerSuffix,
                0,
                payload,
                offset,
                issuerSuffix.size
            )
        } else {
            System.arraycopy(
                responsePrefix,
                0,
                payload,
                offset,
                responsePrefix.size
            )
        }
        return payload
    }

    /**
     * Entry for code 201; the reader's prompt text is forwarded to progressBlock, and a null
     * payload is ignored.
     */
    fun onDisplayMessageRequest(data: ByteArray?) {
        if (data != null) {
            val strMessage = TLVParser.getTextString(data, 0)
            progressBlock?.invoke(strMessage, null)
        }
    }

    /**
     * Closes any current reader and marks it Disconnected, then builds a new lib through
     * setSwiperType. It then forces BLEEMVT, overriding the USB choice setSwiperType makes for
     * types other than TDYNAMO.
     */
    fun setupDeviceWithBlueTooth(swiperType: MPMagtekSwiperType) {
        if (lib != null) {
            QMessage.showToast("magtekdiconnect setupDeviceWithBlueTooth")
            lib!!.clearBuffers()
            lib!!.closeDevice()
            m_connectionState = MTConnectionState.Disconnected
        }
        setSwiperType(swiperType)
        if (lib != null) {
            lib!!.setConnectionType(MTConnectionType.BLEEMVT)
        }
    }

    /**
     * Its lasting effect is storing the adapter in mBluetoothAdapter, which the scan methods need.
     * On a device without an adapter a toast is shown and the field stays null.
     */
    fun startScanningBlueToothDevice() {
        var bluetoothManager: BluetoothManager? = null
        bluetoothManager =
            MPGlobalCache.globalContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = bluetoothManager?.adapter
        if (mBluetoothAdapter == null) {
            QMessage.showToast("Bluetooth not supported")
        }

        if (lib != null) {
            Handler(Looper.getMainLooper()).postDelayed({
            }, SCAN_PERIOD)
        }
    }

    /**
     * Cancels classic discovery and stops the LE scan, swallowing any stop error. mScanCallback is
     * dropped so the next LE scan creates a fresh one, and mScanning is cleared even without an
     * adapter.
     */
    private fun stopScanning() {
        if (mScanning) {
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter!!.cancelDiscovery()
                val scanner: BluetoothLeScanner?
                scanner = mBluetoothAdapter!!.bluetoothLeScanner
                if (scanner != null) {
                    if (mScanCallback != null) {
                        try {
                            scanner.stopScan(mScanCallback)
                        } catch (e2: Exception) {
                        }
                        mScanCallback = null
                    }
                }
            }
            mScanning = false
        }
    }

    /**
     * Broadcasts "updateHardwareConnection" on the main looper for any non-null list; the list
     * contents are not read.
     */
    fun onDeviceList_OsBMiQA(
        instance: Any?,
        connectionType: Int,
        deviceList: ArrayList<Any>?
    ) {
        if (deviceList != null) {
            Handler(Looper.getMainLooper()).post {
                MPGlobalCache.globalContext.sendBroadcast(Intent("updateHardwareConnection"))
            }
        }
    }

    /**
     * The address is set even when the reader is already marked Connected, but only a reader not
     * yet Connected is opened. Two seconds later a command is queued, and any reply to it,
     * "Failed" included, triggers setDateTime, which only sends once lib reports a connection.
     */
    fun connectDeviceWithBlueTooth(addrss: String) {
        if (lib != null) {
            if (lib != null) {
                lib!!.setAddress(addrss)
            }
            if (!isDeviceOpened()) {
                if (lib != null) {
                    lib!!.openDevice()
                }
                Handler(Looper.getMainLooper()).postDelayed({
                    sendCommand("480101") { t ->
                        setDateTime()
                    }
                }, 2000)
            }
        }
    }

    /**
     * Clears buffers before closing. m_connectionState becomes Disconnected only when lib exists,
     * and isConnected is left unchanged.
     */
    fun disconnectDevice() {
        QMessage.showToast("magtekdiconnect disconnectDevice")
        if (lib != null) {
            lib!!.clearBuffers()
            lib!!.closeDevice()
            m_connectionState = MTConnectionState.Disconnected
        }
    }

    /**
     * An exact, case-sensitive match on "MagTek"; unlike getMagtekSwiperType, a "USB Swipe Reader"
     * device does not count here.
     */
    fun isHardwareMagtek(): Boolean {
        return objHardware?.manufecturer == "MagTek"
    }


    /**
     * Accepts either manufacturer name, matched exactly, and derives the type from the product
     * name stored in objHardware.name.
     */
    fun getMagtekSwiperType(): MPMagtekSwiperType {
        return if (objHardware != null) {
            if (objHardware!!.manufecturer == "MagTek" || objHardware!!.manufecturer == "USB Swipe Reader") {
                getSwipeTypeFromTerminalModel(objHardware!!.name)
            } else MPMagtekSwiperType.NONE
        } else MPMagtekSwiperType.NONE
    }


    /**
     * For USB, nothing is done while lib reports a connection. For Bluetooth, a new lib is built
     * from deviceType, or from the stored hardware when deviceType is null, and connected. The USB
     * scan below runs in both cases.
     */
    fun refreshConnectedHardware(isBluetooth: Boolean, callBack: ((Boolean) -> Unit)? = null) {
        if (!isBluetooth) {
            if (lib != null) {
                if (lib!!.isDeviceConnected) {
                    return
                }
            }
        }
        if (isBluetooth) {
            setSwiperType(deviceType ?: getMagtekSwiperType())
            connectDevice()
        }

        val deviceSelections = ArrayList<String>()
        val mManager = MPGlobalCache.globalContext.getSystemService(Context.USB_SERVICE) as UsbManager?
        mManager?.let { manager ->
            val deviceList = manager.deviceList
            // callBack only ever receives false, here when no USB device is present; no other path
            // invokes it.
            if (deviceList == null || deviceList.isEmpty()) {
                callBack?.invoke(false)
            }
            val deviceListIterator = deviceList.values.iterator()
            var dev: UsbDevice?
            showLogs("deviceList", "${deviceList.size}")
            var usbSelection: String
            while (deviceListIterator.hasNext()) {
                dev = deviceListIterator.next()
                if (dev != null) {
                    if (dev.vendorId == 0x0801 || dev.vendorId == 0x801) {
                        val serialNumber = dev.serialNumber
                        // Serial number when non-empty, otherwise the device node name.
                        usbSelection = if (serialNumber != null && serialNumber.isNotEmpty()) {
                            serialNumber
                        } else {
                            dev.deviceName
                        }
                        showLogs("deviceListN", dev.deviceName)
                        showLogs("deviceListM", dev.manufacturerName ?: "")
                        showLogs("deviceListP", dev.productName ?: "")
                        showLogs("deviceListS", dev.serialNumber ?: "")
                        showLogs("deviceListC", "${dev.productId}")
                        showLogs("deviceListALL", "$dev")

                        // MagTek-vendor devices whose manufacturer is neither accepted name are
                        // only collected into deviceSelections and skipped.
                        if (dev.manufacturerName?.let { toLower(it) } != toLower("USB Swipe Reader")
                            && dev.manufacturerName?.let { toLower(it) } != toLower("MagTek")
                        ) {
                            deviceSelections += usbSelection
                            continue
                        }

                        // The first accepted device replaces objHardware, and the loop ends after
                        // it whether or not a swiper type is found.
                        val objHardwareObject = MPMagtekHardwareObject()
                        objHardware = objHardwareObject
                        objHardware?.manufecturer =
                            dev.manufacturerName ?: ""
                        objHardware?.name = dev.productName ?: ""
                        objHardware?.connected = true
                        objHardware?.model = ""
                        objHardware?.serialNumber =
                            dev.serialNumber ?: ""
                        objHardware?.connectionID = "${dev.productId}"
                        objHardware?.modelType = getSwipeTypeFromTerminalModel(
                            dev.productName
                                ?: ""
                        )

                        if (getMagtekSwiperType() != MPMagtekSwiperType.NONE) {
                            showLogs("deviceList", "magtekk")
                            val creditPaymentGateway: CBPaymentGateway? = MPPaymentGatewayManager.creditPaymentGateway
                            // Only a MAGENSA gateway whose ccTerminalModel contains "tDynamo" (in
                            // any case) gives TDYNAMO; every other case gives IDYNAMO6. isUSB true
                            // keeps even TDYNAMO on the USB connection type.
                            if (creditPaymentGateway?.name == CBEnums.MPPaymentGateway.MAGENSA.rawValue) {
                                if(creditPaymentGateway.ccTerminalModel.contains("idynamo6",true))
                                    setSwiperType(MPMagtekSwiperType.IDYNAMO6, true)
                                else if(creditPaymentGateway.ccTerminalModel.contains("tDynamo",true))
                                    setSwiperType(MPMagtekSwiperType.TDYNAMO, true)
                                else
                                    setSwiperType(MPMagtekSwiperType.IDYNAMO6, true)
                            } else {
                                setSwiperType(MPMagtekSwiperType.IDYNAMO6, true)
                            }
                            // The address is cleared for USB. connectDevice then runs on a plain
                            // thread after 3 s, so openDevice is called off the main thread.
                            lib?.setAddress("")
                            val thread2 = Thread {
                                Thread.sleep(3000)
                                connectDevice()
                            }
                            thread2.start()
                        }
                        break
                    }
                }
            }
        }
    }


    fun checkPermission() {
        // Any exception ends the method silently.
        try {
            val ACTION_USB_PERMISSION: String =
                MPGlobalCache.globalContext.packageName + ".USB_PERMISSION"
            val manager = MPGlobalCache.globalContext.getSystemService(Context.USB_SERVICE) as UsbManager
            // FLAG_MUTABLE lets the system add the device and grant extras that UsbReciever reads.
            val mPermissionIntent = PendingIntent.getBroadcast(
                MPGlobalCache.globalContext,
                0,
                Intent(ACTION_USB_PERMISSION).setPackage(MPGlobalCache.globalContext.packageName),
                PendingIntent.FLAG_MUTABLE
            )
            val filter = IntentFilter(ACTION_USB_PERMISSION)

            val usbReceiver = UsbReciever()
            // From API 33 a runtime receiver must declare its export flag; RECEIVER_NOT_EXPORTED
            // limits it to broadcasts from this app, which matches the package set on the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                MPGlobalCache.globalContext.registerReceiver(
                    usbReceiver,
                    filter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                MPGlobalCache.globalContext.registerReceiver(usbReceiver, filter)
            }
            // The new receiver is registered before the previous one is unregistered, so exactly
            // one stays registered.
            swapUsbReceiver(usbReceiver)
            val deviceList = manager.deviceList
            if (deviceList != null && !deviceList.isEmpty()) {
                for ((_, value) in manager.deviceList.entries) {
                    if (value.vendorId == 0x0801) {
                        // requestPermission answers asynchronously through the broadcast.
                        // hasPermission right after it only reflects an earlier grant, in which
                        // case the device is opened and closed at once; a null connection ends the
                        // loop.
                        manager.requestPermission(value, mPermissionIntent)
                        if (manager.hasPermission(value)){
                            val connection = manager.openDevice(value)
                            if (connection == null) {
                                return
                            }
                            connection.close()
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Repeats checkPermission's registration and permission steps, but reports whether any vendor
     * 0x0801 device exists. The result stays true even when opening fails, and an exception
     * returns whatever was found before it.
     */
    fun checkDevice(): Boolean {
        var deviceFound = false
        try {
            val ACTION_USB_PERMISSION: String =
                MPGlobalCache.globalContext.packageName + ".USB_PERMISSION"
            val manager = MPGlobalCache.globalContext.getSystemService(Context.USB_SERVICE) as UsbManager
            val mPermissionIntent = PendingIntent.getBroadcast(
                MPGlobalCache.globalContext as Context,
                0,
                Intent(ACTION_USB_PERMISSION).setPackage(MPGlobalCache.globalContext.packageName),
                PendingIntent.FLAG_MUTABLE
            )
            val filter = IntentFilter(ACTION_USB_PERMISSION)
            val usbReceiver = UsbReciever()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                MPGlobalCache.globalContext.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                MPGlobalCache.globalContext.registerReceiver(usbReceiver, filter)
            }
            swapUsbReceiver(usbReceiver)

            val deviceList = manager.deviceList
            if (deviceList != null && !deviceList.isEmpty()) {
                for ((_, value) in manager.deviceList.entries) {
                    if (value.vendorId == 0x0801) {
                        deviceFound = true
                        manager.requestPermission(value, mPermissionIntent)
                        if (manager.hasPermission(value)){
                            val connection = manager.openDevice(value)
                            if (connection == null) {
                                return deviceFound
                            }
                            connection.close()
                        }
                        deviceFound = true
                    }
                }
            }
        } catch (e: Exception) {
        }

        return deviceFound
    }


    private var usbReceiverInstance: UsbReciever? = null

    /**
     * Unregisters the previously registered receiver, if any, and keeps the new one, which the
     * caller has already registered.
     */
    private fun swapUsbReceiver(receiver: UsbReciever) {
        usbReceiverInstance?.let { MPGlobalCache.globalContext.unregisterReceiver(it) }
        usbReceiverInstance = receiver
    }

    private var mScanCallback: CustomScanCallback? = null

    /**
     * Created on demand by scanLeDevice and dropped by stopScanning; batch results are handled one
     * at a time, like single results.
     */
    class CustomScanCallback : ScanCallback() {
        override fun onBatchScanResults(results: List<ScanResult>) {
            for (result in results) {
                processScanResult(result)
            }
        }

        override fun onScanFailed(errorCode: Int) {}
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            processScanResult(result)
        }

        private fun processScanResult(result: ScanResult?) {
            if (result != null) {
                val device = result.device
                val record = result.scanRecord
                if (record != null) {
                    val scanRecord = record.bytes
                    val uuids = parseUUIDs(scanRecord)
                    if (uuids != null) {
                        for (uuid in uuids) {
                            uuid.compareTo(mServiceUuid)
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls BluetoothDevice's non-public isConnected through reflection; any failure, such as a
     * missing method, is rethrown as IllegalStateException wrapping the cause.
     */
    private fun isBluetoothConnected(device: BluetoothDevice): Boolean {
        try {
            val m = device.javaClass.getMethod("isConnected")
            return m.invoke(device) as Boolean
        } catch (e: Exception) {
            throw IllegalStateException(e)
        }
    }


    /**
     * Order matters: "idynamo6" is tested first because "idynamo" is also a substring of it. Only
     * that first test removes spaces, so "idynamo 6" gives IDYNAMO6 while "idynamo 5" gives
     * IDYNAMO. "USB Swipe Reader" already matches in the first test, so it gives IDYNAMO6.
     * Anything unmatched, including an empty string, gives NONE.
     */
    fun getSwipeTypeFromTerminalModel(model: String): MPMagtekSwiperType {
        return if (toLower(model.replace(" ", "")).contains("idynamo6") || toLower(model).contains("USB Swipe Reader", true))
            MPMagtekSwiperType.IDYNAMO6
        else if (toLower(model).contains("idynamo"))
            MPMagtekSwiperType.IDYNAMO
        else if (toLower(model).contains("idynamo5"))
            MPMagtekSwiperType.IDYNAMO
        else if (toLower(model).contains("edynamo"))
            MPMagtekSwiperType.EDYNAMO
        else if (toLower(model).contains("kdynamo"))
            MPMagtekSwiperType.KDYNAMO
        else if (toLower(model).contains("tdynamo") || toLower(model).contains("USB Swipe Reader", true))
            MPMagtekSwiperType.TDYNAMO
        else MPMagtekSwiperType.NONE
    }

    /**
     * Lists each vendor 0x0801 device by serial number, or by device name when it has none;
     * getUsbDeviceAddress maps such an entry back.
     */
    private fun getUsbDeviceSelections(): ArrayList<String> {
        val deviceSelections = ArrayList<String>()
        var dev: UsbDevice?
        val mManager = MPGlobalCache.globalContext.getSystemService(Context.USB_SERVICE) as UsbManager?
        mManager?.let { manager ->
            val deviceList = manager.deviceList
            val deviceListIterator = deviceList.values.iterator()
            while (deviceListIterator.hasNext()) {
                dev = deviceListIterator.next()
                if (dev != null) {
                    if (dev!!.vendorId == 0x0801 || dev!!.vendorId == 0x801) {
                        val serialNumber = dev!!.serialNumber
                        val usbSelection =
                            if (serialNumber != null && serialNumber.isNotEmpty()) serialNumber else dev!!.deviceName
                        deviceSelections += usbSelection
                    }
                }
            }
        }
        return deviceSelections
    }


    /**
     * Returns the device name of the device whose serial matches selection, ignoring case.
     * Otherwise, including when selection is already a device name, selection comes back
     * unchanged.
     */
    private fun getUsbDeviceAddress(selection: String): String {
        var address = selection
        val mManager = MPGlobalCache.globalContext.getSystemService(Context.USB_SERVICE) as UsbManager?
        mManager?.let { manager ->
            val deviceList = manager.deviceList
            var serialNumber: String?
            var dev: UsbDevice?
            val deviceListIterator = deviceList.values.iterator()
            while (deviceListIterator.hasNext()) {
                dev = deviceListIterator.next()
                if (dev != null) {
                    serialNumber = dev.serialNumber
                    if (serialNumber != null && serialNumber.isNotEmpty() && selection.equals(
                            serialNumber,
                            true
                        )
                    ) {
                        address = dev.deviceName
                        break
                    }
                }
            }
        }
        return address
    }

    /**
     * Inverse of getSwipeTypeFromTerminalModel for the five named models, so IDYNAMO6 gives
     * "idynamo6", which maps back to IDYNAMO6. UDYNAMO, DYNAMAX, USBMSR and NONE all give "none".
     */
    fun getTerminalModelFromSwiperType(swiperType: MPMagtekSwiperType): String {
        return if (swiperType == MPMagtekSwiperType.IDYNAMO)
            "idynamo"
        else if (swiperType == MPMagtekSwiperType.IDYNAMO6)
            "idynamo6"
        else if (swiperType == MPMagtekSwiperType.EDYNAMO)
            "edynamo"
        else if (swiperType == MPMagtekSwiperType.KDYNAMO)
            "kdynamo"
        else if (swiperType == MPMagtekSwiperType.TDYNAMO)
            "tdynamo"
        else "none"
    }


    private fun selectSerialDevice() {
        stopScanning()
    }

    private fun selectAIDLDevice() {
        stopScanning()
    }

    /**
     * Each select method stops the running scan before starting its own, so a classic scan and an
     * LE scan started here do not overlap.
     */
    private fun selectBluetooth() {
        stopScanning()
        scanBluetoothDevice(true)
    }

    private fun selectBLE() {
        stopScanning()
        scanLeDevice(true)
    }

    private fun selectBLEEMVT() {
        stopScanning()
        scanLeDevice(true)
    }

    private fun selectUSBDeviceAddress(address: String) {
    }

    /**
     * Needs an enabled adapter. Enabling starts classic discovery and schedules its cancel after
     * SCAN_PERIOD (10 s); disabling cancels at once.
     */
    private fun scanBluetoothDevice(enable: Boolean) {
        if (!(mBluetoothAdapter != null && mBluetoothAdapter!!.isEnabled)) {
            return
        }
        if (enable) {
            val bondedDevices = mBluetoothAdapter!!.bondedDevices
            if (bondedDevices.size > 0) {
                for (dev in bondedDevices) {
                    val cls = dev.type
                }
            }
            Handler(Looper.getMainLooper()).postDelayed({
                mScanning = false
                mBluetoothAdapter!!.cancelDiscovery()
            }, SCAN_PERIOD)
            mScanning = true
            mBluetoothAdapter!!.startDiscovery()
        } else {
            mScanning = false
            mBluetoothAdapter!!.cancelDiscovery()
        }
    }

    /**
     * Stops any current scan, schedules another stop after SCAN_PERIOD, then starts an LE scan,
     * reusing mScanCallback if it exists. mScanning is set even when the adapter has no LE
     * scanner.
     */
    private fun scanLeDevice(enable: Boolean) {
        if (!(mBluetoothAdapter != null && mBluetoothAdapter!!.isEnabled)) {
            return
        }
        if (enable) {
            stopScanning()
            Handler(Looper.getMainLooper()).postDelayed({
                stopScanning()
            }, SCAN_PERIOD)
            mScanning = true
            val scanner: BluetoothLeScanner?
            scanner = mBluetoothAdapter!!.bluetoothLeScanner
            if (scanner != null) {
                if (mScanCallback == null) {
                    mScanCallback = CustomScanCallback()
                }
                scanner.startScan(mScanCallback)
            }
        } else {
            stopScanning()
        }
    }

    /**
     * Acts only on the app's USB permission action. On a grant that carries a device, it refreshes
     * USB hardware, which may build a new lib and connect. A null intent makes the !! throw.
     */
    class UsbReciever : BroadcastReceiver() {
        /**
         * Built from the same package-name suffix as the PendingIntent in checkPermission and
         * checkDevice, so the two strings must stay equal.
         */
        val ACTION_USB_PERMISSION: String =
            MPGlobalCache.globalContext.packageName + ".USB_PERMISSION"

        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent!!.action
            if (ACTION_USB_PERMISSION == action) {
                val device = intent.getParcelableExtra<Parcelable>(UsbManager.EXTRA_DEVICE) as UsbDevice?
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    if (device != null) {
                        QMessage.showDebugToast("${device.deviceName} Connected")
                        refreshConnectedHardware(false)
                    }
                }
            }
        }

    }

    fun registerForExternalAccessoriesConnected() {}

}
