/*
 * Receives the results of reporting calls, with one callback per result kind: transaction lists, a
 * single transaction, a batch close, transaction reports, closed-batch summaries and a closed
 * batch's transactions. Failures arrive through the inherited onError.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreClosedBatchesDataResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreTransactionReports;
import com.elvevo.core.CoreTransactions;

public interface CoreAPIReportingListener extends CoreAPIErrorListener {

    void onTransactionListResponse(CoreTransactions transactions);

    void onTransactionRetrieved(CoreResponse transaction);

    void onRequestCloseBatchResponse(CoreCloseBatchResponse closeBatchResponse);

    void onTransactionReportRetrieved(CoreTransactionReports transactionReports);

    void onClosedBatchesSummaryResponse(CoreClosedBatchesDataResponse closedBatchesDataResponse);

    void onClosedBatchTransactionsResponse(CoreTransactions transactions);
}
