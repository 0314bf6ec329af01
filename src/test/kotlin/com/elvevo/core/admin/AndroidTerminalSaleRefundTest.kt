/*
 * Drives the AndroidTerminal singleton through one sale and its refund, steering each step by the
 * callbacks the listener records. Every callback writes one nullable field. The test starts an
 * action, then waitFor pumps the main looper until the matching field is filled, and it fails at
 * once if an error callback has filled error first. The steps run in order: settings, reader list,
 * connection, sale, refund. The refund needs the sale's uniqueRef. pairReader sets up the bonded
 * device and the BBDeviceController test reader and card before each run, and disconnectReader
 * drops the connection and clears the card afterwards.
 */
package com.elvevo.core.admin

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bbpos.bbdevice.BBDeviceController
import com.elvevo.core.CoreRefund
import com.elvevo.core.CoreResponse
import com.elvevo.core.CoreSale
import com.elvevo.core.CoreSaleResponse
import com.elvevo.core.CoreSettings
import com.elvevo.core.CoreSignature
import com.elvevo.core.common.enums.CoreDeviceError
import com.elvevo.core.common.enums.CoreEmvType
import com.elvevo.core.common.enums.CoreError
import com.elvevo.core.common.enums.CoreMode
import com.elvevo.core.common.enums.CoreTransactionInputMethod
import com.elvevo.core.common.enums.DeviceConnectionType
import com.elvevo.core.common.enums.DeviceEnum
import com.elvevo.core.common.enums.LogLevel
import com.elvevo.core.common.enums.SignatureCollection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.time.Duration

