/*
 * Click handler that opens a small confirmation dialog titled with the localized catalog string.
 * The index it receives is ignored. Confirming passes control to ItemDeleteListener for the same
 * item.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.R
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

internal class ShowDeleteConfirmation(
	private val item: Pair<MPItemDM, CBItem>
) : (Int) -> Unit {
	override fun invoke(index: Int) {
		val header = localizedString(R.string.catalog)
		MPDialogManager.showSmallConfirmationDialog(
			"Continue",
			localizedString(R.string.cancel),
			"Do you really want to delete?",
			header,
			ItemDeleteListener(item)
		)
	}
}
