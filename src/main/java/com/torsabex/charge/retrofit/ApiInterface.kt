/*
 * Describes HTTP endpoints as a Retrofit service interface; Retrofit.create turns it into a proxy
 * in which each call builds one request from its annotations and arguments. Headers arrive as maps
 * or single values, and JSON bodies and query strings arrive as untyped maps. Responses are
 * decoded into maps, strings or a model by whatever converters the owning Retrofit builder
 * registers. Most methods return a coroutine Deferred, so that builder also needs a call adapter
 * for the type. Many paths are "." or a caller-filled "{path}", so the host and prefix those calls
 * reach come only from the base URL of the Retrofit instance that made the proxy.
 */
package com.torsabex.charge.retrofit

import com.torsabex.charge.model.LoginResponse

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.Deferred

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Retrofit requires a base URL to end with a slash, so relative values such as "auth" or
 * "TRANSACTION" are appended to the base path rather than replacing its last segment.
 */
interface ApiInterface {

    /**
     * Each header map value is turned into a header with toString(), and Retrofit throws before
     * sending if the map holds a null key or value. The body map is written by the registered
     * request converter.
     */
    @POST("webservice/searchtransactiondetail")
    fun requestToGetTransDetailListFromParamDict(@HeaderMap map: HashMap<String, Any>,
                                                 @Body request :HashMap<String,String>):Deferred<HashMap<String, Any>>


/********************************************* STORE API's Start ****************************************************/


    @POST(".")
    fun loginUserAsync(@HeaderMap headerMap: HashMap<String,Any>,
                       @Body request :HashMap<String,String>) :Deferred<LoginResponse>

    @GET
    fun getDynamicReport(@HeaderMap header:HashMap<String,Any>,@Url url:String,@QueryMap request :HashMap<String,Any>):Deferred<String>

    /**
     * Only the Authorization header is sent, and the caller supplies its complete value, scheme
     * included, since Retrofit adds nothing to it.
     */
    @GET("account/authenticate")
    fun getWorldNetToken(@Header("Authorization")auth: String): Deferred<HashMap<String,Any>>

    @POST("api/v1/bankTransfer/refunds")
    fun worldNetRefundACHAPIRequest(@Body body: HashMap<String, Any>,@Header("Authorization") auth: String): Deferred<HashMap<String,Any>>

    /**
     * encoded = true inserts transactionID unescaped, so the caller must pass a URL-safe value; a
     * slash in it would add a path segment instead of becoming %2F.
     */
    @POST("api/v1/transaction/payments/{transaction_ID}/refunds")
    fun worldNetRefundAPIRequest(@Path(value = "transaction_ID", encoded = true) transactionID: String,@Body body: HashMap<String, Any>,@Header("Authorization") auth: String): Deferred<HashMap<String,Any>>

    /**
     * "." resolves to the base URL itself, so this method and the other "." methods are told apart
     * only by the Retrofit instance that created them, their verb and their arguments.
     */
    @GET(".")
    fun connectPayBalance(@HeaderMap headers: HashMap<String, Any>): Deferred<HashMap<String,Any>>
    @GET(".")
    fun requestToresenddigittalGiftCard(@HeaderMap headerMap: HashMap<String, Any>,@QueryMap request: HashMap<String,Any>): Deferred<HashMap<String,Any>>

    @PATCH(".")
    fun connectPayRedeem(@HeaderMap headers: HashMap<String, Any>,@Body request: HashMap<String, Any>): Deferred<HashMap<String,Any>>

    @POST("fetchorderdetail")
    fun fetchorderdetail(@HeaderMap header: HashMap<String,Any>,@Body request :HashMap<String,Any>):Deferred<HashMap<String,Any>>

    @POST("apis/ibxtip")
    fun ibxTipAdjust(@HeaderMap headerMap: HashMap<String, Any>,@Body request: HashMap<String,Any>) : Deferred<HashMap<String,Any>>

    @POST("apis/ibxrefund")
    fun ibxRefund(@HeaderMap headerMap: HashMap<String, Any>,@Body request: HashMap<String,Any>) : Deferred<HashMap<String,Any>>

    @POST(".")
    fun tsysCommonPaymentRequest(@HeaderMap headers: HashMap<String, Any>, @Body request: HashMap<String, Any>) : Deferred<HashMap<String,Any>>

