/*
 * Chooses which dashboard panel to compose from visibleLay: 0 shows the price pad, 1 the catalogue
 * and 2 the cart. Each branch first copies the chosen index into mutableState and
 * MPEnums.setCurrenDashLay, so code reading either one sees the panel on screen. Any other value
 * composes nothing and leaves both untouched. The remaining constructor values are only handed
 * through to the chosen panel.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.utils.MPEnums
import kotlin.Pair

class ChargeViewContent(
    private val visibleLay: MutableState<Int>,
    private val mutableState: MutableState<Int>,
    private val price: MutableState<String>,
    private val categorySelected: MutableState<TextFieldValue>,
    private val mpItemDMs: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    private val onItemClick: OnItemClickListener,
    private val catalogueListener: CatalogueListener,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val isCustomerProfile: MutableState<Boolean>,
    private val isChargeButton: MutableState<Boolean>,
    private val onItemScroll: (Int) -> Unit,
    private val customer: MutableState<CBCustomer?>,
    private val cartListData: SnapshotStateList<MPCartCourseDM>,
    private val orderNote: MutableState<String>) {

    @Composable
    fun Content() {
        // Each recomposition re-runs these writes, so the mirrored index follows every change of
        // visibleLay.
        when {
            visibleLay.value == 0 -> {
                mutableState.value = 0
                MPEnums.setCurrenDashLay(0)
                // remember keyed on price keeps one QuickItemAddAction across recompositions and
                // builds a new one only if a different state object is passed.
                MPCommonComposeUI.ChargeViewDash(price, remember(price) { QuickItemAddAction(price) })
            }
            visibleLay.value == 1 -> {
                mutableState.value = 1
                MPEnums.setCurrenDashLay(1)
                MPCommonComposeUI6.CatalogViewDash(categorySelected, mpItemDMs, onItemClick, catalogueListener, modalBottomSheetState, isCustomerProfile, isChargeButton, onItemScroll)
            }
            visibleLay.value == 2 -> {
                mutableState.value = 2
                MPEnums.setCurrenDashLay(2)
                MPCommonComposeUI.CartViewDash(customer, cartListData, modalBottomSheetState, orderNote, onItemClick, isCustomerProfile, isChargeButton)
            }
        }
    }

}
