/*
 * Builds payment requests, transaction-detail records and price figures for the checkout flow. It
 * keeps no state of its own: it reads and writes the shared state held by MPPaymentManager,
 * MPAddOrderManager, MPPaymentGatewayManager and MPLocationManager, and it reads and stores
 * records through CouchbaseDBHelper. The request builders read MPPaymentManager.enteredAmount and
 * the current order and check, so those must be set before they run.
 * createTransactionDetailDocument turns a finished MPTransactionObject into a CBTransactionDetail.
 * It lets a gateway helper merge the gateway's response, adjusts the surcharge and tax, and for a
 * payment tied to a customer saves or updates that customer's stored card through
 * createCardDetailForCustomer.
 */
package com.torsabex.charge.managers

import android.content.Context

import com.torsabex.charge.R
import com.torsabex.charge.callbacks.TipPromptListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.dialogs.loader.MPLoaderView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPOrderHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.payment.MPBBPOSHelper
import com.torsabex.charge.helpers.payment.MPMagTekHelper
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCardDetail
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.model.cbmodels.CBTransactionDetail
import com.torsabex.charge.model.datamodels.MPPayModel

object MPPaymentHelper {

    /**
     * Builds a terminal authorization request and starts it once the surcharge has been checked.
     * The total is entered amount + surcharge + tip + tip surcharge; for example 100 + 3 + 10 +
     * 0.30 gives 113.30. The surcharge is taken on the amount without tax when
     * non-cash-without-tax pricing is on. It is zero for any action other than SALE and for the
     * "ebt" tender.
     */
    fun createPaxAuthRequest(payModel: MPPayModel, payReqOb: MPPaymentRequestObject) {
        // With no context nothing is built and no request starts.
        val ctx = payModel.ctx ?: return
        val paymentAmount2 = MPPaymentManager.enteredAmount ?: 0.0
        var amountWithoutTax = paymentAmount2
        if (MPCommonFunctions.isNonCashWithoutTax()) {
            // The `!!` requires a current check whenever non-cash-without-tax pricing is on.
            amountWithoutTax = MPCommonFunctions.getCalculatedAmountWithoutTax(MPAddOrderManager.currentCheck!!, paymentAmount2)
        }
        // The gateway is set before the surcharge is worked out, because getSurchargeAmount reads
        // its gatewayID.
        payReqOb.gateway = MPPaymentGatewayManager.creditPaymentGateway
        var surchargeAmount: Double = if (payModel.currentAction == CBEnums.MPSaleScreenAction.SALE && payModel.tenderType != "ebt") {
            MPCommonFunctions.getSurchargeAmount(amountWithoutTax, false, payReqOb.gateway?.gatewayID)
        } else {
            0.0
        }
        var payAmount = paymentAmount2 + surchargeAmount + payModel.tipAmount + payModel.tipSurcharge
        payReqOb.amount = payAmount
        payReqOb.applySurcharge = payModel.applySurcharge
        payReqOb.orderID = MPAddOrderManager.currentOrder?.orderID ?: ""
        payReqOb.checkID = MPAddOrderManager.currentCheck?.checkID ?: ""
        payReqOb.disableManual = payModel.disableManual
        payReqOb.refNumber = MPAddOrderManager.currentOrder?.refNumber ?: ""
        payReqOb.tenderType = payModel.tenderType ?: ""

        // The check runs before the request starts, and the request starts from inside the
        // callback. If the check accepts and returns a surcharge, the total is rebuilt with that
        // figure. If it returns no figure, the locally computed surcharge stays.
        // startPaxAuthRequest is called whether or not the surcharge was accepted.
        MPPaymentManager.validateSurchargeAmount(payReqOb) { validatedRequest, isValidSurcharge ->
            if (isValidSurcharge) {
                surchargeAmount = validatedRequest.surChargeAmount ?: surchargeAmount
                payAmount = surchargeAmount + paymentAmount2 + payModel.tipAmount + payModel.tipSurcharge
                payReqOb.amount = payAmount
            }
            MPPaymentManager.startPaxAuthRequest(ctx, payModel, payReqOb)
        }
    }

