/*
 * Declares the callbacks that list and cart screens raise for taps, quantity changes, price edits
 * and deletes. Every method has an empty default body, so an implementer overrides only the events
 * it handles. Overloads share names and differ only by parameter type, so the argument's static
 * type picks which one runs.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.model.datamodels.MPItemDM

interface OnItemClickListener {
    fun onTaxClick() {}
    fun onSelectCustomer() {}
    fun onTaxClickk() {}

    /**
     * A call with no arguments resolves to the parameterless onItemClick rather than to these
     * overloads with defaults, and a bare null matches several nullable overloads, so callers pass
     * a typed value.
     */
    fun onItemClick(demoCatalogData: DemoCatalogData? = null, ) { }
    fun onItemClick(demoCatalogData: DemoItemsData? = null) {}
    fun onItemIncreased(demoCartData: DemoCartData) {}
    fun onItemDecreased(demoCartData: DemoCartData) {}

    fun onItemUpdate(item: Pair<MPItemDM, CBItem>) {}
    fun onItemDelete(item: Pair<MPItemDM, CBItem>) {}
    fun onItemCreate() {}
    fun onHomeClick() {}
    fun onNewClicked() {}
    fun onCatalogItemClicked(itemClicked: Int) {}
    fun onCatalogItemClicked(itemClicked: String) {}
    fun onItemClick() {}
    fun onCancelClicked() {}
    fun onCategorySelect() {}
    fun onQuickItemAdd(itemName: String, price: Double, quantity: Double) {}
    fun onItemIncreased(demoCartData: CBCart?) {}
    fun onItemDecreased(demoCartData: CBCart?) {}
    fun onItemClick(item: Pair<MPItemDM, CBItem>) {}

    fun onItemClick(demoCatalogData: MPItemDM?) {}
    fun onItemIncreased(demoCartData: MPCartCourseDM) {}
    fun onItemDecreased(demoCartData: MPCartCourseDM) {}

    fun clickToOpenEditPrice(itemDM: MPCartCourseDM?) {}
    fun onChangeQuantity(qty: Double, demoCartData: MPCartCourseDM) {}
    fun onItemDelete(item: MPCartCourseDM) {  }

    fun onCategoryClick(demoCatalogData: MPItemDM?) { }
}
