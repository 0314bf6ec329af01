package com.torsabex.charge.helpers.payment

import android.content.Context
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.datamodels.MPPayModel

/**
 * Two handlers share this class, one per constructor.
 *
 * Built with the pay model: handles the pre-auth result. On success with a map response for a
 * SALE, it records the transaction document. On error, it resets the entered amount and restocks
 * held items.
 *
 * Built with a callback: it is the reader's sale callback (MPBBPOSHelper.currentCallback). It
 * passes the response on and then clears the loader and the shared request state.
 */
class SaleResponseHandler private constructor(
    private val payModel: MPPayModel?,
    private val newPayReq: MPPaymentRequestObject?,
    private val helper: MPBBPOSHelper?,
    private val ctx: Context?,
    private val transObject: MPTransactionObject?,
    private val callback: ((HashMap<String, Any>?, MPError?) -> Unit)?
) : (Any?, MPError?) -> Unit {

    constructor(
        payModel: MPPayModel,
        newPayReq: MPPaymentRequestObject,
        helper: MPBBPOSHelper,
        ctx: Context,
        transObject: MPTransactionObject
    ) : this(payModel, newPayReq, helper, ctx, transObject, null)

    internal constructor(
        callback: (HashMap<String, Any>?, MPError?) -> Unit
    ) : this(null, null, null, null, null, callback)

    override fun invoke(obj: Any?, error: MPError?) {
        if (callback != null) {
            @Suppress("UNCHECKED_CAST")
            invokeCallback(callback, obj as? HashMap<String, Any>, error)
            return
        }
        if (error == null) {
            if (obj != null) {
                when (payModel!!.currentAction) {
                    CBEnums.MPSaleScreenAction.SALE -> {
                        if (obj is HashMap<*, *>) {
                            // The document keeps both the raw response and the request that
                            // produced it.
                            val dataToAddInDev = hashMapOf<String, Any?>()
                            dataToAddInDev["apiResponse"] = obj
                            dataToAddInDev["requestModel"] = newPayReq!!
                            helper!!.createBBPOSTransactionDocument(
                                ctx!!,
                                transObject!!,
                                dataToAddInDev,
                                newPayReq.originalTransID
                            )
                        }
                    }

                    else -> {}
                }
            } else {
                MPPaymentManager.dictReStock
                // With no error and no response, the held restock data is dropped without
                // restocking.
                MPPaymentManager.dictReStock = null
            }
        } else {
            // The amount is zeroed before the refresh so the pay screen shows nothing tendered
            // after a failure.
            MPPaymentManager.enteredAmount = 0.0
            MPPaymentManager.refreshPayScreenTenderedAmount()
            MPDialogManager.showSmallMessageDialog(
                message = error.displayMessage
            )

            // Held items are restocked, then the holder is cleared so a later result cannot
            // restock them again.
            val dict = MPPaymentManager.dictReStock
            if (dict != null) {
                MPAddOrderManager.markQuantityReStockWithItemID(dict)
            }
            MPPaymentManager.dictReStock = null
        }
    }

    private fun invokeCallback(callback: (HashMap<String, Any>?, MPError?) -> Unit, response: HashMap<String, Any>?, error: MPError?) {
        // The caller's callback runs first; the loader and shared request state are cleared
        // afterwards.
        callback(response, error)

        QMessage.hideLoader()
        MPBBPOSHelper.currentCallback = null
        MPBBPOSHelper.currentRequest = null
    }

}
