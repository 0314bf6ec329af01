/*
 * Hosts the item form on top of MPCatalogEditFragment: prepareForm fills the shared state, then
 * ChargeTheme wraps the content. Category loads and searches finish in EditItemLoadResultsHandler
 * and EditItemSearchResultsHandler, which clear apiRunning and append to arySuperCategory. Upload
 * results go to EditItemImageUploadSuccess or EditItemImageUploadNoResult.
 */
package com.torsabex.charge.views.edititem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.managers.MPItemManager
import com.torsabex.charge.ui.theme.ChargeTheme

/**
 * Add or edit an item (fromScreen 0) or a category opened from the items list (fromScreen 1):
 * name, category, price, taxes, weight and unit, and the item image.
 */
class EditItemFragment : MPCatalogEditFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        prepareForm()
        return ComposeView(requireContext()).apply {
            setContent {
                ChargeTheme {
                    EditItemFragmentContent(this@EditItemFragment)
                }
            }
        }
    }

    override fun loadCategories() {
        // Setting apiRunning before the load makes text typed during it wait in pendingSearch
        // until the handler clears the flag.
        apiRunning = true
        MPItemManager.getAllSuperCategories { list ->
            EditItemLoadResultsHandler(false, this).invoke(list).also { showChosenCategoryName() }
        }
    }

    override fun searchCategories(text: String) {
        // With true, non-empty results open the list after 300 ms; otherwise categorySelect is
        // reset and the list collapses.
        MPItemManager.searchSuperCategories(text, EditItemSearchResultsHandler(true, this))
    }

    override fun uploadFinished(result: UseCaseResult.Success<HashMap<String, Any>>?, itemID: String, completion: () -> Unit) {
        if (result != null) {
            // Only a status of 1 in the reply writes the image URLs on the item.
            EditItemImageUploadSuccess(result, itemID, completion).handleResult()
        } else {
            EditItemImageUploadNoResult(completion).handleResult()
        }
    }
}
