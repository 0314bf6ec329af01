package com.torsabex.charge.helpers.payment

import android.os.Handler
import android.os.Looper
import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.cbmodels.CBPaymentGateway

/**
 * This is a singleton, so removeCardBlockSent and enableDummyData are shared by every transaction
 * in the process.
 */
object MPMagTekHelper {

    private var enableDummyData = false
    private var removeCardBlockSent = false

    /**
     * The payload goes inside CDATA, so its characters are sent as text rather than parsed as XML
     * markup. A missing gateway URL becomes an empty Uri.
     */
    fun createMagtekRequestBody(gateway: CBPaymentGateway, payload: String): HashMap<String, Any> {
        return hashMapOf(
            "dec:NetworkProtocolType" to "HTTP",
            "dec:TCPIPInfo" to "",
            "dec:Payload" to "<![CDATA[$payload]]>",
            "dec:HTTPInfo" to hashMapOf(
                "dec:Headers" to hashMapOf(
                    "sys:KeyValuePairOfstringstring" to hashMapOf(
                        "sys:key" to "Content-Type",
                        "sys:value" to "application/x-www-form-urlencoded; charset=utf-8"
                    )
                )
            ),
            "dec:Uri" to (gateway.gateWayURL ?: "")
        )
    }

    fun getCardSwipeData(cardData: MPMagtekCardData): HashMap<String, Any> {
        return hashMapOf(
            "dec:DeviceSN" to cardData.deviceSerialNumber,
            "dec:KSN" to cardData.deviceKSN,
            "dec:MagnePrint" to cardData.encryptedMagneprint,
            "dec:MagnePrintStatus" to cardData.magneprintStatus,
            "dec:Track1" to cardData.encryptedTrack1,
            "dec:Track2" to cardData.encryptedTrack2,
            "dec:IsReturnCardID" to "0"
        )
    }

    fun getCardSwipeFullData(cardData: MPMagtekCardData, gateway: CBPaymentGateway, payload: String): HashMap<String, Any> {
        // All gateway credentials are required; otherwise an empty body is returned
        val gatewayInfo = gateway.gatewayInfo
        // Any null credential returns a body with an empty string instead of the request map. The
        // elvis fallbacks below are therefore never used.
        if (gatewayInfo == null || gatewayInfo.customerCode == null || gatewayInfo.userName == null ||
                gatewayInfo.password == null || gatewayInfo.customerTransactionID == null) {
            return hashMapOf("soapenv:Body" to "")
        }

        val customerCode = gatewayInfo.customerCode ?: ""
        val password = gatewayInfo.password ?: ""
        val userName = gatewayInfo.userName ?: ""
        val customerTransactionId = gatewayInfo.customerTransactionID ?: ""

        // Credentials and CustomerTransactionID appear twice: once in the card-swipe input and
        // again at request level.
        return hashMapOf(
            "soapenv:Body" to hashMapOf(
                "tem:ProcessCardSwipe" to hashMapOf(
                    "tem:ProcessCardSwipeRequest" to hashMapOf(
                        "dec:ProcessCardSwipeInputs" to hashMapOf(
                            "dec:ProcessCardSwipeInput" to hashMapOf(
                                "dec:BillingLabel" to "billing",
                                "dec:CustomerTransactionID" to customerTransactionId,
                                "dec:EncryptedCardSwipe" to getCardSwipeData(cardData),
                                "dec:Authentication" to hashMapOf(
                                    "dec:CustomerCode" to customerCode,
                                    "dec:Password" to password,
                                    "dec:Username" to userName
                                ),
                                "dec:PayloadInfo" to createMagtekRequestBody(gateway, payload)
                            )
                        ),
                        "dec:CustomerTransactionID" to customerTransactionId,
                        "dec:Authentication" to hashMapOf(
                            "dec:CustomerCode" to customerCode,
                            "dec:Password" to password,
                            "dec:Username" to userName
                        )
                    )
                )
            )
        )
    }

