/*
 * Sends an invoice payment confirmation for a receipt's order to the web service, with a loader
 * shown while it runs. It reads the stored order and customer from Couchbase and fills a
 * string-keyed request map from the receipt, the current location, the payment gateway and
 * configuration. It then posts the map through MPApiHelper. Loader and toast calls switch to the
 * main dispatcher, while the lookups and the request run in the caller's context.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.datamodels.MPPrintReceiptDM
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendConfirmationInvoice(obj: MPPrintReceiptDM) {
    withContext(Dispatchers.Main) {
        QMessage.showLoader()
    }
    // A null order ID is looked up as an empty string; the order is used only for its creation
    // date, which becomes 0.0 when no order is found.
    val orderObj =
        CouchbaseDBHelper.getOrderByOrderID(
            obj.order?.orderID ?:
                            "",
            MPLocationManager.locationID
        )

    val reqOrderDetails = HashMap<String, Any?>()
    val locationObject = MPLocationManager.locationObject
    reqOrderDetails["partnerID"] = MPCommonFunctions.getPortalAPIParterID()
    reqOrderDetails["locationID"] = MPLocationManager.locationID
    reqOrderDetails["commChannel"] = MPLocationManager.commChannel
    reqOrderDetails["orderID"] = obj.order?.orderID
    reqOrderDetails["businessName"] = locationObject?.name
    reqOrderDetails["businessLogo"] = locationObject?.logo
    reqOrderDetails["timezone"] = locationObject?.timezone
    reqOrderDetails["currency"] = locationObject?.currency
    reqOrderDetails["connID"] = MPCommonFunctions.bucketNameForAPIConnection

    reqOrderDetails["enableCashDiscount"] = MPCommonFunctions.enableCashDiscount
    reqOrderDetails["cashDiscountValue"] = locationObject?.cashDiscount?.percent
    val gatewayObj = MPPaymentGatewayManager.getGatewayByID(obj.customTrans?.gatewayID)
    // The reward display name is used only when a gateway is found and its reward status is 1;
    // otherwise the surcharge display name is used, which is null when there is no gateway.
    if (gatewayObj != null && gatewayObj.rewardObject?.status == 1) {
        reqOrderDetails["surchargeDisplayName"] = gatewayObj.rewardObject?.displayName
    } else {
        reqOrderDetails["surchargeDisplayName"] = gatewayObj?.surCharge?.displayName
    }
    reqOrderDetails["enableConsumerChoice"] = MPConfigurationManager.getConfigurationIntValueForKey("enableConsumerChoice", 0)

    //Set dateTime
    reqOrderDetails["dateTime"] = MPUtility.getDateTimeByFormat(orderObj?.dateCreated ?: 0.0, "MM/dd/yyyy hh:mm aa", null).replace(",", "")
    //Set Customer Info
    val customer = CouchbaseDBHelper.getCustomerIfSaved(obj.order?.customerID ?: "")
    // Missing name parts become empty strings, so a customer with only firstName "Ann" is passed
    // as "Ann " before formatting.
    reqOrderDetails["customerName"] = MPCommonFunctions.getFirstNameAndLastName((customer?.firstName ?: "") + " " + (customer?.lastName ?: ""))
    reqOrderDetails["customerEmail"] = customer?.email1


    // The request map is already built at this point, but nothing is sent unless the base URL
    // contains "http"; the loader is still hidden before returning.
    if (!(CBConstants.webServiceBaseURL ?: "").contains("http")) {
        withContext(Dispatchers.Main) {
            QMessage.hideLoader()
        }
        return
    }

    // This replaces the shared service on MPApiHelper, so later calls through it also use this
    // base URL.
    MPApiHelper.apiService = RetrofitUtil.createBaseApiServiceWithoutEndSlash(CBConstants.webServiceBaseURL)

    when (val apiResponse = MPApiHelper.sendInvoicePaymentConfirmation(reqOrderDetails)) {
        is UseCaseResult.Success -> {
            withContext(Dispatchers.Main) {
                QMessage.hideLoader()
            }
        }

        is UseCaseResult.Error -> {
            withContext(Dispatchers.Main) {
                // toString turns a null exception message into the text "null" rather than
                // failing.
                QMessage.showToast(apiResponse.exception.message.toString())
                QMessage.hideLoader()
            }
        }

        UseCaseResult.Empty -> {}
    }
}
