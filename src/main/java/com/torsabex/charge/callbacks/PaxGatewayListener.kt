/*
 * Result callbacks for PAX POSLink terminal operations (payments, batch close, management and
 * local reports) with empty defaults, so implementers handle only the outcomes they need.
 */
package com.torsabex.charge.callbacks

import com.pax.poslink.BatchResponse
import com.pax.poslink.ManageResponse
import com.pax.poslink.PaymentResponse
import com.pax.poslink.ReportResponse

interface PaxGatewayListener {

    fun onPaxPaymentApproved(response: Any) { }

    fun onError(response: BatchResponse?) { }

    fun onCommError(response: PaymentResponse) { }

    fun onPaxCancelled() { }

    fun onPaxManageResponse(response: ManageResponse) { }

    fun onPaxBatchCloseApproved(response: BatchResponse) { }

    fun onPaymentResponse(response: Any?) { }

    /**
     * Takes a nullable report response and a nullable exception together.
     */
    fun onLocalReportResponse(response: ReportResponse?, error: Exception?) { }

    fun onAlreadyCompleted(response: Any) {}

    fun onRetryTransaction() {}
}
