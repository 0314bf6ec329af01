package com.torsabex.charge.views.invoicedetail

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.torsabex.charge.commonui.MPCommonComposeUI3
import com.torsabex.charge.commonui.WebViewSampleClient
import com.torsabex.charge.helpers.QMessage
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The invoice screen of the fragment: its order's invoice page, sent by email or SMS as isBySms
 * says. The page is requested once when the content first shows.
 */
@Composable
internal fun invoiceDetailContent(
    fragment: InvoiceDetailFragment,
    bitmap: MutableState<Bitmap?>,
    webViewContent: MutableState<String>,
    isBySms: MutableState<Boolean>
) {
    val webViewClient = remember { fragment.webViewClient ?: WebViewSampleClient().also { fragment.webViewClient = it } }
    LaunchedEffect(fragment) { fragment.getInvoice() }
    MPCommonComposeUI3.InvoicedView(
        fragment.order,
        bitmap,
        webViewContent,
        webViewClient,
        isBySms,
        fragment
    ) {
        // The entered text is a phone number in SMS mode, an e-mail address otherwise
        if (isBySms.value) fragment.sendInvoiceByPhone(it) else fragment.sendInvoiceByEmail(it)
    }
}

/**
 * Takes the invoice page from apis/chargeinvoice: the body is the page itself, or a JSON object
 * holding it under "data". A failed or empty answer asks once more (getInvoice runs while
 * callInvoiceApiAgain is 0 or 1); a page stops further requests.
 */
internal class InvoiceCallback(private val fragment: InvoiceDetailFragment) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        QMessage.hideLoader()
        val body = response.body()?.use { it.string() }.orEmpty()
        val page = if (body.trimStart().startsWith("{")) JSONObject(body).optString("data") else body
        if (response.isSuccessful && page.isNotEmpty()) {
            fragment.callInvoiceApiAgain = 2
            fragment.webViewContent.value = page
        } else {
            askAgain()
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        QMessage.hideLoader()
        askAgain()
    }

    private fun askAgain() {
        fragment.callInvoiceApiAgain++
        fragment.getInvoice()
    }
}
