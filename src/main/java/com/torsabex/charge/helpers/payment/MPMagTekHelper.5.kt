package com.torsabex.charge.helpers.payment

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.CouchbaseDBHelper2
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.managers.MPDeviceLogManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import kotlin.math.roundToInt

object MPMagTekHelper {

    /**
     * Builds the First Data incremental-authorization body from the transaction's gateway settings
     * and its parent transaction. The shown code always returns a one-element list, never null.
     */
    fun magensaFirstDataIncrementalJsonRequest(rqst: MPTransactionObject): ArrayList<HashMap<String, Any>>? {
        // Missing gateway, parent or detail values become empty strings rather than stopping the
        // build, so the request is still produced with blank fields.
        val auth = rqst.gtWayObject?.customerCode ?: ""
        val pwd = rqst.gtWayObject?.gatewayPassword ?: ""
        val cred = rqst.gtWayObject?.gatewayUser ?: ""
        val mercntID = rqst.gtWayObject?.merchantID ?: ""
        val newAmt = rqst.tabAmount
        // The amount sent is the difference between currentAmount and tabAmount, not the new
        // total. The difference is rounded to cents before scaling, and roundToInt removes
        // floating-point residue. For example, 25.50 - 20.00 = 5.50, which becomes 550.0 and then
        // "550".
        var amt = (roundTo2Decimal(rqst.currentAmount - newAmt) * 100)
        val amountInCents = "${amt.roundToInt()}"
        val processor = rqst.gtWayObject?.processorName ?: ""
        val referenceTransactionID = rqst.parentObject?.transaction?.transactionRef ?: ""
        // The token and the reference ID come from the parent transaction, so a request without a
        // parentObject is sent with both left blank.
        val token = rqst.parentObject?.transactionDetail?.token ?: ""
        val list = ArrayList<HashMap<String, Any>>()

        val mainDic = HashMap<String, Any>()
        val authenticationDic = HashMap<String, Any>()
        val additionalRequestDataDic = arrayListOf<Any>()
        mainDic["AdditionalRequestData"] = additionalRequestDataDic
        authenticationDic["CustomerCode"] = "$auth"
        authenticationDic["Password"] = "$pwd"
        authenticationDic["Username"] = "$cred"
        mainDic["Authentication"] = authenticationDic
        mainDic["CustomerTransactionID"] = ""
        mainDic["Token"] = "$token"


        val transactionInput = HashMap<String, Any>()
        transactionInput["Amount"] = amountInCents
        transactionInput["ClientCertAsBase64String"] = ""
        transactionInput["ClientCertPassword"] = ""
        transactionInput["ProcessorName"] = "$processor"
        transactionInput["TransactionInputDetails"] = arrayListOf<Any>()
        transactionInput["TransactionType"] = 2
        transactionInput["ReferenceAuthCode"] = ""
        transactionInput["ReferenceTransactionID"] = "$referenceTransactionID"
        mainDic["TransactionInput"] = transactionInput

        // The body is wrapped in a list holding exactly one map.
        list.add(mainDic)
        return list
    }

