/*
 * Completes a successful gift card deactivation. execute picks the token, shows a confirmation
 * dialog and fills the shared print object with balance, entry type, last digits, card type and
 * amount. It then builds a gift transaction detail from that object plus location, employee,
 * terminal, gateway and result-map data. The detail is attached to the item model, and the
 * completion handler gets both objects before the receipt is printed and the loader is hidden.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.model.MPAddItemModel
import com.torsabex.charge.model.cbmodels.CBGiftTransactionDetail
import com.torsabex.charge.model.cbmodels.CBPaymentGateway

class MPGiftCardDeactivateSuccess(private val cardNumber: String,
                                  private val currentItemModel: MPAddItemModel,
                                  private val resultMap: HashMap<String, Any>,
                                  private val mpGiftCardPrintObject: MPGiftCardPrintObject,
                                  private val balanceAmount: Double,
                                  private val last4CardNumber: String,
                                  private val completionHandler: (MPGiftCardPrintObject, MPAddItemModel) -> Unit,
                                  private val ctx: Context) {
    fun execute() {
        // The token defaults to the passed card number. It is replaced only in DIGITAL mode when
        // the result map holds a String under cardNumber; a missing or non-String value, for
        // example an Int, keeps the passed number.
        var token = cardNumber
        // Digital cards use the card number returned by the service as token
        if (currentItemModel.giftMode == CBEnums.MPGiftCardActionMode.DIGITAL) {
            if (resultMap["cardNumber"] as? String != null) {
                val token1 = resultMap["cardNumber"] as String
                token = token1
            }
        }
        MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = "Card deactivated")
        // These fields must be set before the detail is built, because amount and giftBalance
        // below are read back from this object.
        mpGiftCardPrintObject.balanceValue = balanceAmount
        mpGiftCardPrintObject.entryType = MPGiftCardManager.getEntryType()
        mpGiftCardPrintObject.cardLastDigit = last4CardNumber
        mpGiftCardPrintObject.cardType = CBEnums.MPGiftCardOption.DEACTIVATE.rawValue
        mpGiftCardPrintObject.amount = currentItemModel.amount
        // Starts from a new detail object whose fields are then assigned one by one below.
        var giftTransactionDetail = CBGiftTransactionDetail().
            getObjectFromDictonary( hashMapOf<String, Any>(Pair("",  "")))

        giftTransactionDetail.amount = mpGiftCardPrintObject.amount
        giftTransactionDetail.commChannel = MPLocationManager.getCommChannel()
        giftTransactionDetail.locationID = MPLocationManager.getLocationID()
        giftTransactionDetail.masterLocationID = MPLocationManager.getLocationObject()?.masterLocationID
        giftTransactionDetail.masterCommChannel = MPLocationManager.getLocationObject()?.masterCommChannel
        giftTransactionDetail.createdBy = MPEmployeeManager.getCurrentEmployeeID()
        giftTransactionDetail.dateCreated = MPUtility.getCurrentMilliSecond()
        giftTransactionDetail.entryMethod = MPGiftCardManager.getEntryType()
        giftTransactionDetail.gateWay = CBEnums.MPPaymentGateway.METISGIFT.rawValue
        giftTransactionDetail.maskedCardNumber = last4CardNumber
        giftTransactionDetail.paymentType = CBEnums.MPOrderPayType.METIS_GIFT.rawValue
        giftTransactionDetail.terminalID = MPTerminalManager.getTerminalID()
        var currentMetisGiftGateway: CBPaymentGateway? = null
        // Because the exception is swallowed, a successful deactivation is still recorded and
        // printed when no gateway can be found.
        try {
            currentMetisGiftGateway = MPPaymentGatewayManager.getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.METISGIFT)
        }catch (e: Exception){
            // gateway lookup failure leaves gatewayID unset
        }
        if (currentMetisGiftGateway != null) {
            giftTransactionDetail.gatewayID = currentMetisGiftGateway.gatewayID
        }
        // A fresh identifier is made on each execute call, so running it twice yields two details
        // with different transaction IDs.
        giftTransactionDetail.transactionID = MPUtility.getUniqueUuid()
        giftTransactionDetail.transType = CBEnums.MPGiftTransactionType.DEACTIVATE.rawValue
        giftTransactionDetail.token = token
        giftTransactionDetail.cardType = CBEnums.MPOrderPayType.METIS_GIFT.rawValue
        giftTransactionDetail.giftBalance = mpGiftCardPrintObject.balanceValue
        // Only a String cardID is copied; any other type leaves giftCardID untouched.
        if (resultMap?.get("cardID") != null && resultMap?.get("cardID") as? String != null) {
            giftTransactionDetail.giftCardID = resultMap?.get("cardID") as String
        }
        currentItemModel.giftTransDetail = giftTransactionDetail
        // The handler runs before printing, so it receives the item model with giftTransDetail
        // already attached, and any change it makes to the print object shows on the receipt.
        completionHandler(mpGiftCardPrintObject, currentItemModel)
        MPGiftCardManager.printGiftCardReceipt(ctx, mpGiftCardPrintObject)
        QMessage.hideLoader()
    }
}
