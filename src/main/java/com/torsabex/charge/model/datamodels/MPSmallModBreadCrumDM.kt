/*
 * Holds a category ID and name with an optional modifier cell item, which is null until set.
 */
package com.torsabex.charge.model.datamodels

class MPSmallModBreadCrumDM{
    var catID = ""
    var catName = ""
    var item:MPModifierCollectionCellDM?=null
}
