/*
 * Mutable holder for one inventory check: the item and quantity being added, Int result flags, a
 * message and a cart.
 */
package com.torsabex.charge.model

import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.model.cbmodels.CBItem

class MPValidateInventoryObject {

    var isFromSelfOrdering = false

    var isSuccess = 0

    var isNegativeInventValidated = 0

    var item : CBItem? = null

    var addQuantity = 0.0

    var showNegativceInventPopup = 0

    var showMssage = true

    var isFromReorder = false

    var isFromPOS = true

    var restMessage : String = ""

    var addedCart : CBCart? = null

}
