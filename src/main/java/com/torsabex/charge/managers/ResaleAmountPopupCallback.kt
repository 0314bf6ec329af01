/*
 * Handles the result of the resale card popup. With a chosen card cell, it starts a credit-card
 * sale on that cell's gateway, passing the cell's transaction ID and its card details. With no
 * selection, it resets the entered amount. The gateway is matched by comparing the cell's gateWay
 * string with each enum's rawValue, and a value matching none of them does nothing. Some gateways
 * get their credit entry type set before initializePaymentGatway runs.
 */
package com.torsabex.charge.managers

import android.content.Context

import com.torsabex.charge.dialogs.resale.MPResaleCardCell
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.cbmodels.CBCardDetail

internal class ResaleAmountPopupCallback(private val ctx: Context?) : (MPResaleCardCell.MPResaleCardCellDM?) -> Unit {
    override fun invoke(cardCell: MPResaleCardCell.MPResaleCardCellDM?) {
        // A null cell means no card was chosen; see the else branch.
        if (cardCell != null) {
            val currentOrder = MPAddOrderManager.getCurrentOrder()
            val currentCheckID = MPAddOrderManager.getCurrentCheckID()
            MPAddOrderManager.getCustomerIDFromOrderCheck(currentOrder, currentCheckID ?: "")
            // Every branch starts a SALE with pay type CREDIT_CARD and the cell's transactionID.
            val payScreenAction = CBEnums.MPSaleScreenAction.SALE
            val cardDetail = cardCell.cardDetail
            // Card detail is passed as a map under cardDetail, or as null when the cell has none;
            // isFromResale is always true from this path.
            val hashMapFromObject = if (cardDetail != null) CBCardDetail().getHashMapFromObject(cardDetail) else null
            val paymentExtrasData = hashMapOf<String, Any?>(
                "cardDetail" to hashMapFromObject,
                "isFromResale" to true
            )
            // CardConnect, PAX and DIRECT_PAX start without changing the credit entry type.
            if (cardCell.gateWay == CBEnums.MPPaymentGateway.CARDCONNECT.rawValue) {
                MPPaymentManager.initializePaymentGatway(
                    ctx,
                    CBEnums.MPOrderPayType.CREDIT_CARD,
                    payScreenAction,
                    CBEnums.MPPaymentGateway.CARDCONNECT,
                    cardCell.transactionID,
                    paymentExtrasData
                )
            } else if (cardCell.gateWay == CBEnums.MPPaymentGateway.PAX.rawValue) {
                MPPaymentManager.initializePaymentGatway(
                    ctx,
                    CBEnums.MPOrderPayType.CREDIT_CARD,
                    payScreenAction,
                    CBEnums.MPPaymentGateway.PAX,
                    cardCell.transactionID,
                    paymentExtrasData
                )
            } else if (cardCell.gateWay == CBEnums.MPPaymentGateway.DIRECT_PAX.rawValue) {
                MPPaymentManager.initializePaymentGatway(
                    ctx,
                    CBEnums.MPOrderPayType.CREDIT_CARD,
                    payScreenAction,
                    CBEnums.MPPaymentGateway.DIRECT_PAX,
                    cardCell.transactionID,
                    paymentExtrasData
                )
            } else if (cardCell.gateWay == CBEnums.MPPaymentGateway.NMI.rawValue) {
                // NMI, MAGENSA, TSYS, AMP and BBPOS set the entry type to CREDIT before the gateway
                // starts.
                MPPaymentManager.setCreditCardEntryType(CBEnums.MPPaymentCreditEntryType.CREDIT)
                MPPaymentManager.initializePaymentGatway(
                    ctx,
                    CBEnums.MPOrderPayType.CREDIT_CARD,
                    payScreenAction,
                    CBEnums.MPPaymentGateway.NMI,
                    cardCell.transactionID,
                    paymentExtrasData
                )
            } else if (cardCell.gateWay == CBEnums.MPPaymentGateway.MAGENSA.rawValue) {
                MPPaymentManager.setCreditCardEntryType(CBEnums.MPPaymentCreditEntryType.CREDIT)
                MPPaymentManager.initializePaymentGatway(
                    ctx,
                    CBEnums.MPOrderPayType.CREDIT_CARD,
                    payScreenAction,
                    CBEnums.MPPaymentGateway.MAGENSA,
                    cardCell.transactionID,
                    paymentExtrasData
                )
            } else if (cardCell.gateWay == CBEnums.MPPaymentGateway.TSYS.rawValue) {
                MPPaymentManager.setCreditCardEntryType(CBEnums.MPPaymentCreditEntryType.CREDIT)
                MPPaymentManager.initializePaymentGatway(
                    ctx,
                    CBEnums.MPOrderPayType.CREDIT_CARD,
                    payScreenAction,
                    CBEnums.MPPaymentGateway.TSYS,
                    cardCell.transactionID,
                    paymentExtrasData
                )
            } else if (cardCell.gateWay == CBEnums.MPPaymentGateway.AMP.rawValue) {
                MPPaymentManager.setCreditCardEntryType(CBEnums.MPPaymentCreditEntryType.CREDIT)
                MPPaymentManager.initializePaymentGatway(
                    ctx,
                    CBEnums.MPOrderPayType.CREDIT_CARD,
                    payScreenAction,
                    CBEnums.MPPaymentGateway.AMP,
                    cardCell.transactionID,
                    paymentExtrasData
                )
            } else if (cardCell.gateWay == CBEnums.MPPaymentGateway.WORLDNET.rawValue) {
                // WORLDNET is the only gateway here that uses manual credit entry.
                MPPaymentManager.setCreditCardEntryType(CBEnums.MPPaymentCreditEntryType.CREDIT_MANUAL)
                MPPaymentManager.initializePaymentGatway(
                    ctx,
                    CBEnums.MPOrderPayType.CREDIT_CARD,
                    payScreenAction,
                    CBEnums.MPPaymentGateway.WORLDNET,
                    cardCell.transactionID,
                    paymentExtrasData
                )
            } else if (cardCell.gateWay == CBEnums.MPPaymentGateway.BBPOS.rawValue) {
                // BBPOS needs a terminal object. Without one, the terminal dialog is shown and the
                // same entry type and gateway start run in its callback, so nothing starts unless
                // that callback fires.
                val terminalObject = MPTerminalManager.getTerminalObject()
                if (terminalObject != null) {
                    MPPaymentManager.setCreditCardEntryType(CBEnums.MPPaymentCreditEntryType.CREDIT)
                    MPPaymentManager.initializePaymentGatway(
                        ctx,
                        CBEnums.MPOrderPayType.CREDIT_CARD,
                        payScreenAction,
                        CBEnums.MPPaymentGateway.BBPOS,
                        cardCell.transactionID,
                        paymentExtrasData
                    )
                } else {
                    MPDialogManager.showTerminalDialog {
                        MPPaymentManager.setCreditCardEntryType(CBEnums.MPPaymentCreditEntryType.CREDIT)
                        MPPaymentManager.initializePaymentGatway(
                            ctx,
                            CBEnums.MPOrderPayType.CREDIT_CARD,
                            payScreenAction,
                            CBEnums.MPPaymentGateway.BBPOS,
                            cardCell.transactionID,
                            paymentExtrasData
                        )
                    }
                }
            }
        } else {
            // No selection: the entered amount goes back to 0, then the pay screen's tendered
            // amount is refreshed.
            MPPaymentManager.setEnteredAmount(0.0)
            MPPaymentManager.refreshPayScreenTenderedAmount()
        }
    }
}
