package com.torsabex.charge.payments

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.payment.MPMagtekManager
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.support.AppSession
import com.torsabex.charge.views.paymentdone.PaymentDoneFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * Card payments of the charge screen on a MagTek USB reader whose terminal gateway is Magensa
 * (seed gateway GW102, TSYS processor): the reader stand-in reads the card the test sets and the
 * app sends the reader's ARQC to the local Magensa stand-in. The cart holds one espresso: 2.71.
 */
@RunWith(RobolectricTestRunner::class)
class MagensaReaderPaymentTest {

    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ChargeScreen(compose)

    private val usb get() = RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE) as UsbManager
    private val reader by lazy { magtekReader() }

    @After
    fun tearDown() {
        MPMagtekManager.disconnectDevice()
        AppSession.idleUntil(10_000) { !MPMagtekManager.isConnected }
        shadowOf(usb).removeUsbDevice(reader)
        MPMagtekManager.objHardware = null
        System.clearProperty(CARD_PAN)
        AppSession.close()
        MPAddOrderManager.removeCurrentOrder(true)
    }

    /** An iDynamo 6 as the USB service lists it (MagTek's vendor id 0x0801). */
    private fun magtekReader(): UsbDevice {
        val serialReader = Class.forName("android.hardware.usb.IUsbSerialReader")
        val serial = Proxy.newProxyInstance(serialReader.classLoader, arrayOf(serialReader)) { _, method, _ ->
            if (method.name == "getSerial") "B000000STANDIN" else null
        }
        val create = UsbDevice::class.java.declaredConstructors.single { it.parameterCount == 16 }.apply { isAccessible = true }
        return create.newInstance("/dev/bus/usb/001/002", 0x0801, 0x2020, 0, 0, 0, "MagTek", "iDynamo 6", "1.0",
            emptyArray<UsbConfiguration>(), serial, false, false, false, false, false) as UsbDevice
    }

    /**
     * Signs in with the espresso in the cart on a Magensa terminal, plugs the reader in (the user
     * allows the app's USB permission request) and waits until the app opened it; the reader
     * will read [pan].
     */
    private fun readerWithCardInCart(pan: String) = screen.loginWithItemInCart().also {
        ChargeScreen.useCreditGateway("GW102", mapOf("ccTerminalModel" to "iDynamo 6"))
        System.setProperty(CARD_PAN, pan)
        shadowOf(usb).addOrUpdateUsbDevice(reader, true)
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(app.packageName + ".USB_PERMISSION").setPackage(app.packageName)
            .putExtra(UsbManager.EXTRA_DEVICE, reader).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true))
        screen.waitFor("reader connected") { MPMagtekManager.isConnected && MPMagtekManager.isDeviceOpened() }
    }

    @Test
    fun approvedCardPaysTheCheckAtMagensa() {
        val order = readerWithCardInCart("4111111111111111")
        screen.charge("Card", "Card Reader")
        screen.waitFor("payment done") { screen.dash.visibleFragment is PaymentDoneFragment }

        val sale = screen.payment(order)!!.transactionList!!.single()
        assertEquals(CBEnums.MPPaymentGateway.MAGENSA.rawValue, sale.gateWay)
        assertEquals(2.71, sale.paidAmount!!, 0.001)
        assertEquals(ChargeScreen.bookedSaleAmount(sale.transactionRef), sale.paidAmount!!, 0.001)
        assertEquals(1, screen.storedOrder(order).isClosed)
    }

    @Test
    fun declinedCardIsReportedAndLeavesTheCheckToPay() {
        val order = readerWithCardInCart("4000000000000002")
        screen.charge("Card", "Card Reader")
        screen.waitFor("decline message") { screen.showingDialogs().any { d -> screen.texts(d.window!!.decorView).any { it.equals("Do Not Honor", true) } } }

        assertNull(screen.payment(order))
        assertEquals(2.71, screen.storedOrder(order).checkList!!.first().balanceAmount!!, 0.001)
    }

    private companion object {
        /** The card the reader stand-in reads (stubs/java/com/magtek/mobile/android/mtlib/MTSCRA.java). */
        const val CARD_PAN = "magtek.standin.card.pan"
    }
}
