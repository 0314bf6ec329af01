/*
 * Fetches a report as HTML from the POS API, shows it as a bitmap when the loader is dismissed,
 * and sends its text to the receipt printer. Loader changes run on the main dispatcher. The
 * request runs in the caller's coroutine context, after the shared api service has been pointed at
 * the chosen base URL.
 */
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
    withContext(Dispatchers.Main) {
        showClockoutSummaryLoader
    }

    // An empty or missing SSO URL falls back to the default web-service base plus index.php/.
    // Otherwise the SSO URL gets a trailing slash if it lacks one, so the relative reports/ path
    // appends to it.
    val posApiURL = if (MPSSOManager.ssoAuthObject?.posApiURL.isNullOrEmpty()) {
        "${CBConstants.webServiceBaseURL}index.php/"
    } else {
        MPCommonFunctions.appendBaseURLSlashIfNotExist(
            MPSSOManager.ssoAuthObject?.posApiURL!!
        )
    }

    // Overwrites the shared MPApiHelper.apiService with an unformatted service on the chosen base
    // URL before getDynamicReport is called.
    MPApiHelper.apiService =
        RetrofitUtil.createUnformattedApiService(baseUrl = posApiURL)

    // Fetch the report as HTML
    val response = MPApiHelper.getDynamicReport(
        url = "reports/${reportObj.reportURL}/",
        request = request,
        headerMap = MPSSOManager.commonApiHeader
    )

    if (response is UseCaseResult.Success) {
        val html = response.data
        // The HTML is rendered to an image file. A null path, or a file that does not decode,
        // leaves bitmap null, so the loader is hidden without an image.
        val filePath = MPCommonFunctions.getBitmapFromHtmlData(ctx, html, 512)
        val bitmap = filePath?.let { android.graphics.BitmapFactory.decodeFile(it) }
        withContext(Dispatchers.Main) {
            if (bitmap != null) hideClockoutSummaryLoaderWithBitmap(bitmap) else hideClockoutSummaryLoader
        }
        // The receipt printer takes text: the report's HTML without its markup.
        MPPrintTriggerManager.printText(MPPrintTriggerManager.htmlToText(html))
    } else {
        // On a non-success result nothing is rendered or printed, and only the loader is hidden.
        withContext(Dispatchers.Main) {
            hideClockoutSummaryLoader
        }
    }
}
