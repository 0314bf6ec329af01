/*
 * Builds and posts an SMS receipt request for an order, then hands the server's reply to UI
 * handlers run on the main dispatcher. It reads the payment and order documents from Couchbase and
 * takes the gateway from the payment's first PAY transaction. It fills a parameter map from
 * location, configuration and gateway data, and picks a base URL. It then overwrites the shared
 * MPApiHelper.apiService with a service for that URL before calling sendEmailSMSReceipt, so the
 * request goes to whichever URL this call chose.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendReceiptBySms(orderID: String, checkID: String, phone: String, completionHandler: (String?) -> Unit) {
    val mainDispatcher = Dispatchers.Main
    withContext(mainDispatcher) { showSendReceiptBySmsLoader() }
    var gatewayID: String? = null
    val paymentObj = CouchbaseDBHelper.getPaymentDocumentByOrderID(orderID, MPLocationManager.locationID, checkID)
    if (paymentObj != null){
        // Only the first PAY transaction supplies the gateway; with no payment document or no such
        // transaction, gatewayID stays null and is still passed to getGatewayByID.
        gatewayID = paymentObj.transactionList?.firstOrNull { it.transactionType == CBEnums.MPTransactionType.PAY.rawValue }?.gatewayID
    }
    val locationObj = MPLocationManager.getLocationObject()
    val params = HashMap<String, Any?>()
    params["partnerID"] = MPCommonFunctions.portalAPIParterID
    params["locationID"] = MPLocationManager.locationID
    params["commChannel"] = MPLocationManager.commChannel
    params["orderID"] = orderID
    params["businessName"] = locationObj?.name
    params["businessLogo"] = locationObj?.logo
    params["timezone"] = locationObj?.timezone
    params["currency"] = locationObj?.currency
    params["type"] = "text"
    params["connID"] = MPCommonFunctions.getBucketNameForAPIConnection()
    params["enableCashDiscount"] = MPCommonFunctions.getEnableCashDiscount()
    params["cashDiscountLabel"] = locationObj?.cashDiscount?.label
    val gatewayObject = MPPaymentGatewayManager.getGatewayByID(gatewayID)
    // Reward values are sent only when a reward object exists with status 1; a status of 0 or a
    // missing reward falls to the surcharge fields, which are null when no gateway was found.
    if (!(gatewayObject?.rewardObject == null || gatewayObject.rewardObject?.status !=  1)) {
        params["surchargeDisplayName"] = gatewayObject?.rewardObject?.displayName
        params["surchargeValue"] = gatewayObject?.rewardObject?.value
    } else {
        params["surchargeDisplayName"] = gatewayObject?.surCharge?.displayName
        params["surchargeValue"] = gatewayObject?.surCharge?.value
    }
    val orderObj = CouchbaseDBHelper.getOrderByOrderID(orderID, MPLocationManager.locationID)
    params["enableConsumerChoice"] = MPConfigurationManager.getConfigurationIntValueForKey("enableConsumerChoice", 0)
    // A missing order or creation time is formatted as 0.0, and commas are stripped from the
    // formatted text.
    params["dateTime"] = MPUtility.getDateTimeByFormat(orderObj?.dateCreated ?: 0.0, "MM/dd/yyyy hh:mm aa", null).replace(",","")
    params["customerPhone"] = phone
    
    var apiBaseURL : String = ""
    val baseURL = CBConstants.getWebServiceBaseURL()
    // The configured web-service URL wins, then the SSO posApiURL, each given a trailing slash;
    // otherwise index.php is appended to the configured value.
    if (!baseURL.isNullOrEmpty()) {
        apiBaseURL = MPCommonFunctions.appendBaseURLSlashIfNotExist(CBConstants.getWebServiceBaseURL() ?: "")
    } else if(!MPSSOManager.ssoAuthObject?.posApiURL.isNullOrEmpty()){
        apiBaseURL = MPCommonFunctions.appendBaseURLSlashIfNotExist(MPSSOManager.ssoAuthObject?.posApiURL ?: "")
    }else{
        apiBaseURL = CBConstants.getWebServiceBaseURL()+"index.php"
    }
    // If building the service throws, the error is shown on the main dispatcher and the call
    // returns before any request is sent.
    try {
        MPApiHelper.apiService = RetrofitUtil.createBaseApiServiceWithoutEndSlash(apiBaseURL)
    }catch (e:Exception){
        withContext(mainDispatcher) { showSendReceiptBySmsError(e)}
        return
    }
    val dic = MPApiHelper.sendEmailSMSReceipt(params, MPSSOManager.commonApiHeader)
    when (dic) {
        is UseCaseResult.Success -> {
            val dic = (dic.data as HashMap<String, Any>)
            if (dic.containsKey("status") && dic["status"] !=null) {
                // Status arrives as a Double and is truncated, so 1.0 counts as success; a missing
                // or null status ends silently with no handler called.
                val status = (dic["status"] as Double).toInt()
                if (status == 1) {
                    // A non-empty string message goes to the completion handler; otherwise only
                    // the loader is hidden and the handler is never called.
                    if (dic.containsKey("message") && !(dic["message"] as? String).isNullOrEmpty()) {
                        val msg = dic["message"].toString()
                        withContext(mainDispatcher) { completeSendReceiptBySms(completionHandler, msg) }
                    } else {
                        withContext(mainDispatcher) { hideSendReceiptBySmsLoader() }
                    }
                } else {
                    // Any status other than 1 passes the whole reply map and the handler on.
                    withContext(mainDispatcher) { showSendReceiptBySmsFailure(dic, completionHandler) }
                }
            }
        }
        is UseCaseResult.Error-> {
            withContext(mainDispatcher) { showSendReceiptBySmsResultError(dic) }
        }
        // An Empty result does nothing, so nothing shown here hides the loader.
        UseCaseResult.Empty -> {}
    }
}
