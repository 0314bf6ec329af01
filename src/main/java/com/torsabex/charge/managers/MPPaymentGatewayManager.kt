/*
 * Caches the location's payment gateways and the subset assigned to the active terminal, and
 * answers lookups by ID, type, name and app type against those caches. refreshAllPaymentGateway
 * rebuilds both lists from the database and the terminal list, refreshes the dashboard list, then
 * picks creditPaymentGateway from the rebuilt lists. Lookups return null, empty results or NONE
 * until that refresh has run. The surcharge helpers take the surcharge or reward object from the
 * location first and the gateway second, then scale it onto a cart amount.
 */
package com.torsabex.charge.managers

import com.couchbase.lite.CouchbaseLiteException
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.helpers.toUpper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCheck
import com.torsabex.charge.model.cbmodels.CBCreditSurcharge
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import java.util.Locale

object  MPPaymentGatewayManager {

    /**
     * Every gateway stored for the current location, filled from the database by
     * refreshAllPaymentGateway. ID lookups, the online and connect-pay lookups and the webPOS
     * credit fallback search this list.
     */
    private var paymentGatewayListAll: ArrayList<CBPaymentGateway>? = null

    /**
     * Gateways listed by the active terminal only; type-based lookups and the BBPOS credit choice
     * search this list.
     */
    private var paymentGatewayCurrentList: ArrayList<CBPaymentGateway>? = null

    /**
     * The JvmName renames the generated getter so it does not clash on the JVM with the explicit
     * getCreditPaymentGateway function below.
     */
    @get:JvmName("creditPaymentGatewayValue")
    var creditPaymentGateway: CBPaymentGateway? = null

    /**
     * Returns the live current-terminal list, not a copy, so a later refresh clears and refills
     * what callers hold.
     */
    @get:JvmName("allCurrentPaymentGatewaysValue")
    val allCurrentPaymentGateways: ArrayList<CBPaymentGateway>?
        get() = paymentGatewayCurrentList

    fun getCreditPaymentGateway(): CBPaymentGateway? = creditPaymentGateway

    fun getAllCurrentPaymentGateways(): ArrayList<CBPaymentGateway>? = allCurrentPaymentGateways


