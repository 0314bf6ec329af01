/*
 * Declares callbacks for card data, EMV tag data and EMV prompt responses.
 */
package com.torsabex.charge.helpers.payment

import java.util.HashMap

interface MPMagtekManagerDelegate {
    fun dataReceived(data: MPMagtekCardData)
    fun emvDataReceived(data: HashMap<String, Any>)
    fun emvResponseReceived(response: MPMagtekEMVResponse)
}
