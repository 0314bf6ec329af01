/*
 * Completes a gift card redemption for a given approved amount. It fills the print object, records
 * a payment for that amount and prints the receipt. It then runs the completion handler and hides
 * the loader. Only after that is a non-empty server message shown as a toast.
 */
package com.torsabex.charge.managers

import android.content.Context

import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.QMessage

import kotlin.jvm.internal.Ref

class RedeemGiftCardToast(
    private val mpGiftCardPrintObject: MPGiftCardPrintObject,
    private val balanceAmount: Double,
    private val approvedAmount: Double,
    private val status: Int,
    private val last4CardNumber: Ref.ObjectRef<String?>,
    private val cardNumber: String,
    private val resultMap: HashMap<String, Any>,
    private val ctx: Context,
    private val completionHandler: (MPGiftCardPrintObject) -> Unit,
    private val message: String
) {
    operator fun invoke() {
        mpGiftCardPrintObject.balanceValue = balanceAmount
        // The approved amount fills both amount and requestedAmount, while balanceValue keeps the
        // card balance.
        mpGiftCardPrintObject.amount = approvedAmount
        mpGiftCardPrintObject.entryType = MPGiftCardManager.entryType
        mpGiftCardPrintObject.status = status
        mpGiftCardPrintObject.requestedAmount = approvedAmount
        mpGiftCardPrintObject.cardLastDigit = last4CardNumber.element ?: ""
        mpGiftCardPrintObject.cardType = CBEnums.MPGiftCardOption.REDEEM.rawValue
        val paymentData = hashMapOf<String, Any>(
            "amount" to balanceAmount,
            "token" to cardNumber,
            "cardEntry" to MPGiftCardManager.entryType,
            "transactionID" to (resultMap["transactionID"] ?: ""),
            "approvedAmount" to approvedAmount,
        )
        // Unlike the approved path, which pays the current check balance, this payment uses the
        // constructor's approvedAmount.
        MPPaymentManager.onGiftCardPayment(ctx, approvedAmount, paymentData)

        // Print Receipt
        MPGiftCardManager.printGiftCardReceipt(ctx, mpGiftCardPrintObject)
        // Update UI
        completionHandler(mpGiftCardPrintObject)
        QMessage.hideLoader()

        // Show Toast
        if(message.count() > 0) {
            QMessage.showToast(message)
        }
    }
}
