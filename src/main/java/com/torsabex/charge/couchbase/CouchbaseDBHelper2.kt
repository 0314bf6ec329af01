package com.torsabex.charge.couchbase

import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment

/** Forwarder left for the commonui/ callers; the other members moved to CouchbaseDBHelper. */
object CouchbaseDBHelper2 {

    fun getUserDefinedPaymentMethod(locationID: String): ArrayList<CBUserDefinedPayment> =
        CouchbaseDBHelper.getUserDefinedPaymentMethod(locationID)
}
