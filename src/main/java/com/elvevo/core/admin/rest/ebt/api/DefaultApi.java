/*
 * Declares a Retrofit GET call for the EBT summary report, passing terminal, settlement date and
 * criterion type and value as query parameters.
 */
package com.elvevo.core.admin.rest.ebt.api;

import com.elvevo.core.admin.rest.ebt.model.EbtSummaryReport;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DefaultApi {
  @GET("api/v1/reporting/ebt/summary")
  Call<EbtSummaryReport> getEbtSummaryReport(@Query("terminal") String terminal, @Query("settlementDate") String settlementDate, @Query("criterionType") String criterionType, @Query("criterionValue") String criterionValue);
}
