package com.torsabex.charge.model.datamodels

/**
 * Every field starts non-null: empty strings, 0.0 and false.
 */
class MPOpenItemDM {

    var productName = ""
    var updatedProductName = ""
    var autoFilledAmount = 0.0
    @get:JvmName("isOpenModValue") var isOpenMod = false

    /** Call forms the screens use next to the properties. */
    fun isOpenMod(): Boolean = isOpenMod
}