    @POST("notifycustomer")
    fun notifycustomer(@HeaderMap headers: HashMap<String, Any>,@Body request: HashMap<String, Any>): Deferred<HashMap<String,Any>>
    /**
     * {path} is filled with the caller's string URL-escaped, because encoded defaults to false;
     * "a/b" is sent as "a%2Fb", one segment. This method and the next two have identical shapes
     * and differ only in the path and body their callers pass.
     */
    @POST("{path}")
    fun requestToGetQuanticIntegrationToken(@HeaderMap headers: HashMap<String, Any>,@Body request: HashMap<String, Any>,@Path("path") path:String): Deferred<HashMap<String,Any>>

    @POST("{path}")
    fun requestToGetRefreshIntegrationToken(@HeaderMap headers: HashMap<String, Any>,@Body request: HashMap<String, Any>,@Path("path") path:String): Deferred<HashMap<String,Any>>

    @POST("{path}")
    fun requestToUploadIntegrationObject(@HeaderMap headers: HashMap<String, Any>,@Body request: HashMap<String, Any>,@Path("path") path:String): Deferred<HashMap<String,Any>>

    /**
     * The single map becomes the query string; no headers are added, and the reply is read as raw
     * text.
     */
    @GET("GetDeviceLocalIP")
    fun getIPFromPaxReader(@QueryMap request: HashMap<String, Any>): Deferred<String>

    /**
     * request is typed Any, so Retrofit hands the converter the declared type Object, and the
     * written body depends on how that converter treats the runtime value. The path is escaped as
     * in the {path} methods above.
     */
    @POST("{url}")
    fun magensaRequest(@Body request: Any,@Path("url") path:String): Deferred<String>

    @POST("emailreceipt")
    fun sendEmailReceipt(@HeaderMap headers: HashMap<String, Any>,@Body request: HashMap<String, Any>): Deferred<HashMap<String,Any>>

    @POST("sendreceiptsms")
    fun sendSmsReceipt(@HeaderMap headers: HashMap<String, Any>,@Body request: HashMap<String, Any>): Deferred<HashMap<String,Any>>

    @POST("sendsms")
    fun requestToSendGenericMessage(@HeaderMap headers: HashMap<String, Any>,@Body request: HashMap<String, Any>): Deferred<HashMap<String,Any>>

    /**
     * The body map admits null values; whether a null entry is written out or dropped is decided
     * by the converter.
     */
    @POST("apis/sendreceipt")
    fun sendEmailSMSReceipt(@HeaderMap headers: HashMap<String, Any>,@Body request: HashMap<String, Any?>): Deferred<HashMap<String,Any>>

    /**
     * Returns a plain Call, so nothing is sent until execute() or enqueue() runs. The ResponseBody
     * is unconverted, and the caller must read and close it.
     */
    @POST("apis/chargeinvoice")
    fun getInvoice(@HeaderMap headerMap: HashMap<String,Any>,@Body request : HashMap<String,Any?>) : Call<ResponseBody>
    /**
     * This method and sendInvoiceByPhoneNo build requests identical in form to the same endpoint,
     * so any difference between them comes only from the body the caller builds.
     */
    @POST("apis/sharechargeinvoice")
    fun sendInvoiceByEmailID(@HeaderMap headerMap: HashMap<String,Any>,@Body request: HashMap<String, Any>) : Deferred<HashMap<String,Any>>

    @POST("apis/sharechargeinvoice")
    fun sendInvoiceByPhoneNo(@HeaderMap headerMap: HashMap<String,Any>,@Body request: HashMap<String, Any>) : Deferred<HashMap<String,Any>>

    @POST("apis/sendconfirmation")
    fun sendInvoicePaymentConfirmation(@HeaderMap headerMap: HashMap<String,Any>,@Body request: HashMap<String, Any?>) : Deferred<HashMap<String,Any>>

    @POST("sendmerchantreceipt")
    fun sendMerchantReceipt(@HeaderMap headerMap: HashMap<String,Any>,@Body request: HashMap<String, Any>) : Deferred<HashMap<String,Any>>

    @POST("webservice/fetchtransactiondetail")
    fun requestToFetchTransactionDetail(@HeaderMap header:HashMap<String,Any>,@Body request :HashMap<String,Any?>):Deferred<HashMap<String,Any>>

