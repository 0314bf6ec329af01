package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreBinLookupResponse;
import com.elvevo.core.CoreDccInquiryResponse;
import com.elvevo.core.CoreLoyaltyCardData;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.common.SDKError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.RequestManualEntryType;
import com.elvevo.core.common.enums.RequestPinType;
import com.elvevo.core.common.enums.TransactionCancellationStatus;

import java.util.HashMap;

/**
 * Callbacks across a sale's life. The onRequest... methods (amount, cash back, DCC, surcharge,
 * manual entry, CVV, expiry date, PIN) ask the application for input while the flow is still open.
 * onSaleResponse ends an attempt, whatever the outcome. onTransactionCommError returns the
 * CoreSale that could not be sent, so it is still available after the failure.
 * onOfflineSaleRequest reports a sale placed on the offline queue. A cancellation outcome arrives
 * through onCancelTransactionAttempt as a status plus an SDKError. Several of these mirror
 * TerminalConnector's send... methods, such as sendOnRequestAmount and sendOnRequestDccSelection.
 */
public interface CoreAPISaleListener extends CoreAPIErrorListener {

    /**
     * This method is called at the end of a sale flow attempt. The sale response object has more details on the outcome.
     *
     * @param saleResponse - Used to return a CoreSaleResponse object after the sale has been performed.
     */
    void onSaleResponse(CoreSaleResponse saleResponse);


    /**
     * Called when the signature of a sale is required.
     * @param signature
     */
    void onSignatureRequired(CoreSignature signature);


    /**
     * Called when cash back set amount requested
     * @param sale The parameters of the request
     */
    void onRequestCashBackSetAmount(CoreSale sale);


    /**
     * Called when gift card data is returned.
     * @param tagReflectionMap - details about the gift card used in the sale.
     * @param coreSale - sale used to submit the original sale transaction.
     */
    void onGiftCardDataReturned(final HashMap<String, String> tagReflectionMap, final CoreSale coreSale);


    /**
     * Used to return the data stored on a loyalty card.
     *
     * @param loyaltyCardData
     */
    void onLoyaltyCardDataRetrieved(CoreLoyaltyCardData loyaltyCardData);

    /**
     * Called when a balance inquiry is retrieved from the terminal.
     * @param coreResponse
     */
    void onBalanceInquiryRetrieved(CoreResponse coreResponse);

    /**
     * Called with the outcome of an attempt to cancel a transaction.
     * @param cancelAttemptSuccessStatus
     * @param cancelAttemptError
     */
    void onCancelTransactionAttempt(TransactionCancellationStatus cancelAttemptSuccessStatus,
                                    SDKError cancelAttemptError);

    /**
     * Called when dcc inquiry received from terminal
     * @param dccInquiryResponse
     */
    void onRequestDccSelection(CoreDccInquiryResponse dccInquiryResponse);

    /**
     * Called when surcharge confirmation received from terminal
     * @param binLookupResponse
     */
    void onRequestSurchargeConfirm(CoreBinLookupResponse binLookupResponse);

    /**
     * Request Manual Entry
     * @param entryType
     * @param text
     */
    void onRequestManualEntry(RequestManualEntryType entryType, String text);

    /**
     * This is called when a transaction could not be sent due to a communication error.
     * @param coreSale
     * @param deviceError
     * @param error
     */
    void onTransactionCommError(CoreSale coreSale, CoreError deviceError, String error);

    /**
     * This is called when a transaction requires CVV information.
     */
    void onRequestCVV();

    /**
     * This is called when a transaction requires Expiry Date information.
     */
    void onRequestExpiryDate();

    /**
     * Called when a PIN entry is requested.
     * @param pinType
     */
    void onRequestPin(RequestPinType pinType);

    /**
     * Called when the amount of a sale is requested.
     * @param sale
     */
    void onRequestSetAmount(CoreSale sale);


    /**
     * Sent when a transaction has been supplied to a queue as offline.
     *
     * @param offlineSale
     */
    void onOfflineSaleRequest(CoreSale offlineSale);
}
