package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.CardSecureCredentials;
import com.elvevo.core.admin.rest.openapi.model.SearchCredentialTransactionsRequest;
import com.elvevo.core.admin.rest.openapi.model.StoreCredentialsRequest;
import com.elvevo.core.admin.rest.openapi.model.TransactionPaginatedResult;
import com.elvevo.core.admin.rest.openapi.model.UpdateCredentialsRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * terminal is a query parameter, so a null terminal is left out of the URL rather than sent empty.
 * In searchCredentialTransactions, a null pageSize or next is also omitted. deleteCredentials
 * returns Call<Void>, so any success body is discarded. As with every method here, a non-2xx
 * status does not throw; it yields an unsuccessful Response whose body is null and whose content
 * is in errorBody.
 */
public interface CredentialsApi {
  /**
   * Deletes credentials for a customer attached to a terminal
   * @return Call&lt;Void&gt;
   */
  @DELETE("api/v1/customer/credentials/{merchantReference}")
  Call<Void> deleteCredentials(@Path("merchantReference") String merchantReference, @Query("terminal") String terminal);

  /**
   * Gets credentials for a customer attached to a terminal
   * @return Call&lt;CardSecureCredentials&gt;
   */
  @GET("api/v1/customer/credentials/{merchantReference}")
  Call<CardSecureCredentials> getCredentials(@Path("merchantReference") String merchantReference, @Query("terminal") String terminal);

  /**
   * Searches credential transactions
   * @return Call&lt;TransactionPaginatedResult&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/customer/credentials/transactions")
  Call<TransactionPaginatedResult> searchCredentialTransactions(@Body SearchCredentialTransactionsRequest searchCredentialTransactionsRequest,@Query("pageSize") Integer pageSize,@Query("next") String next);

  /**
   * Stores credentials for a customer
   * @return Call&lt;CardSecureCredentials&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/customer/credentials")
  Call<CardSecureCredentials> storeCredentials(@Body StoreCredentialsRequest storeCredentialsRequest);

  /**
   * Updates the credentials for the specified merchant reference
   * @return Call&lt;CardSecureCredentials&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PATCH("api/v1/customer/credentials/{merchantReference}")
  Call<CardSecureCredentials> updateCredentials(@Path("merchantReference") String merchantReference, @Body UpdateCredentialsRequest updateCredentialsRequest);

}
