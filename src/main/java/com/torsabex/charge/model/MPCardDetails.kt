/*
 * Holds card text, token, expiry and holder name, all null until set.
 */
package com.torsabex.charge.model

class MPCardDetails {
    var cardDetail:String? = null
    var token:String? = null
    var cardExpDate:String? = null
    var holderName:String? = null
}
