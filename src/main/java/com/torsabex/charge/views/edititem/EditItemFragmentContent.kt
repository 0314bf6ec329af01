/*
 * Builds the edit-item screen from state holders owned by the fragment and passes them, with the
 * fragment's callbacks and lists, to one shared composable. Each holder is remembered on first
 * composition. Its last lambda starts an upload and backs out of the screen once the upload
 * finishes.
 */
package com.torsabex.charge.views.edititem

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.torsabex.charge.commonui.MPCommonComposeUI6

@Composable
fun EditItemFragmentContent(fragment: EditItemFragment) {

    // remember keeps the first instance it reads, so a later replacement of this fragment field is
    // not picked up.
    val imagePath = remember { fragment.itemImage }
    val bitmaps = remember { fragment.itemBitmap }

    // This runs on every recomposition and overwrites the value with the item's image, or an empty
    // string when item or first is null.
    imagePath.value = fragment.item?.first?.itemImage ?: ""
    val itemName = remember { fragment.itemname }
    val category = remember { fragment.category }
    val tax = remember { fragment.tax }
    val price = remember { fragment.price }
    val checked = remember { fragment.checked }
    val timeItem = remember { fragment.timeItem }
    val lengthItem = remember { fragment.lengthItem }
    val unitExpanded = remember { fragment.unitExpanded }
    val unitSelection = remember { fragment.unitSelection }

    MPCommonComposeUI6.ImageClickBottomSheetsView(
        fragment,
        fragment.item,
        imagePath,
        bitmaps,
        fragment::onValueChanged,
        fragment::fetchAllUnits,
        fragment::onCategorySelect,
        fragment::onDropdownDismissRequest,
        fragment.dropDownExpanded,
        fragment.arySuperCategory,
        fragment.aryUnits,
        fragment.arry,
        fragment.fromScreen,
        itemName,
        category,
        tax,
        price,
        checked,
        timeItem,
        lengthItem,
        fragment,
        unitExpanded,
        unitSelection,
        {
            fragment.startUploadOfLogs(it) {
                fragment.requireActivity().onBackPressed()
            }
        }
    )
}
