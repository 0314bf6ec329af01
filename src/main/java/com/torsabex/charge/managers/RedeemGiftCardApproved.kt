/*
 * Completes an approved gift card redemption. It fills the print object from the response and
 * records a gift card payment for the current check balance. It then prints the receipt, calls the
 * completion handler and hides the loader, in that order.
 */
package com.torsabex.charge.managers

import android.content.Context

import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.QMessage

import kotlin.jvm.internal.Ref

class RedeemGiftCardApproved(
    private val mpGiftCardPrintObject: MPGiftCardPrintObject,
    private val balanceAmount: Double,
    private val status: Int,
    private val last4CardNumber: Ref.ObjectRef<String?>,
    private val resultMap: HashMap<String, Any>,
    private val cardNumber: String,
    private val ctx: Context,
    private val completionHandler: (MPGiftCardPrintObject) -> Unit
) {
    operator fun invoke() {
        mpGiftCardPrintObject.balanceValue = balanceAmount
        mpGiftCardPrintObject.entryType = MPGiftCardManager.entryType
        mpGiftCardPrintObject.status = status
        mpGiftCardPrintObject.cardLastDigit = last4CardNumber.element ?: ""
        mpGiftCardPrintObject.cardType = CBEnums.MPGiftCardOption.REDEEM.rawValue
        // Writes into the caller's map, so the balance is visible there as approvedAmount.
        resultMap["approvedAmount"] = balanceAmount
        // Here amount carries the card balance while approvedAmount carries the current check
        // balance; a missing transactionID is sent as an empty string.
        val paymentData = hashMapOf(
            "amount" to balanceAmount,
            "token" to cardNumber,
            "cardEntry" to MPGiftCardManager.entryType,
            "transactionID" to (resultMap["transactionID"] ?: ""),
            "approvedAmount" to MPAddOrderManager.currentCheckBalance,
        )
        mpGiftCardPrintObject.requestedAmount = MPAddOrderManager.currentCheckBalance
        MPPaymentManager.onGiftCardPayment(ctx, amount = MPAddOrderManager.currentCheckBalance, paymentData)
        MPGiftCardManager.printGiftCardReceipt(ctx, mpGiftCardPrintObject)
        completionHandler(mpGiftCardPrintObject)
        QMessage.hideLoader()
    }
}