    @POST("webservice/advancedsearch")
    fun advanceSearchOrders(@HeaderMap header: HashMap<String,Any>,@Body request :HashMap<String,Any>):Deferred<HashMap<String,Any>>
    /**
     * The path is escaped into a single segment, as in the integration-token methods.
     */
    @POST("{path}")
    fun requestToGetMqttCredentials(@HeaderMap headers: HashMap<String, Any>,@Body request: HashMap<String, Any>,@Path("path") path:String): Deferred<HashMap<String,Any>>

    @POST("{path}")
    fun requestToCallValidationAPI(@HeaderMap headers: HashMap<String, Any>,@Body request :HashMap<String,Any>,@Path("path") path:String): Deferred<HashMap<String,Any>>
    @POST(".")
    fun worldnetCommonPaymentRequest(@HeaderMap headers: HashMap<String, Any>,@Body request: HashMap<String, Any>) : Deferred<HashMap<String,Any>>

    @POST("apis/forgotpassword")
    fun forgotPassword(@HeaderMap headerMap: HashMap<String,Any>,@Body request :HashMap<String,Any>):Deferred<HashMap<String,Any>>

    /**
     * The query map values are declared nullable, but Retrofit throws IllegalArgumentException on
     * a null query map value, so callers must remove null entries before calling.
     */
    @GET("giftcard/giftcardtransaction")
    fun giftCard(@HeaderMap headerMap: HashMap<String, Any>,@QueryMap request: HashMap<String,Any?>): Deferred<HashMap<String,Any>>

    @GET("giftcard/giftcardverify")
    fun giftCardVerify(@HeaderMap header:HashMap<String,Any>,@QueryMap request :HashMap<String,Any?>):Deferred<HashMap<String,Any>>

    @GET("giftcard/sendgiftcardsms")
    fun sendGiftCardSms(@HeaderMap headers: HashMap<String, Any>,@QueryMap request: HashMap<String, Any>): Deferred<HashMap<String,Any>>

    /**
     * The body nests lists of maps inside a map, so the converter writes an object whose values
     * are arrays of objects.
     */
    @POST("apis/uploadDeviceLog")
    fun uploadLogs(@HeaderMap headerMap: HashMap<String, Any>,@Body request: HashMap<String,ArrayList<HashMap<String,Any>>>): Deferred<HashMap<String,Any>>

    @Multipart
    @POST("api/savelogfile")
    fun uploadSyncLogs(@HeaderMap headerMap: HashMap<String, Any>,@Part files : ArrayList<MultipartBody.Part>? = null): Deferred<HashMap<String,Any>>

    @GET(".")
    fun requestToAuthenticateBBPOS(@HeaderMap headerMap:HashMap<String, Any>): Deferred<HashMap<String,Any>>

    @GET(".")
    fun requestWorldnetACHTokenAPI(@HeaderMap headers: HashMap<String, Any>,
                                   @QueryMap request :HashMap<String,Any>) :Deferred<HashMap<String,Any>>

    /**
     * GET with only headers, so the whole request is fixed by the base URL and that map.
     */
    @GET(".")
    fun createTrackThirdPartyDeliveryCommand(@HeaderMap headerMap:HashMap<String, Any>) : Deferred<HashMap<String,Any>>
/********************************************* STORE API's END ****************************************************/



    /********************************************* Sale kiosk API's Start ****************************************************/

    @POST(".")
    fun loginWalk(@Body request: HashMap<String,Any>) :Deferred<HashMap<String,Any>>

    /**
     * This method and authNetRefundRequest have identical shapes, posting to a caller-chosen
     * escaped path; only the path and body distinguish them.
     */
    @POST("{path}")
    fun authNetTipRequest(@HeaderMap headers: HashMap<String, Any>, @Body request: HashMap<String, Any>,@Path("path") path:String) : Deferred<HashMap<String,Any>>

    @POST("{path}")
    fun authNetRefundRequest(@HeaderMap headers: HashMap<String, Any>, @Body request: HashMap<String, Any>,@Path("path") path:String) : Deferred<HashMap<String,Any>>

    /**
     * file is an unnamed MultipartBody.Part, so it must carry its own form-data name and filename.
     * Each RequestBody part gets a section named by its annotation and keeps its own media type.
     */
    @Multipart
    @POST("api/catalogimageupload")
    fun uploadItemImage(@HeaderMap headerMap: HashMap<String,Any>,
                      @Part file : MultipartBody.Part,
                      @Part("itemID") itemID : RequestBody,
                      @Part("partnerID") partnerID : RequestBody,
                      @Part("locationID") locationID : RequestBody,
                      @Part("connID") connID : RequestBody,@Part("commChannel") commChannel : RequestBody): Deferred<HashMap<String,Any>>

/********************************************* Sale kiosk API's End ****************************************************/

