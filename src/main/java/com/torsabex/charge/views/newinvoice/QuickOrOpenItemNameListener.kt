/*
 * Handles input from the rename dialog for quick or open cart items, with the same three steps as
 * the general item-name listener: update the model, refresh the visible invoice fragment, persist
 * the text.
 */
package com.torsabex.charge.views.newinvoice

import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.datamodels.MPCartCourseDM

class QuickOrOpenItemNameListener(private val demoData: MPCartCourseDM) : CommonListeners {
    override fun onItemSelect(position: Int, text: String) {
        demoData.itemList?.name = text
        (MPUtility.getTopActivity() as? MPDashScreen)?.let { topActivity ->
            if (topActivity.getVisibleFragment() is MPInvoiceAddEditFragment) {
                val fragment = topActivity.getVisibleFragment() as MPInvoiceAddEditFragment
                fragment.updateCartItemName(demoData.itemList?.cartID?: "", text)
            }
        }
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
