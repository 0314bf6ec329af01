/*
 * Ignores the tap's Int and opens a small confirmation dialog, passing the same item pair to
 * EditItemScreenDeleteListener, where the delete work lives.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.R
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

import kotlin.Pair

/**
 * Shows a confirmation dialog to delete an item.
 */
internal class EditItemScreenDeleteConfirm(private val item: Pair<MPItemDM, CBItem?>) : (Int) -> Unit {
    override fun invoke(v: Int) {
        // The item pair is handed on unchanged, so this handler itself changes nothing in storage.
        MPDialogManager.showSmallConfirmationDialog(
            "Continue",
            localizedString(R.string.cancel),
            "Do you really want to delete?",
            localizedString(R.string.catalog),
            EditItemScreenDeleteListener(item)
        )
    }
}
