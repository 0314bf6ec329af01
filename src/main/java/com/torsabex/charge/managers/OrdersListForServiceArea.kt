/*
 * Loads the stored orders for one service area, sorts them by a setting kept for that area, turns
 * each into a display model, and passes both lists to the callback. A loader is shown on the main
 * thread before the database read. The query, the sort and the mapping run on the caller's
 * dispatcher, and the callback then runs on the main thread. Delivery and takeout orders can be
 * skipped for the display list, but they stay in the raw list, so the two lists in the Pair can
 * differ in length.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.datamodels.MPOrderDM
import com.torsabex.charge.utils.MPTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The completion handler is called once, on the main thread, with the display models first and the
 * sorted raw orders second.
 */
suspend fun ordersListForServiceArea(serviceAreaType: Int, serviceAreaID: String, serviceAreaName: String, completionHandler: (Pair<ArrayList<MPOrderDM>, ArrayList<CBOrder>>) -> Unit) {
    showLogs("getOrdersListForServiceArea", "start")
    val serviceOrdersList: ArrayList<MPOrderDM> = ArrayList() //Local list for the orders to show for given service area.
    withContext(Dispatchers.Main) {
        showServiceAreaLoader(serviceAreaName)
    }
    // An unknown service area type falls back to the delivery query. The returned list is sorted
    // in place below.
    val ordersInServiceArea: ArrayList<CBOrder> = when(serviceAreaType){

        CBEnums.MPServiceAreaType.QUICK_SERVE.rawValue ->
            CouchbaseDBHelper.getOrderListForQuickServe(serviceAreaID)
        CBEnums.MPServiceAreaType.TAKEOUT.rawValue ->
            CouchbaseDBHelper.getAllOrderNPaymentDocForTakeout(serviceAreaID)
        CBEnums.MPServiceAreaType.DELIVERY.rawValue ->
            CouchbaseDBHelper.getAllOrderNPaymentDocForDelivery(serviceAreaID)
        CBEnums.MPServiceAreaType.BAR.rawValue ->
            CouchbaseDBHelper.getAllOrderNPaymentDocForBarTab(serviceAreaID)
        else ->
            CouchbaseDBHelper.getAllOrderNPaymentDocForDelivery(serviceAreaID)
    }
    showLogs("getOrdersListForServiceArea", "getOrdersListForServiceAreastart")
    val sortingType = MPConfigurationManager.getConfigurationIntValueForKey(
        "serviceAreaOrderSorting",
        3,
        "",
        serviceAreaID
    )
    // Value 1 sorts newest first and 3 oldest first, both by dateCreated. Value 2 sorts by
    // orderNumber ascending and 4 descending. Any other value keeps the order the query returned.
    // Null keys sort first when ascending and last when descending.
    when (sortingType) {
        1 ->
            ordersInServiceArea.sortByDescending { it.dateCreated }
        2 ->
            ordersInServiceArea.sortBy { it.orderNumber }
        3 ->
            ordersInServiceArea.sortBy { it.dateCreated }
        4 ->
            ordersInServiceArea.sortByDescending { it.orderNumber }
    }
    showLogs("getOrdersListForServiceArea", "getOrdersListForServiceAreaSort" + ordersInServiceArea.size)

    for (order in ordersInServiceArea) {

        // When employee-based open orders are on, delivery and takeout orders are shown only to
        // the employee who created them. Online-app orders are shown to everyone. If there is no
        // current employee, the comparison is made against null, so each non-online order that has
        // a creator is skipped.
        if(order.serviceAreaType== CBEnums.MPServiceAreaType.DELIVERY.rawValue
            ||
            order.serviceAreaType== CBEnums.MPServiceAreaType.TAKEOUT.rawValue
        ){
            if(MPCommonFunctions.isEmployeeBasedOpenOrder()){
                if(order.createdBy!= MPEmployeeManager.getCurrentEmployee()?.empID
                    && order.appType != CBEnums.MPDocumentAppType.ONLINE.rawValue
                ){
                    // if order created by current employee, then only show it in openOrders
                    continue
                }
            }
        }

        val dm = MPOrderDM()
        dm.orderID = order.orderID
        dm.locationID = order.locationID
        dm.orderNum = order.orderNumber ?: ""
        dm.refNum = order.refNumber ?: ""
        dm.customerName = order.customerName ?: ""
        dm.tabName = order.tabName ?: ""
        dm.tabTransID = order.tabTransactionID ?: ""
        dm.dateCreated = order.dateCreated ?: 0.0
        dm.serviceAreaID = order.serviceAreaID ?: ""
        dm.refunded = order.tabAmountAdjusted ?: 0
        dm.paidAmount = order.paidAmount
        dm.balanceAmount = order.balanceAmount
        dm.invoiceSent = order.isSent
        // Any non-empty paidType sets the partial-payment flag, whatever the balance is.
        if (!order.paidType.isNullOrEmpty()) {
            dm.isPartiallyPaid = true
        }
        if (order.balanceAmount == 0.0) {
            dm.canBeSelected = true
        }
        dm.isClosed = order.isClosed ?: 0
        // Sent invoices are orange, fully paid orders are green
        if (order.isSent == 1) {
            dm.bgColor = MPTheme.getColorOrangeDelivery()
        } else if (order.balanceAmount == 0.0 && (order.paidAmount ?: 0.0) > 0.0) {
            dm.bgColor = MPTheme.getColorGreenDelivery()
        }
        // Web and cOrderIOS orders always show the icon. cOrderAndroid orders show it only while
        // isNewOrder is 1.
        if (order.appType == "web" || order.appType == "cOrderIOS") {
            dm.showNewOrderIcon = true
        } else if (order.appType == "cOrderAndroid" && order.isNewOrder == 1) {
            dm.showNewOrderIcon = true
        }
        dm.orderNum = order.orderNumber ?: ""
        when (serviceAreaType) {
            // A missing customer name becomes "N/A" for quick serve but an empty string for
            // delivery and takeout. Bar orders show the tab name without formatting.
            CBEnums.MPServiceAreaType.QUICK_SERVE.rawValue -> {
                dm.custName = (order.customerName ?: "N/A").formatName()
            }
            CBEnums.MPServiceAreaType.DELIVERY.rawValue -> {
                dm.plateform = order.platformName
                dm.custName = (order.customerName ?: "").formatName()
                dm.phone = order.custPhoneNum ?: ""
                // Empty parts are left out, and each part except the landmark gets ", " after it.
                // With no landmark, "A, B, " is trimmed to "A, B," and the trailing comma is then
                // dropped, giving "A, B".
                var address = ""
                if (!order.custAddress.isNullOrEmpty()) {
                    address = order.custAddress + ", "
                }
                if (!order.custCity.isNullOrEmpty()) {
                    address = address + order.custCity + ", "
                }
                if (!order.custState.isNullOrEmpty()) {
                    address = address + order.custState + ", "
                }
                if (!order.custLandMark.isNullOrEmpty()) {
                    address = address + order.custLandMark
                }
                var trimmedAddress = address.trim()
                if (trimmedAddress.lastOrNull() == ',') {
                    trimmedAddress = trimmedAddress.dropLast(1)
                }
                dm.address = trimmedAddress.trim()
            }
            CBEnums.MPServiceAreaType.TAKEOUT.rawValue -> {
                dm.plateform = order.platformName
                dm.custName = (order.customerName ?: "").formatName()
                dm.phone = order.custPhoneNum ?: ""
            }
            CBEnums.MPServiceAreaType.BAR.rawValue -> {
                dm.custName = order.tabName ?: ""
            }
        }
        dm.orderID = order.orderID
        // The time is formatted in the location's timezone. If there is no location object, a null
        // timezone is passed.
        dm.orderDate = MPUtility.getFormattedDateTime(
            order.dateCreated ?: 0.0,
            MPLocationManager.getLocationObject()?.timezone
        )
        dm.closeType = order.closeType ?: ""
        dm.orderName = "#" + order.orderNumber
        dm.serviceAreaName = serviceAreaName
        dm.serviceAreaType = order.serviceAreaType ?: 0
        dm.serviceAreaID = order.serviceAreaID ?: ""
        serviceOrdersList.add(dm)
    }
    showLogs("getOrdersListForServiceArea", "end")
    suspend fun finishOrdersList() {
        // The second element is the whole sorted query result, including any orders that the
        // employee filter skipped.
        val orders = Pair(serviceOrdersList, ordersInServiceArea)
        withContext(Dispatchers.Main) {
            completionHandler(orders)
        }
    }
    finishOrdersList()
}
