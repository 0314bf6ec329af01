/*
 * Mirrors the payment instruction endpoints for refunds. A JSON POST sends a refund instruction to
 * the device named by serialNumber, and a GET reads one by refundInstructionId.
 */
package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.RefundInstruction;
import com.elvevo.core.admin.rest.openapi.model.RefundInstructionRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Both identifiers go into the path URL-encoded. Only the send call declares the JSON
 * Content-Type, since the GET has no body.
 */
public interface RefundInstructionsApi {
  /**
   * Gets an existing Refund Instruction
   * @return Call&lt;RefundInstruction&gt;
   */
  @GET("api/v1/transaction/refundInstructions/{refundInstructionId}")
  Call<RefundInstruction> getRefundInstruction(@Path("refundInstructionId") String refundInstructionId);

  /**
   * Sends a refund instruction to a specific terminal
   * @return Call&lt;RefundInstruction&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/transaction/devices/{serialNumber}/refundInstructions")
  Call<RefundInstruction> sendRefundInstruction(@Path("serialNumber") String serialNumber, @Body RefundInstructionRequest refundInstructionRequest);

}
