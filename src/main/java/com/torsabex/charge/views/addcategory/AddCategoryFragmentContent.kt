/*
 * Builds the category form by handing the fragment's state objects and callbacks to
 * MPCommonComposeUI6.ImageClickBottomSheetsView, which reads and edits them in place. Each
 * remember block keeps the fragment-owned State across recompositions, so whatever the view edits
 * is what the fragment's save code reads. The trailing lambda receives an entry ID, starts the
 * image upload for it and leaves the screen only once that upload's completion runs.
 */
package com.torsabex.charge.views.addcategory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.torsabex.charge.commonui.MPCommonComposeUI6

internal class AddCategoryFragmentContent(private val fragment: AddCategoryFragment) {
    @Composable
    fun invoke() {
        MPCommonComposeUI6.ImageClickBottomSheetsView(
            context = fragment,
            item = fragment.item,
            itemImage = remember { fragment.itemImage }.apply {
                // apply runs on every recomposition, so itemImage is reset each time to the
                // MPItemDM's itemImage, or "" when no item is being edited.
                value = fragment.item?.first?.itemImage ?: ""
            },
            itemImageBitmap = remember { fragment.itemBitmap },
            onValueChanged = fragment::onValueChanged,
            fetchAllUnits = fragment::fetchAllUnits,
            onCategorySelected = fragment::onCategorySelect,
            onSomeDismissRequest = fragment::onDropdownDismissRequest,
            enableExpandable = fragment.dropDownExpanded,
            category = fragment.arySuperCategory,
            unitList = fragment.aryUnits,
            arry = fragment.arry,
            fromScreen = fragment.fromScreen,
            itemName = remember { fragment.itemname },
            selectCategory = remember { fragment.category },
            itemTax = remember { fragment.tax },
            itemPrice = remember { fragment.price },
            itemChecked = remember { fragment.checked },
            itemTime = remember { fragment.timeItem },
            itemLength = remember { fragment.lengthItem },
            onItemClickListener = fragment,
            unitDropDownExpandable = remember { fragment.unitExpanded },
            unitName = remember { fragment.unitSelection },
        ) { fragment.startUploadOfLogs(it) {
            // Leaves the screen only after startUploadOfLogs invokes its completion.
            fragment.requireActivity().onBackPressed()
        }
        }
    }
}
