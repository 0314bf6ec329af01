/*
 * Sends a merchant receipt through MPApiHelper and then updates the UI on Main. On success it
 * hides the loader, and on error it toasts the message and hides the loader. An Empty result
 * leaves the loader as it is.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import com.torsabex.charge.retrofit.RetrofitUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
    function to send merchant receipt
    @header
    @param request : request needed to send receipt, also holds the service url
*/
suspend fun sendMerchantReceiptRequest(request: MPServiceRequest) {
    // The API service is rebuilt for every call from the URL in this request, without a trailing
    // slash.
    MPApiHelper.setApiService(RetrofitUtil.createBaseApiServiceWithoutEndSlash(request.serviceURl))
    when (val result = MPApiHelper.sendMerchantReceipt(request)) {
        is UseCaseResult.Success -> {
            withContext(Dispatchers.Main) {
                hideMerchantReceiptLoader()
            }
        }
        is UseCaseResult.Error -> {
            withContext(Dispatchers.Main) {
                QMessage.showToast(result.exception.message.toString())
                QMessage.hideLoader()
            }
        }
        UseCaseResult.Empty -> {

        }
    }
}
