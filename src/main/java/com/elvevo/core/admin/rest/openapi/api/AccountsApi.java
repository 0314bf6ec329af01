/*
 * Declares one Retrofit endpoint that posts a bank account verification request as JSON and
 * decodes the reply into a verification result.
 */
package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.BankAccountVerificationRequest;
import com.elvevo.core.admin.rest.openapi.model.BankAccountVerificationResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Calling accountVerify only builds a Call, and nothing is sent until execute or enqueue runs it.
 */
public interface AccountsApi {
  /**
   * Verifies a bank account
   * @return Call&lt;BankAccountVerificationResult&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/customer/accounts/verify")
  Call<BankAccountVerificationResult> accountVerify(@Body BankAccountVerificationRequest bankAccountVerificationRequest);

}
