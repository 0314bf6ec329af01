/*
 * Manages recurring billing scoped to one terminal. Payment plans are created, listed, read,
 * changed and deleted under the terminal's paymentPlans path. A subscription is created under a
 * plan's merchantReference but afterwards addressed by a merchantReference under the subscriptions
 * path. Subscriptions can be deactivated and reactivated by bodyless PATCH calls, and can also be
 * edited, searched and charged; the charge call returns a BankTransferPayment. Every method takes
 * terminal as its first path value, so the same terminal string must accompany each call on a plan
 * or subscription.
 */
package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.BankTransferPayment;
import com.elvevo.core.admin.rest.openapi.model.CreatePaymentPlanRequest;
import com.elvevo.core.admin.rest.openapi.model.CreateSubscriptionRequest;
import com.elvevo.core.admin.rest.openapi.model.PaymentPlan;
import com.elvevo.core.admin.rest.openapi.model.PaymentPlanPaginatedResult;
import com.elvevo.core.admin.rest.openapi.model.Subscription;
import com.elvevo.core.admin.rest.openapi.model.SubscriptionPaginatedResult;
import com.elvevo.core.admin.rest.openapi.model.SubscriptionPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.UpdatePaymentPlanRequest;
import com.elvevo.core.admin.rest.openapi.model.UpdateSubscriptionRequest;

import java.util.Date;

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
 * In listPaymentPlans and searchSubscriptions, every argument after terminal is a query parameter.
 * Retrofit leaves a parameter off the URL when its value is null, so a search with only status set
 * sends just status. The two Date filters are turned into text by the string converter the
 * Retrofit instance registers, or by toString when none applies, so the date format sent depends
 * on that setup. deletePaymentPlan returns Call<Void>, so a success carries no body to read.
 */
public interface SubscriptionsApi {
  /**
   * Creates a new payment plan for the specific terminal
   * @return Call&lt;PaymentPlan&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/customer/terminals/{terminal}/paymentPlans")
  Call<PaymentPlan> createPaymentPlan(@Path("terminal") String terminal, @Body CreatePaymentPlanRequest createPaymentPlanRequest);

  /**
   * Creates a subscription for the specified payment plan
   * @return Call&lt;Subscription&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/customer/terminals/{terminal}/paymentPlans/{merchantReference}/subscriptions")
  Call<Subscription> createSubscription(@Path("terminal") String terminal, @Path("merchantReference") String merchantReference, @Body CreateSubscriptionRequest createSubscriptionRequest);

  /**
   * Deactivates the specified subscription
   * @return Call&lt;Subscription&gt;
   */
  @PATCH("api/v1/customer/terminals/{terminal}/subscriptions/{merchantReference}/deactivate")
  Call<Subscription> deactivateSubscription(@Path("terminal") String terminal, @Path("merchantReference") String merchantReference);

  /**
   * Deletes the specified payment plan
   * @return Call&lt;Void&gt;
   */
  @DELETE("api/v1/customer/terminals/{terminal}/paymentPlans/{merchantReference}")
  Call<Void> deletePaymentPlan(@Path("terminal") String terminal, @Path("merchantReference") String merchantReference);

  /**
   * Gets the specified payment plan
   * @return Call&lt;PaymentPlan&gt;
   */
  @GET("api/v1/customer/terminals/{terminal}/paymentPlans/{merchantReference}")
  Call<PaymentPlan> getPaymentPlan(@Path("terminal") String terminal, @Path("merchantReference") String merchantReference);

  /**
   * Gets the specified subscription
   * @return Call&lt;Subscription&gt;
   */
  @GET("api/v1/customer/terminals/{terminal}/subscriptions/{merchantReference}")
  Call<Subscription> getSubscription(@Path("terminal") String terminal, @Path("merchantReference") String merchantReference);

  /**
   * Lists payment plans associated with the specific terminal
   * @return Call&lt;PaymentPlanPaginatedResult&gt;
   */
  @GET("api/v1/customer/terminals/{terminal}/paymentPlans")
  Call<PaymentPlanPaginatedResult> listPaymentPlans(@Path("terminal") String terminal,@Query("pageSize") Integer pageSize,@Query("next") String next);

  /**
   * Reactivates the specified subscription
   * @return Call&lt;Subscription&gt;
   */
  @PATCH("api/v1/customer/terminals/{terminal}/subscriptions/{merchantReference}/reactivate")
  Call<Subscription> reactivateSubscription(@Path("terminal") String terminal, @Path("merchantReference") String merchantReference);

  /**
   * Searches for subscriptions with the parameters specified
   * @return Call&lt;SubscriptionPaginatedResult&gt;
   */
  @GET("api/v1/customer/terminals/{terminal}/subscriptions")
  Call<SubscriptionPaginatedResult> searchSubscriptions(@Path("terminal") String terminal,@Query("merchantReference") String merchantReference,@Query("paymentPlan") String paymentPlan,@Query("customerName") String customerName,@Query("endDate") Date endDate,@Query("nextDueDate") Date nextDueDate,@Query("status") String status,@Query("frequency") String frequency,@Query("panLastFour") String panLastFour,@Query("pageSize") Integer pageSize,@Query("next") String next);

  /**
   * Makes a subscription payment
   * @return Call&lt;BankTransferPayment&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("api/v1/customer/terminals/{terminal}/subscriptions/{merchantReference}/payment")
  Call<BankTransferPayment> subscriptionPayment(@Path("terminal") String terminal, @Path("merchantReference") String merchantReference, @Body SubscriptionPaymentRequest subscriptionPaymentRequest);

  /**
   * Modifies the payment plan on this terminal
   * @return Call&lt;PaymentPlan&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PATCH("api/v1/customer/terminals/{terminal}/paymentPlans/{merchantReference}")
  Call<PaymentPlan> updatePaymentPlan(@Path("terminal") String terminal, @Path("merchantReference") String merchantReference, @Body UpdatePaymentPlanRequest updatePaymentPlanRequest);

  /**
   * Modifies the subscription on this terminal
   * @return Call&lt;Subscription&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PATCH("api/v1/customer/terminals/{terminal}/subscriptions/{merchantReference}")
  Call<Subscription> updateSubscription(@Path("terminal") String terminal, @Path("merchantReference") String merchantReference, @Body UpdateSubscriptionRequest updateSubscriptionRequest);

}
