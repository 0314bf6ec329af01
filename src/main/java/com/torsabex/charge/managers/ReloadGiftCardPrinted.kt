/*
 * Completes a successful gift card reload. It copies the balance, card digits and reload amount
 * into the print object. It then builds a gift transaction detail from location, employee,
 * terminal and gateway state, and attaches that detail to the item model. The completion handler
 * receives both objects, and only after that is the receipt printed and the loader hidden.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.model.MPAddItemModel
import com.torsabex.charge.model.cbmodels.CBGiftTransactionDetail

internal fun reloadGiftCardPrinted(
    mpGiftCardPrintObject: MPGiftCardPrintObject,
    balanceAmount: Double,
    last4digit: String,
    addItemModel: MPAddItemModel,
    crdNum: String,
    result: HashMap<String, Any>,
    completionHandler: (mpGiftCardObject: MPGiftCardPrintObject, mpAddItemModel: MPAddItemModel) -> Unit,
    ctx: Context) {

    mpGiftCardPrintObject.balanceValue = balanceAmount
    mpGiftCardPrintObject.entryType = MPGiftCardManager.getEntryType()
    mpGiftCardPrintObject.cardLastDigit = last4digit
    // Both the requested amount and the charged amount take the item's amount, so a reload of 25.0
    // sets both to 25.0.
    mpGiftCardPrintObject.requestedAmount = addItemModel.amount
    mpGiftCardPrintObject.cardType = CBEnums.MPGiftCardOption.RELOAD.rawValue
    mpGiftCardPrintObject.amount = addItemModel.amount
    val giftTransDetail = CBGiftTransactionDetail().getObjectFromDictonary(hashMapOf("" to ""))
    giftTransDetail.amount = mpGiftCardPrintObject.amount
    giftTransDetail.commChannel = MPLocationManager.commChannel
    giftTransDetail.locationID = MPLocationManager.locationID
    giftTransDetail.masterLocationID = MPLocationManager.locationObject?.masterLocationID
    giftTransDetail.masterCommChannel = MPLocationManager.locationObject?.masterCommChannel
    giftTransDetail.createdBy = MPEmployeeManager.getCurrentEmployeeID()
    giftTransDetail.dateCreated = MPUtility.currentMilliSecond
    giftTransDetail.entryMethod = MPGiftCardManager.getEntryType()
    giftTransDetail.gateWay = CBEnums.MPPaymentGateway.METISGIFT.rawValue
    giftTransDetail.maskedCardNumber = last4digit
    giftTransDetail.paymentType = CBEnums.MPOrderPayType.METIS_GIFT.rawValue
    giftTransDetail.cardType = CBEnums.MPOrderPayType.METIS_GIFT.rawValue
    giftTransDetail.terminalID = MPTerminalManager.terminalID
    // If the gateway lookup throws, the exception is dropped and gatewayID keeps whatever value
    // the new detail already holds.
    val paymentGateway = try {
        MPPaymentGatewayManager.getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.METISGIFT)
    } catch (exc: Exception) {
        null
    }
    if (paymentGateway != null) {
        giftTransDetail.gatewayID = paymentGateway!!.gatewayID
    }
    giftTransDetail.transactionID = MPUtility.getUniqueUuid()
    giftTransDetail.transType = CBEnums.MPGiftTransactionType.RELOAD.rawValue
    giftTransDetail.token = crdNum
    // Reads the balance set at the start of the function, so that assignment must stay before this
    // one.
    giftTransDetail.giftBalance = mpGiftCardPrintObject.balanceValue
    // A cardID of any non-String type, or no cardID at all, leaves giftCardID unset.
    val giftCardId: String? = if (result["cardID"] is String) result["cardID"] as String else null
    if (giftCardId != null)
        giftTransDetail.giftCardID = giftCardId

    addItemModel.giftTransDetail = giftTransDetail

    // The handler runs before the receipt is printed and the loader is hidden, so it sees the
    // finished transaction detail on the item model.
    completionHandler(mpGiftCardPrintObject, addItemModel)

    MPGiftCardManager.printGiftCardReceipt(ctx, mpGiftCardPrintObject)
    QMessage.hideLoader()
}
