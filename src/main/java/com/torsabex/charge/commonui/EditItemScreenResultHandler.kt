/*
 * Turns a confirm action on the item-editing screen into a save or a hand-off. With no item it
 * asks the listener to create one; otherwise it puts the edited name into a partial-update map.
 * When fromScreen is 1 or null it also adds the super-category matching the visible dashboard
 * fragment's categoryID, writes to Couchbase and calls backPressed with the item ID. For 0 it
 * passes the item to that fragment's onItemUpdate, and for any other value it writes only the
 * name.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.views.addcategory.AddCategoryFragment
import com.torsabex.charge.views.edititem.EditItemFragment

internal class EditItemScreenResultHandler(
    private val item: Pair<MPItemDM, CBItem>?,
    private val itemName: MutableState<TextFieldValue>,
    private val fromScreen: Int?,
    private val backPressed: (String) -> Unit,
    private val onClick: OnItemClickListener
) : Function1<Int, Unit> {

    /**
     * The Int argument is never read; the outcome depends only on the constructor fields.
     */
    override fun invoke(it: Int) {
        if (item != null) {
            val map = hashMapOf<String, Any>()
            map["name"] = itemName.value.text

            // A null fromScreen falls into the 1 branch, so the super-category is saved as well.
            when (fromScreen ?: 1) {
                1 -> {
                    val topActivity = MPUtility.getTopActivity()
                    val localItem = item

                    (topActivity as? MPDashScreen)?.getVisibleFragment()?.let { visibleFragment ->
                        when (visibleFragment) {
                            is AddCategoryFragment -> {
                                // Keeps the super-category pairs whose ID equals the fragment's
                                // categoryID; indexing [0] expects at least one match.
                                val aryTemp = visibleFragment.arySuperCategory
                                    .filter { p -> p.second.getItemID() == visibleFragment.categoryID }
                                map["superCatID"] = aryTemp[0].second.getItemID()
                                CouchbaseDBHelper.updateCBItemWithPartialData(localItem?.second?.getItemID() ?: "", map)
                                backPressed.invoke(localItem?.second?.getItemID() ?: "")
                            }
                            is EditItemFragment -> {
                                val aryTemp = visibleFragment.arySuperCategory
                                    .filter { p -> p.second.getItemID() == visibleFragment.categoryID }
                                map["superCatID"] = aryTemp[0].second.getItemID()
                                CouchbaseDBHelper.updateCBItemWithPartialData(localItem?.second?.getItemID() ?: "", map)
                                backPressed.invoke(localItem?.second?.getItemID() ?: "")
                            }
                        }
                    }
                }
                else -> {
                    // Elvis binds tighter than ==, so this tests fromScreen == 0; here fromScreen
                    // is already non-null and not 1.
                    if (fromScreen ?: 0 == 0) {
                        val topActivity = MPUtility.getTopActivity()
                        val localItem = item

                        (topActivity as? MPDashScreen)?.getVisibleFragment()?.let { visibleFragment ->
                            when (visibleFragment) {
                                is AddCategoryFragment -> {
                                    // Hands over the original item pair; the name map built above
                                    // is not used on this path.
                                    visibleFragment.onItemUpdate(localItem)
                                }
                                is EditItemFragment -> {
                                    visibleFragment.onItemUpdate(localItem)
                                }
                            }
                        }
                    } else {
                        // Here the map holds only the name, with no superCatID entry.
                        CouchbaseDBHelper.updateCBItemWithPartialData(item.second?.getItemID() ?: "", map)
                        backPressed.invoke(item.second?.getItemID() ?: "")
                    }
                }
            }
        } else {
            onClick.onItemCreate()
        }
    }
}
