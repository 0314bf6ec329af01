/*
 * Reads closed batch reports for a terminal. One call pages through its closed batches within a
 * date range. The other pages through the transactions of one closed batch named by
 * uniqueReference, optionally filtered by tenderType.
 */
package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.ClosedBatchPaginatedResult;
import com.elvevo.core.admin.rest.openapi.model.TransactionPaginatedResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * startDate and endDate are plain strings, so the caller must format them. Any null query
 * argument, including pageSize or next, is dropped from the URL.
 */
public interface SummaryReportsApi {
  /**
   * Retrieves the transactions for a closed batch
   * @return Call&lt;TransactionPaginatedResult&gt;
   */
  @GET("api/v1/reporting/terminals/{terminal}/batches/{uniqueReference}/closed/transactions")
  Call<TransactionPaginatedResult> getClosedBatchTransactions(@Path("terminal") String terminal, @Path("uniqueReference") String uniqueReference,@Query("tenderType") String tenderType,@Query("pageSize") Integer pageSize,@Query("next") String next);

  /**
   * Retrieves the closed batches for a specific terminal
   * @return Call&lt;ClosedBatchPaginatedResult&gt;
   */
  @GET("api/v1/reporting/terminals/{terminal}/batches/closed")
  Call<ClosedBatchPaginatedResult> getClosedBatches(@Path("terminal") String terminal,@Query("startDate") String startDate,@Query("endDate") String endDate,@Query("pageSize") Integer pageSize,@Query("next") String next);

}
