/*
 * Exposes a single paged GET that searches transactions by any mix of terminal, date, batch,
 * reference, card and status filters, all sent as query parameters.
 */
package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.TransactionPaginatedResult;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Null filters are omitted from the URL. Each tipMode entry becomes its own repeated parameter, so
 * a two-element list yields tipMode twice. afterDate and beforeDate are formatted by the
 * registered string converter, or by toString when none applies.
 */
public interface TransactionsApi {
  /**
   * Searches transactions matching the criteria provided
   * @return Call&lt;TransactionPaginatedResult&gt;
   */
  @GET("api/v1/transaction/transactions")
  Call<TransactionPaginatedResult> searchTransactions(@Query("terminal") String terminal,@Query("afterDate") Date afterDate,@Query("beforeDate") Date beforeDate,@Query("batchType") String batchType,@Query("settlementDate") String settlementDate,@Query("resourceType") String resourceType,@Query("orderId") String orderId,@Query("uniqueReference") String uniqueReference,@Query("operator") String operator,@Query("customerName") String customerName,@Query("panFirstSix") String panFirstSix,@Query("panLastFour") String panLastFour,@Query("statusGroup") String statusGroup,@Query("tenderType") String tenderType,@Query("tipMode") List<String> tipMode,@Query("pageSize") Integer pageSize,@Query("next") String next);

}
