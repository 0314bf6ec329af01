/*
 * Checks ParserUtil.parse in both directions, with no network involved. A CoreSale subtype with a
 * CoreTerminal becomes the gateway request, and a gateway Payment becomes a CoreSaleResponse. The
 * first test traces the total, channel and EMV payload of a chip sale. The second shows how a
 * keyed sale's payload type and channel change when a stored token is added. The third maps the
 * result codes, entry method, tip and EMV tags back onto the response. The shared terminal
 * supplies the terminal id and the USD currency that the requests carry.
 */
package com.elvevo.core.admin.rest

import android.app.Application
import com.elvevo.core.CoreSaleEmv
import com.elvevo.core.CoreSaleKeyed
import com.elvevo.core.CoreSaleResponse
import com.elvevo.core.CoreSecureToken
import com.elvevo.core.CoreTax
import com.elvevo.core.CoreTerminal
import com.elvevo.core.CoreTip
import com.elvevo.core.admin.rest.openapi.model.CustomerAccount
import com.elvevo.core.admin.rest.openapi.model.EmvPayload
import com.elvevo.core.admin.rest.openapi.model.EmvTag
import com.elvevo.core.admin.rest.openapi.model.ItemizedBreakdown
import com.elvevo.core.admin.rest.openapi.model.KeyedPayload
import com.elvevo.core.admin.rest.openapi.model.Order
import com.elvevo.core.admin.rest.openapi.model.Payment
import com.elvevo.core.admin.rest.openapi.model.PlainTextKeyedDataFormat
import com.elvevo.core.admin.rest.openapi.model.Tip
import com.elvevo.core.admin.rest.openapi.model.TransactionResult
import com.elvevo.core.common.enums.Currency
import com.elvevo.core.common.enums.InputMethod
import com.elvevo.core.common.enums.TipType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal

/**
 * The conversions the sale rests on: a sale into the gateway's payment request (amounts, channel,
 * card payload) and the gateway's payment into the sale response the app validates.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParserUtilTest {

    private val terminal = CoreTerminal("TERM1", "http://gateway").apply { currency = Currency.USD }

    @Test
    fun saleTotalAddsEachTaxThenThePercentageTipRoundedToCents() {
        val sale = CoreSaleEmv(BigDecimal("10.00")).apply {
            // The expected 0.82 for a tax of 0.825 means the rounding here is not half-up; the tip
            // is then taken on the taxed 10.82, not on 10.00.
            taxes = listOf(CoreTax().apply { name = "VAT"; percentage = BigDecimal("8.25") })
            tip = CoreTip().apply { tipType = TipType.PERCENTAGE; percentage = BigDecimal("15") }
            // The TLV is expected to pass through unchanged, while the KSN is expected in upper
            // case in the payload.
            tlvString = "9F02060000000010005A084111111111111111"
            ksn = "ffff9876543210e00001"
        }

        val request = ParserUtil.parse(sale, terminal)

        // 10.00 + 0.825 -> 0.82 tax = 10.82; 15 % tip of 10.82 = 1.623 -> 1.62
        assertEquals(BigDecimal("12.44"), request.order.totalAmount)
        assertEquals(Order.CurrencyEnum.USD, request.order.currency)
        // A chip sale goes over the POS channel; the stored-card test below expects WEB instead.
        assertEquals("POS", request.channel)
        assertEquals("TERM1", request.terminal)
        val payload = request.customerAccount as EmvPayload
        assertEquals("EMV", payload.payloadType)
        assertEquals(sale.tlvString, payload.tlv)
        assertEquals("FFFF9876543210E00001", payload.device.dataKsn)
        // No customer data: no customer (not one with an empty date of birth).
        assertNull(request.customer)
    }

    @Test
    fun storedCardTakesPrecedenceOverKeyedDataAndGoesOverWeb() {
        val keyed = CoreSaleKeyed(BigDecimal("5.00")).apply {
            // Given with spaces, which the keyed payload is expected to have stripped.
            cardNumber = "4111 1111 1111 1111"
            cardCvv = "123"
            expiryDate = "1230"
        }
        // Without a token, the keyed data is sent as plain-text card details.
        val keyedPayload = ParserUtil.parse(keyed, terminal).customerAccount as KeyedPayload
        assertEquals("4111111111111111", (keyedPayload.cardDetails as PlainTextKeyedDataFormat).cardNumber)

        // Adding a token to the same sale switches the payload to secure credentials and the
        // channel to WEB, although the card number is still set.
        keyed.coreSecureToken = CoreSecureToken().apply { credentialsNumber = "CRED-1" }
        val request = ParserUtil.parse(keyed, terminal)
        assertEquals("SECURE_CREDENTIALS", request.customerAccount!!.payloadType)
        assertEquals("WEB", request.channel)
    }

    @Test
    fun approvedPaymentBecomesTheResponseTheAppChecks() {
        // Built by hand with the fields the response mapping is checked against.
        val payment = Payment().apply {
            uniqueReference = "PAY-1"
            transactionResult = TransactionResult().apply {
                status = TransactionResult.StatusEnum.READY
                resultCode = TransactionResult.ResultCodeEnum.A
                processorResultCode = "00"
                approvalCode = "OK1234"
                authorizedAmount = BigDecimal("12.00")
            }
            customerAccount = CustomerAccount().apply {
                maskedPan = "411111******1111"
                // The entry-method text is expected to map to the enum value
                // INPUT_METHOD_CONTACTLESS_ICC.
                entryMethod = "CONTACTLESS ICC"
            }
            order = Order().apply {
                orderId = "ORD1"
                orderBreakdown = ItemizedBreakdown().apply {
                    subtotalAmount = BigDecimal("10.00")
                    tip = Tip().apply { type = Tip.TypeEnum.FIXED_AMOUNT; amount = BigDecimal("2.00") }
                }
            }
            // The value of tag 8A is what authorizationResponseCode is expected to carry.
            emvTags = setOf(EmvTag().apply { hex = "8A"; value = "3030" })
        }

        // Cast because parse returns a wider type than the sale response read below.
        val response = ParserUtil.parse(payment, false) as CoreSaleResponse

        assertEquals("READY", response.status)
        assertEquals("A", response.code)
        assertEquals("00", response.bankResponseCode)
        // Expected true for status READY with result code A.
        assertTrue(response.isApproved)
        assertEquals("PAY-1", response.uniqueRef)
        assertEquals(InputMethod.INPUT_METHOD_CONTACTLESS_ICC, response.inputMethod)
        assertEquals(BigDecimal("2.00"), response.tip.amount)
        assertEquals(TipType.FIXED_AMOUNT, response.tip.tipType)
        assertEquals("3030", response.authorizationResponseCode)
    }
}
