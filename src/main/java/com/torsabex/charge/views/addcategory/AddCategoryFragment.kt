/*
 * Hosts the category and super category forms on top of MPCatalogEditFragment. onCreateView fills
 * the shared form state, then shows AddCategoryFragmentContent inside ChargeTheme. The dropdown's
 * super categories come from MPItemManager and are appended to arySuperCategory. A finished search
 * clears apiRunning, which lets the base class search any text typed in the meantime. Upload
 * results go to the addcategory helpers, which hide the loader and run the completion.
 */
package com.torsabex.charge.views.addcategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.managers.MPItemManager
import com.torsabex.charge.ui.theme.ChargeTheme
import com.torsabex.charge.views.edititem.MPCatalogEditFragment

/**
 * Add or edit a category (fromScreen 1: under a super category, with taxes) or a super category
 * (fromScreen 2), with its image.
 */
class AddCategoryFragment : MPCatalogEditFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // prepareForm runs before setContent so that the first composition reads filled fields; it
        // also clears arySuperCategory and calls loadCategories.
        prepareForm()
        return ComposeView(requireContext()).apply {
            setContent {
                ChargeTheme {
                    AddCategoryFragmentContent(this@AddCategoryFragment).invoke()
                }
            }
        }
    }

    override fun loadCategories() {
        // The list is appended to after prepareForm emptied it; showChosenCategoryName runs after
        // the append so the chosen parent can be found in it.
        MPItemManager.getAllSuperCategories { list ->
            AddCategoryLoadResultsAppend(arySuperCategory).invoke(list).also { showChosenCategoryName() }
        }
    }

    override fun searchCategories(text: String) {
        MPItemManager.searchSuperCategories(text) { list ->
            AddCategorySearchResultsAppend(arySuperCategory).invoke(list)
            // The apiRunning setter posts any pending search text back to onValueChanged on the
            // main looper.
            apiRunning = false
            // The list opens after 300 ms only for non-empty results when no category was just
            // picked; otherwise it collapses.
            if (list.isNotEmpty() && !categorySelect) showDropDownWithDelay() else dropDownExpanded.value = false
        }
    }

    override fun uploadFinished(result: UseCaseResult.Success<HashMap<String, Any>>?, itemID: String, completion: () -> Unit) {
        if (result != null) {
            // Only the generic value type changes here; the object stays the Success the helper
            // casts to.
            @Suppress("UNCHECKED_CAST")
            addCategoryImageUploadSuccess(result as UseCaseResult<HashMap<String, Any?>>, itemID, completion)
        } else {
            // Null means there was no picked image, the itemID was empty or the upload did not
            // succeed.
            addCategoryImageUploadNoResult(completion)
        }
    }
}