    fun setupSwipeMagtekCardFunctionality(payReqObject: MPPaymentRequestObject, completion: (Any?, MPError?) -> Unit) {
        enableDummyData = false

        payReqObject.gateway?.let {
            // A fresh hardware object is created only for a connected Magensa Bluetooth gateway
            // with a terminal IP. In every other case the existing objHardware is reused as is.
            if (it.name == CBEnums.MPPaymentGateway.MAGENSA.rawValue && !it.ccTerminalIP.isNullOrEmpty() && it.networkType == CBEnums.MPPaymentGatewayNetworkType.BLUETOOTH.rawValue && MPMagtekManager.isConnected()) {
                MPMagtekManager.objHardware = MPMagtekHardwareObject()
                MPMagtekManager.objHardware?.modelType = MPMagtekManager.getSwipeTypeFromTerminalModel(payReqObject.gateway?.ccTerminalModel ?: "")
            }
        }

        if (MPMagtekManager.objHardware != null && MPMagtekManager.isConnected()) {

            // An idynamo with no processor gets its completion block registered directly. Every
            // other setup sends command "580101" and registers the block only in that command's
            // callback.
            if (payReqObject.gateway?.processor.isNullOrEmpty() && payReqObject.gateway?.ccTerminalModel == "idynamo") {
                setupCompletionblockForMagtekDevice(payReqObject, completion)
            } else {
                MPMagtekManager.sendCommand("580101") {
                    setupCompletionblockForMagtekDevice(payReqObject, completion)
                }
            }
        } else {
            completion(null, MPError(localizedString(R.string.hardware_terminal_is_not_attached)))
        }
    }

    fun createMagtekRequestToGetSwipeData(payReqObject: MPPaymentRequestObject, completion: (Any?, MPError?) -> Unit) {
        enableDummyData = false

        payReqObject.gateway?.let {
            if (it.name == CBEnums.MPPaymentGateway.MAGENSA.rawValue && it.networkType == CBEnums.MPPaymentGatewayNetworkType.BLUETOOTH.rawValue && !it.ccTerminalIP.isNullOrEmpty() && it.ccTerminalModel != null && MPMagtekManager.isConnected()) {
                MPMagtekManager.objHardware = MPMagtekHardwareObject()
                MPMagtekManager.objHardware?.modelType = MPMagtekManager.getSwipeTypeFromTerminalModel(payReqObject.gateway?.ccTerminalModel!!)
            } else {
                // Requires gateway.ccTerminalModel to be non-null; the !! throws
                // NullPointerException otherwise.
                MPMagtekManager.objHardware?.modelType = MPMagtekManager.getSwipeTypeFromTerminalModel(payReqObject.gateway?.ccTerminalModel!!)
            }
        } ?: run {
            MPMagtekManager.objHardware?.modelType = MPMagtekManager.getSwipeTypeFromTerminalModel(payReqObject.gateway?.ccTerminalModel!!)
        }

        if (MPMagtekManager.objHardware != null) {
            if (MPMagtekManager.isMagtekAccessaryAttached()) {

                // The connected reader's model must match the swiper type the request asks for.
                // Otherwise the request fails with a terminal-mismatch error.
                if (MPMagtekManager.objHardware!!.modelType != payReqObject.magtekSwiperType) {
                    if (enableDummyData) {
                        val dummyCardData = MPMagtekCardData()
                        dummyCardData.entryMethod = MPMagtekEntryMethod.EMV.rawValue
                        dummyCardData.encryptedTrack1 = "029df9820299dfdf540a00000000000000000000dfdf550182dfdf250f423531374344373034313932314141fa82026ff082026bf105dfdf1a0101f88201bedfdf598201a06df051cea76357dee7099ee88ca407b6a3c6dc76715619a7e79cf0da10b8f38e7345aa25e6825c82208ff5c327f769b5f98a3b3ec29bf67e0066c9f06d57a89b7a3b3b3abbbd6d154930c1da56c3edd90849d76d0ac224b2fe714deffe54d04e119de41e8dae676bdbcf33a139aca1c5ef8bbf3e3b741279b4e1a863874d899d3da059fb8e603f3947624541675256f8c7f026a50a8c97d0512e4ed7a62685592f81bcf541570246540661ea3e473db880af134420a667d1a324f14ea585e6be7d6801e058bcb4322550be8d3d2e895b4c3d5b93f793346aae4ac9cff0a2971c143dd9cd3f11a29224860f8fba2495f97e895fb7cdd4584aea651d0f4ef84a54e9b7a718ebd6dcee9e5dc19710a8c8a938c42f337b4800b31e37e1ae1c9a977237d1233dba291d8d5cb169fb851cd3cfc01df44070043be938778de36425497360eae380d15df3f40f64552a390419ff89a26f9433710ed6124ad3857c7727451c4a6f7e7caf9cf1ed39a0f4f2024134b8b5c36249e9243e6ba7c9219ae727f7dcd6fc1e778883c54eff2b0c20e07a7d76d13a1bc06219e79cab83a01e3be4f3dfdf560a9011880b517cd7000065dfdf570180dfdf580105f7819f5f25031601015f24032212315f2a0208409f02060000000000009f03060000000000009f0607a00000000310109f120b56697361204372656469749f1c0831313232333334349f3901059c01009f34035e03005f5701085f201a554154205553412f546573742043617264203031202020202020dfdf4d273b343736313030303039303030303131393d32323132323031303030303030303030303030303f000000000000"

                        payReqObject.magTekData = dummyCardData

                        completion(payReqObject, null)

                        if (payReqObject.magtekSwiperType == MPMagtekSwiperType.IDYNAMO) {
                            Handler(Looper.getMainLooper()).post {
                                QMessage.showLoader("Swipe, insert credit card....")
                                MPMagtekManager.removeCompletionBlock()
                                QMessage.hideLoader()
                                completion(null, MPError(localizedString(R.string.cancelled)))
                            }
                            setupCompletionblockForMagtekDevice(payReqObject, completion)
                        }
                    } else {
                        completion(null, MPError(localizedString(R.string.payment_gateway_terminal_does_not_match)))
                    }

                } else if (payReqObject.magtekSwiperType == MPMagtekSwiperType.EDYNAMO ||
                        payReqObject.magtekSwiperType == MPMagtekSwiperType.TDYNAMO ||
                        payReqObject.magtekSwiperType == MPMagtekSwiperType.IDYNAMO6 ||
                        payReqObject.magtekSwiperType == MPMagtekSwiperType.KDYNAMO) {

                    // Any running reader transaction is cancelled first. The new EMV loop starts 1
                    // s later, so the reader can settle before startEMV.
                    MPMagtekManager.cancelTransaction()

                    Handler(Looper.getMainLooper()).postDelayed({
                        startingEMVTransactionLoop(roundTo2Decimal(payReqObject.amount)) {
                            QMessage.showLoader("Swipe, insert credit card....")
                        }
                    }, 1000)

                    MPMagtekManager.removeCardBlock = {
                        Handler(Looper.getMainLooper()).post {
                            // The reader may fire the remove-card block more than once. This flag
                            // limits hideLoader to the first call after each EMV start.
                            if (!removeCardBlockSent) {
                                showLogs("hideLoader", "fromremove2")
                                QMessage.hideLoader()
                                removeCardBlockSent = true
                            }
                        }
                    }

                    setupCompletionblockForMagtekDevice(payReqObject, completion)
                }
            } else {
                // Here the first completion argument is false, not null, unlike the other failure
                // paths.
                completion(false, MPError(localizedString(R.string.hardware_terminal_is_not_connected)))
            }
        } else {
            completion(null, MPError(localizedString(R.string.hardware_terminal_is_not_attached)))
        }
    }

