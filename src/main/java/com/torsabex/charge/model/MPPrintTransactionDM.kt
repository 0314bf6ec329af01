/*
 * Holds one transaction's amounts, check and pay-type labels, and parent and tip transaction IDs,
 * each starting at zero, empty or NONE.
 */
package com.torsabex.charge.model

import com.torsabex.charge.helpers.CBEnums

class MPPrintTransactionDM {
    var amount = 0.0
    var tipAmount = 0.0
    var totalAmount = 0.0
    var checkName = ""
    var checkID = ""
    var payType = ""
    var payTypeIcon = ""
    var parentTransactionID = ""
    var tipTransactionID = ""
    var transType = CBEnums.MPTransactionType.NONE
}
