package com.torsabex.charge.couchbase

import com.couchbase.lite.Expression
import com.torsabex.charge.dialogs.resale.MPResaleCardSearchView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.cbmodels.CBCardDetail
import com.torsabex.charge.model.cbmodels.CBConfig
import com.torsabex.charge.model.cbmodels.CBCustomField
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPredefinedOption
import java.util.Calendar

/** Integrations, invoices and reports, resale cards, configuration by key, custom fields and options. */
object CouchbaseDBHelper5 {

    @Suppress("UNCHECKED_CAST")
    fun getAllConnectorIntegration(): ArrayList<HashMap<String, Any>>? =
        cbQuery(cbAtLocation(CBModelObjects.CB_DocType_ConnectorIntegration, MPLocationManager.locationID).and(cbActive()))
            .map { it as HashMap<String, Any> }.let { ArrayList(it) }

    fun getAllThirdPartyConfiguration(locationID: String): ArrayList<HashMap<String, Any?>>? =
        cbQuery(cbAtLocation(CBModelObjects.CB_DocType_ThirdPartyConfiguration, locationID).and(cbActive()))

    /** The joined order as a document map (checkList with cartList inside). */
    fun getOrderDictonaryByOrderID(orderID: String, locationID: String): HashMap<String, Any?>? =
        CouchbaseDBHelper.getOrderByOrderID(orderID, locationID)?.let { CBOrder().getHashMapFromObject(it) }

    fun getAllInvoicedOrders(
        limit: Int, offset: Int, filterStr: String, filterType: CBEnums.MPOrderStatusType, filterDate: Int
    ): ArrayList<MPOrderPayment> = CouchbaseDBHelper.invoicedOrders(null, limit, offset, filterStr, filterType, filterDate)

    /** Orders of the location created between start and end that are not in a closed batch, joined, with payments. */
    fun getAllOrderNPaymentDocNotBatchedForReport(start: Calendar, end: Calendar): ArrayList<MPOrderPayment>? {
        val orders = cbQuery(
            cbAtLocation(CBModelObjects.CB_DocType_Order, MPLocationManager.locationID).and(cbActive())
                .and(cbNotSet(CBModelObjects.CB_BatchClosed))
                .and(cbProp(CBModelObjects.CB_DateCreated).greaterThanOrEqualTo(Expression.doubleValue(start.timeInMillis.toDouble())))
                .and(cbProp(CBModelObjects.CB_DateCreated).lessThanOrEqualTo(Expression.doubleValue(end.timeInMillis.toDouble())))
        ).map { CBOrder().getObjectFromDictonary(it) }
        return CouchbaseDBHelper.withPayments(CouchbaseDBHelper.joinChecksAndCarts(ArrayList(orders)))
    }

    /** Saved cards of the location matching the search: customer, last four of the card number, holder name, gateways. */
    fun getCardListForResaleWithFilter(filter: MPResaleCardSearchView.MPResaleCardSearchViewDM, locationID: String): ArrayList<CBCardDetail> {
        var where = cbAtLocation(CBModelObjects.CB_DocType_CardDetail, locationID).and(cbActive())
        if (filter.customerID.isNotEmpty()) where = where.and(cbEquals("customerID", filter.customerID))
        if (filter.custName.isNotEmpty()) where = where.and(cbContains(listOf("holderName"), filter.custName))
        if (filter.gatewayName.isNotEmpty()) where = where.and(cbIn("gateway", filter.gatewayName))
        val lastFour = filter.cardNumber.filter { it.isDigit() }.takeLast(4)
        return ArrayList(cbQuery(where).map { CBCardDetail().getObjectFromDictionary(it) }
            .filter { lastFour.isEmpty() || it.lastFour?.endsWith(lastFour) == true })
    }

    fun getConfigurationByKey(key: String): CBConfig? =
        cbFirst(cbOfType(CBModelObjects.CB_DocType_Configuration).and(cbEquals("key", key)))?.let { CBConfig().getObjectFromDictonary(it.nonNullValues()) }

    fun getCustomFieldsMethod(locationID: String): List<CBCustomField> =
        cbQuery(cbAtLocation(CBModelObjects.CB_DocType_CustomField, locationID).and(cbActive())).map { CBCustomField().getObjectFromDictionary(it) }

    /** The location's predefined options of one type (e.g. "netTerm"), by sorting order. */
    fun getPredefinedOptions(locationID: String, type: String): ArrayList<CBPredefinedOption> =
        ArrayList(cbQuery(cbAtLocation(CBModelObjects.CB_DocType_PredefinedOption, locationID).and(cbActive()).and(cbEquals("type", type)),
            listOf(com.couchbase.lite.Ordering.property("sortingOrder").ascending()))
            .map { CBPredefinedOption().getObjectFromDictonary(it.nonNullValues()) })
}
