/*
 * Finishes a gift card issue by filling the print object and a new issue transaction detail from
 * the item model, the server result map and the shared location, employee, terminal and gateway
 * managers. The transaction detail is attached to the item model, and then three things happen in
 * order: the caller gets both objects, the receipt is printed, and the loader is hidden. The
 * caller's card number is used unless a digital issue returned its own number in the result map.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.model.MPAddItemModel
import com.torsabex.charge.model.cbmodels.CBGiftTransactionDetail
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import kotlin.jvm.internal.Ref

internal fun completeGiftCardIssue(
    mpGiftCardPrintObject: MPGiftCardPrintObject,
    balanceAmount: Double,
    last4CardNumber: Ref.ObjectRef<String>,
    currentItemModel: MPAddItemModel,
    cardNumber: Ref.ObjectRef<String>,
    resultMap: HashMap<String, Any>,
    completionHandler: (mpGiftCardPrintObject: MPGiftCardPrintObject, currentItemModel: MPAddItemModel) -> Unit,
    ctx: Context
) {
    mpGiftCardPrintObject.balanceValue = balanceAmount
    mpGiftCardPrintObject.entryType = MPGiftCardManager.entryType
    mpGiftCardPrintObject.cardLastDigit = last4CardNumber.element
    mpGiftCardPrintObject.requestedAmount = currentItemModel.amount
    mpGiftCardPrintObject.cardType = CBEnums.MPGiftCardOption.ISSUE.rawValue
    // Both requestedAmount and amount take the item amount, so the receipt shows the same value
    // twice.
    mpGiftCardPrintObject.amount = currentItemModel.amount

    var cardNo = cardNumber.element
     // The server's card number replaces the caller's only in DIGITAL mode and only when the map
     // holds a String. That number becomes the transaction token and the item's giftCardNum.
     if(currentItemModel.giftMode == CBEnums.MPGiftCardActionMode.DIGITAL && resultMap["cardNumber"] is String){
        cardNo = resultMap["cardNumber"].toString()
     }

    // The detail starts from a placeholder map, and its fields are then set one by one below.
    val transDetail = CBGiftTransactionDetail().getObjectFromDictonary(
        hashMapOf(
            "" to ""
        )
    )

    transDetail.amount = mpGiftCardPrintObject.amount
    transDetail.locationID = MPLocationManager.locationID
    transDetail.masterLocationID = MPLocationManager.locationObject?.masterLocationID
    transDetail.masterCommChannel = MPLocationManager.locationObject?.masterCommChannel
    transDetail.commChannel = MPLocationManager.commChannel
    transDetail.createdBy = MPEmployeeManager.currentEmployeeID
    transDetail.dateCreated = MPUtility.currentMilliSecond
    transDetail.entryMethod = MPGiftCardManager.entryType
    transDetail.gateWay = CBEnums.MPPaymentGateway.METISGIFT.rawValue

    // Only the last digits are stored as the masked number; the full number goes into token.
    transDetail.maskedCardNumber = last4CardNumber.element
    transDetail.paymentType = CBEnums.MPOrderPayType.METIS_GIFT.rawValue
    transDetail.token = cardNo
    transDetail.cardType = CBEnums.MPOrderPayType.METIS_GIFT.rawValue

    // The item gets the same number that the token holds, so both stay in step.
    currentItemModel.giftCardNum = cardNo
    (resultMap["cardID"] as? String)?.let { cardID ->
        transDetail.giftCardID = cardID
    }
    transDetail.terminalID = MPTerminalManager.terminalID

    var gateway: CBPaymentGateway?
    try{
        gateway = MPPaymentGatewayManager.getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.METISGIFT)}
    catch (e: Exception) {
        gateway = null
    }
    // gatewayID stays unset when no gift gateway is found.
    gateway?.let {
        transDetail.gatewayID = it.gatewayID
    }
    transDetail.transactionID = MPUtility.uniqueUuid
    transDetail.transType = CBEnums.MPGiftTransactionType.ISSUE.rawValue
    // This copies balanceAmount through the print object, as set at the top.
    transDetail.giftBalance = mpGiftCardPrintObject.balanceValue
    currentItemModel.giftTransDetail = transDetail

    // The handler runs before printing, so it already sees giftTransDetail on the item.
    completionHandler(mpGiftCardPrintObject, currentItemModel)
    MPGiftCardManager.printGiftCardReceipt(ctx, mpGiftCardPrintObject)
    QMessage.hideLoader()
}
