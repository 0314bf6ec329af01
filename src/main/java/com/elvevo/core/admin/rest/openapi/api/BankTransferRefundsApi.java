package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.BankTransferRefund;
import com.elvevo.core.admin.rest.openapi.model.BankTransferRefundRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BankTransferRefundsApi {
  /**
   * Creates a bank transfer unreferenced refund
   * @return Call&lt;BankTransferRefund&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/bankTransfer/refunds")
  Call<BankTransferRefund> bankTransferUnreferencedRefund(@Body BankTransferRefundRequest bankTransferRefundRequest);

  /**
   * Gets information about a bank transfer refund
   * @return Call&lt;BankTransferRefund&gt;
   */
  @GET("api/v1/bankTransfer/refunds/{uniqueReference}")
  Call<BankTransferRefund> getBankTransferRefund(@Path("uniqueReference") String uniqueReference);

  /**
   * Reverses a bank transfer refund
   * @return Call&lt;BankTransferRefund&gt;
   */
  @PATCH("api/v1/bankTransfer/refunds/{uniqueReference}/reverse")
  Call<BankTransferRefund> reverseBankTransferRefund(@Path("uniqueReference") String uniqueReference);

}