    /********************************************* CardConnect API's Start ****************************************************/
    @PUT("auth")
    fun cardConnectAuthRequest(@HeaderMap map: HashMap<String, Any>,@Body request :HashMap<String,Any>):Deferred<HashMap<String,Any>>

    /**
     * Accept defaults to application/json through a Kotlin default argument, which Kotlin callers
     * get filled in; Retrofit sees only the value passed. This method uses POST on "auth", where
     * cardConnectAuthRequest uses PUT.
     */
    @POST("auth")
    fun authBinLookUp(@Header("Accept") json: String = "application/json",@Body request :HashMap<String,Any>):Deferred<HashMap<String,Any>>

    /**
     * orderId is path-escaped, so a slash or question mark inside it cannot change the route.
     */
    @GET("inquireByOrderid/{path}")
    fun cardConnectInquiryRequest(@HeaderMap map: HashMap<String, Any>,@Path("path") orderId:String):Deferred<HashMap<String,Any>>

    /**
     * The last segment comes from the caller. This PUT and the void and open-batch refund methods
     * below are identical in form and differ only in path and body.
     */
    @PUT("{path}")
    fun cardConnectCaptureRequest(@HeaderMap map: HashMap<String, Any>,@Body request :HashMap<String,Any>,@Path("path") path:String):Deferred<HashMap<String,Any>>

    @PUT("refund")
    fun cardConnectRefundInCloseBatchRequest(@HeaderMap map: HashMap<String, Any>,@Body request :HashMap<String,Any>):Deferred<HashMap<String,Any>>

    @PUT("{path}")
    fun cardConnectVoidTransactionRequest(@HeaderMap map: HashMap<String, Any>,@Body request :HashMap<String,Any>,@Path("path") path:String):Deferred<HashMap<String,Any>>

    @PUT("{path}")
    fun cardConnectRefundInOpenBatchRequest(@HeaderMap map: HashMap<String, Any>,@Body request :HashMap<String,Any>,@Path("path") path:String):Deferred<HashMap<String,Any>>

    /**
     * Deferred<Any> leaves the decoded shape to the converter, so the caller must check whether an
     * object, array or scalar came back before casting.
     */
    @GET("settlestat")
    fun cardConnectBatchSattlement(@HeaderMap map: HashMap<String, Any>,@QueryMap request :HashMap<String,Any>):Deferred<Any>

    @GET("closebatch/{path}")
    fun cardConnectCloseBatch(@HeaderMap map: HashMap<String, Any>,@Path("path") path:String):Deferred<Any>

    /**
     * Response<Void> gives the caller the status code and headers with no body to parse, since
     * Retrofit's built-in Void converter discards the body. Accept and Authorization are separate
     * parameters, and only Accept has a default.
     */
    @POST("connect")
    fun cardConnectSessionRequest(@Header("Accept") json: String = "application/json",@Header("Authorization")auth: String, @Body request: Any): Deferred<Response<Void>>

    @POST("disconnect")
    fun cardConnectEndSessionRequest(@HeaderMap map: HashMap<String, Any>,@Body request :HashMap<String,Any>):Deferred<HashMap<String,Any>>
    @POST("readCard")
    fun cardConnectEVMTransaction(@HeaderMap map: HashMap<String, Any>,@Body request :HashMap<String,Any>):Deferred<HashMap<String,Any>>

    @POST("readManual")
    fun cardConnectTransactionReadManual(@HeaderMap map: HashMap<String, Any>,@Body request :HashMap<String,Any>):Deferred<HashMap<String,Any>>

    @POST("cancel")
    fun cardConnectCancelBoltRequest(@HeaderMap map: HashMap<String, Any>,@Body request :HashMap<String,Any>):Deferred<HashMap<String,Any>>



