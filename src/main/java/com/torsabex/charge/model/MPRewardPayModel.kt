/*
 * Mutable holder for one payment's state: amount, surcharge and debit flags, card and token
 * strings, and the raw response text, all with defaults.
 */
package com.torsabex.charge.model

import android.content.Context

class MPRewardPayModel {
    var amount:Double = 0.0
    var applySurcharge = false
    var binCancelled = false
    var ctx: Context? = null
    var disableManual = false
    var isDebitSelected = false
    var referenceNumber = ""
    var orgRefNum = ""
    var bearerToken = ""
    var token = ""
    var expDate = ""
    var cardNumber = ""
    var tenderType = 1
    var entryType = ""
    var responseStr = ""
}
