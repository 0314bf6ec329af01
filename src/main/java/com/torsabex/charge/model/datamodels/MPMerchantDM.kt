/*
 * Carries one merchant's name, number and detail ID, plus its selected flag.
 */
package com.torsabex.charge.model.datamodels

class MPMerchantDM {
    var merchantName                        : String = ""
    var merchantNo                          : String = ""
    var merchantDetailID                    : String = ""
    var selectedMerchant                    : Boolean = false
}
