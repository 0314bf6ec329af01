package com.torsabex.charge.model.datamodels

import java.util.ArrayList

class MPCartCourseDM {
    var cartItemDM          : CBCartTableCellItemDM?            = null
    var courseDM            : CBCartTableCellCourseDM?          = null
    var itemList            : CBCartTableCellItemDM?            = null
    var courseName: String                                      = ""
    /**
     * Starts empty rather than null, and each instance gets its own list.
     */
    var cartList            : ArrayList<CBCartTableCellItemDM>  = ArrayList()
}