    /**
     * Shows the paying loader, then rebuilds a capture request for the current order. Card data
     * comes from the transaction detail already stored for that order. The total is rounded to two
     * decimals; for example 20 + 0.60 surcharge + 3 tip + 0.09 tip surcharge gives 23.69.
     */
    private fun createPostAuthRequest(payModel: MPPayModel, isReportResponse: Boolean) {
        if (payModel.ctx == null) {
            return
        }
        // The loader's cancel handler is empty, so pressing cancel leaves the flow running.
        QMessage.showLoader(localizedString(R.string.please_wait_while_paying), object : MPLoaderView.LoaderListener {
            override fun onCancel() {
            }
        })
        // For a quick charge, the order and reference numbers are fetched before
        // currentOrder.refNumber is read below.
        if (MPAddOrderManager.addItemModel?.isQuickCharge == true) {
            MPAddOrderManager.getOrderNumberRefNumber()
        }
        val paymentAmount = MPPaymentManager.enteredAmount ?: 0.0
        if (MPCommonFunctions.isNonCashWithoutTax()) {
            MPCommonFunctions.getCalculatedAmountWithoutTax(MPAddOrderManager.currentCheck!!, paymentAmount)
        }
        val transDetailCC = CouchbaseDBHelper.getTransactionDetailForOrderID(MPAddOrderManager.currentOrder?.orderID ?: "", MPAddOrderManager.currentOrder?.locationID ?: "")
        val payAmount = (paymentAmount + payModel.surcharge + payModel.tipAmount + payModel.tipSurcharge).roundTo2Decimal()
        val transactionObject = CBTransaction().getObjectFromDictonary(hashMapOf<String, Any>("" to ""))
        val transObj = MPPaymentManager.createTransactionObject("") ?: MPTransactionObject()
        // The stored detail becomes the parent of the new request: card number, type, gateway,
        // batch and reference are copied into the parent transaction. With no stored detail the
        // parent stays null, and the ECR and original reference numbers below fall back to empty
        // strings.
        if (transDetailCC != null) {
            transactionObject.paidAmount = payAmount
            transactionObject.transactionRef = transDetailCC.transactionRef
            transactionObject.cardNumber = transDetailCC.maskedCardNumber
            transactionObject.cardType = transDetailCC.cardType ?: ""
            transactionObject.gatewayID = transDetailCC.gatewayID
            transactionObject.batchID = transDetailCC.batchID
            transObj.parentObject = MPTransactionObject()
            transObj.parentObject?.transaction = transactionObject
            transObj.parentObject?.transactionDetail = transDetailCC
            transObj.referenceNumber = transDetailCC.referenceNumber
        }
        val payReqOb = MPPaymentRequestObject()
        payReqOb.disableManual = payModel.disableManual
        payReqOb.amount = payAmount
        payReqOb.tenderType = payModel.tenderType
        payReqOb.gateway = MPPaymentGatewayManager.creditPaymentGateway
        payReqOb.refNumber = MPAddOrderManager.currentOrder?.refNumber ?: ""
        payReqOb.ecrRefNo = transObj.parentObject?.transactionDetail?.referenceNumber ?: ""
        payReqOb.orgRefNum = transObj.parentObject?.transactionDetail?.transactionRef ?: ""
        payReqOb.orderID = MPAddOrderManager.currentOrder?.orderID ?: ""
        payReqOb.checkID = MPAddOrderManager.currentCheck?.checkID ?: ""
    }


    /**
     * Sums the surcharge fees already given back on one transaction. Only REFUND and TIPREFUND
     * entries whose parentTransactionID equals transID count, and a missing fee counts as 0. For
     * example, refunds of 0.50 and 1.00 against the same parent return 1.50; an empty list returns
     * 0.0.
     */
    fun getRefundedSurchargeAmountForTransIDFromTransList(transID: String, aryTrans: ArrayList<CBTransaction>): Double {
        var fees = 0.0
        for (trans in aryTrans) {
            if (trans.transactionType == CBEnums.MPTransactionType.REFUND.rawValue || trans.transactionType == CBEnums.MPTransactionType.TIPREFUND.rawValue) {
                if (trans.parentTransactionID != null && trans.parentTransactionID == transID) {
                    fees += trans.surChargeFee ?: 0.0
                }
            }
        }
        return fees
    }

