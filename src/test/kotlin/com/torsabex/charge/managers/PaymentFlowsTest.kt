/*
 * Robolectric tests of the payment managers against a fresh Couchbase Lite database for each test.
 * Because the managers are singletons whose state outlives a test, setUp swaps the database and
 * resets their ids, current order and payment object. One test holds and resumes orders in memory.
 * Another runs a TSYS token sale at the local gateway, stores its transaction document, checks the
 * saved order and payment, and then refunds the sale by its transaction ID. The last feeds AuthNet
 * tip replies to handleAuthNetTipSuccess. The gateway callbacks arrive later, so waitFor pumps the
 * main looper until they do.
 */
package com.torsabex.charge.managers

import android.os.Looper
import android.provider.Settings
import com.couchbase.lite.Database
import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import com.torsabex.charge.retrofit.RetrofitUtil
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Payments on the current order against a local database: hold and resume, a TSYS token sale and
 * refund at the local servers of stubs/start.sh, and the AuthNet tip reply.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentFlowsTest {

    /**
     * Used both as the location ID and as the comm channel, in setUp and in the gateway requests.
     */
    private val location = "L100"

    @Before
    fun setUp() {
        // The private localDataBase field of the CouchbaseHelper object is swapped by reflection
        // for a database with a random name, so no documents carry over from another test.
        val field = CouchbaseHelper::class.java.getDeclaredField("localDataBase")
        field.isAccessible = true
        field.set(CouchbaseHelper, Database("managers-test-" + UUID.randomUUID()))
        MPLocationManager.locationID = location
        MPLocationManager.commChannel = location
        MPTerminalManager.terminalID = "T1"
        MPEmployeeManager.currentEmployeeID = "E100"
        // Clears any current order and payment state that an earlier test left in the singletons.
        MPAddOrderManager.removeCurrentOrder(true)
        MPPaymentManager.paymentObject = null
        CBConstants.WebServiceBaseURL = "https://pos.payhost.example/"
        // A device has a name; the transaction logs read it.
        Settings.Global.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.DEVICE_NAME, "POS 1")
    }

    private fun line(price: Double, qty: Double, taxPercent: Double) = CBCart().apply {
        cartID = UUID.randomUUID().toString()
        // Deriving the item ID from the random cart ID keeps every line's item distinct.
        itemID = "I-" + cartID
        name = "Item $price"
        itemPrice = price
        quantity = qty
        this.taxPercent = taxPercent
    }

    /** Runs the main looper until [done] or 30 s. */
    private fun waitFor(done: () -> Boolean) {
        // Returns silently at the deadline; the assertion that follows then fails instead. Each
        // round advances the main looper's clock by 50 ms so posted callbacks run, and sleeps 20
        // ms of real time for the work off the main thread.
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun heldOrderComesBackWhenTheOtherOneEnds() {
        // The held order is 4.00 × 2 = 8.00.
        MPAddOrderManager.addCartItemToCurrentCheck(line(4.0, 2.0, 0.0))
        val held = MPAddOrderManager.currentOrder!!
        MPAddOrderManager.setOrderOnHold(held)
        // With no current order, the next add starts a new order.
        MPAddOrderManager.setCurrentOrder(null)
        MPAddOrderManager.addCartItemToCurrentCheck(line(7.0, 1.0, 0.0))
        val other = MPAddOrderManager.currentOrder!!
        assertEquals(false, other.orderID == held.orderID)

        // Ending the current order brings the held one back as current, with its 8.00 balance, and
        // empties the hold slot.
        MPAddOrderManager.removeCurrentOrder()
        assertEquals(held.orderID, MPAddOrderManager.currentOrder?.orderID)
        assertEquals(8.0, MPAddOrderManager.currentCheckBalance, 0.001)
        assertNull(MPAddOrderManager.orderOnHold)
    }

    @Test
    fun tsysTokenSaleAndRefundAtTheLocalGateway() {
        // 11.00 due (10.00 + 10 % tax), 2.00 tip and 0.33 surcharge go to the gateway as 13.33.
        MPAddOrderManager.addCartItemToCurrentCheck(line(10.0, 1.0, 10.0))
        val order = MPAddOrderManager.currentOrder!!
        val request = MPServiceRequest()
        request.serviceURl = "https://pos.payhost.example/apis/tsyssale"
        request.requestParams = hashMapOf(
            "token" to "TK10000000000001", "amount" to 13.33, "locationID" to location,
            "commChannel" to location, "partnerID" to "P100", "connID" to "demo_cafe"
        )
        request.requestHeaders = hashMapOf("apiKey" to "app-key-100", "apiSecret" to "app-secret-100")
        MPApiHelper.apiService = RetrofitUtil.createBaseApiServiceWithoutEndSlash(request.serviceURl)
        var sale: Any? = null
        // The error starts non-null, so the assertNull below also fails when the callback never
        // ran.
        var saleError: MPError? = MPError("pending")
        MPTSYSHelper.requestToTSYSTokenSale(request, HashMap()) { response, error -> sale = response; saleError = error }
        waitFor { sale != null }
        assertNull("sale: ${saleError?.displayMessage}", saleError)
        @Suppress("UNCHECKED_CAST")
        val data = sale as LinkedTreeMap<String, Any?>
        assertEquals("A0000", data["responseCode"])
        val transactionID = data["transactionID"] as String

        MPPaymentManager.enteredAmount = 11.0
        // The 13.33 sent to the gateway is split here into 11.00 due, 2.00 tip and 0.33 surcharge.
        val payReq = MPPaymentRequestObject().apply { amount = 11.0; preTipAmount = 2.0; surChargeAmount = 0.33 }
        MPTSYSHelper.createTsysTransactionDocument(RuntimeEnvironment.getApplication(), hashMapOf("apiResponse" to data, "requestModel" to payReq))
        // Lets work posted by createTsysTransactionDocument run before the database is read.
        shadowOf(Looper.getMainLooper()).idle()
        val stored = CouchbaseDBHelper.getOrderByOrderID(order.orderID, location)!!
        val check = stored.checkList!!.first()
        assertEquals(1, check.isClosed)
        assertEquals(0.33, stored.totalSurcharge ?: 0.0, 0.001)
        // The sale, then the pre-tip kept as its tip transaction.
        val card = CouchbaseDBHelper.getPaymentDocumentByOrderID(order.orderID, location, check.checkID)!!.transactionList!!.first()
        assertEquals(11.0, card.paidAmount ?: 0.0, 0.001)
        assertEquals("1111", card.cardNumber.takeLast(4))

        // The refund is for the full 13.33 and names the sale through its transaction reference.
        val refund = MPTransactionObject().apply {
            currentAmount = 13.33
            parentObject = MPTransactionObject().apply {
                transaction = CBTransaction().apply { transactionRef = transactionID }
            }
        }
        var refundReply: Any? = null
        var refundError: MPError? = MPError("pending")
        MPTSYSHelper.requestToTSYSRefund(refund) { response, error -> refundReply = response; refundError = error }
        waitFor { refundReply != null }
        assertNull("refund: ${refundError?.displayMessage}", refundError)
    }

    @Test
    fun authNetTipReplyWithAJsonNumberStatusIsApproved() {
        // Gson reads the status 1 of the reply as 1.0.
        var error: MPError? = MPError("pending")
        // An approving reply leaves the error null.
        handleAuthNetTipSuccess(UseCaseResult.Success(hashMapOf<String, Any?>("status" to 1.0, "data" to LinkedTreeMap<String, Any?>())), HashMap()) { _, e -> error = e }
        assertNull(error)
        // A declining reply passes its msg through as the error's displayMessage.
        handleAuthNetTipSuccess(UseCaseResult.Success(hashMapOf<String, Any?>("status" to 0.0, "msg" to "Declined")), HashMap()) { _, e -> error = e }
        assertEquals("Declined", error?.displayMessage)
    }
}