    /**
     * Returns the credit surcharge or reward object only when its value is above zero. A null
     * gateway falls back to the current terminal's credit gateway.
     */
    fun getSurchargeObjectByValue(gtw: CBPaymentGateway?): CBCreditSurcharge? {
        val gateway = gtw ?: getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT)
        var result: CBCreditSurcharge? = null
        if (gateway != null) {
            val surcharge = getSurchargeObject(gtw)
            val value = surcharge?.value ?: 0.0

            if (value > 0) {
                result = surcharge
            }
        }
        return result
    }

    /**
     * With reward pay enabled for the gateway, the reward object is used instead of the surcharge
     * object. Both come from the location before the gateway.
     */
    private fun getSurchargeObject(gtw: CBPaymentGateway?): CBCreditSurcharge? {
        val gateway = gtw ?: getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT)
        return if (gateway != null) {
            if (!MPCommonFunctions.isRewardPayEnabled(gateway.gatewayID)) {
                getSurchargeObjectForLocation(gateway, null)
            } else {
                getRewardObjectForLocation(gateway, "")
            }
        } else {
            null
        }

    }

    /**
     * Call order matters: lists are rebuilt first, the dashboard is told to update next, and the
     * credit gateway is chosen last so it sees the new lists.
     */
    fun refreshAllPaymentGateway() {
        if (paymentGatewayListAll.isNullOrEmpty()) {
            paymentGatewayListAll = ArrayList()
        }
        if (paymentGatewayCurrentList.isNullOrEmpty()) {
            paymentGatewayCurrentList = ArrayList()
        }
        // A list that already had entries is emptied in place. The all-gateways list is then
        // replaced by a new one, so holders of the old reference are left with an empty list.
        paymentGatewayListAll?.clear()
        paymentGatewayCurrentList?.clear()

        val terminalList = MPTerminalManager.terminalList

        // The database result replaces the cache before terminal IDs are matched, so matching
        // always uses fresh data.
        paymentGatewayListAll = CouchbaseDBHelper.getAllPaymentGatewayForLocation(MPLocationManager.locationID)

        terminalList?.forEach { terminal ->
            val gatewayList = terminal.gatewayIDList
            val currentTerminalID = terminal.terminalID

            gatewayList.forEach { id ->
                try {
                    val gatewayObject = paymentGatewayListAll?.filter { it.gatewayID == id }
                    if (gatewayObject != null && gatewayObject.isNotEmpty()) {
                        // Every terminal is walked, but only the terminal whose ID equals the
                        // active terminal's adds gateways. A gateway ID listed twice is added
                        // twice, and every stored gateway sharing an ID is added.
                        if (currentTerminalID == MPTerminalManager.terminalObject?.terminalID) {
                            paymentGatewayCurrentList?.addAll(gatewayObject)
                        }
                    }
                } catch (e: CouchbaseLiteException) {
                    e.printStackTrace()
                }
            }
        }
        // The dashboard is refreshed only when it is the top activity; other screens are not
        // notified.
        val currentActivity = MPUtility.topActivity
        if (currentActivity is MPDashScreen) {
            (currentActivity).updateList()
        }
        //Set Credit Gateway object
        setCurrentCreditGateway()
    }

    /**
     * Searches all location gateways, not just the current terminal's.
     */
    fun getCurrentGatewayByID(gatewayID: String): CBPaymentGateway? {
        return paymentGatewayListAll?.firstOrNull { it.gatewayID == gatewayID }
    }

    /**
     * Matches type, exact name and the ONLINE app type against all location gateways; the first
     * match wins.
     */
    fun getCurrentOnlineGatewayByType(gate: CBEnums.MPPaymentGatewayType, gatewayName: String): CBPaymentGateway? {
        return paymentGatewayListAll?.firstOrNull {
            (it.gatewayType == gate.rawValue) &&
                    (it.name == gatewayName) &&
                    (it.appType == CBEnums.MPDocumentAppType.ONLINE.rawValue)
        }
    }

    fun getCurrentOnlineGatewayByType(gate: CBEnums.MPPaymentGatewayType): CBPaymentGateway? {
        return paymentGatewayListAll?.firstOrNull {
            (it.gatewayType == gate.rawValue) &&
                    (it.appType == CBEnums.MPDocumentAppType.ONLINE.rawValue)
        }
    }

    fun getCurrentConnectPayGatewayByType(gate: CBEnums.MPPaymentGatewayType, gatewayName: String): CBPaymentGateway? {
        return paymentGatewayListAll?.firstOrNull {
            (it.gatewayType == gate.rawValue) &&
                    (it.name == gatewayName) &&
                    (it.appType == CBEnums.MPDocumentAppType.CONNECTPAY.rawValue)
        }
    }

    /**
     * Matches on gateway type only, with no name or app-type check.
     */
    private fun getCurrentConnectPayGatewayByType(): CBPaymentGateway? {
        return paymentGatewayListAll?.firstOrNull { it.gatewayType == CBEnums.MPPaymentGatewayType.CONNECTPAY.rawValue }
    }

    /**
     * A BBPOS credit gateway on the current terminal takes precedence over all others.
     */
    private fun setCurrentCreditGateway() {
        //If BBPOS Exist then priority will goes to BBPOS
        creditPaymentGateway = paymentGatewayCurrentList?.firstOrNull { (it.gatewayType == "credit") && (it.name == CBEnums.MPPaymentGateway.BBPOS.rawValue) }

        if (creditPaymentGateway == null) {
            // Fallback searches all location gateways, not just the terminal's, for a credit
            // gateway with the webPOS app type.
            creditPaymentGateway = paymentGatewayListAll?.firstOrNull {
                ((it.appType == "webPOS")
                        && (it.gatewayType == "credit"))
            }
        }
        // tabAmount follows the chosen gateway's authAmount and resets to 0.0 when no credit
        // gateway is found.
        CBConstants.tabAmount = creditPaymentGateway?.authAmount ?: 0.0

        setCommTypeForPax(creditPaymentGateway)
        connectAMPUSBDevice()
    }

    fun isBBPOSPaymentGateway(): Boolean {
        return (creditPaymentGateway?.name == CBEnums.MPPaymentGateway.BBPOS.rawValue)
    }

    private fun connectAMPUSBDevice() {
        if (creditPaymentGateway?.name == CBEnums.MPPaymentGateway.AMP.rawValue) {
            if (creditPaymentGateway?.ccTerminalType == CBEnums.MPCCGatewayTerminalType.USB.rawValue) {
            }
        }
    }

    fun setCommTypeForPax(gtw: CBPaymentGateway?) {
        if (gtw?.name == CBEnums.MPPaymentGateway.DIRECT_PAX.rawValue) {
            if (gtw.ccTerminalIP.length > 0) {
            }
        }
    }

    fun getPaymentGatewaysForCurrentTerminal(): ArrayList<CBPaymentGateway>? {
        return paymentGatewayCurrentList
    }

    /**
     * Null or empty IDs return null without searching.
     */
    fun getGatewayByID(id: String?): CBPaymentGateway? {
        if (id.isNullOrEmpty()) return null
        else {
            val gatewayObj = paymentGatewayListAll?.firstOrNull { it.gatewayID == id }
            return gatewayObj
        }
    }

    fun getAllPaymentGateways(): ArrayList<CBPaymentGateway>? {
        return paymentGatewayListAll
    }

    /**
     * Returns up to two types, one per gift card kind found on the current terminal. A type string
     * with no matching enum constant makes valueOf throw, and that entry is skipped.
     */
    fun getAllGiftCardGatewayType(): ArrayList<CBEnums.MPPaymentGatewayType> {
        val allGC = ArrayList<CBEnums.MPPaymentGatewayType>()

        getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.GIFTCARD)?.run {
            try {
                // The gateway type string, passed through toUpper, must equal an enum constant
                // name for valueOf to succeed.
                CBEnums.MPPaymentGatewayType.valueOf((this.gatewayType).toUpper())?.run {
                    allGC.add(this)
                }
            } catch (ex: Exception) {
            }
        }
        getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.METISGIFT)?.run {
            try {
                CBEnums.MPPaymentGatewayType.valueOf((this.gatewayType).toUpper())?.run {
                    allGC.add(this)
                }
            } catch (ex: Exception) {
            }
        }
        return allGC
    }

    /**
     * Returns at most one type, from the first connect-pay gateway in all location gateways.
     */
    fun getAllConnectPayGatewayType(): ArrayList<CBEnums.MPPaymentGatewayType> {
        val allConnectPay = ArrayList<CBEnums.MPPaymentGatewayType>()

        getCurrentConnectPayGatewayByType()?.run {
            try {
                CBEnums.MPPaymentGatewayType.valueOf((this.gatewayType).toUpper())?.run {
                    allConnectPay.add(this)
                }
            } catch (ex: Exception) {
            }
        }
        return allConnectPay
    }

    /**
     * Returns the enum constant whose name matches the current credit gateway's name uppercased
     * with Locale.ROOT. Otherwise it returns def, including when there is no credit gateway.
     */
    fun isCurrentCreditGatewayPayrocOrWorldPay(def: CBEnums.MPPaymentGateway): CBEnums.MPPaymentGateway {
        var paymentGateway = def
        val currentGateway = getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT)
        currentGateway?.let {
            // As with the gift card lookups, an unmatched gateway name is caught here and the
            // default is kept.
            paymentGateway = try {
                CBEnums.MPPaymentGateway.valueOf(it.name.uppercase(Locale.ROOT))
            } catch (e: IllegalArgumentException) {
                def
            }
        }
        return paymentGateway
    }

    /**
     * Searches only the current terminal's gateways and returns the first one of the type.
     */
    fun getCurrentGatewayByType(gType: CBEnums.MPPaymentGatewayType): CBPaymentGateway? {
        return paymentGatewayCurrentList?.firstOrNull { it.gatewayType == gType.rawValue }
    }

    /**
     * Accepts either a Magensa or a BBPOS gateway of the given type, whichever comes first in the
     * current list.
     */
    fun getMagensaOrBBPOSGateway(gType: CBEnums.MPPaymentGatewayType): CBPaymentGateway? {
        return paymentGatewayCurrentList?.firstOrNull {
            it.gatewayType == gType.rawValue
                    && (it.name == CBEnums.MPPaymentGateway.MAGENSA.rawValue
                    || it.name == CBEnums.MPPaymentGateway.BBPOS.rawValue)
        }
    }

    /**
     * Only a BBPOS-named gateway of the given type is looked for, so the result is BBPOS when such
     * a gateway is on the current terminal and NONE otherwise.
     */
    fun getCurrentGatewayTypeByType(gType: CBEnums.MPPaymentGatewayType): CBEnums.MPPaymentGateway {
        try {
            for (gateway in CBEnums.MPPaymentGateway.values()) {
                val gName = gateway.rawValue
                val retGName = paymentGatewayCurrentList?.firstOrNull {
                    it.gatewayType == gType.rawValue && it.name == CBEnums.MPPaymentGateway.BBPOS.rawValue
                }?.name ?: ""
                if (gName == retGName) {
                    return gateway
                }
            }
        } catch (e: Exception) {
            return CBEnums.MPPaymentGateway.NONE
        }
        return CBEnums.MPPaymentGateway.NONE
    }



    //Check if an active IBX web payment gateway exists in the list
    fun isIBXPaymentGatewayExists(): Boolean {
        return paymentGatewayCurrentList?.any { it.name == "ibx" && it.appType == "web" && it.status == 1 } ?: false
    }


    fun iBXPaymentGateway(): CBPaymentGateway? {
        return paymentGatewayCurrentList?.firstOrNull { it.name == "ibx" && it.appType == "web" && it.status == 1 }
    }


    /**
     * Precedence is the location surcharge, then the passed gateway's, then the one on the gateway
     * looked up by gatewayID. An empty gatewayID skips that last lookup.
     */
    fun getSurchargeObjectForLocation(currentGateway: CBPaymentGateway?, gatewayID: String?): CBCreditSurcharge? {
        return if (MPLocationManager.locationDetail?.surCharge != null) {
            MPLocationManager.locationDetail?.surCharge
        }
        else {
            if (currentGateway?.surCharge != null) {
                currentGateway.surCharge
            } else {
                if (!gatewayID.isNullOrEmpty()) getCurrentGatewayByID(gatewayID)?.surCharge else null
            }
        }
    }

    /**
     * Same precedence as the surcharge lookup, applied to reward objects.
     */
    fun getRewardObjectForLocation(currentGateway: CBPaymentGateway?, gatewayID: String?): CBCreditSurcharge? {
        return if (MPLocationManager.locationDetail?.rewardObject != null) {
            MPLocationManager.locationDetail?.rewardObject
        }
        else {

            if (currentGateway?.rewardObject != null) {
                currentGateway.rewardObject
            } else {
                if (!gatewayID.isNullOrEmpty()) getCurrentGatewayByID(gatewayID)?.rewardObject else null
            }
        }
    }

    /**
     * Writes the ccTerminalIP field for the gateway ID and then reloads the caches, so lookups
     * return the updated gateway.
     */
    fun updateCCTerminalIDInPaymentGateway(ip: String, gatewayID: String) {
        val data = HashMap<String, Any>()
        data["ccTerminalIP"] = ip
        CouchbaseDBHelper.updatePartialFieldInPaymentGateway(gatewayID, data)
        refreshAllPaymentGateway()
    }


    /**
     * Example: if the transaction's gateway is named like an enum rawValue and its ID is cached,
     * that enum is returned. Otherwise the current credit gateway's name decides, and NONE is kept
     * when nothing matches.
     */
    fun getHeartlandOrDirectPaxFromModelObject(model: MPTransactionObject?): CBEnums.MPPaymentGateway {
        //Default Value
        var localCurrentGateway = CBEnums.MPPaymentGateway.NONE

        // A transaction gateway whose ID is missing from the cache is ignored, and the current
        // credit gateway is used instead.
        if (model?.gtWayObject != null && getCurrentGatewayByID(model.gtWayObject!!.gatewayID) != null) {
            for (gateway in CBEnums.MPPaymentGateway.values()) {
                if (gateway.rawValue == model.gtWayObject?.name) {
                    localCurrentGateway = gateway
                    break
                }
            }
        }
        else {
            if (getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT) != null) {
                for (gateway in CBEnums.MPPaymentGateway.values()) {
                    if (gateway.rawValue == getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT)?.name) {
                        localCurrentGateway = gateway
                        break
                    }
                }
            }
        }
        return localCurrentGateway
    }

    /**
     * Returns the first current-terminal gateway of the type whose name appears in aryName.
     */
    fun getCurrentGatewayByTypeAndGatewayName(gType: CBEnums.MPPaymentGatewayType, aryName: ArrayList<String>): CBPaymentGateway? {
        return paymentGatewayCurrentList?.firstOrNull {
            (it.gatewayType == gType.rawValue) && aryName.contains(it.name)
        }
    }

    fun isTerminalTypeAPIO(gatewayID: String?): Boolean {
        return creditPaymentGateway?.ccTerminalType == CBEnums.MPCCGatewayTerminalType.APIO.rawValue

    }

