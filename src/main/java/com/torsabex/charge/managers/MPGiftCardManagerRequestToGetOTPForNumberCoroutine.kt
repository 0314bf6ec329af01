/*
 * Asks the gift card verify service to send an OTP for a number and hands the returned OTP to the
 * caller. A loader is shown on the main thread before the request. On a success or error result,
 * the response is handled and the loader hidden, also on the main thread. The completion handler
 * is called only when the status is 1 and the response carries a non-empty otp; every other
 * outcome ends with a toast, a dialog or nothing shown.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun requestToGetOTPForNumberCoroutine(number: String, completionHandler: (String) -> Unit): Unit
{
    withContext(Dispatchers.Main)
    {
        QMessage.showLoader("Processing OTP...")
    }
    MPApiHelper.setApiService(RetrofitUtil.createBaseApiService(CBConstants.webServiceBaseURL ?: ""))
    // The OTP request carries only the number, with an empty string as its second argument.
    val request = MPGiftCardManager.requestToMetisGiftOTP(number, "")

    when(val result = MPApiHelper.giftCardVerify(request))
    {
        is UseCaseResult.Success -> {
            // The whole response is parsed on the main thread because every branch shows a toast
            // and ends by hiding the loader.
            withContext(Dispatchers.Main) {
                val jsonObject = result.data as HashMap<String, Any?>
                if (jsonObject.containsKey("status") && jsonObject["status"] != null) {
                    val status = jsonObject["status"] as Double
                    val message = jsonObject["message"] as? String ?: ""
                    val otp = jsonObject["otp"] as? String ?: ""
                    // The status is a JSON number read as Double, so 1.0 means success.
                    if(status.toInt() == 1)
                    {
                        // A status of 1 with an empty or missing otp shows nothing and does not
                        // call the completion handler.
                        if (otp.isNotEmpty())
                        {
                            QMessage.showToast(localizedString(R.string.otp_has_been_sent_to_your_phone_number))
                            completionHandler(otp)
                        }
                    }
                    else
                    {
                        // A failed status with no message shows no toast; the loader is still
                        // hidden below.
                        if (message.isNotEmpty()) {
                            QMessage.showToast(message)
                        }
                    }
                }
                else
                {
                    // A response without a status only shows the generic failure toast.
                    QMessage.showToast(localizedString(R.string.failed))
                }
                // Hiding the loader after the branches means it closes on every success-path
                // outcome.
                QMessage.hideLoader()
            }
        }
        is UseCaseResult.Error -> {
            // On an error result, the loader is hidden before the support dialog opens, so the two
            // are not on screen together.
            withContext(Dispatchers.Main) {
                QMessage.hideLoader()
                MPDialogManager.showSmallMessageDialog(title = localizedString(R.string.gift_card), message = localizedString(R.string.your_gift_card_process_not_act_plz_cont_support))
            }
        }
        else -> {

        }
    }
}
