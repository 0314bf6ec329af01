/*
 * Click listener that runs the interface's default onNewClicked handling first, then passes true
 * to the bottom-sheet callback.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.OnItemClickListener

class CatalogItemClickListener(private val modalBottomSheetState: (Boolean)->Unit) : OnItemClickListener {
    override fun onNewClicked() {
        super.onNewClicked()
        modalBottomSheetState(true)
    }
}
