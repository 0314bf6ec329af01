/*
 * Implements every CoreAPIListener callback with an empty body, so a test can subclass it and
 * override only the callbacks it reads, as the sale-and-refund test does with an object
 * expression. Nothing is stored or forwarded, and any callback a subclass leaves alone is dropped.
 * The class is open, and its overrides stay open because Kotlin override members are open unless
 * marked final. That is what lets subclasses replace any of them.
 */
package com.elvevo.core.admin

import com.elvevo.core.CoreBinLookupResponse
import com.elvevo.core.CoreCloseBatchResponse
import com.elvevo.core.CoreClosedBatchesDataResponse
import com.elvevo.core.CoreDccInquiryResponse
import com.elvevo.core.CoreLoyaltyCardData
import com.elvevo.core.CoreResponse
import com.elvevo.core.CoreSale
import com.elvevo.core.CoreSaleResponse
import com.elvevo.core.CoreSecureTokenResponse
import com.elvevo.core.CoreSettings
import com.elvevo.core.CoreSignature
import com.elvevo.core.CoreTransactionReports
import com.elvevo.core.CoreTransactions
import com.elvevo.core.CoreUnreferencedRefund
import com.elvevo.core.common.SDKError
import com.elvevo.core.common.contracts.CoreAPIListener
import com.elvevo.core.common.enums.Button
import com.elvevo.core.common.enums.CoreDeviceError
import com.elvevo.core.common.enums.CoreError
import com.elvevo.core.common.enums.CoreMessage
import com.elvevo.core.common.enums.DeviceEnum
import com.elvevo.core.common.enums.LogLevel
import com.elvevo.core.common.enums.RequestManualEntryType
import com.elvevo.core.common.enums.RequestPinType
import com.elvevo.core.common.enums.TransactionCancellationStatus

/** A listener of the SDK's calls that ignores each callback; the tests override the ones they read. */
open class CoreListenerBase : CoreAPIListener {
    /**
     * Errors are swallowed here; a test that should fail on them has to override this and
     * onDeviceError, as the sale test does.
     */
    override fun onError(p0: CoreError?, p1: String?) {}
    override fun onDeviceError(p0: CoreDeviceError?, p1: String?) {}
    override fun onSettingsRetrieved(p0: CoreSettings?) {}
    override fun onSelectBTDevice(p0: ArrayList<Any>?) {}
    override fun onDeviceConnected(p0: DeviceEnum?, p1: HashMap<String, String>?) {}
    override fun onSaleResponse(p0: CoreSaleResponse?) {}
    override fun onRefundResponse(p0: CoreResponse?) {}
    override fun onTransactionCommError(p0: CoreSale?, p1: CoreError?, p2: String?) {}
    /**
     * Left empty, a signature request gets no answer from a subclass that does not override it.
     */
    override fun onSignatureRequired(p0: CoreSignature?) {}
    /**
     * Disconnects are not recorded, so with this base alone a test cannot tell that the reader
     * dropped during a sale.
     */
    override fun onDeviceDisconnected(p0: DeviceEnum?) {}
    override fun onMessage(p0: CoreMessage?) {}
    override fun onCancelTransactionAttempt(p0: TransactionCancellationStatus?, p1: SDKError?) {}
    /**
     * Log messages are discarded here; overriding this is how a test can see the SDK's log output.
     */
    override fun onLogMessage(p0: String?, p1: LogLevel?) {}
    override fun onDeviceInfoReturned(p0: HashMap<String, String>?) {}
    override fun onTransactionListResponse(p0: CoreTransactions?) {}
    override fun onRequestCloseBatchResponse(p0: CoreCloseBatchResponse?) {}
    override fun onTransactionReportRetrieved(p0: CoreTransactionReports?) {}
    override fun onTransactionRetrieved(p0: CoreResponse?) {}
    override fun onClosedBatchesSummaryResponse(p0: CoreClosedBatchesDataResponse?) {}
    override fun onClosedBatchTransactionsResponse(p0: CoreTransactions?) {}
    override fun onRequestDccSelection(p0: CoreDccInquiryResponse?) {}
    override fun onSelectApplication(p0: ArrayList<String>?) {}
    override fun onRequestSetAmount(p0: CoreSale?) {}
    override fun onOfflineSaleRequest(p0: CoreSale?) {}
    /**
     * These input prompts get no response from this base; a flow that depends on them needs a
     * subclass that overrides them.
     */
    override fun onRequestCVV() {}
    override fun onRequestExpiryDate() {}
    override fun onRequestPin(p0: RequestPinType?) {}
    override fun onRequestManualEntry(p0: RequestManualEntryType?, p1: String?) {}
    override fun onGiftCardDataReturned(p0: HashMap<String, String>?, p1: CoreSale?) {}
    override fun onReversalRetrieved(p0: CoreResponse?) {}
    override fun onUnrefRefundTransactionCommError(p0: CoreUnreferencedRefund?, p1: CoreError?, p2: String?) {}
    override fun onRequestUpdateResponse(p0: CoreResponse?) {}
    override fun onAutoConfigProgressUpdate(p0: String?) {}
    override fun onBalanceInquiryRetrieved(p0: CoreResponse?) {}
    override fun onButtonPressed(p0: Button?) {}
    override fun onLoyaltyCardDataRetrieved(p0: CoreLoyaltyCardData?) {}
    override fun onSelectSerialPort(p0: ArrayList<String>?) {}
    override fun onRequestCashBackSetAmount(p0: CoreSale?) {}
    override fun onRequestSurchargeConfirm(p0: CoreBinLookupResponse?) {}
    override fun onSecureTokenResponse(p0: CoreSecureTokenResponse?) {}
}
