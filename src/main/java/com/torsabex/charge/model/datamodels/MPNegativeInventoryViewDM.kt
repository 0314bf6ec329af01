/*
 * Pairs an item with its stock record and the quantity being sold, plus a flag to skip further
 * prompting.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.cbmodels.CBStock

class MPNegativeInventoryViewDM {
    var item                            : CBItem? = null
    var stock                           : CBStock? = null
    var saleQty                         : Double? = null
    var dontPrompt                      : Boolean = false
}
