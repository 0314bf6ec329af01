package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.common.enums.CoreError;

/**
 * Refund results. On a communication error the unreferenced refund comes back with the error, so
 * the caller still holds the request.
 */
public interface CoreAPIRefundListener extends CoreAPIErrorListener {

    /**
     * This method is called after the CoreAPI has processed a refund.
     * @param response - Used to return a CoreResponse object that contains the results of the refund action.
     */
    void onRefundResponse(final CoreResponse response);

    /**
     * Called when a comm error occurs with an unreferenced refund.
     *
     * @param unreferencedRefund
     * @param deviceError
     * @param errorMessage
     */
    void onUnrefRefundTransactionCommError(CoreUnreferencedRefund unreferencedRefund, CoreError deviceError, String errorMessage);
}