    /**
     * Looks for the gateway of the transaction, first by its own gatewayID. When none is found and
     * either the transaction or the order is an online document, it looks for an online credit
     * gateway with the current credit gateway's name. The result is true on every path, whatever
     * these lookups find.
     */
    fun isTipSectionEnabled(transaction: CBTransaction?, order: CBOrder?): Boolean {
        val creditPaymentGateway = MPPaymentGatewayManager.getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT)
        var gatewayForTransaction: CBPaymentGateway? = null
        val gatewayID = transaction?.gatewayID
        if (!gatewayID.isNullOrEmpty()) {
            gatewayForTransaction = MPPaymentGatewayManager.getCurrentGatewayByID(gatewayID)
        }
        if (gatewayForTransaction == null) {
            if (transaction?.appType == CBEnums.MPDocumentAppType.ONLINE.rawValue) {
                val gateWay = MPPaymentGatewayManager.getCurrentOnlineGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT, creditPaymentGateway?.name ?: "")
                if (gateWay != null) {
                    gatewayForTransaction = MPPaymentGatewayManager.getCurrentOnlineGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT, creditPaymentGateway?.name ?: "")
                    return true
                }
            }
            if (order?.appType == CBEnums.MPDocumentAppType.ONLINE.rawValue) {
                val gateWay = MPPaymentGatewayManager.getCurrentOnlineGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT, creditPaymentGateway?.name ?: "")
                if (gateWay != null) {
                    gatewayForTransaction = MPPaymentGatewayManager.getCurrentOnlineGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT, creditPaymentGateway?.name ?: "")!!
                }
            }
        }
        return true
    }

    /**
     * Decides whether to ask for a tip, based on the gateway with this ID. Nothing is enabled
     * unless the gateway exists and credit surcharge is switched on (enableCreditSurcharge == 1).
     * Then the tip request flag of the gateway's surcharge settings decides. Only a gateway with
     * no surcharge object falls back to its enableTipWindow flag. A gateway that has a surcharge
     * object with tipRequest not 1 gets no prompt, even if its tip window is on.
     */
    fun isTipPromptEnabled(gatewayID: String?): Boolean {
        var isPromptEnabled = false
        if (!gatewayID.isNullOrEmpty()) {
            val gateWay = MPPaymentGatewayManager.getCurrentGatewayByID(gatewayID)
            if (gateWay != null) {
                if (MPCommonFunctions.enableCreditSurcharge == 1) {
                    if (gateWay.surCharge?.tipRequest == 1) {
                        isPromptEnabled = true
                    } else if (gateWay.enableTipWindow == 1 && gateWay.surCharge == null) {
                        isPromptEnabled = true
                    }
                }
            }
        }
        return isPromptEnabled
    }

    /**
     * Records a tip on a user-defined tender. The action is TIPADD, or TIPEDIT when a tip is
     * already applied. The created document's payment becomes the shared
     * MPPaymentManager.paymentObject before the callback handler runs, so the handler sees the new
     * payment.
     */
    fun createUserDefinedTransactionDocument(ctx: Context, transactionModel: MPTransactionObject, listener: TipPromptListener) {
        transactionModel.gateway = CBEnums.MPPaymentGateway.USERDEFINED
        transactionModel.currentAction = CBEnums.MPTransactionAction.TIPADD
        if (transactionModel.tipApplied) {
            transactionModel.currentAction = CBEnums.MPTransactionAction.TIPEDIT
        }
        val transactionObject = MPPaymentManager.createATransactionDocument(transactionModel)
        MPPaymentManager.paymentObject = transactionObject.currentPayment
        MPPaymentManager.handleCallbackAfterTipAddPayment(ctx, transactionObject, listener)
    }

    /**
     * Sets the amount to resell before the card is chosen, starting from the top-of-screen amount.
     * A zero amount is replaced with the balance, and an amount above the balance is capped to it.
     * For example, with a balance of 30, a top amount of 0 or 50 becomes 30, while 20 stays 20.
     * The tendered display is refreshed only when the amount changes.
     */
    fun openResaleAmountPopup(ctx: Context) {
        val payScreenTopViewAmount = MPPaymentManager.payScreenTopViewAmount
        MPPaymentManager.enteredAmount = payScreenTopViewAmount
        if (payScreenTopViewAmount == 0.0) {
            MPPaymentManager.enteredAmount = MPPaymentManager.payScreenTopBalanceAmount
            MPPaymentManager.updatePayScreenTenderedAmount()
        }
        if ((MPPaymentManager.enteredAmount ?: 0.0) > MPPaymentManager.payScreenTopBalanceAmount) {
            MPPaymentManager.enteredAmount = MPPaymentManager.payScreenTopBalanceAmount
            MPPaymentManager.updatePayScreenTenderedAmount()
        }
        // The card to charge again is picked next; ResaleAmountPopupCallback starts its payment.
        MPPaymentManager.openResalePayment(ctx)
    }

    /**
     * Saves the card used in a payment onto the customer, as that customer's default card. A card
     * already stored for this customer and masked number is updated with the new token, gateway
     * and expiry. Otherwise a new card record is created. In both cases the customer's previous
     * default card is first set to isDefault 0, so only the saved card is left as default.
     */
    private fun createCardDetailForCustomer(customerID: String, transObj: MPTransactionObject, transDetail: CBTransactionDetail) {
        val isDefaultOff = 0
        val isDefaultOn = 1
        // The lookup needs a customer ID, a non-empty masked number and a token. Without them it
        // is skipped.
        val cardDetail = if (customerID.isNotEmpty() && !transDetail.maskedCardNumber.isNullOrEmpty() && !transDetail.token.isNullOrEmpty()) {
            CouchbaseDBHelper.getCardDetailForCustomerID(transDetail.locationID, customerID, transDetail.maskedCardNumber)
        } else {
            null
        }
        if (cardDetail != null) {
            // Expiry comes from cardExpDate when present, otherwise from expDate, otherwise from
            // tokenExpiry.
            var expiry = transDetail.cardExpDate
            if (!transDetail.expDate.isNullOrEmpty() && expiry.isNullOrEmpty()) {
                expiry = transDetail.expDate ?: ""
            } else if (!transDetail.tokenExpiry.isNullOrEmpty() && expiry.isNullOrEmpty()) {
                expiry = transDetail.tokenExpiry ?: ""
            }
            val ref = transDetail.orderRefNum
            // The default card is looked up by the current location, while the matching card above
            // is looked up by the transaction's location.
            val objDefaultCard = CouchbaseDBHelper.getDefaultCardDetailForCustomerID(MPLocationManager.locationID, customerID)
            if (objDefaultCard != null) {
                CouchbaseDBHelper.updateCardDetailWithPartialData(objDefaultCard.cardDetailID ?: "", hashMapOf("isDefault" to isDefaultOff))
            }
            CouchbaseDBHelper.updateCardDetailWithPartialData(cardDetail.cardDetailID ?: "", hashMapOf(
                "token" to transDetail.token,
                "tokenNumber" to transDetail.token,
                "merchantRef" to transDetail.merchantID,
                "tokenMerchantRef" to transDetail.responseTransRef,
                "cardExpDate" to expiry,
                "cardType" to transDetail.cardType,
                "type" to transDetail.cardType,
                "ref" to ref,
                "isDefault" to isDefaultOn,
                "gateway" to transDetail.gateWay,
                "gatewayID" to transDetail.gatewayID)
            )
        } else {
            // This repeats the lookup's guard, so when the lookup was skipped for missing data, no
            // card is created either.
            if (customerID.isNotEmpty() && !(transDetail.maskedCardNumber.isNullOrEmpty()) && !(transDetail.token.isNullOrEmpty())) {

                // WORLDNET cards are stored only with a merchant reference; without one the method
                // returns without saving.
                if (transObj.gtWayObject?.name.equals(CBEnums.MPPaymentGateway.WORLDNET.rawValue)) {
                    if (transDetail.merchantRef.isNullOrEmpty()) {
                        return
                    }
                }

                var expiry = transDetail.cardExpDate
                if (!transDetail.expDate.isNullOrEmpty() && expiry.isNullOrEmpty()) {
                    expiry = transDetail.expDate ?: ""
                } else if (!transDetail.tokenExpiry.isNullOrEmpty() && expiry.isNullOrEmpty()) {
                    expiry = transDetail.tokenExpiry ?: ""
                }
                val cardDetail = CBCardDetail().getObjectFromDictionary(hashMapOf())
                cardDetail.customerID = customerID
                cardDetail.cardExpDate = expiry
                cardDetail.lastFour = transDetail.maskedCardNumber
                cardDetail.locationID = transDetail.locationID
                cardDetail.token = transDetail.token
                cardDetail.tokenMerchantRef = transDetail.responseTransRef
                cardDetail.merchantRef = transDetail.merchantRef
                cardDetail.holderName = transDetail.cardHolderName
                cardDetail.ref = transDetail.orderRefNum
                cardDetail.status = 1
                cardDetail.isDefault = isDefaultOn
                cardDetail.gateway = transDetail.gateWay
                cardDetail.gatewayID = transDetail.gatewayID
                cardDetail.cardType = transDetail.cardType
                cardDetail.type = transDetail.cardType
                cardDetail.tokenNumber = transDetail.token

                // Cards typed "CHECKING" are flagged as ACH accounts.
                if (cardDetail.cardType == "CHECKING") {
                    cardDetail.achDetail = 1
                }
                // The raw cardExpDate is read as month then year. The first two characters become
                // the month and the next two the year. A length over 3 guarantees the substring(2,
                // 4) call has four characters to read.
                if (!transDetail.cardExpDate.isNullOrEmpty()) {
                    if (transDetail.cardExpDate!!.length > 3) {
                        val month = transDetail.cardExpDate!!.substring(0, 2)
                        val year = transDetail.cardExpDate!!.substring(2, 4)
                        cardDetail.expiryMonth = month
                        cardDetail.expiryYear = year
                    }
                }
                val objDefaultCard = CouchbaseDBHelper.getDefaultCardDetailForCustomerID(MPLocationManager.locationID, customerID)
                if (objDefaultCard != null) {
                    CouchbaseDBHelper.updateCardDetailWithPartialData(
                        objDefaultCard.cardDetailID ?: "",
                        hashMapOf("isDefault" to isDefaultOff)
                    )
                }
                CouchbaseDBHelper.createNewCardDetail(cardDetail)
            }
        }
    }

    /**
     * Adds a payment to the customer's redeemed-credit total in the database, with any refund
     * amount taken off it. This only runs for PAYMENT and TIPADD actions, for a saved customer,
     * and for an amount above zero. For example, with redeemed credit 10, a refund of 2 and a
     * payment of 5, the total becomes 13. The in-memory current customer is updated too when it is
     * the same customer.
     */
    fun deductCustomerHouseCashAmount(order: CBOrder?, transactionAmount: Double, currentAction: CBEnums.MPTransactionAction, refundAmount: Double) {
        if (currentAction == CBEnums.MPTransactionAction.PAYMENT || currentAction == CBEnums.MPTransactionAction.TIPADD) {
            if (!order?.customerID.isNullOrEmpty()) {
                val objCustomer = CouchbaseDBHelper.getCustomerIfSaved(order?.customerID ?: "")
                if (objCustomer != null) {
                    if (transactionAmount > 0) {
                        // A null total is treated as zero before the arithmetic.
                        if (objCustomer.redeemedCredit == null) {
                            objCustomer.redeemedCredit = 0.0
                        }
                        objCustomer.redeemedCredit = (objCustomer.redeemedCredit ?: 0.0) - refundAmount
                        objCustomer.redeemedCredit = (objCustomer.redeemedCredit ?: 0.0) + transactionAmount
                        CouchbaseDBHelper.updateCustomerWithPartialData(order?.customerID ?: "", hashMapOf("redeemedCredit" to objCustomer.redeemedCredit))
                        if (MPAddOrderManager.currentCustomer != null && MPAddOrderManager.currentCustomer?.customerID == objCustomer.customerID) {
                            MPAddOrderManager.currentCustomer?.redeemedCredit = objCustomer.redeemedCredit
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the most recent transaction detail stored for the credit gateway at this location to
     * find the open batch. It then loads every credit payment in that batch. When there is no
     * credit gateway, no such detail or no batch ID, it only hides the loader.
     */
    fun doCodeToCaptureAllTransaction() {
        val creditGateway = MPPaymentGatewayManager.getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT)
        val objTransactionDetail = if (creditGateway != null) {
            CouchbaseDBHelper.getLastTransactionDetailForBatchID(MPLocationManager.locationID, creditGateway.name)
        } else {
            null
        }
        if (creditGateway != null && objTransactionDetail != null && !objTransactionDetail.batchID.isNullOrEmpty()) {
            CouchbaseDBHelper.getAllCreditPaymentForBatchID(objTransactionDetail.locationID, objTransactionDetail.batchID!!)
        } else {
            QMessage.hideLoader()
        }
    }

    /**
     * Builds the transaction detail for a transaction and returns the transaction object with the
     * detail attached. The fields are set in this order: base fields, gateway ID, order data, then
     * the gateway-specific response data. After that come the surcharge and tax adjustments, card
     * data from a tab, and finally the customer's saved card. The returned object may be a
     * different instance from the one passed in, because the gateway helpers return their own
     * pair.
     */
    fun createTransactionDetailDocument(transObject: MPTransactionObject): MPTransactionObject {
        var transObjectCopy = transObject
        var transactionDetailCopy: CBTransactionDetail
        val transactionDetail = CBTransactionDetail().getObjectFromDictonary(hashMapOf())
        transactionDetailCopy = transactionDetail
        transactionDetail.transactionID = MPUtility.getUniqueUuid()
        transactionDetail.checkID = transObject.checkID
        transactionDetail.appType = MPUtility.getAndroidAppType()
        MPTerminalManager.isSelfOrderingTerminal()
        transactionDetail.dateCreated = MPUtility.getCurrentMilliSecond()
        transactionDetail.paymentType = transObject.paymentType
        transactionDetail.blindRefund = if (transObject.isBlindRefund) 1 else null
        transactionDetail.transType = transObject.transactionType.rawValue
        transactionDetail.gateWay = transObject.gateway.rawValue
        transactionDetail.tenderType = transObject.tenderType.toString()
        transactionDetail.merchantID = transObject.merchantID
        transactionDetail.forHold = transObject.isForHold

        transactionDetail.masterLocationID = MPLocationManager.locationObject?.masterLocationID
        transactionDetail.masterCommChannel = MPLocationManager.locationObject?.masterCommChannel
        transactionDetail.applyRewardPaySurcharge = if (transObject.applySurcharge) 1 else 0
        // For a payment, the gateway ID comes from the transaction's gateway object when it has
        // one. Credit, debit and EBT payments otherwise fall back to the current credit gateway;
        // ACH has no fallback. Other payment types get no gateway ID here. For refunds and other
        // actions on a parent transaction, the parent's gateway ID wins.
        if (transObject.currentAction == CBEnums.MPTransactionAction.PAYMENT) {
            if (transObject.paymentType == CBEnums.MPOrderPayType.CREDIT_CARD.rawValue && !transObject.gtWayObject?.gatewayID.isNullOrEmpty()) {
                transactionDetail.gatewayID = transObject.gtWayObject?.gatewayID
            } else if (transObject.paymentType == CBEnums.MPOrderPayType.ACH.rawValue && !transObject.gtWayObject?.gatewayID.isNullOrEmpty()) {
                transactionDetail.gatewayID = transObject.gtWayObject?.gatewayID
            } else if (transObject.paymentType == CBEnums.MPOrderPayType.CREDIT_CARD.rawValue && MPPaymentGatewayManager.creditPaymentGateway != null) {
                transactionDetail.gatewayID = MPPaymentGatewayManager.creditPaymentGateway?.gatewayID
            }
            if (transObject.paymentType == CBEnums.MPOrderPayType.DEBIT_CARD.rawValue && !transObject.gtWayObject?.gatewayID.isNullOrEmpty()) {
                transactionDetail.gatewayID = transObject.gtWayObject?.gatewayID
            } else if (transObject.paymentType == CBEnums.MPOrderPayType.DEBIT_CARD.rawValue && MPPaymentGatewayManager.creditPaymentGateway != null) {
                transactionDetail.gatewayID = MPPaymentGatewayManager.creditPaymentGateway?.gatewayID
            }
            if (transObject.paymentType == CBEnums.MPOrderPayType.EBT.rawValue && !transObject.gtWayObject?.gatewayID.isNullOrEmpty()) {
                transactionDetail.gatewayID = transObject.gtWayObject?.gatewayID
            } else if (transObject.paymentType == CBEnums.MPOrderPayType.EBT.rawValue && MPPaymentGatewayManager.creditPaymentGateway != null) {
                transactionDetail.gatewayID = MPPaymentGatewayManager.creditPaymentGateway?.gatewayID
            }
        } else if (transObject.parentObject?.transaction != null) {
            if (!transObject.parentObject?.gatewayID.isNullOrEmpty()) {
                transactionDetail.gatewayID = transObject.parentObject?.gatewayID
            } else {
                transactionDetail.gatewayID = transObject.gtWayObject?.gatewayID
            }
        } else {
            transactionDetail.gatewayID = transObject.gtWayObject?.gatewayID
        }
        transactionDetail.terminalID = MPTerminalManager.terminalID ?: ""
        // A user-defined tender reports its own pay type and house-account flag instead of the
        // generic payment type.
        if (transObject.gateway == CBEnums.MPPaymentGateway.USERDEFINED && transObject.userDefinedPayment != null) {
            transactionDetail.paymentType = transObject.userDefinedPayment?.payType ?: ""
            transactionDetail.houseAccount = transObject.userDefinedPayment?.isHouseAccount
        }
        transactionDetail.amount = transObject.currentAmount
        if (transObject.transactionType == CBEnums.MPTransactionType.VOID_BALANCE) {
            transactionDetail.surChargeFee = transObject.preSurcharge
        }
        // Order fields are copied only when the check named by checkID exists in the order;
        // totalAmount is that check's total.
        val currentOrder = transObject.currentOrder
        if (currentOrder != null) {
            val currentCheck = MPAddOrderManager.getCheckFromOrder(currentOrder, transObject.checkID)
            if (currentCheck != null) {
                transactionDetail.customerID = currentOrder.customerID ?: ""
                transactionDetail.orderID = currentOrder.orderID
                transactionDetail.locationID = currentOrder.locationID
                transactionDetail.totalAmount = currentCheck.total
                transactionDetail.createdBy = currentOrder.createdBy ?: ""
                transactionDetail.roleID = currentOrder.roleID ?: ""
                transactionDetail.orderRefNum = currentOrder.refNumber ?: ""
                if (!currentOrder.customerName.isNullOrEmpty()) {
                    transactionDetail.cardHolderName = currentOrder.customerName ?: ""
                }
            }
        }
        // Cash carries the pre-computed surcharge unchanged.
        if (transObject.paymentType == CBEnums.MPOrderPayType.CASH.rawValue) {
            transactionDetail.surChargeFee = transObject.preSurcharge
            if (transObject.transactionType == CBEnums.MPTransactionType.RETURN) {
                transactionDetail.amount = transObject.currentAmount
            }
        }
        // Only card-like tenders get gateway response data. Each gateway helper reads
        // responseObject and returns an updated pair of transaction and detail. With no response,
        // or for a gateway not listed, the detail stays as built above.
        if (transObject.paymentType == CBEnums.MPOrderPayType.CREDIT_CARD.rawValue || transObject.paymentType == CBEnums.MPOrderPayType.DEBIT_CARD.rawValue || transObject.paymentType == CBEnums.MPOrderPayType.ACH.rawValue || transObject.paymentType == CBEnums.MPOrderPayType.GIFT.rawValue || transObject.paymentType == CBEnums.MPOrderPayType.WALK_PAY.rawValue || transObject.paymentType == CBEnums.MPOrderPayType.METIS_GIFT.rawValue || transObject.paymentType == CBEnums.MPOrderPayType.CONNECT_PAY.rawValue || transObject.paymentType == CBEnums.MPOrderPayType.EBT.rawValue) {
            when (transObject.gateway) {
                CBEnums.MPPaymentGateway.MAGENSA -> {
                    if (transObject.responseObject != null) {
                        val (first, second) = MPMagTekHelper.createTransactionDetailFromMagenaResponse(transObject, transactionDetail)
                        transObjectCopy = first
                        transactionDetailCopy = second
                    } else {
                        transactionDetailCopy = transactionDetail
                    }
                }
                CBEnums.MPPaymentGateway.BBPOS -> {
                    if (transObject.responseObject != null) {
                        val (first, second) = MPBBPOSHelper.getTransactionDetailFromBBPOSResponse(transObject, transactionDetail)
                        transObjectCopy = first
                        transactionDetailCopy = second
                    } else {
                        transactionDetailCopy = transactionDetail
                    }
                }
                CBEnums.MPPaymentGateway.AUTHNET -> {
                    if (transObject.responseObject != null) {
                        val (first, second) = MPAuthNetHelper.createTransactionDetailFromAuthNetResponse(transObject, transactionDetail)
                        transObjectCopy = first
                        transactionDetailCopy = second
                    } else {
                        transactionDetailCopy = transactionDetail
                    }
                }
                CBEnums.MPPaymentGateway.TSYS -> {
                    if (transObject.responseObject != null) {
                        val (first, second) = MPTSYSHelper.createTransactionDetailFromTSYSResponse(transObject, transactionDetail)
                        transObjectCopy = first
                        transactionDetailCopy = second
                    } else {
                        transactionDetailCopy = transactionDetail
                    }
                }
                CBEnums.MPPaymentGateway.WORLDNET -> {
                    if (transObject.responseObject != null) {
                        val (first, second) = MPWorldNetHelper.createTransactionDetailFromWorldnetResponse(transObject, transactionDetail)
                        transObjectCopy = first
                        transactionDetailCopy = second
                    } else {
                        transactionDetailCopy = transactionDetail
                    }
                }
                else -> {
                    transactionDetailCopy = transactionDetail
                }
            }
            // A full refund returns only the surcharge not yet refunded on the parent. For
            // example, a parent surcharge of 3.00 with 1.00 already refunded gives 2.00. A zero
            // result is stored as null.
            if (transObjectCopy.currentAction == CBEnums.MPTransactionAction.FULLREFUND && transObjectCopy.parentObject?.transaction != null) {
                val transactionList = transObjectCopy.parentObject?.currentPayment?.transactionList
                if (transactionList != null) {
                    val preSurChargeAmnt = getRefundedSurchargeAmountForTransIDFromTransList(transObjectCopy.parentObject?.transaction?.transactionID!!, transactionList)
                    val totalSurChargeAmnt = transObjectCopy.parentObject?.transaction?.surChargeFee ?: 0.0
                    val surcharge = totalSurChargeAmnt - preSurChargeAmnt
                    transactionDetailCopy.surChargeFee = if (surcharge.isNilOrZero()) null else surcharge
                }
            }
        }
        if (transObjectCopy.currentOrder != null) {
            var amountToCheckGoingToClose = transactionDetailCopy.amount ?: 0.0
            // Despite its name, this holds the tax charged on the surcharges, not a percentage. It
            // is computed as the sum of card surcharges in the current payment times the order's
            // tax percent, divided by 100. For example, 4.00 of surcharges at 8% gives 0.32. It is
            // zeroed when reward pay is on for the gateway.
            var totalSalesTaxPercentage = MPOrderHelper.getTotalTaxPercent(transObjectCopy.currentOrder!!)
            // Tax owed on the card surcharges of the current payment
            totalSalesTaxPercentage = (MPPaymentHelper2.getTotalCCPaymentSurcharge(MPPaymentManager.paymentObject?.transactionList) * totalSalesTaxPercentage) / 100
            val gatewayID = transObjectCopy.gtWayObject?.gatewayID ?: ""
            if (MPCommonFunctions.isRewardPayEnabled(gatewayID)) {
                totalSalesTaxPercentage = 0.0
            }
            // To decide whether the order will close, that tax is removed from the amount, except
            // for ACH, which uses the full amount.
            amountToCheckGoingToClose -= totalSalesTaxPercentage
            if (transactionDetailCopy.paymentType == CBEnums.MPOrderPayType.ACH.rawValue) {
                amountToCheckGoingToClose = transactionDetailCopy.amount ?: 0.0
            }
            // Only orders with deposits, and only payments other than credit card that would close
            // the order, move the tax into the surcharge field. The surcharge is not set for ACH
            // partial or full refunds. The amount is reduced by the tax except for REFUND,
            // TIPREFUND and VOID_BALANCE.
            if (transObjectCopy.currentOrder != null && !transObjectCopy.currentOrder!!.depositList.isNullOrEmpty()) {
                if (MPOrderHelper.isOrderGoingToClose(transObjectCopy.currentOrder!!, amountToCheckGoingToClose, null, transObjectCopy.paymentType) && transObjectCopy.paymentType != CBEnums.MPOrderPayType.CREDIT_CARD.rawValue) {
                    if (transactionDetailCopy.paymentType != CBEnums.MPOrderPayType.ACH.rawValue || transObjectCopy.currentAction != CBEnums.MPTransactionAction.PARTIALREFUND && transObjectCopy.currentAction != CBEnums.MPTransactionAction.FULLREFUND) {
                        transactionDetailCopy.surChargeFee = totalSalesTaxPercentage
                    }
                    if (transObjectCopy.transactionType != CBEnums.MPTransactionType.REFUND && transObjectCopy.transactionType != CBEnums.MPTransactionType.TIPREFUND && transObjectCopy.transactionType != CBEnums.MPTransactionType.VOID_BALANCE) {
                        transactionDetailCopy.amount = (transactionDetailCopy.amount ?: 0.0) - totalSalesTaxPercentage
                    }
                }
            }
        }
        if (transObjectCopy.currentOrder != null) {
            // An order opened on a tab reuses the tab's card type, holder name and masked number
            // to fill fields that the response left empty. This applies only while the tab amount
            // has not been adjusted, and only for credit and EBT.
            if (!transObjectCopy.currentOrder?.tabTransactionID.isNullOrEmpty() && transObjectCopy.currentOrder!!.tabAmountAdjusted.isNilOrZero() && (transObjectCopy.paymentType == CBEnums.MPOrderPayType.CREDIT_CARD.rawValue || transObjectCopy.paymentType == CBEnums.MPOrderPayType.EBT.rawValue)) {
                val objTransDetail = CouchbaseDBHelper.getTransactionDetailForTransID(transObjectCopy.currentOrder!!.tabTransactionID!!, transObjectCopy.currentOrder!!.locationID)
                if (objTransDetail != null) {
                    if (transactionDetailCopy.cardType.isNullOrEmpty()) {
                        transactionDetailCopy.cardType = objTransDetail.cardType
                    }
                    if (transactionDetailCopy.cardHolderName.isNullOrEmpty()) {
                        transactionDetailCopy.cardHolderName = objTransDetail.cardHolderName
                    }
                    if (transactionDetailCopy.maskedCardNumber.isNullOrEmpty()) {
                        transactionDetailCopy.maskedCardNumber = objTransDetail.maskedCardNumber
                    }
                }
            }
        }
        // The detail is attached here, and the holder-name fill below still changes the same
        // detail object.
        transObjectCopy.transactionDetail = transactionDetailCopy
        if (!transObjectCopy.currentOrder?.customerName.isNullOrEmpty()) {
            if (transactionDetailCopy.cardHolderName.isNullOrEmpty()) {
                transactionDetailCopy.cardHolderName = transObjectCopy.currentOrder?.customerName ?: ""
            }
        }

        val checkFromCurrentOrder = transObjectCopy.currentOrder?.let { MPAddOrderManager.getCheckFromOrder(it, transObjectCopy.checkID) }

        // The check's customer takes priority over the order's customer.
        val customerID = if (!checkFromCurrentOrder?.customerID.isNullOrEmpty()) {
            checkFromCurrentOrder?.customerID ?: ""
        } else if (!transObjectCopy.currentOrder?.customerID.isNullOrEmpty()) {
            transObjectCopy.currentOrder?.customerID ?: ""
        } else {
            ""
        }

        // Only payments save a card; refunds and tip actions do not.
        if (customerID.isNotEmpty() && transObjectCopy.currentAction == CBEnums.MPTransactionAction.PAYMENT) {
            createCardDetailForCustomer(customerID, transObjectCopy, transactionDetailCopy)
        }
        return transObjectCopy
    }

    /**
     * Returns the cash price, the card price and a flag, all rounded to two decimals. The gateway
     * is the online credit gateway if one exists. Otherwise it is the gateway with
     * paymentGatewayID, or the current credit gateway when no ID is given. With reward pay on,
     * both prices equal the balance.
     */
    fun getCashCardPriceForButtons(balanceDue: Double, paymentGatewayID: String? = null, order: CBOrder? = MPAddOrderManager.currentOrder, payment: CBPayment? = MPPaymentManager.paymentObject): Triple<Double, Double, Boolean> {
        var amount = balanceDue
        var cashPrice = 0.0
        var cardPrice = 0.0
        var isCashOtherGateway = true
        var creditGateway = MPPaymentGatewayManager.getCurrentOnlineGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT)
        if (creditGateway == null) {
            creditGateway = MPPaymentGatewayManager.creditPaymentGateway
            if (paymentGatewayID != null) {
                creditGateway = MPPaymentGatewayManager.getCurrentGatewayByID(paymentGatewayID)
            }
        }
        MPAddOrderManager.currentCheck
        val isRewardPayEnabled = MPCommonFunctions.isRewardPayEnabled(creditGateway?.gatewayID ?: "")
        if (!isRewardPayEnabled) {
            // When surcharge is on and the gateway has surcharge settings, cash and card prices
            // come from the non-card and card amount helpers. These two branches do the same work
            // whether or not consumer choice is enabled.
            if (MPCommonFunctions.enableConsumerChoice && (amount > 0) && MPCommonFunctions.enableCreditSurcharge == 1 && (MPPaymentGatewayManager.getSurchargeObjectByValue(creditGateway) != null)) {
                cashPrice = MPPaymentHelper2.getNonCreditCardAmountForAmount(amount, order, payment, CBEnums.MPOrderPayType.CASH)
                amount = MPPaymentHelper2.getCreditCardAmountForAmount(amount, creditGateway?.gatewayID ?: "", order, payment)
            } else if (amount > 0 && MPCommonFunctions.enableCreditSurcharge == 1 && (MPPaymentGatewayManager.getSurchargeObjectByValue(creditGateway) != null)) {
                cashPrice = MPPaymentHelper2.getNonCreditCardAmountForAmount(amount, order, payment, CBEnums.MPOrderPayType.CASH)
                amount = MPPaymentHelper2.getCreditCardAmountForAmount(amount, creditGateway?.gatewayID ?: "", order, payment)
            } else if (amount > 0 && MPCommonFunctions.enableCashDiscount == 1 && MPCommonFunctions.isCashDiscountSetup == 1) {
                cashPrice = MPCommonFunctions.getCashDiscountPriceFromAmount(amount)
            } else {
                // Both prices stay at the balance. The flag turns false only when cash discount is
                // enabled and set up, which can reach this branch only when the balance is zero or
                // less.
                cashPrice = amount
                if (MPCommonFunctions.isCashDiscountSetup == 1 && MPCommonFunctions.enableCashDiscount == 1) {
                    isCashOtherGateway = false
                }
            }
        } else {
            cashPrice = amount
        }
        cashPrice = cashPrice.roundTo2Decimal()
        cardPrice = amount.roundTo2Decimal()
        return Triple(cashPrice, cardPrice, isCashOtherGateway)
    }

    /**
     * Works out the card amount for an order that has deposits; without deposits the amount comes
     * back unchanged. The `!!` on gateway.surCharge means the gateway must have surcharge settings
     * whenever deposits exist and a surcharge is computed. The result is the amount plus
     * surcharge, that plus tax, or the negated amount, depending on the branch.
     */
    private fun getAmountWithDeposit(order: CBOrder?, amount: Double, gateway: CBPaymentGateway): Double {
        var finalAmount = amount
        var depositAppliedAmount = 0.0
        if (!order?.depositList.isNullOrEmpty()) {
            val totalAmount = order!!.total ?: 0.0
            val subTotal = order?.subTotal ?: 0.0
            val totalDiscount = order?.totalDiscount ?: 0.0
            val totalTaxAmount = order?.tax ?: 0.0
            val balanceAmount = order?.balanceAmount ?: 0.0
            // When the balance, less tax, is at or below zero, only the percentage surcharge is
            // added. For example, 50 at 3% gives 51.50.
            if ((balanceAmount - totalTaxAmount).roundTo2Decimal() <= 0.0) {
                val percentSurcharge = (gateway.surCharge!!.value
                        ?: 0.0) * amount / 100
                depositAppliedAmount = amount
                finalAmount = depositAppliedAmount + percentSurcharge
            } else {
                val totalPaidAmount = order?.paidAmount ?: 0.0
                val subTotalAfterDiscount = subTotal - totalDiscount
                val payingTotalAfterDiscount = totalAmount - totalTaxAmount
                val payingAmount = amount - totalTaxAmount
                // Otherwise the part of the amount that counts toward the subtotal is found from
                // the ratio of the subtotal after discount to the total less tax.
                depositAppliedAmount = MPPaymentHelper2.getAmountRatioForSubtotal(payingTotalAfterDiscount, subTotalAfterDiscount, payingAmount)
                // If this payment brings the paid amount exactly to the subtotal, tax is added on
                // the applied amount, its surcharge and the sum of all deposits. That tax is added
                // to the applied amount and the surcharge.
                if ((depositAppliedAmount + totalPaidAmount).roundTo2Decimal() == subTotal.roundTo2Decimal()) {
                    val totalTaxAmountPercent: Double = MPOrderHelper.getTotalTaxPercent(order)
                    val percentSurcharge = (gateway.surCharge!!.value ?: 0.0) * depositAppliedAmount / 100
                    var depositAmount = 0.0
                    order?.depositList!!.forEach {
                        depositAmount += (it.amount ?: 0.0)
                    }
                    val gateTax = (depositAppliedAmount + percentSurcharge + depositAmount) * totalTaxAmountPercent / 100
                    finalAmount = depositAppliedAmount + gateTax + percentSurcharge
                } else if (totalPaidAmount + amount >= subTotal) {
                    finalAmount = -amount
                }
            }
        }

        return finalAmount
    }
}
