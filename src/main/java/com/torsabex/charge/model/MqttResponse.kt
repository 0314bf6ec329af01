/*
 * Mutable holder for one payment transaction result, grouping identifiers, outcome, card, amount
 * and metadata fields; every field is settable, and all but the last two start as null.
 */
package com.torsabex.charge.model

import com.fasterxml.jackson.annotation.JsonProperty

class MqttResponse {
    // Transaction identifiers
    var transactionRef: String? = null
    var invoiceNumber: String? = null
    var refID: String? = null
    
    // Transaction result info
    var resultCode: String? = null
    var resultTxt: String? = null
    var message: String? = null
    var authCode: String? = null
    var referenceNumber: String? = null
    var batchNum: String? = null
    
    // Card info
    var cardType: String? = null
    var cardBin: String? = null
    var cardNum: String? = null
    var cardHolderName: String? = null
    var signature: String? = null
    
    // Amount info
    var amountDue: String? = null
    var amount: Int? = null
    var surcharge: Boolean? = null
    var surchargeAmount: Double? = null
    var tipAmount: Double? = null
    var tipSurcharge: Double? = null
    
    var token: String? = null
    var expDate: String? = null
    var aid: String? = null
    
    // Metadata
    var serialNumber: String? = null
    var envID: String? = null
    var timestamp: String? = null
    
    /**
     * This Int property is exposed to Jackson under the name isFinal by the annotation, since its
     * getter has no get prefix and is not a Boolean.
     */
    @JsonProperty
    var isFinal: Int? = null
    
    /**
     * Holds the wall-clock milliseconds from when the object was built, so a parsed message keeps
     * that value unless its payload sets processedAt.
     */
    var processedAt: Long = System.currentTimeMillis()
    var transType: String = ""
}
