/*
 * Handles the gallery choice from the image picker sheet, in the same order as the camera action.
 * It hides the sheet, then sets popupControl to true, and then starts ImageSelectionHelper in
 * "Gallery" mode with the listener. The index is ignored.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.ImageSelectionHelper
import com.torsabex.charge.helpers.MPUtility

class ImageSelectGalleryAction(private val modalBottomSheetState: (Boolean)->Unit,
                               private val popupControl: MutableState<Boolean>,
                               private val listener: CommonListeners ): ((Int) -> Unit) {
    override fun invoke(p1: Int) {
        modalBottomSheetState(false)
        popupControl.value = true
        // If no activity is on top, the helper is not started, but the earlier state changes
        // remain.
        MPUtility.topActivity?.let {
            ImageSelectionHelper.init(it, "Gallery", listener)
        }
    }
}
