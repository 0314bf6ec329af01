/*
 * Handles saving the category form. With an existing item, it builds a partial update map from the
 * typed name, writes it to Couchbase and then calls backPressed with the document ID. On the
 * category screen, it also adds the super category and tax class, taken from the visible fragment
 * and the selection list. Without an item, it hands creation to onClick.onItemCreate. The index
 * argument is never read.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.model.datamodels.MPMultiSelectDM
import com.torsabex.charge.views.addcategory.AddCategoryFragment
import com.torsabex.charge.views.edititem.EditItemFragment

internal class SaveCategoryAction(
	private val item: Pair<MPItemDM, CBItem>?,
	private val itemname: MutableState<TextFieldValue>,
	private val fromScreen: Int?,
	private val backPressed: (String) -> Unit,
	private val onClick: OnItemClickListener,
	private val arry: SnapshotStateList<MPMultiSelectDM>
) : (Int) -> Unit {
	override fun invoke(index: Int) {
		val it = item
		if (it != null) {
			val map = HashMap<String, Any?>()
			map["name"] = itemname.value.text
			// A null fromScreen is treated as 1, the category screen. Any other value saves only
			// the name.
			val screen = fromScreen ?: 1
			val docId = it.second?.itemID.orEmpty()
			when (screen) {
				1 -> {
					val topActivity = MPUtility.topActivity
					// On screen 1, nothing is written unless the top activity is MPDashScreen
					// showing AddCategoryFragment or EditItemFragment. Otherwise the tap has no
					// effect.
					when (topActivity) {
						is MPDashScreen -> {
							val visibleFragment = topActivity.visibleFragment
							if (visibleFragment is AddCategoryFragment) {
								// Precondition: arySuperCategory must hold an entry whose ID
								// equals the fragment's categoryID, because list[0] is read
								// without a size check.
								val list = visibleFragment.arySuperCategory.filter {
									it.second.itemID == visibleFragment.categoryID
								}
								map["superCatID"] = list[0].second.itemID
								// Only the first selected entry's superIdentifier becomes
								// taxClass. When none is selected, the key is left out of the map.
								arry.firstOrNull { it.isSelected.value }?.let { selected ->
									map["taxClass"] = selected.superIdentifier
								}
								CouchbaseDBHelper.updateCBItemWithPartialData(docId, map)
								// backPressed runs only after the write call returns, and it
								// receives the saved document's ID.
								backPressed(docId)
							} else if (visibleFragment is EditItemFragment) {
								// Same steps as the AddCategoryFragment branch, applied to the
								// edit screen's fields.
								val list = visibleFragment.arySuperCategory.filter {
									it.second.itemID == visibleFragment.categoryID
								}
								map["superCatID"] = list[0].second.itemID
								arry.firstOrNull { it.isSelected.value }?.let { selected ->
									map["taxClass"] = selected.superIdentifier
								}
								CouchbaseDBHelper.updateCBItemWithPartialData(docId, map)
								backPressed(docId)
							}
						}
					}
				}
				else -> {
					// Other screens store only the new name.
					CouchbaseDBHelper.updateCBItemWithPartialData(docId, map)
					backPressed(docId)
				}
			}
		} else {
			onClick.onItemCreate()
		}
	}
}
