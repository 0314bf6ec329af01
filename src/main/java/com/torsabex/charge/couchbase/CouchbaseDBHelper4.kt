package com.torsabex.charge.couchbase

import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.cbmodels.CBConfigModule
import com.torsabex.charge.model.cbmodels.CBEmployee
import com.torsabex.charge.model.cbmodels.CBPayment

/** Modules, employee by ID, payment by location and transaction request updates. */
object CouchbaseDBHelper4 {

    /** The modules of the channel, each filled with only the given fields. */
    fun getConfigurationModule(fields: ArrayList<String>): ArrayList<CBConfigModule> =
        ArrayList(cbQuery(cbOfType(CBModelObjects.CB_DocType_ConfigModule)).map { doc ->
            CBConfigModule().getObjectFromDictonary(if (fields.isEmpty()) doc else doc.filterKeys { it in fields })
        })

    fun getEmployeeByEmployeeID(locationID: String, empID: String): CBEmployee? =
        CouchbaseDBHelper.getEmployeeForEmpID(locationID, empID)

    fun getPaymentDocumentByLocationID(locationID: String, orderID: String): CBPayment? =
        CouchbaseDBHelper2.getPaymentDocumentByOrderIDOnly(orderID, locationID)

    fun updateTransactionRequestDocumentWithPartialData(requestID: String, data: Map<String, Any?>) {
        cbUpdate(CBModelObjects.CB_DocType_TransactionRequest + ":" + requestID, data)
    }
}
