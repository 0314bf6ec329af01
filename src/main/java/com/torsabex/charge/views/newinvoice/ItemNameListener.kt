/*
 * Applies text entered in a name dialog to one cart item: it sets the in-memory name, asks the
 * visible invoice edit fragment to refresh that entry, then writes the text to the stored cart
 * record.
 */
package com.torsabex.charge.views.newinvoice

import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.datamodels.MPCartCourseDM

class ItemNameListener(private val demoData: MPCartCourseDM) : CommonListeners {
    override fun onItemSelect(position: Int, text: String) {
        demoData.itemList?.name = text
        (MPUtility.getTopActivity() as? MPDashScreen)?.let { topActivity ->
            if (topActivity.getVisibleFragment() is MPInvoiceAddEditFragment) {
                val fragment = topActivity.getVisibleFragment() as MPInvoiceAddEditFragment
                // A null itemList gives an empty cart id here and in the write below, while the
                // name assignment above is skipped.
                fragment.updateCartItemName(demoData.itemList?.cartID?: "", text)
            }
        }
        // One text goes into name, kitchenName and receiptName together, so all three match after
        // a rename.
        CouchbaseDBHelper.updatePartialFieldInCart(
            demoData.itemList?.cartID ?: "",
            hashMapOf(
                "name" to text,
                "kitchenName" to text,
                "receiptName" to text
            )
        )
    }
}
