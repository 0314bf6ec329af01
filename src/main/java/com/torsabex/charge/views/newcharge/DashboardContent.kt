/*
 * Builds the new-charge dashboard in Compose by handing the fragment's state holders and callbacks
 * to MPCommonComposeUI3.DashboardBottomSheetsView. Each holder is wrapped in remember, so the
 * references from the first composition are kept. The fragment owns the state that the view reads
 * and changes. On every composition the order's current customer is copied into fragment.cust. The
 * starting visible layout comes from MPEnums.currenDashLay.
 */
package com.torsabex.charge.views.newcharge

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import com.torsabex.charge.commonui.MPCommonComposeUI3
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.utils.MPEnums

internal class DashboardContent(private val fragment: NewChargeFragment) {

    @Composable
    operator fun invoke() {
        fragment.cust.value = MPAddOrderManager.currentCustomer
        var cust = remember { fragment.cust }
        var customers = remember { fragment.customers }
        val currentItems = remember { fragment.currentMPItemDMList }
        // The cart list is emptied on every recomposition
        fragment.cartData.clear()
        var cartData = remember { fragment.cartData }
        val categorySelected = remember { fragment.categorySelected }
        // Only 1 and 2 pass through, and any other value becomes 0. Because remember keeps the
        // first value, a later change to currenDashLay does not reset the layout.
        var visibleLay = remember {
            mutableIntStateOf(
                when (MPEnums.currenDashLay) {
                    1 -> 1
                    2 -> 2
                    else -> 0
                }
            )
        }
        // Shares this same state holder with the fragment, so its code can read or switch the
        // visible layout.
        fragment.visibleLayGlobal = visibleLay
        var txtDiscountAmt = remember { fragment.txtDiscountAmt }
        var txtDiscountPercent = remember { fragment.txtDiscountPercent }
        var txtReason = remember { fragment.txtReason }
        var aryDisplayPreDiscount = remember { fragment.aryDisplayPreDiscount }
        var aryDisplayExistsDiscount = remember { fragment.aryDisplayExistsDiscount }
        var price = remember { fragment.price }
        var orderNote = remember { fragment.orderNote }
        MPCommonComposeUI3.DashboardBottomSheetsView(
            cust,
            customers,
            fragment.searchItemsList,
            fragment.selectedItemsList,
            txtDiscountAmt,
            txtDiscountPercent,
            txtReason,
            orderNote, price,
            aryDisplayPreDiscount,
            aryDisplayExistsDiscount,
            fragment,
            visibleLay,
            categorySelected,
            currentItems,
            cartData,
            fragment,
            fragment,
            fragment,
            fragment,
            fragment.openDrawer, {
                // Further items load only once an item has been selected. An empty selectedItemId
                // ignores the request.
                if (fragment.selectedItemId.isNotEmpty()) {
                    fragment.getFurtherItems(it)
                }
            }, {
                // Pagination requests have no such check and always go to the fragment.
                fragment.getPaginationItems(it)
            }
        )
    }
}
