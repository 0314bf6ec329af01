/*
 * Wraps the backend calls on the shared apiService in suspend functions that await the reply and
 * return UseCaseResult.Success, or turn any caught Exception into UseCaseResult.Error. Headers
 * come from caller maps, from MPServiceRequest objects, or from MPSSOManager's common header
 * builders, and a few methods add entries of their own first. A second group only builds
 * MPServiceRequest objects for Magensa payment operations: each copies the gateway URL from a
 * payment or transaction object, picks a path by operation kind and fills its params from
 * MPMagTekHelper, with no network call. postRequest sends such a request, logs the outcome and
 * reports it through a callback. apiService is shared mutable state, so replacing it changes every
 * later call.
 */
package com.torsabex.charge.retrofit

import androidx.core.content.FileProvider
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.payment.MPMagTekHelper
import com.torsabex.charge.managers.MPDeviceLogManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.model.LoginResponse
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

object MPApiHelper {
    /**
     * The setter gets another JVM name because its default name would clash with setApiService
     * below, which takes the same single ApiInterface argument.
     */
    @set:JvmName("apiServiceValue")
    var apiService: ApiInterface = RetrofitUtil.createBaseApiService()
    /**
     * Has the same effect as assigning apiService directly; either way the shared instance is
     * swapped for all later requests, such as a test double or a service with another base URL.
     */
    fun setApiService(service: ApiInterface) { apiService = service }

    /**
     * Posts a list of parameter maps to the given endpoint and returns the raw string body, which
     * may be null, without parsing it.
     */
    suspend fun magensaRequest(request: ArrayList<java.util.HashMap<String, Any>>, endPoint: String): UseCaseResult<String?> {
        return try {
            UseCaseResult.Success(
                apiService.magensaRequest(
                    request,
                    endPoint
                ).await()
            )
        }catch (e:Exception) {
            // Any failure, from building the call to await(), becomes an Error that carries the
            // exception.
            UseCaseResult.Error(e)
        }
    }

    /**
     * Uploads one image file as multipart form data, together with five text parts that carry the
     * item ID and values read from the global managers.
     */
    suspend fun uploadImage(itemId: String, file: File): UseCaseResult<HashMap<String, Any>> {
        return try {

            val requestFile =
                RequestBody.create("image/*".toMediaTypeOrNull(), file)
            // These four values are read at call time, so the upload is tagged with whatever
            // partner, location and channel are current when it runs.
            val PaynimboPartnerIDMask =
                MPCommonFunctions.portalAPIParterID
            val lsuid = MPLocationManager.locationID
            val pfKey = MPCommonFunctions.bucketNameForAPIConnection
            val commChannel = MPLocationManager.commChannel

            // MultipartBody.Part is used to send also the actual file name
            val body =
                MultipartBody.Part.createFormData("image", file.name, requestFile)
            // Each text field gets its own RequestBody so it travels as a separate form part; the
            // order of these bodies must match the parameter order of uploadItemImage.
            val event =
                RequestBody.create("text/*".toMediaTypeOrNull(), itemId)
            val bucketBody = RequestBody.create(
                "text/*".toMediaTypeOrNull(),
                PaynimboPartnerIDMask
            )
            val buckeyKey = RequestBody.create("text/*".toMediaTypeOrNull(), lsuid)
            val buckeyName = RequestBody.create("text/*".toMediaTypeOrNull(), pfKey)
            val commChannelBody = RequestBody.create("text/*".toMediaTypeOrNull(), commChannel)
            // api header params
            UseCaseResult.Success(
                apiService.uploadItemImage(
                    MPSSOManager.getCommonApiHeaderWithoutContentType(),
                    body, event, bucketBody, buckeyKey, buckeyName,commChannelBody
                ).await()
            )

        } catch (e: Exception) {
            // An exception from any of the RequestBody builders or from the upload itself ends up
            // here as an Error.
            UseCaseResult.Error(e)
        }
    }

