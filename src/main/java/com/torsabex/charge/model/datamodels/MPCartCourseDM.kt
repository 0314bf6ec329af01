/*
 * Groups cart data for one course: single item and course cells, a course name and a list of item
 * cells.
 */
package com.torsabex.charge.model.datamodels

import java.util.ArrayList

class MPCartCourseDM {
    var cartItemDM          : CBCartTableCellItemDM?            = null
    var courseDM            : CBCartTableCellCourseDM?          = null
    /**
     * Renaming the JVM getter avoids a signature clash with the explicit getItemList function
     * below.
     */
    @get:JvmName("itemListValue")
    var itemList            : CBCartTableCellItemDM?            = null
    var courseName: String                                      = ""
    var cartList            : ArrayList<CBCartTableCellItemDM>  = ArrayList()

    /** Call form used next to the property. */
    fun getItemList(): CBCartTableCellItemDM? = itemList
}
