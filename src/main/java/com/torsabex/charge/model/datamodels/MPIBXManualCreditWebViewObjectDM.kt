/*
 * Wraps a nullable map of string keys to arbitrary values, null until assigned.
 */
package com.torsabex.charge.model.datamodels

class MPIBXManualCreditWebViewObjectDM {
    var obj : Map<String, Any>? = null
}