    /**
     * Uploads every given log file as a "logfile" part in one multipart request; an empty list
     * still sends the request, with no parts.
     */
    suspend fun uploadSyncLogs(
        files: ArrayList<File>,
    ): UseCaseResult<HashMap<String, Any>> {
        return try {
            // Parts are collected first so that all files go out in a single call.
            val multiPartList: ArrayList<MultipartBody.Part> = arrayListOf()
            for (file in files) {
                // The URI serves only to ask the content resolver for a MIME type; the authority
                // is the package name plus ".provider", and a file outside that provider's
                // configured paths makes getUriForFile throw, which ends the whole upload as an
                // Error.
                val photoURI = FileProvider.getUriForFile(MPGlobalCache.globalContext, "${MPGlobalCache.globalContext.packageName}.provider", file)
                // When the resolver knows no type for the URI, getType returns null and the part
                // is sent with no media type.
                val requestFile = RequestBody.create(MPGlobalCache.globalContext.contentResolver.getType(photoURI)?.toMediaTypeOrNull(), file)
                // MultipartBody.Part is used to send also the actual file name
                val body = MultipartBody.Part.createFormData("logfile", file.name, requestFile)
                multiPartList.add(body)
            }

            // api header params
            UseCaseResult.Success(
                apiService.uploadSyncLogs(MPSSOManager.getCommonApiHeader(), multiPartList).await()
            )

        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Posts the login body with the caller's headers and returns the parsed LoginResponse; no
     * headers are added here.
     */
    suspend fun loginSSOAuth(request: HashMap<String, String>, requestHeader: HashMap<String, Any>): UseCaseResult<LoginResponse> {
        return try {
            UseCaseResult.Success(
                apiService.loginUserAsync(
                    requestHeader,
                    request
                ).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Fetches order details with the caller's header map after stamping it with the device ID.
     */
    suspend fun fetchorderdetail(request: HashMap<String, Any>, headerMap: HashMap<String, Any>): UseCaseResult<HashMap<String, Any>> {
        return try {
            // This writes into the caller's own map, so the deviceID entry replaces any earlier
            // value and is still there after the call returns.
            headerMap["deviceID"] = MPUtility.getDeviceID()
            UseCaseResult.Success(
                apiService.fetchorderdetail(
                    headerMap,
                    request
                ).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Takes the body as a read-only Map with nullable values, unlike most siblings, which take a
     * HashMap.
     */
    suspend fun sendEmailSMSReceipt(request: Map<String, Any?>, headerMap: HashMap<String, Any>): UseCaseResult<HashMap<String, Any>> {
        return try {
            // HashMap(request) builds a new shallow copy because the service call takes a HashMap,
            // so the caller's map is not changed.
            UseCaseResult.Success(
                apiService.sendEmailSMSReceipt(headerMap, HashMap(request)
                ).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Uses the common API headers from MPSSOManager rather than headers supplied by the caller.
     */
    suspend fun giftCard(request: HashMap<String, Any?>): UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.giftCard(
                    MPSSOManager.getCommonApiHeader(),
                    request
                ).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Sets its own headers on the request before sending it.
     */
    suspend fun sendGiftCardSms(request: MPServiceRequest): UseCaseResult<HashMap<String, Any>> {
        return try {
            // Both entries go into the request's own header map, so they overwrite any entries
            // with the same names and stay on that MPServiceRequest afterwards.
            request.requestHeaders["Content-Type"] = "application/json"
            request.requestHeaders["token"] = "YOUR_GIFT_CARD_SMS_TOKEN"
            UseCaseResult.Success(
                apiService.sendGiftCardSms(
                    request.requestHeaders,
                    request.getRequestParams()
                ).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }
    /**
     * Sends headers, params and path from the request; the path is read through getPathUrl() here,
     * while several siblings read the pathUrl property.
     */
    suspend fun authNetRefundRequest(request: MPServiceRequest) : UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.authNetRefundRequest(request.requestHeaders,request.getRequestParams(),request.getPathUrl()).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Sends the request's headers, params and pathUrl, in that order, to the tip endpoint.
     */
    suspend fun authNetTipRequest(request: MPServiceRequest): UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.authNetTipRequest(
                    request.requestHeaders,
                    request.getRequestParams(),
                    request.pathUrl
                ).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Same shape as giftCard: common headers from MPSSOManager, with the caller's map as the body.
     */
    suspend fun giftCardVerify(request: HashMap<String, Any?>): UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.giftCardVerify(
                    MPSSOManager.getCommonApiHeader(),
                    request
                ).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Uses the header set from getCommonApiHeaderWithoutContentType1, which is not the same
     * builder as the one uploadImage calls.
     */
    suspend fun sendInvoicePaymentConfirmation(request: HashMap<String, Any?>): UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.sendInvoicePaymentConfirmation(
                    MPSSOManager.getCommonApiHeaderWithoutContentType1(),
                    request
                ).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Passes the caller's headers unchanged; unlike fetchorderdetail and uploadLogs, no device ID
     * is added.
     */
    suspend fun sendInvoiceByPhoneNo(request: HashMap<String, Any>, headerMap: HashMap<String, Any>): UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.sendInvoiceByPhoneNo(
                    headerMap,
                    request
                ).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Same as sendInvoiceByPhoneNo but with the email endpoint; the headers are passed through as
     * given.
     */
    suspend fun sendInvoiceByEmailID(request: HashMap<String, Any>, headerMap: HashMap<String, Any>): UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.sendInvoiceByEmailID(
                    headerMap,
                    request
                ).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Passes the caller's headers and body straight through, adding nothing.
     */
    suspend fun forgotPassword(request: HashMap<String, Any>, headerMap: HashMap<String, Any>): UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.forgotPassword(
                    headerMap,
                    request
                ).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Takes a nullable request; a null request makes the !! throw a NullPointerException inside
     * the try, so the caller gets an Error rather than a crash.
     */
    suspend fun sendPaymentLink(request: MPServiceRequest?): UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(apiService.sendPaymentLink(request?.requestHeaders!!, request.pathUrl, request.getRequestParams()
            ).await())
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }


    /**
     * Uploads log entries grouped under string keys; like fetchorderdetail, it writes deviceID
     * into the caller's header map first.
     */
    suspend fun uploadLogs(request: HashMap<String, ArrayList<HashMap<String, Any>>>, headerMap: HashMap<String, Any>): UseCaseResult<HashMap<String, Any>> {
        return try {
            headerMap["deviceID"] = MPUtility.getDeviceID()
            UseCaseResult.Success(
                apiService.uploadLogs(
                    headerMap,
                    request
                ).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * The endpoint URL is given per call, and the reply comes back as a plain string rather than a
     * parsed map.
     */
    suspend fun getDynamicReport(url: String, request: HashMap<String, Any>, headerMap: HashMap<String, Any>): UseCaseResult<String> {
        return try {
            UseCaseResult.Success(
                apiService.getDynamicReport(
                    headerMap, url, request
                ).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Sends the caller's header map and nullable-valued body without adding anything.
     */
    suspend fun requestToFetchTransactionDetail(request: HashMap<String, Any?>, header: HashMap<String, Any>): UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.requestToFetchTransactionDetail(
                    header,
                    request
                ).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Sends the request's headers, params and pathUrl, the same triple as authNetTipRequest.
     */
    suspend fun requestToTipAdjustMQTT(request: MPServiceRequest): UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.requestToTipAdjustMQTT(
                    request.requestHeaders,
                    request.getRequestParams(),
                    request.pathUrl
                ).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Only headers and params come from the request; no path is passed, so the target depends on
     * the service method alone.
     */
    suspend fun tsysCommonPaymentRequest(request: MPServiceRequest) : UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.tsysCommonPaymentRequest(request.requestHeaders,request.getRequestParams()).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Same shape as tsysCommonPaymentRequest: headers and params only, with no path from the
     * request.
     */
    suspend fun worldnetCommonPaymentRequest(request: MPServiceRequest) : UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.worldnetCommonPaymentRequest(request.requestHeaders,request.getRequestParams()).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Takes the transaction ID and a single header string instead of a header map; the header
     * string goes last, after the body.
     */
    suspend fun worldnetCommonRefundRequest(transactionID: String, header: String, request: HashMap<String, Any>): UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.worldNetRefundAPIRequest(transactionID, request, header).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Same as worldnetCommonRefundRequest but with no transaction ID; the body comes first and the
     * header string follows.
     */
    suspend fun worldnetACHCommonRefundRequest( header: String, request: HashMap<String, Any>) : UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.worldNetRefundACHAPIRequest(request, header).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Only the headers are sent; this call carries no body or path.
     */
    suspend fun requestToAuthenticateBBPOS(request: MPServiceRequest) : UseCaseResult<HashMap<String, Any>>{
        return try {
            UseCaseResult.Success(
                apiService.requestToAuthenticateBBPOS(request.requestHeaders).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Sends headers, params and the path read through getPathUrl().
     */
    suspend fun requestToResaleBBPOS(request: MPServiceRequest) : UseCaseResult<HashMap<String, Any>>{
        return try {
            UseCaseResult.Success(
                apiService.requestToResale(request.requestHeaders,request.getRequestParams(),request.getPathUrl()).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Sends the request's headers and params, with no path.
     */
    suspend fun sendMerchantReceipt(request: MPServiceRequest) : UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.sendMerchantReceipt(request.requestHeaders, request.getRequestParams()).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Sends headers, params and pathUrl; the integration calls below take the same three values.
     */
    suspend fun requestToGetQuanticIntegrationToken(request: MPServiceRequest) : UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.requestToGetQuanticIntegrationToken(request.requestHeaders, request.getRequestParams(), request.pathUrl).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Same triple of headers, params and pathUrl as requestToGetQuanticIntegrationToken.
     */
    suspend fun requestToGetRefreshIntegrationToken(request: MPServiceRequest) : UseCaseResult<HashMap<String, Any>> {
        return try {
            UseCaseResult.Success(
                apiService.requestToGetRefreshIntegrationToken(request.requestHeaders, request.getRequestParams(), request.pathUrl).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Same triple of headers, params and pathUrl as the two integration token calls.
     */
    suspend fun requestToUploadIntegrationObject(request: MPServiceRequest) : UseCaseResult<HashMap<String,Any>> {
        return try {
            UseCaseResult.Success(
                apiService.requestToUploadIntegrationObject(request.requestHeaders, request.getRequestParams(), request.pathUrl).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Same triple of headers, params and pathUrl as the integration calls above.
     */
    suspend fun requestToCallValidationAPI(request: MPServiceRequest) : UseCaseResult<HashMap<String,Any>> {
        return try {
            UseCaseResult.Success(
                apiService.requestToCallValidationAPI(request.requestHeaders, request.getRequestParams(), request.pathUrl).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    /**
     * Sends headers and params only; no path is taken from the request.
     */
    suspend fun requestWorldnetACHTokenAPI(request: MPServiceRequest) : UseCaseResult<HashMap<String,Any>> {
        return try {
            UseCaseResult.Success(
                apiService.requestWorldnetACHTokenAPI(request.requestHeaders, request.getRequestParams()).await()
            )
        } catch (e: Exception) {
            UseCaseResult.Error(e)
        }
    }

    //Magensa TSYS Requests
    fun magensaTSYSSaleEMVRequest(rqst: MPPaymentRequestObject): MPServiceRequest? {
        // Builds a TSYS EMV sale request without sending it; when the payment request has no
        // gateway, the result is a bare MPServiceRequest with none of the fields below set, not
        // null.
        val sr = MPServiceRequest()
        var gt: CBPaymentGateway? = null
        // The check and assignment amount to gt = rqst.getGateway(), so gt is null exactly when
        // the gateway is.
        if (rqst.getGateway() != null) {
            gt = rqst.getGateway()
        }
        if (gt != null) {
            // EMV card data goes to ProcessData; swipe data goes to ProcessCardSwipe, and token or
            // reference operations go to ProcessToken or ProcessReferenceID.
            sr.pathUrl = "ProcessData"
            // Copies the gateway's URL onto the request; the builder itself never touches
            // apiService.
            sr.serviceURl = gt.gateWayURL
            // The parameter list comes from MPMagTekHelper, built from the payment request; the
            // builders here differ only in helper, path and where they read the gateway.
            sr.setAryParams(MPMagTekHelper.magensaTSYSAuthJsonEMVRequest(rqst))
        }
        return sr
    }

    /**
     * Swipe variant of the TSYS sale, with the same gateway handling as the EMV builder.
     */
    fun magensaTSYSSaleSwipeRequest(rqst: MPPaymentRequestObject): MPServiceRequest? {
        val sr = MPServiceRequest()
        var gt: CBPaymentGateway? = null
        if (rqst.getGateway() != null) {
            gt = rqst.getGateway()
        }
        if (gt != null) {
            sr.pathUrl = "ProcessCardSwipe"
            sr.serviceURl = gt.gateWayURL
            sr.setAryParams(MPMagTekHelper.magensaTSYSAuthJsonSwipeRequest(rqst))
        }
        return sr
    }

    /**
     * Token resale for TSYS; the gateway still comes from the payment request, but the path is
     * ProcessToken.
     */
    fun magensaTSYSTokenResaleRequest(rqst: MPPaymentRequestObject): MPServiceRequest? {
        val sr = MPServiceRequest()
        var gt: CBPaymentGateway? = null
        if (rqst.getGateway() != null) {
            gt = rqst.getGateway()
        }
        if (gt != null) {
            sr.pathUrl = "ProcessToken"
            sr.serviceURl = gt.gateWayURL
            sr.setAryParams(MPMagTekHelper.magensaTsysTokenResaleJsonRequest(rqst))
        }
        return sr
    }

    //Magensa Elavon Requests
    fun magensaElavonSaleEMVRequest(rqst: MPPaymentRequestObject): MPServiceRequest? {
        // Elavon EMV sale, built exactly like the TSYS EMV sale but with Elavon parameters.
        val sr = MPServiceRequest()
        var gt: CBPaymentGateway? = null
        if (rqst.getGateway() != null) {
            gt = rqst.getGateway()
        }
        if (gt != null) {
            sr.pathUrl = "ProcessData"
            sr.serviceURl = gt.gateWayURL
            sr.setAryParams(MPMagTekHelper.magensaElavonSaleJsonEMVRequest(rqst))
        }
        return sr
    }

    /**
     * Elavon swipe sale, sent to ProcessCardSwipe.
     */
    fun magensaElavonSaleSwipeRequest(rqst: MPPaymentRequestObject): MPServiceRequest? {
        val sr = MPServiceRequest()
        var gt: CBPaymentGateway? = null
        if (rqst.getGateway() != null) {
            gt = rqst.getGateway()
        }
        if (gt != null) {
            sr.pathUrl = "ProcessCardSwipe"
            sr.serviceURl = gt.gateWayURL
            sr.setAryParams(MPMagTekHelper.magensaElavonSaleJsonSwipeRequest(rqst))
        }
        return sr
    }

    /**
     * Refunds start from a transaction object, so the gateway is read from gtWayObject rather than
     * getGateway(); without it the bare request is returned.
     */
    fun magensaElavonRefundRequest(rqst: MPTransactionObject): MPServiceRequest? {
        val sr = MPServiceRequest()
        var gt: CBPaymentGateway? = null
        if (rqst.gtWayObject != null) {
            gt = rqst.gtWayObject
        }
        if (gt != null) {
            sr.pathUrl = "ProcessToken"
            sr.serviceURl = gt.gateWayURL
            sr.setAryParams(MPMagTekHelper.magensaElavonRefundRequest(rqst))
        }
        return sr
    }

    //Magensa TSYS Incremental, Capture Refund and Void Requests
    fun magensaTSYSIncrementalAuthRequest(rqst: MPTransactionObject): MPServiceRequest? {
        // Follow-up TSYS operations all target ProcessReferenceID and take the gateway from the
        // stored transaction.
        val sr = MPServiceRequest()
        var gt: CBPaymentGateway? = null
        if (rqst.gtWayObject != null) {
            gt = rqst.gtWayObject
        }
        if (gt != null) {
            sr.pathUrl = "ProcessReferenceID"
            sr.serviceURl = gt.gateWayURL
            sr.setAryParams(MPMagTekHelper.magensaTsysIncrementalJsonRequest(rqst))
        }
        return sr
    }

    /**
     * TSYS capture: same path and gateway source as the incremental auth, with capture parameters.
     */
    fun magensaTSYSCaptureRequest(rqst: MPTransactionObject): MPServiceRequest? {
        val sr = MPServiceRequest()
        var gt: CBPaymentGateway? = null
        if (rqst.gtWayObject != null) {
            gt = rqst.gtWayObject
        }
        if (gt != null) {
            sr.pathUrl = "ProcessReferenceID"
            sr.serviceURl = gt.gateWayURL
            sr.setAryParams(MPMagTekHelper.magensaTsysCaptureJsonRequest(rqst))
        }
        return sr
    }

    /**
     * TSYS refund, sent to ProcessReferenceID, unlike the Elavon refund, which goes to
     * ProcessToken.
     */
    fun magensaTSYSRefundRequest(rqst: MPTransactionObject): MPServiceRequest? {
        val sr = MPServiceRequest()
        var gt: CBPaymentGateway? = null
        if (rqst.gtWayObject != null) {
            gt = rqst.gtWayObject
        }
        if (gt != null) {
            sr.pathUrl = "ProcessReferenceID"
            sr.serviceURl = gt.gateWayURL
            sr.setAryParams(MPMagTekHelper.magensaTsysRefundJsonRequest(rqst))
        }
        return sr
    }

    /**
     * TSYS void, with the same path and gateway source as the other TSYS follow-up builders.
     */
    fun magensaTSYSVoidRequest(rqst: MPTransactionObject): MPServiceRequest? {
        val sr = MPServiceRequest()
        var gt: CBPaymentGateway? = null
        if (rqst.gtWayObject != null) {
            gt = rqst.gtWayObject
        }
        if (gt != null) {
            sr.pathUrl = "ProcessReferenceID"
            sr.serviceURl = gt.gateWayURL
            sr.setAryParams(MPMagTekHelper.magensaTsysVoidJsonRequest(rqst))
        }
        return sr
    }

    //Magensa FirstData Requests
    fun magensaFirstDataAuthEMVRequest(rqst: MPPaymentRequestObject): MPServiceRequest? {
        // FirstData EMV auth, sent to ProcessData with the gateway taken from the payment request.
        val sr = MPServiceRequest()
        var gt: CBPaymentGateway? = null
        if (rqst.getGateway() != null) {
            gt = rqst.getGateway()
        }
        if (gt != null) {
            sr.pathUrl = "ProcessData"
            sr.serviceURl = gt.gateWayURL
            sr.setAryParams(MPMagTekHelper.magensaFirstDataAuthJsonEMVRequest(rqst))
        }
        return sr
    }

    /**
     * FirstData swipe auth, sent to ProcessCardSwipe.
     */
    fun magensaFirstDataAuthSwipeRequest(rqst: MPPaymentRequestObject): MPServiceRequest? {
        val sr = MPServiceRequest()
        var gt: CBPaymentGateway? = null
        if (rqst.getGateway() != null) {
            gt = rqst.getGateway()
        }
        if (gt != null) {
            sr.pathUrl = "ProcessCardSwipe"
            sr.serviceURl = gt.gateWayURL
            sr.setAryParams(MPMagTekHelper.magensaFirstDataAuthJsonSwipeRequest(rqst))
        }
        return sr
    }

    /**
     * FirstData refund reads the gateway from the transaction and targets ProcessToken.
     */
    fun magensaFirstDataRefundRequest(rqst: MPTransactionObject): MPServiceRequest? {
        val sr = MPServiceRequest()
        var gt: CBPaymentGateway? = null
        if (rqst.gtWayObject != null) {
            gt = rqst.gtWayObject
        }
        if (gt != null) {
            sr.pathUrl = "ProcessToken"
            sr.serviceURl = gt.gateWayURL
            sr.setAryParams(MPMagTekHelper.magensaFirstDataRefundJsonRequest(rqst))
        }
        return sr
    }

    /**
     * FirstData capture goes to ProcessToken, while the TSYS capture goes to ProcessReferenceID.
     */
    fun magensaFirstDataCaptureRequest(rqst: MPTransactionObject): MPServiceRequest? {
        val sr = MPServiceRequest()
        var gt: CBPaymentGateway? = null
        if (rqst.gtWayObject != null) {
            gt = rqst.gtWayObject
        }
        if (gt != null) {
            sr.pathUrl = "ProcessToken"
            sr.serviceURl = gt.gateWayURL
            sr.setAryParams(MPMagTekHelper.magensaFirstDataCaptureJsonRequest(rqst))
        }
        return sr
    }

    /**
     * Posts the request through apiService, whose base URL the caller has set to its serviceURl,
     * logs the reply (or the error) into logModel, then completes with the reply or an MPError.
     */
    suspend fun postRequest(request: MPServiceRequest, logModel: HashMap<String, Any?>, completion: (Any?, MPError?) -> Unit) {
        try {
            // Sends the requestParams property, not getRequestParams(), along with headers and
            // path; await suspends until the reply or a failure.
            val response = apiService.postRequest(request.requestHeaders, request.requestParams, request.pathUrl).await()
            // Logging runs before completion, so the log model holds the response before the
            // callback sees it.
            MPDeviceLogManager.createTransactionResponseLoging(response, logModel)
            completion(response, null)
        } catch (e: Exception) {
            // Falls back to toString() when the exception has no message, so the MPError always
            // carries some text.
            val error = MPError(e.message ?: e.toString())
            // On failure the log gets the error in place of a response, so failed sends are
            // recorded as well.
            MPDeviceLogManager.createTransactionResponseLoging(null, logModel, errorResponse = error)
            // On this path the callback receives null data together with the error.
            completion(null, error)
        }
    }
}
