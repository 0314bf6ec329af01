package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.model.cbmodels.CBReportLayoutAssoc
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun printClockoutSummaryReport(
    reportObj: CBReportLayoutAssoc,
    request: HashMap<String, Any>,
    ctx: Context
) {
    // The prepare step runs on the main thread before any network work starts.
    withContext(Dispatchers.Main) {
        printClockoutSummaryReportPrepare()
    }

    // Uses the SSO POS URL when it is set. Otherwise it falls back to the default web service
    // base. Both bases end in a slash, so "reports/..." is appended below it.
    val posApiURL = if (MPSSOManager.ssoAuthObject?.posApiURL.isNullOrEmpty()) {
        "${CBConstants.webServiceBaseURL}index.php/"
    } else {
        MPCommonFunctions.appendBaseURLSlashIfNotExist(
            MPSSOManager.ssoAuthObject?.posApiURL!!
        )
    }

    // Reassigns the shared MPApiHelper.apiService. It must be set before getDynamicReport below.
    MPApiHelper.apiService =
        RetrofitUtil.createUnformattedApiService(apiBaseUrl = posApiURL)

    // Fetch the report as HTML
    val response = MPApiHelper.getDynamicReport(
        endURL = "reports/${reportObj.reportURL}/",
        hashMap = request,
        commonApiHeader = MPSSOManager.commonApiHeader
    )

    if (response is UseCaseResult.Success) {
        // The HTML body becomes a file outside the main-thread blocks. Only its path is handed to
        // the show step.
        val filePath = MPCommonFunctions.getBitmapFromHtmlData(
            ctx,
            response.data as String,
            512
        )
        withContext(Dispatchers.Main) {
            printClockoutSummaryReportShow(filePath)
        }
    } else if (response is UseCaseResult.Error) {
        withContext(Dispatchers.Main) {
            printClockoutSummaryReportError()
        }
    }
}