/**
 * A card sale and its refund, run from AndroidTerminal as the app runs them: settings from the
 * gateway, a paired reader found by the Bluetooth scan and connected, the card inserted in the
 * reader stand-in, the EMV exchange, the payment at the gateway, then a refund of that payment.
 * The gateway is the local replacement (stubs/server, started by stubs/start.sh), reached at the
 * TEST gateway URL of the string resources through the hosts file and trust store surefire gets.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AndroidTerminalSaleRefundTest {

    /**
     * The Robolectric application context; pairReader grants it the Bluetooth permissions and
     * initWithConfiguration receives it.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()

    private var settings: CoreSettings? = null
    /**
     * Filled by onSelectBTDevice; the test expects exactly one entry and casts it to
     * BluetoothDevice.
     */
    private var btDevices: ArrayList<Any>? = null
    private var connected: DeviceEnum? = null
    private var saleResponse: CoreSaleResponse? = null
    private var refundResponse: CoreResponse? = null
    /**
     * Written by every error callback and by an unexpected signature request; waitFor checks it on
     * each turn, so a failure ends the wait with its own message instead of a timeout.
     */
    private var error: String? = null

    @Before
    fun pairReader() {
        // Granted on the application so the Bluetooth scan and connect run with the permissions an
        // app would hold at runtime.
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val reader = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(reader).setName("CHB2X-1234")
        // Only this one device is bonded, which is why the reader list below is expected to hold a
        // single entry and index 0 is selected.
        shadowOf(adapter).setBondedDevices(setOf(reader))
        // Configures the test reader and an inserted test card in BBDeviceController;
        // disconnectReader resets the card to null after each test.
        BBDeviceController.setTestReader("CHB20STANDIN01", "1.00.03.30", null)
        BBDeviceController.setTestCard(BBDeviceController.TestCard("4111111111111111", "3012", "TEST CARD", "insert", "none", "0"))
    }

    @After
    fun disconnectReader() {
        // Goes through the same singleton the test used, so the next test does not start with a
        // connected reader.
        AndroidTerminal.getInstance().disconnectDevice()
        BBDeviceController.setTestCard(null)
    }

    /** Runs the main looper (where the SDK delivers its callbacks) until the condition holds. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // Each wait gets 30 seconds of wall-clock time, counted from the call to waitFor, not from
        // the start of the test.
        val deadline = System.currentTimeMillis() + 30000
        while (!condition()) {
            // Checked before the deadline, so an error that arrives late still fails with its
            // message rather than with a timeout.
            assertNull("error while waiting for $what", error)
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            // Advances the shadow main looper by 200 ms of virtual time so posted callbacks run;
            // the real 20 ms sleep lets work on other threads progress between turns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    @Test
    fun saleOnTheReaderThenRefund() {
        val terminal = AndroidTerminal.getInstance()
        // The listener is set first, because every result below arrives through it.
        terminal.initialize(listener)
        terminal.setLogLevel(LogLevel.LEVEL_INFO)
        terminal.setMode(CoreMode.TEST)
        terminal.setApiKey("wn-key-100")
        terminal.initWithConfiguration(context, "2234001")
        waitFor("settings") { settings != null }

        // Starts the Bluetooth reader search; its result lands in btDevices through
        // onSelectBTDevice.
        terminal.initDevice(DeviceEnum.BBPOSDEVICE, DeviceConnectionType.BLUETOOTH, hashMapOf<String, Any>("emvType" to CoreEmvType.QUICK_CHIP))
        waitFor("the reader list") { btDevices != null }
        assertEquals("CHB2X-1234", (btDevices!!.single() as BluetoothDevice).name)
        terminal.selectBTDevice(0)
        waitFor("the reader connection") { connected != null }

        terminal.processSale(CoreSale(BigDecimal("12.50")).apply {
            // With no signature required and MANUAL collection, a signature request counts as a
            // failure in the listener.
            isSignatureRequired = false
            signatureCollection = SignatureCollection.MANUAL
            transactionInputMethod = CoreTransactionInputMethod.SWIPE_OR_INSERT_OR_TAP
        })
        waitFor("the sale") { saleResponse != null }
        val sale = saleResponse!!
        assertEquals("READY", sale.status)
        assertEquals("A", sale.code)
        assertEquals("00", sale.bankResponseCode)
        // compareTo ignores scale, so an authorized amount of 12.5 still matches 12.50, where
        // equals would fail.
        assertEquals(0, BigDecimal("12.50").compareTo(sale.authorizedAmount))
        assertNotNull(sale.uniqueRef)

        terminal.processRefund(CoreRefund(BigDecimal("12.50")).apply {
            // The refund points back to the sale by its uniqueRef, so it can only be built after
            // the sale response has arrived.
            uniqueRef = sale.uniqueRef
            reason = "Actual"
        })
        waitFor("the refund") { refundResponse != null }
        assertEquals("A", refundResponse!!.code)
        assertEquals("READY", refundResponse!!.status)
        // The full 12.50 is refunded, again compared by value and not by scale.
        assertEquals(0, BigDecimal("12.50").compareTo(refundResponse!!.authorizedAmount))
    }

    /**
     * A property, so it is created with the test instance, before pairReader and before initialize
     * receives it.
     */
    private val listener = object : CoreListenerBase() {
        override fun onError(p0: CoreError?, p1: String?) { error = "$p0 $p1" }
        override fun onDeviceError(p0: CoreDeviceError?, p1: String?) { error = "$p0 $p1" }
        override fun onSettingsRetrieved(p0: CoreSettings?) { settings = p0 }
        override fun onSelectBTDevice(p0: ArrayList<Any>?) { btDevices = p0 }
        override fun onDeviceConnected(p0: DeviceEnum?, p1: HashMap<String, String>?) { connected = p0 }
        override fun onSaleResponse(p0: CoreSaleResponse?) { saleResponse = p0 }
        override fun onRefundResponse(p0: CoreResponse?) { refundResponse = p0 }
        // A communication error during the sale also fills error, so waitFor stops at once.
        override fun onTransactionCommError(p0: CoreSale?, p1: CoreError?, p2: String?) { error = "$p1 $p2" }
        override fun onSignatureRequired(p0: CoreSignature?) { error = "signature asked for a MANUAL sale" }
    }
}
