package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.Refund;
import com.elvevo.core.admin.rest.openapi.model.RefundRequest;
import com.elvevo.core.admin.rest.openapi.model.UpdateRefundRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Refunds that are not made against a payment of the gateway (unreferenced refunds), and the
 * operations on any refund by its unique reference.
 */
public interface RefundsApi {
  /**
   * Creates an unreferenced refund
   * @return Call&lt;Refund&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/transaction/refunds")
  Call<Refund> unreferencedRefund(@Body RefundRequest refundRequest);

  /**
   * Retrieves a refund
   * @return Call&lt;Refund&gt;
   */
  @GET("api/v1/transaction/refunds/{uniqueReference}")
  Call<Refund> getRefund(@Path("uniqueReference") String uniqueReference);

  /**
   * Reverses (voids) a refund
   * @return Call&lt;Refund&gt;
   */
  @PATCH("api/v1/transaction/refunds/{uniqueReference}/reverse")
  Call<Refund> reverseRefund(@Path("uniqueReference") String uniqueReference);

  /**
   * Updates the customer or operator of a refund
   * @return Call&lt;Refund&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PATCH("api/v1/transaction/refunds/{uniqueReference}")
  Call<Refund> updateRefund(@Path("uniqueReference") String uniqueReference, @Body UpdateRefundRequest updateRefundRequest);

}
