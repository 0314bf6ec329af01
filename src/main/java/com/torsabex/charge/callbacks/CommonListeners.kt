/*
 * Declares general dialog callbacks with empty defaults: confirm and cancel, an image picked from
 * the gallery or camera as a bitmap plus Uri, item edits, selections, close and back.
 */
package com.torsabex.charge.callbacks

import android.graphics.Bitmap
import android.net.Uri

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPMultiSelectDM

import java.util.ArrayList

interface CommonListeners {
    fun onPositive() {}
    fun onNegative() {}
    fun onGalleryClick(bitmap: Bitmap, url: Uri) {}
    fun onCameraClick(bitmap: Bitmap, url: Uri) {}
    fun onItemUpdate(item: CBItem?, type: CBEnums.SpecificationsType) {}
    fun onItemSelect(position: Int, text: String) {}
    fun onCloseDialog() {}
    fun onBackClicked() {}
    /**
     * The parameter is typed as java.util.ArrayList, so callers must pass that concrete type
     * rather than any List.
     */
    fun onMultiItemSelect(aryModel: ArrayList<MPMultiSelectDM>) {}
}
