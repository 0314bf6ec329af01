package com.torsabex.charge.payments

import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.torsabex.charge.dialogs.giftcard.GiftCardListener
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPGiftCardManager
import com.torsabex.charge.model.MPAddItemModel
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import com.torsabex.charge.support.AppSession
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A gift card pays the check from the card dialog: the card number and PIN typed in, the redeem
 * request to the gift card service, the payment stored on the order.
 */
@RunWith(RobolectricTestRunner::class)
class GiftCardPaymentTest {

    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ChargeScreen(compose)

    @After
    fun tearDown() {
        MPGiftCardManager.setManualCardNumber("")
        MPGiftCardManager.setManualPin("")
        AppSession.idle()
    }

    /** The card dialog of a redeem; done, the card redeems the check's balance. */
    private fun openRedeemDialog() {
        val model = MPAddItemModel().apply { giftActionType = CBEnums.MPGiftCardOption.REDEEM }
        MPDialogManager.showGiftCardReaderDialog(screen.dash, CBEnums.MPGiftCardOption.REDEEM, model, object : GiftCardListener {
            override fun onProcessed(model: MPAddItemModel) = MPGiftCardManager.redeemGiftCard(screen.dash, model) {}
        })
        AppSession.idle()
    }

    private fun typeCard(number: String, pin: String) {
        val fields = screen.views(screen.showingDialogs().last().window!!.decorView).filterIsInstance<EditText>().filter { it.isShown }
        fields[0].setText(number)
        fields[1].setText(pin)
        screen.clickInDialog("Done")
    }

    @Test
    fun giftCardRedeemPaysTheCheck() {
        val order = screen.loginWithItemInCart()
        // The local service keeps its cards while it runs: 5.00 is loaded first so the card can pay.
        MPApiHelper.apiService = RetrofitUtil.createBaseApiService(CBConstants.webServiceBaseURL)
        runBlocking { MPApiHelper.giftCard(hashMapOf("cardNumber" to CARD, "pin" to PIN, "transtype" to "reload", "cardentry" to "manual", "amount" to 5.0)) }

        openRedeemDialog()
        typeCard(CARD, PIN)
        screen.waitFor("gift card payment") { screen.payment(order) != null }

        val gift = screen.payment(order)!!.transactionList!!.single()
        assertEquals(CBEnums.MPOrderPayType.GIFT.rawValue, gift.paymentType)
        assertEquals(2.71, gift.paidAmount!!, 0.001)
        assertEquals(0.0, screen.storedOrder(order).checkList!!.first().balanceAmount!!, 0.001)
    }

    @Test
    fun giftCardWithoutItsPinOrWithAWrongOnePaysNothing() {
        val order = screen.loginWithItemInCart()
        openRedeemDialog()
        // Without a PIN the dialog stays open and sends nothing.
        typeCard(CARD, "")
        assertTrue(screen.showingDialogs().last().window!!.decorView.let { screen.texts(it) }.contains("Done"))
        // A wrong PIN is refused by the gift card service, whose message is shown.
        typeCard(CARD, "9999")
        screen.waitFor("refusal") { screen.showingDialogs().any { "Invalid PIN" in screen.texts(it.window!!.decorView) } }
        assertEquals(null, screen.payment(order))
    }

    private companion object {
        const val CARD = "6000000000000011"
        const val PIN = "1234"
    }
}
