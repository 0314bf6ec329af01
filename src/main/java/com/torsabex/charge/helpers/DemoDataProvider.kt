/*
 * Supplies fixed sample lists as Compose snapshot state for screens, and loads pages of invoiced
 * orders through CouchbaseDBHelper, grouping them under month headings. Both loaders fetch one
 * page on the IO dispatcher, append it to the caller's order list and sort newest first. They then
 * switch to the main thread, fill the caller's group list through groupByMonth and call the
 * completion handler. The caller keeps both lists across calls and advances the offset to page.
 * checkForCurrentMonth swaps the current month's heading for a fixed label.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.R
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.cbmodels.CBCustomer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DemoDataProvider {

    /**
     * Category rows nest their children in subitems, and a category such as "Water Fruits" can
     * appear inside another with no subitems given.
     */
    fun getDemoCatalogData(): SnapshotStateList<DemoCatalogData> {
        return mutableStateListOf(
            DemoCatalogData("Fruits", "", R.drawable.fruits, isCategory = true, subitems = mutableStateListOf(
                DemoCatalogData("Apple", "$20.45", R.drawable.fruits),
                DemoCatalogData("Mango", "$11.75", R.drawable.fruits),
                DemoCatalogData("Water Fruits", "", isCategory = true),
            )),
            DemoCatalogData("Vegetables", "", isCategory = true, subitems = mutableStateListOf(
                DemoCatalogData("Cabbage", "$20.45"),
            )),

        )
    }

    fun getDemoItemData(): SnapshotStateList<DemoItemsData> {
        return mutableStateListOf(
            DemoItemsData("Physiotherapy Services", "$20.45", false),
            DemoItemsData("Exercise Therapy", "$20.45", false),
            DemoItemsData("Sports Therapy", "$20.45", false),
            DemoItemsData("Dry Needling", "$20.45", false),
        )
    }

    /**
     * Each call adds one page, for example offset 0 then offset 10 with the default limit. A null
     * limit falls back to 10 and a null filter string to empty before the query.
     */
    fun getFilteredInvoiceData(
        orders: ArrayList<MPOrderPayment>,
        mutable: SnapshotStateList<DemoSuperInvoiceItemData>,
        offset: Int,
        limit: Int? = 10,
        filterStr: String? = "",
        filterType: CBEnums.MPOrderStatusType,
        filterDate: Int,
        completionHandler: () -> Unit
    ) {
        // The fetch runs on the IO dispatcher, and the caller returns before the lists change.
        CoroutineScope(Dispatchers.IO).launch {
            val tempOrders = CouchbaseDBHelper.getAllInvoicedOrders(
                limit ?: 10, offset,
                filterStr ?: "",
                filterType, filterDate
            )
            orders.addAll(tempOrders)
            // The accumulated list is re-sorted over every page fetched so far, so it stays newest
            // first as pages arrive.
            if (orders.size > 1){
                orders.sortByDescending { it.order.dateCreated }
            }
            if (tempOrders.size > 1){
                // Sorting the page itself matters because groupByMonth appends new month groups in
                // the order it meets them.
                tempOrders.sortByDescending { it.order.dateCreated }
            }

            // The groups are Compose state the screen reads, so they change on the main thread;
            // the completion handler runs there too, after every order of this call has been grouped.
            withContext(Dispatchers.Main){
                // Only the newly fetched page is grouped.
                groupByMonth(tempOrders, mutable, filterType)

                completionHandler()
            }
        }
    }

    /**
     * Follows the same flow as getFilteredInvoiceData with the query limited to one customer.
     */
    fun getFilteredCustomerInvoiceData(
        customer: CBCustomer?,
        orders: ArrayList<MPOrderPayment>,
        mutable: SnapshotStateList<DemoSuperInvoiceItemData>,
        offset: Int,
        limit: Int? = 10,
        filterStr: String? = "",
        filterType: CBEnums.MPOrderStatusType,
        filterDate: Int,
        completionHandler: () -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val tempOrders = CouchbaseDBHelper.getCustomerInvoicedOrders(
                customer,
                limit ?: 10, offset,
                filterStr ?: "",
                filterType, filterDate
            )
            orders.addAll(tempOrders)
            if (orders.size > 1){
                orders.sortByDescending { it.order.dateCreated }
            }
            if (tempOrders.size > 1){
                tempOrders.sortByDescending { it.order.dateCreated }
            }

            withContext(Dispatchers.Main){
                // Unlike the general loader, this groups the whole accumulated list on every page.
                // Orders already in their month group are skipped by the contains check in
                // groupByMonth, so earlier pages are not added twice.
                groupByMonth(orders, mutable, filterType)

                completionHandler()
            }
        }
    }

    /**
     * Adds [orders] to the month groups of the invoice lists in [mutable]. Each order goes under an
     * upper-cased "MMMM yyyy" label, and a matching group is reused while a new label adds a group
     * at the end of the list. Because the orders were sorted newest first, groups are created in
     * newest-first order.
     */
    private fun groupByMonth(orders: List<MPOrderPayment>, mutable: SnapshotStateList<DemoSuperInvoiceItemData>, filterType: CBEnums.MPOrderStatusType) {
        for (i in orders.indices){
            val order = orders[i]
            // An order with no creation date is formatted from 0.0. An order created in March 2024
            // gets the label "MARCH 2024".
            val getOrderMonth = MPUtility.getDateTimeByFormat(order.order.dateCreated ?: 0.0, "MMMM yyyy").toUpper()

            // When there are no groups yet, the first order always starts a new group without a
            // search.
            if (mutable.size > 0){

                // Groups are matched by their label text, so the label must be built with the same
                // format and casing on every call.
                var existingItem = mutable.firstOrNull { item -> item.name == getOrderMonth }

                if (existingItem != null){

                    val index = mutable.indexOf(existingItem)

                    // Any exception from the lookup or the add is swallowed, and that order is
                    // then left out of its group.
                    try {
                        // The filter type is stamped on an order only when it is actually added,
                        // so an order already present keeps its earlier value.
                        if (!mutable[index].subitems.contains(order)) {
                            order.filterType = filterType
                            mutable[index].subitems.add(order)
                        }
                    } catch (ex: Exception) {}

                } else {

                    order.filterType = filterType
                    // A new group starts with this order as its only invoice and carries the same
                    // filter type.
                    val superItem = DemoSuperInvoiceItemData(getOrderMonth, filterType, mutableStateListOf(order))

                    mutable.add(superItem)
                }

            } else {
                order.filterType = filterType
                val superItem = DemoSuperInvoiceItemData(getOrderMonth, filterType, mutableStateListOf(order))
                mutable.add(superItem)
            }
        }
    }

    fun getDemoCatalogItemsData(): SnapshotStateList<DemoCatalogData> {
        return mutableStateListOf(
            DemoCatalogData("Fruits", "$5.25", R.drawable.fruits, isCategory = false),
            DemoCatalogData("Vegetables", "$5.25", isCategory = false),
        )
    }

    fun getDemoCartData(): SnapshotStateList<DemoCartData> {
        return mutableStateListOf(
            DemoCartData("Fruits", "1", "$2.00"),
            DemoCartData("Vegetables", "1", "$3.00"),
        )
    }

    fun getDemoCustomerData(): SnapshotStateList<DemoCustomerData> {
        return mutableStateListOf(
            DemoCustomerData("Dana K. Porter", "555-010-1001"),
            DemoCustomerData("Evan T. Marsh", "555-010-1002"),
            DemoCustomerData("Lena S. Ortiz", "555-010-1003"),
        )
    }

    /**
     * Each row pairs a label with a count string, and null is passed for the middle value.
     */
    fun getDemoCatalogItemData(): SnapshotStateList<DemoCatalogItemData> {
        return mutableStateListOf(
            DemoCatalogItemData("Super Category", null, "3"),
            DemoCatalogItemData("Category", null, "20"),
            DemoCatalogItemData("Items", null, "50"),
        )
    }

    fun getTransactionData(): SnapshotStateList<DemoTransactionData> {
        return mutableStateListOf(
            DemoTransactionData("04-06-2023 12:59 AM", "Cash", "", false, "127", "1.23"),
            DemoTransactionData("04-06-2023 12:59 AM", "Card", "372", true, "128", "10.00"),
            DemoTransactionData("04-06-2023 12:59 AM", "Cash", "", false, "129", "1.23"),
        )
    }

    fun getDemoDiscountData(): SnapshotStateList<String> {
        return mutableStateListOf("VIP 10%", "VIP 20%", "VIP 30%", "VIP 40%", "VIP 50%")
    }

    /**
     * Builds the current month label the same way groupByMonth builds group labels, so the
     * comparison is exact text equality. If today falls in June 2024, "JUNE 2024" becomes "THIS
     * MONTH", and any other label is returned unchanged.
     */
    fun checkForCurrentMonth(monthYear: String): String {

        var resultString = ""

        val currentMonth = MPUtility.getDateTimeByFormat(MPUtility.getCurrentMilliSecond(), "MMMM yyyy").toUpper()

        resultString = if (currentMonth == monthYear){
            "THIS MONTH"
        } else {
            monthYear
        }

        return resultString
    }
}
