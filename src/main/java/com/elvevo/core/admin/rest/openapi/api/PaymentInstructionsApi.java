/*
 * Sends a payment instruction as JSON to the device named by serialNumber, and separately fetches
 * an instruction by paymentInstructionId.
 */
package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.PaymentInstruction;
import com.elvevo.core.admin.rest.openapi.model.PaymentInstructionRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Both path values are URL-encoded, so an identifier containing a slash stays one segment. Only
 * the send call declares a JSON Content-Type, because the GET has no body.
 */
public interface PaymentInstructionsApi {
  /**
   * Gets an existing Payment Instruction
   * @return Call&lt;PaymentInstruction&gt;
   */
  @GET("api/v1/transaction/paymentInstructions/{paymentInstructionId}")
  Call<PaymentInstruction> getPaymentInstruction(@Path("paymentInstructionId") String paymentInstructionId);

  /**
   * Sends a payment instruction to a specific terminal
   * @return Call&lt;PaymentInstruction&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/transaction/devices/{serialNumber}/paymentInstructions")
  Call<PaymentInstruction> sendPaymentInstruction(@Path("serialNumber") String serialNumber, @Body PaymentInstructionRequest paymentInstructionRequest);

}
