/*
 * Single Retrofit endpoint that posts a currency conversion rate inquiry as JSON and decodes the
 * reply into a DccRate.
 */
package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.DccRate;
import com.elvevo.core.admin.rest.openapi.model.DccRatesInquiryRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Build the client with Retrofit.create; the Call runs only when it is executed or enqueued.
 */
public interface FxRatesApi {
  /**
   * Gets the Direct Currency Conversion rate
   * @return Call&lt;DccRate&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/transaction/dcc/fxRates")
  Call<DccRate> getDccFxRates(@Body DccRatesInquiryRequest dccRatesInquiryRequest);

}
