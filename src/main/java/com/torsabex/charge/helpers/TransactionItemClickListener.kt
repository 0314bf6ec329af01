/*
 * Serves as the click listener for one transaction row and holds the MPOrderPayment it was built
 * for. Every override apart from the no-argument onItemClick only forwards to the
 * OnItemClickListener default, so those events behave exactly as the interface defines them. The
 * no-argument onItemClick first runs the default. It then fetches the stored order for the
 * payment, marks it as the current order opened from history, and navigates to the transaction
 * details screen for the same payment.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.model.datamodels.MPItemDM

class TransactionItemClickListener(private val payment: MPOrderPayment) : com.torsabex.charge.helpers.OnItemClickListener {
    /**
     * The forwarding overrides from here to onTaxClickk add nothing of their own, and removing any
     * of them leaves the interface default in effect.
     */
    override fun clickToOpenEditPrice(dm: MPCartCourseDM?) {
        super.clickToOpenEditPrice(dm)
    }

    override fun onCancelClicked() {
        super.onCancelClicked()
    }

    override fun onCatalogItemClicked(position: Int) {
        super.onCatalogItemClicked(position)
    }

    override fun onCatalogItemClicked(_catalogId: String) {
        super.onCatalogItemClicked(_catalogId)
    }

    override fun onCategoryClick(cat_data: MPItemDM?) {
        super.onCategoryClick(cat_data)
    }

    override fun onCategorySelect() {
        super.onCategorySelect()
    }

    override fun onChangeQuantity(quantity: Double, dm: MPCartCourseDM) {
        super.onChangeQuantity(quantity, dm)
    }

    override fun onHomeClick() {
        super.onHomeClick()
    }

    override fun onItemClick(catalogData: DemoCatalogData?) {
        super.onItemClick(catalogData)
    }

    override fun onItemClick(catData: DemoItemsData?) {
        super.onItemClick(catData)
    }

    override fun onItemClick(courseDM: MPItemDM?) {
        super.onItemClick(courseDM)
    }

    override fun onItemClick(item: Pair<MPItemDM, CBItem>) {
        super.onItemClick(item)
    }

    override fun onItemCreate() {
        super.onItemCreate()
    }

    override fun onItemDecreased(catData: DemoCartData) {
        super.onItemDecreased(catData)
    }

    override fun onItemDecreased(cart: CBCart?) {
        super.onItemDecreased(cart)
    }

    override fun onItemDecreased(cartCourseDM: MPCartCourseDM) {
        super.onItemDecreased(cartCourseDM)
    }

    override fun onItemDelete(item: MPCartCourseDM) {
        super.onItemDelete(item)
    }

    override fun onItemDelete(data: Pair<MPItemDM, CBItem>) {
        super.onItemDelete(data)
    }

    override fun onItemIncreased(catData: DemoCartData) {
        super.onItemIncreased(catData)
    }

    override fun onItemIncreased(cart: CBCart?) {
        super.onItemIncreased(cart)
    }

    override fun onItemIncreased(cartCourseDM: MPCartCourseDM) {
        super.onItemIncreased(cartCourseDM)
    }

    override fun onItemUpdate(cartItem: Pair<MPItemDM, CBItem>) {
        super.onItemUpdate(cartItem)
    }

    override fun onNewClicked() {
        super.onNewClicked()
    }

    override fun onQuickItemAdd(_itemNumber: String, _price: Double, _gst: Double) {
        super.onQuickItemAdd(_itemNumber, _price, _gst)
    }

    override fun onSelectCustomer() {
        super.onSelectCustomer()
    }

    override fun onTaxClick() {
        super.onTaxClick()
    }

    override fun onTaxClickk() {
        super.onTaxClickk()
    }


    override fun onItemClick() {
        super.onItemClick()
        // The lookup needs both the orderID and the locationID of the payment's order, and its
        // result is passed on without a check.
        var order = CouchbaseDBHelper.getOrderByOrderID(payment.order.orderID,payment.order.locationID)
        // The current order is set before the details screen is opened, and isFromHistory is true
        // because these rows come from a history list.
        MPAddOrderManager.setCurrentOrder(order, isFromHistory = true)
        // The details screen receives the payment itself, not the order loaded above.
        MPUtility.goToTransactionDetailsScreen(payment)
    }

}
