/*
 * Opens the rename text dialog only for quick or open cart items, with QuickOrOpenItemNameListener
 * handling the input.
 */
package com.torsabex.charge.views.newinvoice

import android.text.InputType

import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM

fun showQuickOrOpenItemNameDialog(demoData: MPCartCourseDM) {
    // Each flag counts only when it equals 1. A null itemList makes both false, so no dialog
    // appears.
    val quickIndicator = demoData.itemList?.isQuickItem() == 1
    val openIndicator = demoData.itemList?.isOpenItem() == 1
    // Only quick or open items can be renamed
    if (!quickIndicator && !openIndicator) return
    MPDialogManager.showEnterTextDialog(
        InputType.TYPE_CLASS_TEXT,
        "UPDATE",
        "",
        demoData.itemList?.name ?: "",
        "",
        QuickOrOpenItemNameListener(demoData)
    )
}
