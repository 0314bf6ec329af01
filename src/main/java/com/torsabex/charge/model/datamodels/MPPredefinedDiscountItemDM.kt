/*
 * Discount item with id and name; its selection flag is nullable but starts false.
 */
package com.torsabex.charge.model.datamodels

class MPPredefinedDiscountItemDM {

    var id = ""
    var name = ""
    var isSelected:Boolean? = false
}
