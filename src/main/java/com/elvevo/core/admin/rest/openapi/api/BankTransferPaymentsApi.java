/*
 * Maps the bank transfer payment lifecycle onto Retrofit calls. A POST creates a payment, and a
 * uniqueReference path segment then keys the GET, the refund POST, and the represent and reverse
 * PATCH calls. Bodies are sent as JSON through whatever converter the Retrofit instance registers.
 * The relative paths resolve against that instance's base URL, so the base URL decides the host
 * and any prefix.
 */
package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.BankTransferPayment;
import com.elvevo.core.admin.rest.openapi.model.BankTransferPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.BankTransferRefund;
import com.elvevo.core.admin.rest.openapi.model.RefundBankTransferRequest;
import com.elvevo.core.admin.rest.openapi.model.RepresentBankTransferRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Each method returns a single-use Call. A non-2xx reply does not throw; it comes back as an
 * unsuccessful Response with a null body. The uniqueReference is URL-encoded into the path.
 * Reverse sends no body, so the path alone picks the payment.
 */
public interface BankTransferPaymentsApi {
  /**
   * Creates a bank transfer payment
   * @return Call&lt;BankTransferPayment&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/bankTransfer/payments")
  Call<BankTransferPayment> bankTransferPayment(@Body BankTransferPaymentRequest bankTransferPaymentRequest);

  /**
   * Gets a bank transfer payment
   * @return Call&lt;BankTransferPayment&gt;
   */
  @GET("api/v1/bankTransfer/payments/{uniqueReference}")
  Call<BankTransferPayment> getBankTransferPayment(@Path("uniqueReference") String uniqueReference);

  /**
   * Creates a refund for a bank transfer payment
   * @return Call&lt;BankTransferRefund&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/bankTransfer/payments/{uniqueReference}/refunds")
  Call<BankTransferRefund> refundBankTransferPayment(@Path("uniqueReference") String uniqueReference, @Body RefundBankTransferRequest refundBankTransferRequest);

  /**
   * Represents a bank transfer payment
   * @return Call&lt;BankTransferPayment&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PATCH("api/v1/bankTransfer/payments/{uniqueReference}/represent")
  Call<BankTransferPayment> representBankTransferPayment(@Path("uniqueReference") String uniqueReference, @Body RepresentBankTransferRequest representBankTransferRequest);

  /**
   * Reverses a bank transfer payment
   * @return Call&lt;BankTransferPayment&gt;
   */
  @PATCH("api/v1/bankTransfer/payments/{uniqueReference}/reverse")
  Call<BankTransferPayment> reverseBankTransferPayment(@Path("uniqueReference") String uniqueReference);

}
