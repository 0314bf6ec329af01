/*
 * Holds the current gift card input, either a swiped terminal response or a manually entered
 * number and PIN, and turns it into gift card operations for the METISGIFT gateway. The five
 * action methods check that the input matching entryType is present, show a loader, derive a card
 * value from the shared state, launch the work on Dispatchers.IO and return at once. The
 * get*Request builders assemble parameter maps from the gateway credentials, location, current
 * order and check, and employee. The *ForDigital variants identify the card by phone number and
 * customer instead of card data. Callers must set entryType and the matching card state first,
 * because everything lives in this singleton and a held swipe response overrides manual values.
 */
package com.torsabex.charge.managers

import android.content.Context

import com.torsabex.charge.R
import com.torsabex.charge.dialogs.giftcard.MPGiftCardPrintObject
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.toUpper
import com.torsabex.charge.model.MPAddItemModel
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import com.torsabex.charge.model.datamodels.MPReceiptDM
import com.torsabex.charge.retrofit.MPServiceRequest
import com.pax.poslink.ManageResponse

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MPGiftCardManager {

    /**
     * Last card read from the terminal. Whenever it is non-null it wins over manualCardNumber and
     * manualPin in every action method and in getGiftCardDetail, so it must be cleared before a
     * manual entry is processed.
     */
    var currentGiftCardResponse: ManageResponse? = null
    /**
     * The JvmName on the setter is needed because the property's generated JVM setter would have
     * the same signature as the explicit setManualCardNumber below, and the class would not
     * compile without the rename.
     */
    @set:JvmName("manualCardNumberValue")
    var manualCardNumber:String? = null
    @set:JvmName("manualPinValue")
    var manualPin:String? = null

    /**
     * Explicit setter kept alongside the property. Both write the same backing field, so either
     * route may be used.
     */
    fun setManualCardNumber(number: String?) {
        manualCardNumber = number
    }

    fun setManualPin(pin: String?) {
        manualPin = pin
    }
    /**
     * Both accessors are renamed because the explicit getEntryType and setEntryType below would
     * otherwise clash with the property's generated JVM accessors. The action methods compare
     * against "swipe" and "manual" exactly, so any other value skips their input checks.
     */
    @get:JvmName("entryTypeValue")
    @set:JvmName("entryTypeValue")
    var entryType:String = "swipe" //swipe or manual

    fun getEntryType(): String = entryType

    fun setEntryType(type: String) {
        entryType = type
    }
    /**
     * Validates the current input, shows a loader, then hands the amount and a card value to
     * redeemGiftCardRequest on a background coroutine. The method returns before the request
     * finishes, and completionHandler is passed through untouched to that callee.
     */
    fun redeemGiftCard(ctx: Context, currentItemModel:MPAddItemModel, completionHandler:(MPGiftCardPrintObject)->Unit) {
        // In swipe mode a missing response stops the flow with a dialog. In manual mode both the
        // number and the PIN must be non-empty, so a PIN alone or a number alone is rejected.
        if (entryType == "swipe") {
            if (MPGiftCardManager.currentGiftCardResponse == null) {
                MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = "Gift Card Not found"); return
            }
        } else if (entryType == "manual") {
            if (MPGiftCardManager.manualCardNumber.isNullOrEmpty()) {
                MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = "Gift Card Not found"); return
            }
            if (MPGiftCardManager.manualPin.isNullOrEmpty()) {
                MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = "Gift Card Not found"); return
            }
        }


        // The loader is shown here on the caller's thread and is not hidden anywhere in this
        // method.
        QMessage.showLoader("Redeeming gift card...")
        // giftCardNum from the item model is passed on unchanged as the amount.
        val amount = currentItemModel.giftCardNum
        var cardNumber = ""
        // In manual mode the value starts as the fixed string "0224". It stays that way unless a
        // swipe response is also held, in which case the block below replaces it.
        if (entryType == "manual") {
            cardNumber = "0224"
        }
        // When a response exists, the value passed on is the second element of
        // getGCParsableResponse's pair, the expiry part, not the first element, the number.
        val response = MPGiftCardManager.currentGiftCardResponse
        if (response != null) {
            val pair = MPGiftCardManager.getGCParsableResponse(response)
            cardNumber = pair.second
        }

        // A new CoroutineScope is created for each call, so the launched job is tied to no
        // lifecycle and is not cancelled if the screen goes away.
        CoroutineScope(Dispatchers.IO).launch {

            // The value is wrapped in a Ref.ObjectRef holder because that is the parameter type
            // the callee takes.
            redeemGiftCardRequest(amount, Ref.ObjectRef<String>().apply { element = cardNumber }, ctx, completionHandler)
        }

    }
    /**
     * Same validation and card value derivation as redeemGiftCard. Here both the amount and the
     * card value are wrapped in Ref.ObjectRef holders and passed to an IssueGiftCardBlock, which
     * is invoked on the IO coroutine. The handler also receives the item model.
     */
    fun issueGiftCard(ctx: Context, currentItemModel:MPAddItemModel, completionHandler:(MPGiftCardPrintObject, MPAddItemModel)->Unit) {
        if (entryType == "swipe") {
            if (MPGiftCardManager.currentGiftCardResponse == null) {
                MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = "Gift Card Not found"); return
            }
        } else if (entryType == "manual") {
            if (MPGiftCardManager.manualCardNumber.isNullOrEmpty()) {
                MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = "Gift Card Not found"); return
            }
            if (MPGiftCardManager.manualPin.isNullOrEmpty()) {
                MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = "Gift Card Not found"); return
            }
        }


        QMessage.showLoader("Issuing gift card...")
        val amount = currentItemModel.giftCardNum
        var cardNumber = ""
        if (entryType == "manual") {
            cardNumber = "0224"
        }
        val response = MPGiftCardManager.currentGiftCardResponse
        if (response != null) {
            val pair = MPGiftCardManager.getGCParsableResponse(response)
            cardNumber = pair.second
        }

        CoroutineScope(Dispatchers.IO).launch {

            // IssueGiftCardBlock is constructed and then invoked immediately. The order of its
            // arguments is amount, model, card value, handler, context.
            IssueGiftCardBlock(Ref.ObjectRef<String>().apply { element = amount }, currentItemModel, Ref.ObjectRef<String>().apply { element = cardNumber }, completionHandler, ctx).invoke()
        }

    }
    /**
     * Same checks and card value derivation as redeemGiftCard. The amount is passed unwrapped to
     * reloadGiftCardCoroutine, while the card value is wrapped in a Ref.ObjectRef holder.
     */
    fun reloadGiftCard(ctx: Context, currentItemModel:MPAddItemModel, completionHandler:(MPGiftCardPrintObject, MPAddItemModel)->Unit) {
        if (entryType == "swipe") {
            if (MPGiftCardManager.currentGiftCardResponse == null) {
                MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = "Gift Card Not found"); return
            }
        } else if (entryType == "manual") {
            if (MPGiftCardManager.manualCardNumber.isNullOrEmpty()) {
                MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = "Gift Card Not found"); return
            }
            if (MPGiftCardManager.manualPin.isNullOrEmpty()) {
                MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = "Gift Card Not found"); return
            }
        }


        QMessage.showLoader("Reloading gift card...")
        val amount = currentItemModel.giftCardNum
        var cardNumber = ""
        if (entryType == "manual") {
            cardNumber = "0224"
        }
        val response = MPGiftCardManager.currentGiftCardResponse
        if (response != null) {
            val pair = MPGiftCardManager.getGCParsableResponse(response)
            cardNumber = pair.second
        }

        CoroutineScope(Dispatchers.IO).launch {

            // Unlike issue and deactivate, reload passes the amount as a plain value.
            reloadGiftCardCoroutine(amount, currentItemModel, Ref.ObjectRef<String>().apply { element = cardNumber }, completionHandler, ctx)
        }

    }
    /**
     * Balance lookup follows the same pattern, but its manual check is looser than the one used by
     * redeem, issue and reload.
     */
    fun getBalance(ctx: Context, currentItemModel:MPAddItemModel, completionHandler:(MPGiftCardPrintObject)->Unit) {
        if (entryType == "swipe") {
            if (MPGiftCardManager.currentGiftCardResponse == null) {
                MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = "Gift Card Not found"); return
            }
        } else if (entryType == "manual") {
            // This rejects only when both the number and the PIN are empty. For example, a number
            // with no PIN passes here, although redeemGiftCard would reject it.
            if (MPGiftCardManager.manualCardNumber.isNullOrEmpty() && MPGiftCardManager.manualPin.isNullOrEmpty()) {
                MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = "Gift Card Not found"); return
            }
        }


        QMessage.showLoader(localizedString(R.string.loading_balance) + "...")
        val amount = currentItemModel.giftCardNum
        var cardNumber = ""
        if (entryType == "manual") {
            cardNumber = "0224"
        }
        val response = MPGiftCardManager.currentGiftCardResponse
        if (response != null) {
            val pair = MPGiftCardManager.getGCParsableResponse(response)
            cardNumber = pair.second
        }

        // The context is not forwarded; fetchGiftCardBalance receives only the amount, the model,
        // the wrapped card value and the handler.
        CoroutineScope(Dispatchers.IO).launch {

            fetchGiftCardBalance(amount, currentItemModel, Ref.ObjectRef<String>().apply { element = cardNumber }, completionHandler)
        }
    }

    /**
     * Deactivation uses the same loose manual check as getBalance, derives the card value the same
     * way, and passes the wrapped amount and card value to processDeactivateGiftCard on an IO
     * coroutine.
     */
    fun deactivateGiftCard(ctx: Context, currentItemModel:MPAddItemModel, completionHandler:(MPGiftCardPrintObject, MPAddItemModel)->Unit) {
        if (entryType == "swipe") {
            if (MPGiftCardManager.currentGiftCardResponse == null) {
                MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = "Gift Card Not found"); return
            }
        } else if (entryType == "manual") {
            // This passes if either the number or the PIN is present, matching getBalance rather
            // than redeemGiftCard.
            if (MPGiftCardManager.manualCardNumber.isNullOrEmpty() && MPGiftCardManager.manualPin.isNullOrEmpty()) {
                MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = "Gift Card Not found"); return
            }
        }


        QMessage.showLoader("Deactivating gift card...")
        val amount = currentItemModel.giftCardNum
        var cardNumber = ""
        if (entryType == "manual") {
            cardNumber = "0224"
        }
        val response = MPGiftCardManager.currentGiftCardResponse
        if (response != null) {
            val pair = MPGiftCardManager.getGCParsableResponse(response)
            cardNumber = pair.second
        }

        CoroutineScope(Dispatchers.IO).launch {

            // Argument order matches IssueGiftCardBlock: amount holder, model, card holder,
            // handler, context.
            processDeactivateGiftCard(Ref.ObjectRef<String>().apply { element = amount }, currentItemModel, Ref.ObjectRef<String>().apply { element = cardNumber }, completionHandler, ctx)
        }

    }

    /**
     * Builds the parameter map for a one-time code request. It looks up the gateway through
     * getCurrentGatewayByType, whereas the other builders search getAllCurrentPaymentGateways. If
     * no gateway is found the map is still returned, with empty credential strings.
     */
    fun requestToMetisGiftOTP(cardNumber:String, phoneNumber: String) : HashMap<String, Any?> {
        //get METISGIFT type credentials
        val obj = MPPaymentGatewayManager.getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.METISGIFT)
        val dictParam = hashMapOf<String, Any?>()

        // A null gateway or a null key both become "". This is unlike the request builders below,
        // which leave out every field when there is no gateway.
        dictParam["apiKey"] = obj?.apiPublicKey ?: ""
        dictParam["apiSecretKey"] = obj?.apiSecretKey ?: ""
        dictParam["locationID"] = MPLocationManager.locationID
        dictParam["commChannel"] = MPLocationManager.commChannel
        dictParam["partnerID"] = MPCommonFunctions.portalAPIParterID
        dictParam["connID"] = MPCommonFunctions.bucketNameForAPIConnection
        // The card number and the phone number are each added only when non-empty. Passing two
        // empty strings yields a map with just the credentials, location and connection fields.
        if (cardNumber.length > 0) {
            dictParam["cardNumber"] = cardNumber
        }
        if (phoneNumber.length > 0) {
            dictParam["phoneNumber"] = phoneNumber
        }

        return dictParam
    }
    /**
     * Fire-and-forget wrapper that returns immediately. The handler is passed to
     * requestToGetOTPForNumberCoroutine and runs on whatever thread that function uses.
     */
    fun requestToGetOTPForNumber(number: String, handler:(String)->Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            requestToGetOTPForNumberCoroutine(number, handler)
        }
    }

    /**
     * Builds the balance parameter map from the card data given plus the current session state.
     * When getGiftCardGateway finds no METISGIFT gateway, it returns an empty map instead of a
     * partial one.
     */
    fun getBalanceRequest(cardNumber: String, entryType: String, pin: String, expiryDate: String) : HashMap<String, Any?> {


        val params = hashMapOf<String, Any?>()
        val obj = MPGiftCardManager.getGiftCardGateway()
        // Every field sits inside this check, so callers must treat an empty map as "no gift card
        // gateway configured."
        if (obj != null) {

            val connID = MPCommonFunctions.bucketNameForAPIConnection

            params["apiKey"] = obj.apiPublicKey
            params["apiSecretKey"] = obj.apiSecretKey
            params["locationName"] = MPLocationManager.locationObject?.name ?: ""
            params["locationID"] = MPLocationManager.locationID
            params["commChannel"] = MPLocationManager.commChannel
            params["cardentry"] = entryType
            params["cardNumber"] = cardNumber
            params["pin"] = pin
            // bypassGiftCardPIN is sent on every request from this object, alongside whatever pin
            // is given.
            params["bypassPin"] = MPCommonFunctions.bypassGiftCardPIN
            params["transtype"] = "balance"
            // A missing current order or check is sent as "", not left out.
            val orderID = MPAddOrderManager.getCurrentOrder()?.orderID ?: ""
            params["orderID"] = orderID
            val checkID = MPAddOrderManager.getCurrentCheck()?.checkID ?: ""
            params["checkID"] = checkID
            params["expiryDate"] = expiryDate
            val userID = MPEmployeeManager.getCurrentEmployeeID()
            params["userID"] = userID
            val roleID = MPEmployeeManager.getCurrentEmployeeRoleID()
            params["roleID"] = roleID
            params["connID"] = connID
            params["partnerID"] = MPCommonFunctions.portalAPIParterID

        }

        // The map is returned as built. Its values mix String, Double, Int and whatever types the
        // manager getters return.
        return params

    }

    /**
     * Balance map for digital cards, identified by phone number, customer ID and description. It
     * has no card number, PIN, entry mode or expiry, and it returns an empty map when no gateway
     * is found.
     */
    internal fun getBalanceRequestForDigital(phoneNumber: String, customerID: String, desc: String, cardType: String) : HashMap<String, Any?> {
        val params = hashMapOf<String, Any?>()
        val obj = MPGiftCardManager.getGiftCardGateway()
        if (obj != null) {
            val connID = MPCommonFunctions.bucketNameForAPIConnection
            params["apiKey"] = obj.apiPublicKey
            params["apiSecretKey"] = obj.apiSecretKey
            params["locationName"] = MPLocationManager.locationObject?.name ?: ""
            params["locationID"] = MPLocationManager.locationID
            params["commChannel"] = MPLocationManager.commChannel
            params["cardType"] = cardType
            params["transtype"] = "balance"
            params["bypassPin"] = MPCommonFunctions.bypassGiftCardPIN
            params["phoneNumber"] = phoneNumber
            params["customerID"] = customerID
            params["desc"] = desc
            // Digital requests always send blank order and check IDs, even when an order is open.
            params["orderID"] = ""
            params["checkID"] = ""
            val userID = MPEmployeeManager.getCurrentEmployeeID()
            params["userID"] = userID
            val roleID = MPEmployeeManager.getCurrentEmployeeRoleID()
            params["roleID"] = roleID
            params["connID"] = connID
            params["partnerID"] = MPCommonFunctions.portalAPIParterID
        }

        return params

    }

    /**
     * Redeem map. The amount is rounded to two decimals, and the gateway's partialApproval setting
     * is forwarded as a string. It returns an empty map when no gateway is found.
     */
    fun getRedeemRequest(amount: Double, cardNumber: String, entryType: String, pin: String, expiryDate: String) : HashMap<String, Any?> {


        val params = hashMapOf<String, Any?>()
        val obj = MPGiftCardManager.getGiftCardGateway()
        if (obj != null) {
            val connID = MPCommonFunctions.bucketNameForAPIConnection
            params["apiKey"] = obj.apiPublicKey
            params["apiSecretKey"] = obj.apiSecretKey
            params["locationName"] = MPLocationManager.locationObject?.name ?: ""
            params["locationID"] = MPLocationManager.locationID
            params["commChannel"] = MPLocationManager.commChannel
            params["cardentry"] = entryType
            params["cardNumber"] = cardNumber
            params["pin"] = pin
            // roundTo2Decimal is applied here and in both reload builders, but the issue builders
            // put the raw Double in.
            params["amount"] = roundTo2Decimal(amount)
            params["transtype"] = "redeem"
            params["bypassPin"] = MPCommonFunctions.bypassGiftCardPIN
            val orderID = MPAddOrderManager.getCurrentOrder()?.orderID ?: ""
            params["orderID"] = orderID
            val checkID = MPAddOrderManager.getCurrentCheck()?.checkID ?: ""
            params["checkID"] = checkID
            // partialApproval is sent only on redeem. It is converted with toString, so a Boolean
            // becomes "true" or "false".
            params["partialApproval"] = obj.partialApproval.toString()
            params["expiryDate"] = expiryDate
            val userID = MPEmployeeManager.getCurrentEmployeeID()
            params["userID"] = userID
            val roleID = MPEmployeeManager.getCurrentEmployeeRoleID()
            params["roleID"] = roleID

            params["connID"] = connID
            params["partnerID"] = MPCommonFunctions.portalAPIParterID

        }

        return params

    }

    /**
     * Reload map. Note the parameter order, where pin comes before entryType, which differs from
     * getRedeemRequest. The amount is rounded to two decimals, and ignoreSMS is sent as 1 or 0.
     */
    fun getReloadRequest(amount: Double, cardNumber: String, pin: String, entryType: String, expiryDate: String, ignoreSMS:Boolean) : HashMap<String, Any?> {
        val params = hashMapOf<String, Any?>()
        val obj = MPGiftCardManager.getGiftCardGateway()
        if (obj != null) {
            val connID = MPCommonFunctions.bucketNameForAPIConnection
            params["apiKey"] = obj.apiPublicKey
            params["apiSecretKey"] = obj.apiSecretKey
            params["locationName"] = MPLocationManager.locationObject?.name ?: ""
            params["locationID"] = MPLocationManager.locationID
            params["commChannel"] = MPLocationManager.commChannel
            params["cardentry"] = entryType
            params["cardNumber"] = cardNumber
            params["pin"] = pin
            params["amount"] = roundTo2Decimal(amount)
            params["transtype"] = "reload"
            params["bypassPin"] = MPCommonFunctions.bypassGiftCardPIN
            val orderID = MPAddOrderManager.getCurrentOrder()?.orderID ?: ""
            params["orderID"] = orderID
            val checkID = MPAddOrderManager.getCurrentCheck()?.checkID ?: ""
            params["checkID"] = checkID
            params["expiryDate"] = expiryDate
            val userID = MPEmployeeManager.getCurrentEmployeeID()
            params["userID"] = userID
            val roleID = MPEmployeeManager.getCurrentEmployeeRoleID()
            params["roleID"] = roleID

            params["connID"] = connID

            //1 - ignore sending text (SMS)
            //0 - send text (SMS)
            params["ignoreSMS"] = if (ignoreSMS) 1 else 0

            params["partnerID"] = MPCommonFunctions.portalAPIParterID
        }

        return params

    }
    /**
     * Digital reload, identified by phone number and customer. The amount is rounded, and
     * ignoreSMS is converted to 1 or 0. It returns an empty map without a gateway.
     */
    internal fun getReloadRequestForDigital(phoneNumber: String, customerID: String, desc: String, amount: Double, cardType: String, ignoreSMS: Boolean) : HashMap<String, Any?> {
        val params = hashMapOf<String, Any?>()
        val obj = MPGiftCardManager.getGiftCardGateway()
        if (obj != null) {
            val connID = MPCommonFunctions.bucketNameForAPIConnection
            params["apiKey"] = obj.apiPublicKey
            params["apiSecretKey"] = obj.apiSecretKey
            params["locationName"] = MPLocationManager.locationObject?.name ?: ""
            params["locationID"] = MPLocationManager.locationID
            params["commChannel"] = MPLocationManager.commChannel
            params["cardType"] = cardType
            params["phoneNumber"] = phoneNumber
            params["customerID"] = customerID
            params["desc"] = desc
            // Same 1 means skip and 0 means send convention as the card-based builders.
            params["ignoreSMS"] = if (ignoreSMS) 1 else 0
            params["amount"] = roundTo2Decimal(amount)
            params["transtype"] = "reload"
            params["bypassPin"] = MPCommonFunctions.bypassGiftCardPIN
            params["orderID"] = ""
            params["checkID"] = ""
            val userID = MPEmployeeManager.getCurrentEmployeeID()
            params["userID"] = userID
            val roleID = MPEmployeeManager.getCurrentEmployeeRoleID()
            params["roleID"] = roleID

            params["connID"] = connID
            params["partnerID"] = MPCommonFunctions.portalAPIParterID
        }

        return params

    }
    /**
     * Deactivation map, sent with no amount. It carries the card data and the current order and
     * check. It returns an empty map when no gateway is found.
     */
    fun getDeactivateRequest(cardNumber: String, pin: String, entryType: String, expiryDate: String) : HashMap<String, Any?> {
        val params = hashMapOf<String, Any?>()
        val obj = MPGiftCardManager.getGiftCardGateway()
        if (obj != null) {
            val connID = MPCommonFunctions.bucketNameForAPIConnection
            params["apiKey"] = obj.apiPublicKey
            params["apiSecretKey"] = obj.apiSecretKey
            params["locationName"] = MPLocationManager.locationObject?.name ?: ""
            params["locationID"] = MPLocationManager.locationID
            params["commChannel"] = MPLocationManager.commChannel
            params["cardentry"] = entryType
            params["cardNumber"] = cardNumber
            params["pin"] = pin
            params["transtype"] = "deactivate"
            params["bypassPin"] = MPCommonFunctions.bypassGiftCardPIN
            val orderID = MPAddOrderManager.getCurrentOrder()?.orderID ?: ""
            params["orderID"] = orderID
            val checkID = MPAddOrderManager.getCurrentCheck()?.checkID ?: ""
            params["checkID"] = checkID
            params["expiryDate"] = expiryDate
            val userID = MPEmployeeManager.getCurrentEmployeeID()
            params["userID"] = userID
            val roleID = MPEmployeeManager.getCurrentEmployeeRoleID()
            params["roleID"] = roleID

            params["connID"] = connID

            params["partnerID"] = MPCommonFunctions.portalAPIParterID
        }

        return params

    }
    /**
     * Digital deactivation keyed by phone number and customer, with blank order and check IDs and
     * no amount.
     */
    internal fun getDeactivateRequestForDigital(phoneNumber: String, customerID: String, desc: String, cardType: String) : HashMap<String, Any?> {
        val params = hashMapOf<String, Any?>()
        val obj = MPGiftCardManager.getGiftCardGateway()
        if (obj != null) {
            val connID = MPCommonFunctions.bucketNameForAPIConnection
            params["apiKey"] = obj.apiPublicKey
            params["apiSecretKey"] = obj.apiSecretKey
            params["locationName"] = MPLocationManager.locationObject?.name ?: ""
            params["locationID"] = MPLocationManager.locationID
            params["commChannel"] = MPLocationManager.commChannel
            params["cardType"] = cardType
            params["phoneNumber"] = phoneNumber
            params["customerID"] = customerID
            params["desc"] = desc
            params["transtype"] = "deactivate"
            params["bypassPin"] = MPCommonFunctions.bypassGiftCardPIN
            params["orderID"] = ""
            params["checkID"] = ""
            val userID = MPEmployeeManager.getCurrentEmployeeID()
            params["userID"] = userID
            val roleID = MPEmployeeManager.getCurrentEmployeeRoleID()
            params["roleID"] = roleID

            params["connID"] = connID
            params["partnerID"] = MPCommonFunctions.portalAPIParterID
        }

        return params

    }

    /**
     * Issue map. transtype is "issued", not "issue". It returns an empty map when no gateway is
     * found.
     */
    fun getIssueRequest(amount: Double, cardNumber: String, pin: String, entryType: String, expiryDate: String, ignoreSMS:Boolean) : HashMap<String, Any?> {


        val params = hashMapOf<String, Any?>()
        val obj = MPGiftCardManager.getGiftCardGateway()
        if (obj != null) {
            val connID = MPCommonFunctions.bucketNameForAPIConnection
            params["apiKey"] = obj.apiPublicKey
            params["apiSecretKey"] = obj.apiSecretKey
            params["locationName"] = MPLocationManager.locationObject?.name ?: ""
            params["locationID"] = MPLocationManager.locationID
            params["commChannel"] = MPLocationManager.commChannel
            params["cardentry"] = entryType
            params["cardNumber"] = cardNumber
            params["pin"] = pin
            // The amount goes in exactly as given. For example, 10.005 is sent as 10.005, whereas
            // getReloadRequest would send the result of roundTo2Decimal.
            params["amount"] = amount
            // The literal "issued" is used in both issue builders. The other operations use
            // "redeem", "reload", "deactivate" and "balance".
            params["transtype"] = "issued"
            params["bypassPin"] = MPCommonFunctions.bypassGiftCardPIN
            val orderID = MPAddOrderManager.getCurrentOrder()?.orderID ?: ""
            params["orderID"] = orderID
            val checkID = MPAddOrderManager.getCurrentCheck()?.checkID ?: ""
            params["checkID"] = checkID
            params["expiryDate"] = expiryDate
            val userID = MPEmployeeManager.getCurrentEmployeeID()
            params["userID"] = userID
            val roleID = MPEmployeeManager.getCurrentEmployeeRoleID()
            params["roleID"] = roleID
            params["connID"] = connID
            //1 - ignore sending text (SMS)
            //0 - send text (SMS)
            params["ignoreSMS"] = if (ignoreSMS) 1 else 0
            params["partnerID"] = MPCommonFunctions.portalAPIParterID
        }

        return params

    }
    /**
     * Digital issue, keyed by phone number and customer. The amount is unrounded, like
     * getIssueRequest, and ignoreSMS is sent as 1 or 0. Unlike the other digital builders, this
     * one is not internal.
     */
    fun getIssueRequestForDigital(phoneNumber: String, customerID: String, desc: String, amount: Double, cardType: String, ignoreSMS: Boolean) : HashMap<String, Any?> {

        val params = hashMapOf<String, Any?>()
        val obj = MPGiftCardManager.getGiftCardGateway()
        if (obj != null) {
            val connID = MPCommonFunctions.bucketNameForAPIConnection
            params["apiKey"] = obj.apiPublicKey
            params["apiSecretKey"] = obj.apiSecretKey
            params["locationName"] = MPLocationManager.locationObject?.name ?: ""
            params["locationID"] = MPLocationManager.locationID
            params["commChannel"] = MPLocationManager.commChannel
            params["cardType"] = cardType
            params["phoneNumber"] = phoneNumber
            params["desc"] = desc
            params["amount"] = amount
            params["transtype"] = "issued"
            params["bypassPin"] = MPCommonFunctions.bypassGiftCardPIN
            params["ignoreSMS"] = if (ignoreSMS) 1 else 0
            params["orderID"] = ""
            params["checkID"] = ""
            params["customerID"] = customerID
            val userID = MPEmployeeManager.getCurrentEmployeeID()
            params["userID"] = userID
            val roleID = MPEmployeeManager.getCurrentEmployeeRoleID()
            params["roleID"] = roleID
            params["connID"] = connID
            params["partnerID"] = MPCommonFunctions.portalAPIParterID
        }

        return params

    }
    /**
     * Splits a terminal response into the pair (card number, expiry). The number comes from PAN
     * when present, otherwise from track 2 up to the first "=". The expiry comes from ExpiryDate
     * when present, otherwise from the first four characters after "=". Either value may end up as
     * "".
     */
    fun getGCParsableResponse(response: ManageResponse) : Pair<String, String> {
        var number = ""
        var expDate = ""
        val pan = response.PAN
        val track2 = response.Track2Data
        // This pattern matches every character that is not an ASCII letter or digit, so replacing
        // its matches with "" strips spaces, dashes and sentinels.
        val alphaNumeric = "[^A-Za-z0-9]".toRegex()
        // PAN takes priority. For example, a PAN of "1234 5678-90" yields the number "1234567890",
        // and track 2 is ignored for the number.
        if (!pan.isNullOrEmpty()) {
            number = pan?.replace(alphaNumeric, "") ?: ""
        }else{
            // For track 2 "123-456=7890555", the text before "=" is "123-456", which is cleaned to
            // "123456". Without "=", the whole track is cleaned.
            val containsEqualChar = track2.contains("=", true)
            val holdingTrack = if (containsEqualChar){
                track2.split("=")[0]
            }else{
                track2
            }
            number = holdingTrack?.replace(alphaNumeric, "") ?: ""
        }

        // The response's own ExpiryDate is used as is, without any reformatting.
        if (!response.ExpiryDate.isNullOrEmpty()) {
            expDate = response.ExpiryDate
        }else{
            // expiry is read from the first four characters after "=" in track 2
            val containsEqualChar = track2.contains("=", true)
            val holdingTrack = if (containsEqualChar){
                // Index 1 is the segment between the first and second "=". For "123-456=7890555",
                // that is "7890555".
                track2.split("=")[1]
            }else{
                ""
            }
            // Fewer than four characters after "=", or no "=" at all, leaves the expiry as "".
            if (holdingTrack.length >= 4){
                val expDateStringTotal = holdingTrack.take(4)
                val expDateString = expDateStringTotal.take(2)
                // The first two and the next two of the four characters are joined back in the
                // same order. So for "7890555" the result is "7890", identical to take(4).
                expDate = expDateString+expDateStringTotal.substring(2).take(2)
            }
        }

        return Pair(number, expDate)

    }

    /**
     * Returns the first configured gateway whose gatewayType equals the METISGIFT raw value, or
     * null if there are no gateways or none match. Every get*Request builder depends on this.
     */
    fun getGiftCardGateway() : CBPaymentGateway?{
        val items = MPPaymentGatewayManager.getAllCurrentPaymentGateways()
        // When several gateways match, only the first in list order is used.
        val item = items?.firstOrNull { it.gatewayType == CBEnums.MPPaymentGateway.METISGIFT.rawValue }
        return item
    }

    /**
     * Returns (card number, expiry, pin) for the current input. In manual mode the number comes
     * from manualCardNumber and the expiry is the fixed "0224". A held swipe response then
     * overrides both. All three values default to "".
     */
    fun getGiftCardDetail() : Triple<String, String, String> {
        var cardNumber = ""
        var expiryDate = ""
        // The PIN is always taken from manualPin, even in swipe mode.
        val pin = MPGiftCardManager.manualPin ?: ""
        if (entryType == "manual") {
            cardNumber = MPGiftCardManager.manualCardNumber ?: ""
            expiryDate = "0224"
        }
        // This runs after the manual branch, so a stale response left over from an earlier swipe
        // replaces manually typed data.
        val response = MPGiftCardManager.currentGiftCardResponse
        if (response != null) {
            val pair = MPGiftCardManager.getGCParsableResponse(response)
            cardNumber = pair.first
            expiryDate = pair.second
        }
        return Triple(cardNumber, expiryDate, pin)
    }

    /**
     * Builds receipt rows in order: a dotted separator, then date and time in the location's
     * timezone, the employee, two separators, a centered bold card type header, the card and entry
     * rows, two separators, an optional requested amount row and the balance row. Widths are given
     * as fractions that sum to 1 per row.
     */
    fun printGiftCardReceipt(ctx: Context,mpGiftCardPrintObject:MPGiftCardPrintObject) {

        val listDM = arrayListOf<MPReceiptDM>() //create array list
        val dmSeparator = MPReceiptDM()
        dmSeparator.addSpace = true
        dmSeparator.showSeparatorDotted = true
        listDM.add(dmSeparator)

        val dmDateTime = MPReceiptDM()
        val currentMilliSecond = MPUtility.getCurrentMilliSecond()
        val timeZone = MPLocationManager.locationObject?.timezone
        dmDateTime.leftText = MPUtility.getDateTimeByFormat(currentMilliSecond, "EEE, MM/dd/yyyy", timeZone)
        dmDateTime.rightText = MPUtility.getHourMinuteTime(MPUtility.getCurrentMilliSecond(), timeZone)
        dmDateTime.leftTextWidthPer = 0.5f
        dmDateTime.rightTextWidthPer = 0.5f
        listDM.add(dmDateTime)

        val dmEmpName = MPReceiptDM()
        dmEmpName.leftText = localizedString(R.string.employee)
        dmEmpName.rightText = MPEmployeeManager.getCurrentEmployeeName()
        dmEmpName.leftTextWidthPer = 0.4f
        dmEmpName.rightTextWidthPer = 0.6f
        listDM.add(dmEmpName)

        val dmSeparator2 = MPReceiptDM()
        dmSeparator2.addSpace = true
        dmSeparator2.showSeparatorDotted = true
        listDM.add(dmSeparator2)

        val dmSeparator3 = MPReceiptDM()
        dmSeparator3.addSpace = true
        dmSeparator3.showSeparatorDotted = true
        listDM.add(dmSeparator3)

        val dmGift = MPReceiptDM()
        dmGift.centerText = "GIFT CARD: ${toUpper(mpGiftCardPrintObject.cardType)}"
        dmGift.centerBold = true
        dmGift.centerTextWidthPer = 1f
        listDM.add(dmGift)

        val dmCard = MPReceiptDM()
        dmCard.leftText = localizedString(R.string.card)+":"
        dmCard.rightText = mpGiftCardPrintObject.cardLastDigit
        dmCard.leftTextWidthPer = 0.4f
        dmCard.rightTextWidthPer = 0.6f
        listDM.add(dmCard)

        val dmCardEntry = MPReceiptDM()
        dmCardEntry.leftText = "Card Entry"
        dmCardEntry.rightText = mpGiftCardPrintObject.entryType
        dmCardEntry.leftTextWidthPer = 0.4f
        dmCardEntry.rightTextWidthPer = 0.6f
        listDM.add(dmCardEntry)

        val dmSeparatorCheck2 = MPReceiptDM()
        dmSeparatorCheck2.addSpace = true
        dmSeparatorCheck2.showSeparatorDotted = true
        listDM.add(dmSeparatorCheck2)

        val dmSeparatorCheckEnd = MPReceiptDM()
        dmSeparatorCheckEnd.addSpace = true
        dmSeparatorCheckEnd.showSeparatorDotted = true
        listDM.add(dmSeparatorCheckEnd)

        // The requested amount row is included for every card type except BALANCE, whose receipt
        // shows only the balance.
        if (mpGiftCardPrintObject.cardType != CBEnums.MPGiftCardOption.BALANCE.rawValue) {
            val dmRequested = MPReceiptDM()
            dmRequested.leftText = mpGiftCardPrintObject.cardType
            dmRequested.rightText = getAmountWithCurrency(mpGiftCardPrintObject.requestedAmount)
            dmRequested.leftTextWidthPer = 0.5f
            dmRequested.rightTextWidthPer = 0.5f
            listDM.add(dmRequested)
        }


        // The balance row is always added, with a bold label and the amount formatted through
        // getAmountWithCurrency.
        val dmGiftBalance= MPReceiptDM()
        dmGiftBalance.leftText = "BALANCE"
        dmGiftBalance.leftBold = true
        dmGiftBalance.rightText = getAmountWithCurrency(mpGiftCardPrintObject.balanceValue)
        dmGiftBalance.leftTextWidthPer = 0.4f
        dmGiftBalance.rightTextWidthPer = 0.6f
        listDM.add(dmGiftBalance)

    }

    /**
     * Adds credentials, location and connection fields to the caller's map in place, so the
     * caller's dictParam is changed too. It then wraps that map into a service request with portal
     * API key headers. Without a METISGIFT gateway, the request comes back with no params or
     * headers set.
     */
    fun requestToSendGiftCardIssueReloadSMS(dictParam: HashMap<String, Any?>) : MPServiceRequest {

        val serviceRequest = MPServiceRequest()

        //get METISGIFT type credentials
        val obj = MPPaymentGatewayManager.getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.METISGIFT)
        // The gateway is found by type here, the same lookup requestToMetisGiftOTP uses.
        if (obj != null) {

            // These keys overwrite any values the caller already put under the same names.
            dictParam["apiKey"] = obj.apiPublicKey ?: ""
            dictParam["apiSecretKey"] = obj.apiSecretKey ?: ""
            dictParam["locationID"] = MPLocationManager.locationID
            dictParam["commChannel"] = MPLocationManager.commChannel
            dictParam["connID"] = MPCommonFunctions.bucketNameForAPIConnection
            dictParam["partnerID"] = MPCommonFunctions.portalAPIParterID

            // Parameters are set only after all fields above are written, so the request carries
            // the complete map.
            serviceRequest.requestParams = dictParam.withoutNulls()

            // The header values come from the portal key and secret pair, first as ApiKey and
            // second as ApiSecret. They are copied into a HashMap<String, Any> to match the
            // request's field type.
            val dictHeader = hashMapOf<String, String>()
            val keysec     = MPCommonFunctions.portalAPIAPIKeySecret
            dictHeader["ApiKey"] = keysec.first
            dictHeader["ApiSecret"] = keysec.second
            serviceRequest.requestHeaders = HashMap<String, Any>(dictHeader)

        }
        return serviceRequest
    }

    /**
     * Collects gift card cart lines from a closed order after a payment action and sends them for
     * SMS processing in the background. Any other action, or an order whose isClosed is nil or
     * zero, does nothing.
     */
    fun sendGiftCardSMSIfValid(model: MPTransactionObject) {
        val order = model.currentOrder
        val isClosed = order?.isClosed
        val action = model.currentAction
        // Both conditions are required. A payment on an open order, or a closed order reached by a
        // different action, sends nothing.
        if (!isClosed.isNilOrZero() && action == CBEnums.MPTransactionAction.PAYMENT) {
            val dictGiftCartList = hashMapOf<String, CBCart>()
            val checkList = model.currentOrder?.checkList
            if (!checkList.isNullOrEmpty()) {
                for (eachCheck in checkList) {
                    val cartList = eachCheck.cartList
                    if (!cartList.isNullOrEmpty()) {
                        for (eachCart in cartList) {
                            val itemType = eachCart.itemType
                            // Only gift-card lines with a non-empty giftCardID are collected.
                            if (itemType == MPAddOrderManager.ITEM_TYPE_GIFT_CARD) {
                                val giftCardID = eachCart.giftCardID
                                if (!giftCardID.isNullOrEmpty()) {

                                    // Lines are keyed by oCartID when it is present, otherwise by
                                    // cartID. Two lines with the same key collapse into one, and
                                    // the later line in check and cart order wins.
                                    val oCartID = eachCart.oCartID
                                    if (!oCartID.isNullOrEmpty()) {
                                        dictGiftCartList[oCartID] = eachCart
                                    } else {
                                        dictGiftCartList[eachCart.cartID] = eachCart
                                    }
                                }

                            }
                        }
                    }
                }
            }


            // The fully qualified call targets the top-level sendGiftCardSMSIfValid, not this
            // method, so there is no recursion. The map is handed over even when it is empty.
            CoroutineScope(Dispatchers.IO).launch {
                com.torsabex.charge.managers.sendGiftCardSMSIfValid(dictGiftCartList)
            }

        }

    }

}
