/*
 * Carries gateway login fields and a transaction identifier between a string-keyed map and four
 * nullable string properties.
 */
package com.torsabex.charge.model.cbmodels

data class CBPaymentGatewayInfo(
    var customerCode :String? = null,
    var userName :String? = null,
    var password :String? = null,
    var customerTransactionID :String? = null
){
    /**
     * Overwrites only properties whose key holds a String, then returns the same receiver rather
     * than a copy.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBPaymentGatewayInfo {
        (dict["customerCode"] as? String)?.let { this.customerCode = it }
        (dict["userName"] as? String)?.let { this.userName = it }
        (dict["password"] as? String)?.let { this.password = it }
        (dict["customerTransactionID"] as? String)?.let { this.customerTransactionID = it }
        return this
    }

    /**
     * Reads from the model argument, not the receiver. Null properties are removed from the result
     * below.
     */
    fun getHashMapFromObject(model: CBPaymentGatewayInfo): HashMap<String, Any?> {
        val hashMap : HashMap<String, Any?> = hashMapOf(
            "customerCode" to model.customerCode,
            "userName" to model.userName,
            "password" to model.password,
            "customerTransactionID" to model.customerTransactionID,
        )
        hashMap.values.removeAll(sequenceOf(null))
        return hashMap
    }

}