    /**
     * The methods from here to magensaElavonRefundRequest each post a list of maps, written as an
     * array, to four fixed endpoints. ProcessData and ProcessCardSwipe serve three methods each,
     * ProcessReferenceID three and ProcessToken five, so the operation is set only by the list
     * contents.
     */
    @POST("ProcessData")
    fun magensaTSYSSaleEMVRequest(@Body request: ArrayList<HashMap<String, Any>>): Deferred<HashMap<String,Any>>
    @POST("ProcessCardSwipe")
    fun magensaTSYSSaleSwipeRequest(@Body request: ArrayList<HashMap<String, Any>>): Deferred<HashMap<String,Any>>
    @POST("ProcessReferenceID")
    fun magensaTSYSVoidRequest(@Body request: ArrayList<HashMap<String, Any>>): Deferred<HashMap<String,Any>>
    @POST("ProcessReferenceID")
    fun magensaTSYSCaptureRequest(@Body request: ArrayList<HashMap<String, Any>>): Deferred<HashMap<String,Any>>
    @POST("ProcessReferenceID")
    fun magensaTSYSRefundRequest(@Body request: ArrayList<HashMap<String, Any>>): Deferred<HashMap<String,Any>>
    @POST("ProcessToken")
    fun magensaTSYSTokenResaleRequest(@Body request: ArrayList<HashMap<String, Any>>): Deferred<HashMap<String,Any>>

    @POST("ProcessData")
    fun magensaFirstDataAuthEMVRequest(@Body request: ArrayList<HashMap<String, Any>>): Deferred<HashMap<String,Any>>
    @POST("ProcessCardSwipe")
    fun magensaFirstDataAuthSwipeRequest(@Body request: ArrayList<HashMap<String, Any>>): Deferred<HashMap<String,Any>>
    @POST("ProcessToken")
    fun magensaFirstDataRefundRequest(@Body request: ArrayList<HashMap<String, Any>>): Deferred<HashMap<String,Any>>
    @POST("ProcessToken")
    fun magensaFirstDataVoidRequest(@Body request: ArrayList<HashMap<String, Any>>): Deferred<HashMap<String,Any>>

    @POST("ProcessToken")
    fun magensaFirstDataCaptureRequest(@Body request: ArrayList<HashMap<String, Any>>): Deferred<HashMap<String,Any>>

    @POST("ProcessData")
    fun magensaElavonSaleEMVRequest(@Body request: ArrayList<HashMap<String, Any>>): Deferred<HashMap<String,Any>>

    @POST("ProcessCardSwipe")
    fun magensaElavonSaleSwipeRequest(@Body request: ArrayList<HashMap<String, Any>>): Deferred<HashMap<String,Any>>

    @POST("ProcessToken")
    fun magensaElavonRefundRequest(@Body request: ArrayList<HashMap<String, Any>>): Deferred<HashMap<String,Any>>

    /**
     * Both the path and the body come from the caller; the path is escaped, so it can name only a
     * single segment.
     */
    @POST("{path}")
    fun sendPaymentLink(@HeaderMap headerMap: HashMap<String, Any>,@Path("path") url:String,@Body request :HashMap<String,Any>):Deferred<HashMap<String,Any>>


    /**
     * The three TRANSACTION status GETs here and the three "." ones after them take no arguments.
     * Within each group the requests are identical, so which one is called changes nothing on the
     * wire.
     */
    @GET("TRANSACTION")
    fun createAMPPreAuthSmallStatusCommand():Deferred<HashMap<String,Any>>

    @GET("TRANSACTION")
    fun createAMPPreAuthStatusCommand():Deferred<HashMap<String,Any>>

    @GET("TRANSACTION")
    fun createAMPTransactionStatusCommand():Deferred<HashMap<String,Any>>

    @GET(".")
    fun createAMPCloudTransactionStatusCommand():Deferred<HashMap<String,Any>>

    @GET(".")
    fun createAMPCloudPreAuthSmallStatusCommand():Deferred<HashMap<String,Any>>

    /**
     * Unlike its neighbours, this status call decodes the reply as a String, so it needs a
     * converter that yields strings.
     */
    @GET(".")
    fun createAMPCloudPreAuthStatusCommand():Deferred<String>

    @POST("DISPLAY")
    fun createAMPDisplayRequest(@Header("Content-Type") type: String = "application/json",@Body request: HashMap<String, Any>):Deferred<HashMap<String,Any>>

    @POST("TRANSACTION")
    fun createAMPPreAuthRequest(@Header("Content-Type") type: String = "application/json",@Body request: HashMap<String, Any>):Deferred<HashMap<String,Any>>

