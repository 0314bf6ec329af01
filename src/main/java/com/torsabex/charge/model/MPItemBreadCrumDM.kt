/*
 * Pairs an optional item with a category name and ID.
 */
package com.torsabex.charge.model

import com.torsabex.charge.model.datamodels.MPItemDM

class MPItemBreadCrumDM {

    var item: MPItemDM? = null

    var catName: String = ""
    var catID: String = ""

}
