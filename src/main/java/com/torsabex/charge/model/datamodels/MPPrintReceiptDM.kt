/*
 * Bundles the inputs for one receipt print as mutable properties with no logic. The object
 * references start null, and the enum fields start at their NONE values.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.Constants
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBTransaction

class MPPrintReceiptDM {

    var copyType: CBEnums.MPPrintCopy? = null //what type of copy
    var forceStopCashDrawer       : Boolean                 = false
    var model                     : MPTransactionObject?    = null
    var order                     : CBOrder?                = null
    var paymentObject             : CBPayment?              = null
    var customTrans               : CBTransaction?          = null
    /**
     * This flag is an Int, not a Boolean, and it starts at 0.
     */
    var showCheckClosed           : Int                     = 0
    var receiptType               : CBEnums.MPPrintingReceiptType = CBEnums.MPPrintingReceiptType.NONE
    /**
     * This enum comes from Constants, while receiptType and copyType come from CBEnums.
     */
    var printType                 : Constants.MPPrintingCopyTransaction = Constants.MPPrintingCopyTransaction.NONE
    /**
     * It defaults to an empty string rather than null.
     */
    var checkID                   : String = ""
}
