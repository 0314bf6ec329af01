/*
 * Asks a remote endpoint whether a payment request is ready, then either polls again or passes the
 * gateway's result to the dialog's handler. It points the shared MPApiHelper service at the
 * request's URL, runs the validation call, and handles a success on the main dispatcher. Status 1
 * marks the stored request document with progressStatus 2, then re-polls after four seconds if the
 * response's UNIQUEREF already appears in this order's transactions; otherwise it logs the
 * response and invokes handler. Any other status re-polls after two seconds, and an error result
 * only hides the loader.
 */
package com.torsabex.charge.dialogs.worldnet

import android.os.Handler
import android.os.Looper

import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPDeviceLogManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.dialogs.worldnet.MPWorldNetPaymentDialogView.MPWorldNetManualCreditWebViewObjectDM
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import com.torsabex.charge.retrofit.RetrofitUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun MPWorldNetPaymentDialogView.validateRequestToCall(
        serviceRequest: MPServiceRequest,
        pay: MPPaymentRequestObject
    ) {

        // This reassigns the shared apiService on MPApiHelper, so the validation call below goes
        // to serviceRequest.serviceURl.
        MPApiHelper.apiService = RetrofitUtil.createBaseApiServiceWithoutEndSlash(serviceRequest.serviceURl)

        when (val response = MPApiHelper.requestToCallValidationAPI(serviceRequest)) {
            is UseCaseResult.Success -> {
                withContext(Dispatchers.Main) {
                    val resultObj = response.data as HashMap<String, Any>

                    // Only a result of 1 takes the ready path; any other value falls to the
                    // two-second retry at the end.
                    val statusCode = fromAnyToInt(resultObj["status"])
                    if (statusCode == 1) {

                        (resultObj["requestID"] as? String)?.takeIf { it.isNotEmpty() }?.let { requestId ->
                            com.torsabex.charge.couchbase.CouchbaseDBHelper.updateTransactionRequestDocumentWithPartialData(
                                requestId,
                                hashMapOf("progressStatus" to 2)
                            )
                        }

                        // This stays empty when data or UNIQUEREF is missing, which skips the
                        // duplicate lookup and leaves isTranExist null.
                        var uniqueRef = ""

                        var isTranExist: CBTransaction? = null

                        val dataObj = ((resultObj["data"] as? LinkedTreeMap<String, Any>))

                        dataObj?.let {
                            uniqueRef = (it["UNIQUEREF"] as? String).orEmpty()
                        }

                        if (uniqueRef.isNotEmpty()) {
                            // This looks up the stored payment document by the current location ID
                            // and the order ID, then takes the first transaction whose
                            // transactionRef equals the gateway reference.
                            isTranExist =
                                CouchbaseDBHelper.getPaymentDocumentByLocationID(MPLocationManager.getLocationID(), pay.orderID)?.transactionList?.firstOrNull {
                                    it.transactionRef == uniqueRef
                                }
                        }

                        // When the reference is already stored, the response is neither logged nor
                        // passed to handler.
                        if (isTranExist != null) {
                            // The transaction is already recorded; check again later
                            Handler(Looper.getMainLooper()).postDelayed({
                                requestToCallValidationAPI()
                            }, 4_000)
                        } else {
                            requestLogObj?.let { serviceObj ->
                                MPDeviceLogManager.createTransactionResponseLoging(
                                    respObject = resultObj,
                                    reqLog = serviceObj
                                )
                            }
                            // If the response has no data map, handler is never invoked on this
                            // path.
                            dataObj?.let {
                                val manualCreditObj = MPWorldNetManualCreditWebViewObjectDM()
                                val messageObj = (it["RESPONSECODE"] as? String)

                                // Only RESPONSECODE "A" fills obj. Another code shows its message
                                // as a toast when one is present, and a missing code does nothing
                                // here; in both cases handler receives null.
                                messageObj?.let { code ->
                                    if (code == "A") {
                                        // success
                                        ((it["request"] as? LinkedTreeMap<String, Any>))?.let { reqObj ->
                                            it["request"] = HashMap(reqObj)
                                        }
                                        // The nested Gson "request" map was swapped for a HashMap
                                        // just above, so obj holds HashMaps at both levels;
                                        // HashMap(it) makes a shallow copy.
                                        manualCreditObj.obj = HashMap(it)
                                    } else {
                                        (it["message"] as? String)?.let {
                                            QMessage.showToast(it)
                                        }
                                    }
                                }

                                if (manualCreditObj.obj != null) {
                                    handler.invoke(manualCreditObj)
                                } else {
                                    handler.invoke(null)
                                }
                            }
                        }
                    } else {
                        // not ready to call
                        delay(2000)
                        // The delay suspends the coroutine without blocking the main thread while
                        // it waits to poll again.
                        requestToCallValidationAPI()
                    }

                }
            }

            is UseCaseResult.Error -> {
                // An error result ends polling; nothing is retried and handler is not invoked.
                QMessage.hideLoader()
            }

            else -> {}
        }
    }
