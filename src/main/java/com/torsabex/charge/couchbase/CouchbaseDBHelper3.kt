package com.torsabex.charge.couchbase

import com.couchbase.lite.Ordering
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.cbmodels.CBCardDetail
import com.torsabex.charge.model.cbmodels.CBEmployee
import com.torsabex.charge.model.cbmodels.CBGiftTransactionDetail
import com.torsabex.charge.model.cbmodels.CBTransactionResult
import java.util.UUID

/** Card details, transaction results, QR-pin login and gift card transactions. */
object CouchbaseDBHelper3 {

    private fun cardDetails(locationID: String, customerID: String) =
        cbQuery(cbAtLocation(CBModelObjects.CB_DocType_CardDetail, locationID).and(cbActive()).and(cbEquals("customerID", customerID)),
            listOf(Ordering.property("isDefault").descending(), Ordering.property(CBModelObjects.CB_DateCreated).descending()))
            .map { CBCardDetail().getObjectFromDictionary(it) }

    /** The customer's saved cards, the default first. */
    fun getCardDetailForCustomerID(locationID: String, customerID: String): ArrayList<CBCardDetail> =
        ArrayList(cardDetails(locationID, customerID))

    /** The customer's saved card ending in the last four digits of cardNumber. */
    fun getCardDetailForCustomerID(locationID: String, customerID: String, cardNumber: String?): CBCardDetail? {
        val lastFour = cardNumber?.filter { it.isDigit() }?.takeLast(4) ?: return null
        if (lastFour.isEmpty()) return null
        return cardDetails(locationID, customerID).firstOrNull { it.lastFour?.takeLast(4) == lastFour }
    }

    fun createNewCardDetail(cardDetail: CBCardDetail) {
        if (cardDetail.cardDetailID.isNullOrEmpty()) cardDetail.cardDetailID = UUID.randomUUID().toString()
        cbSave(CBModelObjects.CB_DocType_CardDetail + ":" + cardDetail.cardDetailID, CBCardDetail().getHashMapFromObject(cardDetail))
    }

    fun updateCardDetailWithPartialData(cardDetailID: String, data: Map<String, Any?>) {
        cbUpdate(CBModelObjects.CB_DocType_CardDetail + ":" + cardDetailID, data)
    }

    fun createTransactionResultObject(obj: CBTransactionResult) {
        if (obj.transResultID.isEmpty()) obj.transResultID = UUID.randomUUID().toString()
        if (obj.dateCreated == null || obj.dateCreated == 0.0) obj.dateCreated = System.currentTimeMillis().toDouble()
        cbSave(obj.docType + ":" + obj.transResultID, CBTransactionResult().getHashMapFromObject(obj))
    }

    fun getEmployeeForLocationByQRPin(locationID: String, qrPin: String): CBEmployee? =
        cbFirst(cbAtLocation(CBModelObjects.CB_DocType_Employee, locationID).and(cbActive()).and(cbEquals("qrPin", qrPin)))?.let {
            @Suppress("UNCHECKED_CAST")
            CBEmployee().getObjectFromDictonary(it as Map<String?, Any?>)
        }

    fun getGiftTransactionDetailForGiftCardID(giftCardID: String, orderID: String, locationID: String): CBGiftTransactionDetail? =
        cbFirst(cbAtLocation(CBModelObjects.CB_DocType_Gift_Transaction_Detail, locationID).and(cbEquals("giftCardID", giftCardID)).and(cbEquals("orderID", orderID)),
            Ordering.property(CBModelObjects.CB_DateCreated).descending())
            ?.let { CBGiftTransactionDetail().getObjectFromDictonary(it.nonNullValues()) }
}
