/*
 * Covers the card payment lifecycle under api/v1/transaction/payments. A POST creates a payment,
 * and the uniqueReference path segment then keys reading, capturing a pre-authorization,
 * refunding, reversing and updating it. Capture, reverse and update are PATCH calls on the payment
 * or a sub-path and return the Payment. A refund is instead a POST to the refunds sub-collection
 * and returns a separate Refund. Every call except the GET carries a JSON body.
 */
package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.CapturePaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.Payment;
import com.elvevo.core.admin.rest.openapi.model.PaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.Refund;
import com.elvevo.core.admin.rest.openapi.model.RefundPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.ReversePaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.UpdatePaymentRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Methods only describe requests; the generated proxy issues them when the returned Call is
 * executed. An HTTP error status yields an unsuccessful Response rather than an exception, so
 * callers must check isSuccessful before reading the body.
 */
public interface PaymentsApi {
  /**
   * Captures the pre-authorized payment
   * @return Call&lt;Payment&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PATCH("api/v1/transaction/payments/{uniqueReference}/capture")
  Call<Payment> capturePayment(@Path("uniqueReference") String uniqueReference, @Body CapturePaymentRequest capturePaymentRequest);

  /**
   * Gets an existing payment by identifier
   * @return Call&lt;Payment&gt;
   */
  @GET("api/v1/transaction/payments/{uniqueReference}")
  Call<Payment> getPayment(@Path("uniqueReference") String uniqueReference);

  /**
   * Creates a new payment
   * @return Call&lt;Payment&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/transaction/payments")
  Call<Payment> payment(@Body PaymentRequest paymentRequest);

  /**
   * Refunds the payment previously performed
   * @return Call&lt;Refund&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/transaction/payments/{uniqueReference}/refunds")
  Call<Refund> refundPayment(@Path("uniqueReference") String uniqueReference, @Body RefundPaymentRequest refundPaymentRequest);

  /**
   * Reverses the payment previously performed
   * @return Call&lt;Payment&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PATCH("api/v1/transaction/payments/{uniqueReference}/reverse")
  Call<Payment> reversePayment(@Path("uniqueReference") String uniqueReference, @Body ReversePaymentRequest reversePaymentRequest);

  /**
   * Updates the payment
   * @return Call&lt;Payment&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PATCH("api/v1/transaction/payments/{uniqueReference}")
  Call<Payment> updatePayment(@Path("uniqueReference") String uniqueReference, @Body UpdatePaymentRequest updatePaymentRequest);

}
