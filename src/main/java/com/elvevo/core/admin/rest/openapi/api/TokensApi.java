package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.AccessToken;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Exchanges the terminal's API key for a bearer token.
 */
public interface TokensApi {
  /**
   * Authenticates with "Basic &lt;apiKey&gt;" and returns the access token and its lifetime in hours
   * @return Call&lt;AccessToken&gt;
   */
  @POST("api/v1/account/authenticate")
  Call<AccessToken> authenticate(@Header("Authorization") String authorization);

}
