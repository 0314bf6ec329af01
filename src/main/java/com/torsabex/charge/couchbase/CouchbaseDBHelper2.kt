package com.torsabex.charge.couchbase

import com.couchbase.lite.Expression
import com.couchbase.lite.Ordering
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.cbmodels.CBCardDetail
import com.torsabex.charge.model.cbmodels.CBNetworkCheck
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBTransactionDetail
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Network check, payments, card details and transaction details by gateway or batch. */
object CouchbaseDBHelper2 {

    fun getNetworkCheckDocument(): CBNetworkCheck? =
        cbFirst(cbOfType(CBModelObjects.CB_NetworkCheck).and(cbActive()))?.let { CBNetworkCheck().getObjectFromDictonary(it.nonNullValues()) }

    /** The first payment document of the order, whatever its check. */
    fun getPaymentDocumentByOrderIDOnly(orderID: String, locationID: String): CBPayment? =
        cbFirst(cbAtLocation(CBModelObjects.CB_DocType_Payment, locationID).and(cbEquals("orderID", orderID)), Ordering.property(CBModelObjects.CB_DateCreated).ascending())
            ?.let { CBPayment().getObjectFromDictonary(it) }

    fun getUserDefinedPaymentMethod(locationID: String): ArrayList<CBUserDefinedPayment> =
        CouchbaseDBHelper.getUserDefinedPaymentMethod(locationID)

    fun getDefaultCardDetailForCustomerID(locationID: String, customerID: String): CBCardDetail? =
        cbFirst(cbAtLocation(CBModelObjects.CB_DocType_CardDetail, locationID).and(cbEquals("customerID", customerID)).and(cbEquals("isDefault", 1)).and(cbActive()))
            ?.let { CBCardDetail().getObjectFromDictionary(it) }

    /** The Magensa transaction detail of the gateway with the highest record number. */
    fun getLastMagensaTransactionDetailForElavonRecordNumber(locationID: String, gatewayID: String): CBTransactionDetail? =
        cbFirst(
            cbAtLocation(CBModelObjects.CB_DocType_TransactionDetail, locationID).and(cbEquals("gatewayID", gatewayID))
                .and(cbEquals("isMagensa", 1)).and(cbProp("recordNum").notNullOrMissing()),
            Ordering.property("recordNum").descending()
        )?.let { CBTransactionDetail().getObjectFromDictonary(it.nonNullValues()) }

    /** The latest transaction detail of the gateway (by name) that carries a batch ID. */
    fun getLastTransactionDetailForBatchID(locationID: String, gatewayName: String): CBTransactionDetail? =
        cbFirst(
            cbAtLocation(CBModelObjects.CB_DocType_TransactionDetail, locationID).and(cbEquals(CBModelObjects.CB_gateWay, gatewayName))
                .and(cbProp("batchID").notNullOrMissing()).and(cbProp("batchID").notEqualTo(Expression.string(""))),
            Ordering.property(CBModelObjects.CB_DateCreated).descending()
        )?.let { CBTransactionDetail().getObjectFromDictonary(it.nonNullValues()) }

    /**
     * The credit transaction details of the batch, oldest first. The caller shows a loader for the
     * capture; it is hidden here once the batch has been read.
     */
    fun getAllCreditPaymentForBatchID(locationID: String, batchID: String): ArrayList<CBTransactionDetail> {
        val details = ArrayList(cbQuery(
            cbAtLocation(CBModelObjects.CB_DocType_TransactionDetail, locationID).and(cbEquals("batchID", batchID)),
            listOf(Ordering.property(CBModelObjects.CB_DateCreated).ascending())
        ).map { CBTransactionDetail().getObjectFromDictonary(it.nonNullValues()) })
        CoroutineScope(Dispatchers.Main).launch { QMessage.hideLoader() }
        return details
    }
}