    fun startingEMVTransactionLoop(amount: Double, complete: () -> Unit) {
        // Cleared for every EMV start so the remove-card block below hides the loader once per
        // attempt.
        removeCardBlockSent = false

        val emvStatus = MPMagtekManager.startEMV(roundTo2Decimal(amount))

        // A busy or error status means the reader did not accept the transaction. It is
        // disconnected, and a refresh-and-retry is scheduled 1 s later. complete only runs once
        // some attempt gets a different status.
        if (emvStatus == MPMagtekEMVStatus.busy || emvStatus == MPMagtekEMVStatus.error) {
            MPMagtekManager.disconnectDevice()
            Handler(Looper.getMainLooper()).postDelayed({
                startingEMVTransactionLoopRefresh(amount) {
                    complete.invoke()
                }
            }, 1000)
        } else {
            complete.invoke()
        }

        showLogs("EMV", "Received status from start EMV $emvStatus")
    }

    // Reconnects the reader, then retries starting the EMV transaction
    private fun startingEMVTransactionLoopRefresh(amount: Double, complete: () -> Unit) {
        val creditPaymentGateway = MPPaymentGatewayManager.creditPaymentGateway

        // Reconnection runs on a background thread so the main thread is not blocked. Bluetooth
        // gateways pass true to refreshConnectedHardware and other network types pass false.
        // Non-Magensa gateways skip the refresh, but the retry below is still scheduled.
        Thread {
            if (creditPaymentGateway?.name == CBEnums.MPPaymentGateway.MAGENSA.rawValue) {
                if (creditPaymentGateway?.networkType == CBEnums.NetworkType.BLUETOOTH.rawValue) {
                    MPMagtekManager.refreshConnectedHardware(true)
                } else {
                    MPMagtekManager.refreshConnectedHardware(false)
                }
            }
        }.start()
        showLogs("showDebugToast", "refreshConnectedHardware")

        // The retry is timed, not tied to the refresh thread finishing. It always fires after 15
        // s, even if reconnection is still running. Each busy or error status from startEMV
        // schedules another disconnect, refresh and retry cycle.
        Handler(Looper.getMainLooper()).postDelayed({
            startingEMVTransactionLoop(amount, complete)
        }, 15000)
    }

}
