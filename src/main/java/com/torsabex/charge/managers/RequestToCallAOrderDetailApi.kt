/*
 * Fetches one order's details from the POS web-service API. It passes them to completion on the
 * main dispatcher only when the response status is 1. A loader is shown before the request and
 * hidden on a success or error result. A status other than 1 and an error result only hide the
 * loader, and an error is also logged.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.helpers.toJsonString
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestToCallAOrderDetailApi(orderID: String, completion: (HashMap<String, Any>) -> Unit) {
    withContext(Dispatchers.Main) {
        QMessage.showLoader(localizedString(R.string.fetching_order) + "...")
    }
    // The request body carries the order ID plus channel, location, partner and connection
    // identifiers read from shared managers.
    val requestData = HashMap<String, Any>()
    requestData["orderID"] = orderID
    requestData["commChannel"] = MPLocationManager.commChannel
    requestData["locationID"] = MPLocationManager.locationID
    requestData["partnerID"] = MPCommonFunctions.portalAPIParterID
    requestData["connID"] = MPCommonFunctions.bucketNameForAPIConnection

    // Both branches end in webservice/. The default is webServiceBaseURL followed by
    // index.php/webservice/. Otherwise it is the SSO URL with a trailing slash ensured, followed
    // by webservice/.
    val posApiURL = if (MPSSOManager.ssoAuthObject?.posApiURL.isNullOrEmpty()) {
        "${CBConstants.webServiceBaseURL}index.php/webservice/"
    } else {
        "${MPCommonFunctions.appendBaseURLSlashIfNotExist(MPSSOManager.ssoAuthObject?.posApiURL!!)}webservice/"
    }

    // Replaces the shared apiService with a base service on this URL before fetchorderdetail is
    // called.
    MPApiHelper.apiService =
        RetrofitUtil.createBaseApiService(baseUrl = posApiURL)

    // Fetch the order details
    val response = MPApiHelper.fetchorderdetail(
        request = requestData,
        headerMap = MPSSOManager.commonApiHeader
    )

    if (response is UseCaseResult.Success) {
        // The status value is cast to Double and truncated to an Int. For example, 1.0 gives 1 and
        // passes, while 0.0, a null value or a missing key only hides the loader without calling
        // completion.
        if (response.data.containsKey("status") && response.data["status"] != null && (response.data["status"] as Double).toInt() == 1) {

            // The loader is hidden before completion runs, and both run on the main dispatcher.
            withContext(Dispatchers.Main) {
                QMessage.hideLoader()
                completion(response.data)
            }
        } else {
            withContext(Dispatchers.Main) {
                QMessage.hideLoader()
            }
        }
    } else if (response is UseCaseResult.Error) {
        // The exception is logged as JSON, with an empty string used if serialization returns
        // null. Completion is not called on this path.
        withContext(Dispatchers.Main) {
            showLogs("excepption", response.exception.toJsonString() ?: "")
            QMessage.hideLoader()
        }

    }
}
