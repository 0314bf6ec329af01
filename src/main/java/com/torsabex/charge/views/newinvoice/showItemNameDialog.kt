package com.torsabex.charge.views.newinvoice

import android.text.InputType

import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM

/**
 * Opens a text-entry dialog with ItemNameListener as its listener, passing the item's current
 * name, or an empty string when there is none.
 */
fun showItemNameDialog(demoData: MPCartCourseDM) {
    MPDialogManager.showEnterTextDialog(
        InputType.TYPE_CLASS_TEXT,
        "UPDATE",
        "",
        demoData.itemList?.name ?: "",
        "",
        ItemNameListener(demoData)
    )
}