    @POST("TRANSACTION")
    fun createAMPRefundRequest(@Header("Content-Type") type: String = "application/json",@Body request: HashMap<String, Any>):Deferred<HashMap<String,Any>>

    @POST("TRANSACTION")
    fun createAMPVoidRequest(@Header("Content-Type") type: String = "application/json",@Body request: HashMap<String, Any>):Deferred<HashMap<String,Any>>

    @POST("CAPTURE")
    fun createAMPResultCaptureRequest(@Header("Content-Type") type: String = "application/json",@Body request: HashMap<String, Any>):Deferred<HashMap<String,Any>>

    @POST("TRANSACTION")
    fun createAMPTipAdjustRequest(@Header("Content-Type") type: String = "application/json",@Body request: HashMap<String, Any>):Deferred<HashMap<String,Any>>

    @POST("TRANSACTION")
    fun createAMPCaptureRequest(@Header("Content-Type") type: String = "application/json",@Body request: HashMap<String, Any>):Deferred<HashMap<String,Any>>

    @POST("TRANSACTION")
    fun createAMPBatchCloseRequest(@Header("Content-Type") type: String = "application/json",@Body request: HashMap<String, Any>):Deferred<HashMap<String,Any>>

    @POST("PRINT")
    fun createAMPPrintRequest(@Header("Content-Type") type: String = "application/json",@Body request: HashMap<String, Any>):Deferred<HashMap<String,Any>>

    /**
     * The cloud variants take their path from the caller, escaped into one segment, instead of a
     * fixed name, and keep the same Content-Type default.
     */
    @POST("{path}")
    fun createAMPCloudPreAuthRequest(@Header("Content-Type") type: String = "application/json",@Path("path") url:String,@Body request: HashMap<String, Any>):Deferred<HashMap<String,Any>>

    @POST("{path}")
    fun createAMPCloudCommonRequest(@Header("Content-Type") type: String = "application/json",@Path("path") url:String,@Body request: HashMap<String, Any>):Deferred<HashMap<String,Any>>

    @POST("{path}")
    fun createAMPCloudVoidRequest(@Header("Content-Type") type: String = "application/json",@Path("path") url:String,@Body request: HashMap<String, Any>):Deferred<HashMap<String,Any>>

    @POST("{path}")
    fun createAMPCloudRefundRequest(@Header("Content-Type") type: String = "application/json",@Path("path") url:String,@Body request: HashMap<String, Any>):Deferred<HashMap<String,Any>>

    @POST("{path}")
    fun createAMPCloudTipAdjustRequest(@Header("Content-Type") type: String = "application/json",@Path("path") url:String,@Body request: HashMap<String, Any>):Deferred<HashMap<String,Any>>

    @POST("{path}")
    fun createAMPCloudCaptureRequest(@Header("Content-Type") type: String = "application/json",@Path("path") url:String,@Body request: HashMap<String, Any>):Deferred<HashMap<String,Any>>

    @POST("{path}")
    fun createAMPCloudBatchCloseRequest(@Header("Content-Type") type: String = "application/json",@Path("path") url:String,@Body request: HashMap<String, Any>):Deferred<HashMap<String,Any>>

    /**
     * This method and requestToTipAdjustMQTT follow the same escaped single-segment {path} rule,
     * with headers taken from the map rather than fixed parameters.
     */
    @POST("{path}")
    fun requestToResale(@HeaderMap headers: HashMap<String, Any>,@Body request :HashMap<String,Any>,@Path("path") path:String):Deferred<HashMap<String,Any>>

    @POST("{path}")
    fun requestToTipAdjustMQTT(@HeaderMap headers: HashMap<String, Any>,@Body request :HashMap<String,Any>,@Path("path") path:String):Deferred<HashMap<String,Any>>

    /**
     * sendMessage is relative, so it is appended to the base path like the other fixed names.
     */
    @POST("sendMessage")
    fun requestToSendOrderCompleteMessage(@HeaderMap headers: HashMap<String, Any>,@Body request: HashMap<String, Any>): Deferred<HashMap<String,Any>>

    /** POST of a prepared MPServiceRequest to <base>/<path>; the path may hold slashes. */
    @POST("{path}")
    fun postRequest(@HeaderMap headers: HashMap<String, Any>, @Body request: HashMap<String, Any>, @Path(value = "path", encoded = true) path: String): Deferred<HashMap<String, Any>>
}
