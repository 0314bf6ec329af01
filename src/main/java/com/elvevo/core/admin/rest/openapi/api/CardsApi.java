/*
 * Groups four card operations under api/v1/customer/cards: balance inquiry, BIN lookup, payment
 * token creation and card verification. Each is a JSON POST that returns one decoded model. None
 * takes a path or query value, so the request body carries all the card data.
 */
package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.AccountVerificationRequest;
import com.elvevo.core.admin.rest.openapi.model.AccountVerificationResult;
import com.elvevo.core.admin.rest.openapi.model.Balance;
import com.elvevo.core.admin.rest.openapi.model.BalanceInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.BinLookupRequest;
import com.elvevo.core.admin.rest.openapi.model.CardInfo;
import com.elvevo.core.admin.rest.openapi.model.PaymentToken;
import com.elvevo.core.admin.rest.openapi.model.PaymentTokenRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Every method here is a POST, so card details travel in the request body and never in the URL. A
 * Call from any method can run only once, and a retry needs Call.clone.
 */
public interface CardsApi {
  /**
   * Gets card balance
   * @return Call&lt;Balance&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/customer/cards/balance")
  Call<Balance> balanceInquiry(@Body BalanceInquiryRequest balanceInquiryRequest);

  /**
   * Gets the card type by its BIN
   * @return Call&lt;CardInfo&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/customer/cards/lookup")
  Call<CardInfo> binLookup(@Body BinLookupRequest binLookupRequest);

  /**
   * Creates a payment token
   * @return Call&lt;PaymentToken&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/customer/cards/paymentTokens")
  Call<PaymentToken> paymentToken(@Body PaymentTokenRequest paymentTokenRequest);

  /**
   * Verifies a card account
   * @return Call&lt;AccountVerificationResult&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/customer/cards/verify")
  Call<AccountVerificationResult> verify(@Body AccountVerificationRequest accountVerificationRequest);

}