    // Builds the Magensa request for the processor and transaction action,
    // then hands the finished request to the service call.
    fun createMagensaRequest(request: MPMagensaRequestObject, completion: (response: Any?, error: MPError) -> Unit) {
        var request1: MPServiceRequest? = null
        // Every rejected combination of processor and action calls completion once with an error
        // and returns before anything is sent.
        if (request.processor == CBEnums.MPPaymentProcessor.TSYS) {
            if (request.requestType == CBEnums.MPTransactionAction.PAYMENT) {
                val payReq = request.payReqObj
                if (payReq == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }

                if (payReq.magTekData != null) {
                    val entryMtd = payReq.magTekData?.entryMethod
                    // Only the SWIPE entry method picks the swipe builder. Any other value,
                    // including a null entry method, is sent as EMV.
                    if (entryMtd == MPMagtekEntryMethod.SWIPE.rawValue) {
                        request1 = MPApiHelper.magensaTSYSSaleSwipeRequest(payReq)
                    } else {
                        request1 = MPApiHelper.magensaTSYSSaleEMVRequest(payReq)
                    }
                } else {
                    // Without MagTek card data, a payment can still go through as a token resale
                    // when it names an original transaction. That transaction's detail must exist
                    // for the current location, or the call fails.
                    if (payReq.originalTransID.isNullOrEmpty() == false) {
                        val transDetails =
                            CouchbaseDBHelper.getTransactionDetailForTransID(payReq.originalTransID, MPLocationManager.locationID)
                        if (transDetails != null) {
                            // The stored token replaces whatever token the payment request carried
                            // before the resale request is built.
                            payReq.token = transDetails.token
                            request1 = MPApiHelper.magensaTSYSTokenResaleRequest(payReq)
                        } else {
                            completion(null, MPError("Magtek data not passed."))
                            return
                        }
                    } else {
                        completion(null, MPError("Magtek data not passed."))
                        return
                    }
                }
            } else if (request.requestType == CBEnums.MPTransactionAction.PARTIALREFUND) {
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                request1 = MPApiHelper.magensaTSYSRefundRequest(trasObj)
            } else if (request.requestType == CBEnums.MPTransactionAction.FULLREFUND) {
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                request1 = MPApiHelper.magensaTSYSRefundRequest(trasObj)
            } else if (request.requestType == CBEnums.MPTransactionAction.TIPADD){
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                request1 = MPApiHelper.magensaTSYSCaptureRequest(trasObj)
            } else if (request.requestType == CBEnums.MPTransactionAction.TAB_ADJUST){
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                if (request.isIncrementAuth) {
                    request1 = MPApiHelper.magensaTSYSIncrementalAuthRequest(trasObj)
                } else {
                    request1 = MPApiHelper.magensaTSYSCaptureRequest(trasObj)
                }
            } else if (
                (request.requestType == CBEnums.MPTransactionAction.VOID_BALANCE)
                && (request.transObject?.isForBarTab == true)
            ) {

                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                request1 = MPApiHelper.magensaTSYSVoidRequest(trasObj)
            } else {
                completion(null, MPError("Request type not supported."))
                return
            }

        } else if (request.processor == CBEnums.MPPaymentProcessor.FIRSTDATA) {

            if (request.requestType == CBEnums.MPTransactionAction.PAYMENT) {
                val payReq = request.payReqObj
                if (payReq == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }

                if (payReq.magTekData != null) {
                    val entryMtd = payReq.magTekData?.entryMethod
                    if (entryMtd == MPMagtekEntryMethod.SWIPE.rawValue) {
                        request1 = MPApiHelper.magensaFirstDataAuthSwipeRequest(payReq)
                    } else {
                        request1 = MPApiHelper.magensaFirstDataAuthEMVRequest(payReq)
                    }
                } else {
                    completion(null, MPError("Magtek data not passed."))
                    return
                }
            } else if (request.requestType == CBEnums.MPTransactionAction.PARTIALREFUND) {
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                request1 = MPApiHelper.magensaFirstDataRefundRequest(trasObj)
            } else if (request.requestType == CBEnums.MPTransactionAction.FULLREFUND) {
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                request1 = MPApiHelper.magensaFirstDataRefundRequest(trasObj)
            } else if (request.requestType == CBEnums.MPTransactionAction.TIPADD){
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                request1 = MPApiHelper.magensaFirstDataCaptureRequest(trasObj)
            } else if (request.requestType == CBEnums.MPTransactionAction.TAB_ADJUST){
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                if (request.isIncrementAuth) {
                    request1 = MPApiHelper.magensaTSYSIncrementalAuthRequest(trasObj)
                } else {
                    request1 = MPApiHelper.magensaTSYSCaptureRequest(trasObj)
                }
            } else if (
                (request.requestType == CBEnums.MPTransactionAction.VOID_BALANCE)
                && (request.transObject?.isForBarTab == true)
            ) {

                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                request1 = MPApiHelper.magensaTSYSVoidRequest(trasObj)
            } else {
                completion(null, MPError("Request type not supported."))
                return
            }

        } else if (request.processor == CBEnums.MPPaymentProcessor.ELAVON) {
            if (request.requestType == CBEnums.MPTransactionAction.PAYMENT) {
                val payReq = request.payReqObj
                if (payReq == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }

                if (payReq.magTekData != null) {
                    val gatewayID = payReq.gateway?.gatewayID ?: ""
                    // Elavon requests carry the last stored record number for this location and
                    // gateway. It has to be set on the object before the request builder runs.
                    var tdetail = CouchbaseDBHelper2.getLastMagensaTransactionDetailForElavonRecordNumber(MPLocationManager.locationID, gatewayID)
                    // The number defaults to 0 when there is no earlier detail or the detail has
                    // no record number.
                    var lastNumber = 0
                    if (tdetail?.recordNum != null) {
                        lastNumber = tdetail.recordNum
                    }
                    payReq.lastRecordNumber = lastNumber


                    val entryMtd = payReq.magTekData?.entryMethod
                    if (entryMtd == MPMagtekEntryMethod.SWIPE.rawValue) {
                        request1 = MPApiHelper.magensaElavonSaleSwipeRequest(payReq)
                    } else {
                        request1 = MPApiHelper.magensaElavonSaleEMVRequest(payReq)
                    }
                } else {
                    completion(null, MPError("Magtek data not passed."))
                    return
                }
            } else if (request.requestType == CBEnums.MPTransactionAction.PARTIALREFUND) {
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }

                val gatewayID = trasObj.gtWayObject?.gatewayID ?: ""
                // Refunds look up the record number the same way payments do, but they take the
                // gateway ID from the transaction's gateway object instead of the payment request.
                var tdetail = CouchbaseDBHelper2.getLastMagensaTransactionDetailForElavonRecordNumber(MPLocationManager.locationID, gatewayID)
                var lastNumber = 0
                if (tdetail?.recordNum != null) {
                    lastNumber = tdetail.recordNum
                }
                trasObj.lastRecordNumber = lastNumber

                //Magtek data not required
                request1 = MPApiHelper.magensaElavonRefundRequest(trasObj)
            } else if (request.requestType == CBEnums.MPTransactionAction.FULLREFUND) {
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }

                val gatewayID = trasObj.gtWayObject?.gatewayID ?: ""
                var tdetail = CouchbaseDBHelper2.getLastMagensaTransactionDetailForElavonRecordNumber(MPLocationManager.locationID, gatewayID)
                var lastNumber = 0
                if (tdetail?.recordNum != null) {
                    lastNumber = tdetail.recordNum
                }
                trasObj.lastRecordNumber = lastNumber

                //Magtek data not required
                request1 = MPApiHelper.magensaElavonRefundRequest(trasObj)
            } else if (request.requestType == CBEnums.MPTransactionAction.TIPADD){
                completion(null, MPError("Request object not passed."))
                return
            } else if (request.requestType == CBEnums.MPTransactionAction.TAB_ADJUST){
                completion(null, MPError("Request object not passed."))
                return
            } else {
                completion(null, MPError("Request type not supported."))
                return
            }
        } else {
            completion(null, MPError("Processor not supported."))
            return
        }

        if (request1 != null) {
            // The transaction request is logged before the service call is made.
            val msg = MPDeviceLogManager.createTransactionRequestLoging(request, request1)
            // The service result and error are passed to the caller unchanged.
            createMagensaServiceRequest(request1) { response, error ->
                completion(response, error)
            }
        }
    }
}