//Get the cart amount including its share of the surcharge

    fun getSurchargeAmountForCartAmount(cartAmount: Double, check: CBCheck?, gatewayID: String?): Double {

        // The loaded payment object is reused when it belongs to this check or no check is given.
        // Otherwise the payment document for the check's order and check IDs is read from the
        // database.
        var billUID: CBPayment? = null
        if (check != null && MPPaymentManager.paymentObject?.checkID != check.checkID) {
            billUID = CouchbaseDBHelper.getPaymentDocumentByOrderID(check.orderID ?: "", MPLocationManager.locationID, check.checkID ?: "")
        } else {
            billUID = MPPaymentManager.paymentObject
        }

        // Every surcharge branch below needs this gateway, so a null or unknown gatewayID always
        // returns cartAmount unchanged.
        val  currentGateway: CBPaymentGateway? = if (gatewayID != null) getCurrentGatewayByID(gatewayID) else null
        // An empty gatewayID here means only the location surcharge or the found gateway's
        // surcharge applies.
        val surchargeObject = getSurchargeObjectForLocation(currentGateway, "")

        //Percentage surcharge, nothing paid yet
        if (MPCommonFunctions.enableConsumerChoice && currentGateway != null && (surchargeObject?.value ?: 0.0) > 0 && surchargeObject?.valueType?.toUpper() == "PCT" && check?.paidAmount.isNilOrZero()) {

            // When a payment document exists, the surcharge already paid is spread in proportion
            // to the check total. Example: 3.00 paid surcharge, total 30.00, cart 10.00 gives
            // 1.00, so 11.00 is returned.
            billUID?.let {
                val totalPaySurcharge = MPPaymentManager.getTotalPaySurChargeFromTransactionList(it.transactionList)
                val surchargeAmount = if ((check?.total ?: 0.0) > 0) (totalPaySurcharge / (check?.total ?: 0.0) * cartAmount) else 0.0
                if (surchargeAmount > 0) {
                    return cartAmount + surchargeAmount
                } else {
                    return cartAmount
                }
            }
            // Without a payment document, the check's totalSurcharge is spread the same way over
            // its total.
            val surchargeAmount = (check?.totalSurcharge ?: 0.0) / (check?.total ?: 0.0) * cartAmount
            if (surchargeAmount > 0) {
                return cartAmount + surchargeAmount
            } else {
                return cartAmount
            }
        }

        //Percentage surcharge, partially paid
        if (MPCommonFunctions.enableConsumerChoice && currentGateway != null && (surchargeObject?.value ?: 0.0) > 0 && surchargeObject?.valueType?.uppercase(Locale.getDefault()) == "PCT" && !check?.paidAmount.isNilOrZero()) {
            // Partially paid checks use the same proportional split, but without the guard against
            // a zero total that the unpaid branch has.
            billUID?.let {

                val totalPaySurcharge = MPPaymentManager.getTotalPaySurChargeFromTransactionList(it.transactionList)
                val surchargeAmount = (totalPaySurcharge / (check?.total ?: 0.0) * cartAmount)

                if (surchargeAmount > 0) {
                    return cartAmount + surchargeAmount
                } else {
                    return cartAmount
                }
            }

            val surchargeAmount = (check?.totalSurcharge ?: 0.0) / (check?.total ?: 0.0) * cartAmount
            if (surchargeAmount > 0) {
                return cartAmount + surchargeAmount
            } else {
                return cartAmount
            }
        }
        //Fixed amount surcharge, nothing paid yet
        if (MPCommonFunctions.enableConsumerChoice && currentGateway != null && (surchargeObject?.value ?: 0.0) > 0 && surchargeObject?.valueType?.uppercase(Locale.getDefault()) == "AMT" && check?.paidAmount.isNilOrZero()) {

            val balanceAmount = check?.balanceAmount ?: 0.0
            // The fixed value is spread over the unpaid balance. Example: value 2.00, balance
            // 20.00, cart 5.00 gives 0.50, so 5.50 is returned; a zero balance gives no surcharge.
            val surchargeAmount = if (balanceAmount != 0.0) (surchargeObject?.value ?: 0.0) / balanceAmount * cartAmount else 0.0

            if (surchargeAmount > 0) {
                return cartAmount + surchargeAmount
            } else {
                return cartAmount
            }
        }

        //Fixed amount surcharge, partially paid
        if (MPCommonFunctions.enableConsumerChoice && currentGateway != null && (surchargeObject?.value ?: 0.0) > 0 && surchargeObject?.valueType?.uppercase(Locale.getDefault()) == "AMT" && !check?.paidAmount.isNilOrZero()) {

            // Once part of the check is paid, the fixed value is still spread over the unpaid
            // balance. Example: value 2.00, balance 10.00, cart 5.00 gives 1.00, so 6.00 is returned.
            // A fully paid check (balance 0) spreads it over the paid amount.
            val surchargeBase = if ((check?.balanceAmount ?: 0.0) > 0) check?.balanceAmount ?: 0.0 else check?.paidAmount ?: 0.0
            val surchargeAmount  =  (surchargeObject?.value ?: 0.0) / surchargeBase * cartAmount

            if (surchargeAmount > 0) {
              return  cartAmount + surchargeAmount
            }

        }


        return  cartAmount
    }

    /**
     * Applies the online credit gateway's surcharge value as a percentage. Example: value 3, cart
     * 50.00 gives 1.50, so 51.50 is returned. Without an online credit surcharge the amount is
     * returned unchanged.
     */
    fun getSurchargeAmountForAmount(cartAmount: Double, totalSurcharge: Double): Double {

        val surchargeOnlineGateway = getCurrentOnlineGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT)?.surCharge

        if  (surchargeOnlineGateway != null) {

            val surchargeAmount: Double = ((surchargeOnlineGateway.value ?: 0.0) * cartAmount) / 100

            if (surchargeAmount > 0) {
                return cartAmount + surchargeAmount
            } else {
                return cartAmount
            }
        }
        return cartAmount
    }

    /**
     * Only debit entries depend on the gateway flag, which must equal 1. Every other entry method,
     * including null, returns true.
     */
    fun isDebitSurchargeEnabled(entryMethod: CBEnums.MPPaymentCreditEntryType?, gateway: CBPaymentGateway?): Boolean {
        return if (entryMethod == CBEnums.MPPaymentCreditEntryType.DEBIT) {
            (gateway?.enableSurchargeOnDebitCard == 1)
        } else {
            true
        }
    }

}
