/*
 * Keeps table layout documents in step with the orders seated at them and shares each change with
 * other terminals. Every state change (busy, free, locked, transaction mode, per-order field sync)
 * builds a map of changed keys and sends it through updatePartialFieldsInLayoutID. That method
 * stamps the map and pushes it first to the socket layer, then to the local Couchbase document. On
 * reads, getTableLayoutServiceArea overlays a newer socket copy on the stored row. The shared
 * `layout` field holds the current table and is used by the overloads that take no layout ID.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobals
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.managers.socketmanager.MPCBSocketManager
import com.torsabex.charge.managers.socketmanager.MPSocketDataManager
import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.model.cbmodels.CBCheck
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBTableLayout
import java.util.Date
import kotlin.jvm.JvmStatic

object MPTableManager {
    /**
     * Current table, read by setCurrentTableBusy and setTableFree; removeInstance swaps in a fresh
     * empty instance.
     */
    var layout = CBTableLayout()
    /**
     * Each rawValue equals the constant's ordinal (NONE 0 … PRINT 5), so code that writes rawValue
     * and code that compares ordinal agree; reordering the constants or changing a rawValue would
     * break that match.
     */
    enum class MPTableLayoutState(val rawValue: Int) {
        NONE(0), FREE(1), BUSY(2), TRANSACTION_MODE(3), ATTENTION(4), PRINT(5)
    }

    /**
     * Loads the area's stored tables and, for each one, merges in the socket copy only when it is
     * strictly newer than the stored row.
     */
    fun getTableLayoutServiceArea(
        serviceAreaID: String, serviceAreaName: String): ArrayList<CBTableLayout>{
        var tables = CouchbaseDBHelper.getTableLayoutServiceArea(serviceAreaID)
        var tablesArray = ArrayList<CBTableLayout>()
        for (tableLayout in tables){
            var currentTable = tableLayout
            var latestTableToApply = MPCBSocketManager.latestSocketLayout(currentTable.layoutID)
            // A null flag counts as "not disabled", so socket merging runs unless the flag is
            // exactly true.
            if(MPCommonFunctions.disableUDPSocketOnTable != true){
                if(latestTableToApply != null && latestTableToApply["dateUpdated"]?.fromAnyToDouble() != null && latestTableToApply["dateModified"] != null){
                    // Both actionTime and dateUpdated must exceed the stored dateModified, with
                    // missing values read as 0.0. Example: stored 1000, actionTime 1500 and
                    // dateUpdated 1200 merges; dateUpdated 900 keeps the stored row.
                    if(latestTableToApply["actionTime"].fromAnyToDouble() ?: 0.0 > currentTable.dateModified ?: 0.0){
                        if(latestTableToApply["dateUpdated"].fromAnyToDouble() ?: 0.0 > currentTable.dateModified ?: 0.0){
                            var tableToUpdate = CBTableLayout().getHashMapFromObject(currentTable)
                            // Every socket key overwrites the stored one, including keys the
                            // stored row already had.
                            for ((key, value) in latestTableToApply.entries) {
                                tableToUpdate.put(key, value)
                            }
                            var finalTableObject = CBTableLayout().getObjectFromDictonary(tableToUpdate)
                            currentTable = finalTableObject
                        }
                    }
                }
            }
            tablesArray.add(currentTable)
        }
        return tablesArray

    }

    /**
     * Gathers the non-voided cart items from every check of the old order and rebinds them to
     * newOrder, with discounts, comp and gratuity cleared. The items are the same objects held by
     * the old order's checks, so the old order sees these changes as well.
     */
    fun getOldOrderCartItemsFromOrderID(order: CBOrder, locationID: String, newOrder: CBOrder): ArrayList<CBCart> {
        var cartArray = ArrayList<CBCart>()
        var oldCartArray = order.checkList?.flatMap { it.cartList ?: arrayListOf() } ?: arrayListOf()
        for (cartItem in oldCartArray) {
            if (cartItem.closeType != CBEnums.MPPaidOrderMark.VOIDED.rawValue) {
                cartItem.discountList = null
                cartItem.comp = null
                cartItem.totalDiscount = 0.0
                cartItem.gratuityAmount = 0.0
                cartItem.createdBy = newOrder.createdBy
                cartItem.orderID = newOrder.orderID
                // The items go to newOrder's first check, or to an empty check ID when it has no
                // checks.
                cartItem.checkID = newOrder.checkList?.firstOrNull()?.checkID ?: ""
                cartArray.add(cartItem)
            }
        }
        return cartArray
    }

    /**
     * Treats startTime as epoch milliseconds and returns total hours, then minutes, as "H:M".
     * Hours do not wrap at 24 and minutes are not zero-padded. Example: 26 h 5 m ago gives "26:5";
     * 90 minutes ago gives "1:30".
     */
    fun calculateElapsedTime(startTime: Double): String {
        var stringHours = ""
        var stringMinutes = ":"
        var hours = 0
        var minutes = 0
        var seconds = 0
        var startDate = Date(startTime.toLong())
        var currentMillis = MPUtility.getLocalCalender().timeInMillis
        var difference = currentMillis - startDate.time

        // Whole seconds elapsed; a start time in the future makes this and the parts below
        // negative.
        var daysSeconds = difference / 1000
        hours = (daysSeconds / 3600).toInt()
        minutes = ((daysSeconds % 3600) / 60).toInt()
        seconds = ((daysSeconds % 3600) % 60).toInt()

        var elapsedDays: Long = difference / (1000 * 60 * 60 * 24)
        difference = difference - (elapsedDays * 1000 * 60 * 60 * 24)
        var elapsedHours: Long = difference / (1000 * 60 * 60)
        difference = difference - (elapsedHours * 1000 * 60 * 60)
        var elapsedMinutes: Long = difference / (1000 * 60)
        difference = difference - (elapsedMinutes * 1000 * 60)
        var elapsedSeconds: Long = difference / 1000

        stringHours = hours.toString()
        stringMinutes = minutes.toString()

        return ("${stringHours}:${stringMinutes}")
    }

    /**
     * Claims the shared current table for this order: busy, locked to this terminal and employee,
     * with the order's guest count, IDs and numbers. A null layoutID is sent as an empty ID.
     */
    fun setCurrentTableBusy(order: CBOrder) {
        var table = layout
        var tableLayoutState = MPTableManager.MPTableLayoutState.BUSY.rawValue
        var terminalID = MPTerminalManager.terminalID
        var empID = MPEmployeeManager.currentEmployeeID
        var empName = MPEmployeeManager.currentEmployeeName

        var mapLayoutData: HashMap<String, Any?> = hashMapOf(
            "employeeID" to empID,
            "empName" to empName,
            "terminalID" to terminalID,
            "isLocked" to 1,
            "guestCount" to order.guest,
            "tableState" to tableLayoutState,
            "reservedAt" to MPUtility.getCurrentMilliSecond(),
            "orderID" to order.orderID,
            "customerID" to order.customerID,
            "orderNumber" to order.orderNumber,
            "refNumber" to order.refNumber
        )

        updatePartialFieldsInLayoutID(table.layoutID ?: "", mapLayoutData)
    }

    /**
     * Same claim with no order yet: guest count 1 and blank order fields. customerID is not in the
     * map, so the table keeps whatever customer value it already had.
     */
    fun setCurrentTableBusy() {
        var table = layout
        var tableLayoutState = MPTableManager.MPTableLayoutState.BUSY.rawValue
        var terminalID = MPTerminalManager.terminalID
        var empID = MPEmployeeManager.currentEmployeeID

        var empName = MPEmployeeManager.currentEmployeeName

        var mapLayoutData: HashMap<String, Any?> = hashMapOf(
            "employeeID" to empID,
            "empName" to empName,
            "terminalID" to terminalID,
            "isLocked" to 1,
            "guestCount" to 1,
            "tableState" to tableLayoutState,
            "reservedAt" to MPUtility.getCurrentMilliSecond(),
            "orderID" to "",
            "orderNumber" to "",
            "refNumber" to ""
        )

        updatePartialFieldsInLayoutID(table.layoutID ?: "", mapLayoutData)
    }

    fun setTableFree() {
        var table = layout
        setTableFreeForLayoutID(table.layoutID ?: "")
    }

    /**
     * Writes only the lock flag; the usual stamps are added by updatePartialFieldsInLayoutID.
     */
    fun setTableLocked(layoutID: String, isLocked: Int) {
        var fields: HashMap<String, Any?> = hashMapOf(
            "isLocked" to isLocked
        )
        updatePartialFieldsInLayoutID(layoutID, fields)
    }


    fun removeInstance() {
        layout = CBTableLayout()
    }

    fun setCurrentTableInTransaction() {
        MPAddOrderManager.currentOrder
    }

    /**
     * Sends only the fields that differ from the stored table, so an unchanged table costs no
     * write. NONE leaves tableState untouched, while a null state puts a null tableState in the
     * map.
     */
    fun setTableStateForLayout(
        layoutID: String, state: MPTableLayoutState? = MPTableLayoutState.NONE,
        forOrder: CBOrder?
    ) {
        var fields = HashMap<String, Any?>()
        if (state != MPTableLayoutState.NONE) {
            fields["tableState"] = state?.ordinal
        }
        // The stored table is looked up under the order's location; with no order, only tableState
        // can be written.
        val localTable = CouchbaseDBHelper.getTableLayoutByLayoutID(layoutID, forOrder?.locationID ?: "")
        if (localTable != null && forOrder != null) {
            if (localTable.createdBy != forOrder.createdBy) {
                fields["employeeID"] = forOrder.createdBy
            }
            if (localTable.guestCount != forOrder.guest) {
                fields["guestCount"] = forOrder.guest
            }
            if (localTable.empName != forOrder.empName) {
                fields["empName"] = forOrder.empName
            }
            if (localTable.customerID != forOrder.customerID) {
                fields["customerID"] = forOrder.customerID ?: ""
            }
            if (localTable.orderID != forOrder.orderID) {
                fields["orderID"] = forOrder.orderID
            }
            if (localTable.orderNumber != forOrder.orderNumber) {
                fields["orderNumber"] = forOrder.orderNumber
            }
            if (localTable.refNumber != forOrder.refNumber) {
                fields["refNumber"] = forOrder.refNumber
            }
            // A null stored flag always counts as changed, and a null order flag is written as 0.
            if (localTable.isAllSentToKitchen == null || localTable.isAllSentToKitchen != (forOrder.isAllSentToKitchen
                    ?: 0)
            ) {
                fields["isAllSentToKitchen"] = forOrder.isAllSentToKitchen ?: 0
            }
            if (localTable.terminalID != forOrder.terminalID) {
                fields["terminalID"] = forOrder.terminalID
            }
            // A table that has items in its cart is unlocked.
            if (localTable.isLocked != 0 && !MPAddOrderManager.isCartEmpty(forOrder)) {
                fields["isLocked"] = 0
            }
            // reservedAt is only filled when the stored value is nil or zero, so a reservation
            // time already set is kept.
            if (localTable.reservedAt.isNilOrZero() && localTable.reservedAt != forOrder.dateCreated) {
                fields["reservedAt"] = forOrder.dateCreated ?: ""
            }
            // An order with a tab name marks the table as having a tab and shows the tab name as
            // its label. Without a tab name, a set tab flag is cleared to null.
            if (!forOrder.tabName.isNullOrEmpty()) {
                if (localTable.isHavingTab == null || localTable.isHavingTab != 1) {
                    fields["isHavingTab"] = 1
                }
                if (localTable.tableLabel != forOrder.tabName) {
                    fields["tableLabel"] = forOrder.tabName
                }
            } else if (!localTable.isHavingTab.isNilOrZero()) {
                fields["isHavingTab"] = null
            }
        }

        if (fields.isNotEmpty()) {
            updatePartialFieldsInLayoutID(layoutID, fields)
        }
    }

    /**
     * Resets every occupancy field to its empty value, so no order, employee, terminal, tab or
     * lock data is left on a freed table.
     */
    fun setTableFreeForLayoutID(layoutID: String) {
        var tableLayoutState = MPTableLayoutState.FREE.ordinal

        var mapLayoutData: HashMap<String, Any?> = hashMapOf(
            "tableState" to tableLayoutState,
            "guestCount" to 0,
            "empName" to "",
            "customerID" to "",
            "orderID" to "",
            "orderNumber" to "",
            "refNumber" to "",
            "isAllSentToKitchen" to null,
            "employeeID" to "",
            "reservedAt" to 0.0,
            "tableLabel" to "",
            "isHavingTab" to null,
            "isLocked" to 0,
            "terminalID" to ""
        )
        updatePartialFieldsInLayoutID(layoutID, mapLayoutData)
    }

    /**
     * Adds layoutID, locationID and time stamps to the caller's map, which is changed in place. It
     * then broadcasts the map, saves the same keys locally and logs them.
     */
    fun updatePartialFieldsInLayoutID(
        layoutID: String,
        fields: HashMap<String, Any?>
    ) {
        fields["layoutID"] = layoutID
        fields["locationID"] = MPLocationManager.locationID
        fields["dateModified"] = MPUtility.getCurrentMilliSecond()
        fields["actionTime"] = MPUtility.getCurrentMilliSecond()
        (MPSocketDataManager).setTablePartialData(fields)
        // Stamping dateModified again after the broadcast gives the local row a time no earlier
        // than the broadcast actionTime. getTableLayoutServiceArea therefore only prefers a socket
        // copy whose actionTime is later still.
        fields["dateModified"] = MPUtility.getCurrentMilliSecond()
        CouchbaseDBHelper.updateSelectedKeysForTableLayoutDocument(layoutID, fields)
        MPDeviceLogManager.saveTableLogs("updatePartialFieldsInLayoutID", MPGlobals.mpJsonParser.toJson(fields))
    }

    /**
     * Brings the table state into line with the order. It acts only when the table's stored
     * orderID is this order and the table is not already free. Only the first branch that matches
     * runs; the kitchen flag is synced separately afterwards.
     */
    fun freeTableIfValid(order: CBOrder) {
        val tableLayoutID = order.tableLayoutID
        if (tableLayoutID != null) {
            val latestTableLayout = CouchbaseDBHelper.getTableLayoutByLayoutID(tableLayoutID, order.locationID)
            if(latestTableLayout != null && order.orderID == latestTableLayout.orderID && latestTableLayout.tableState != MPTableLayoutState.FREE.ordinal) {
                if (latestTableLayout.tableState != MPTableLayoutState.FREE.ordinal
                    && order.isClosed == 1
                ) {
                    // A closed order always frees its table.
                    setTableFreeForLayoutID(tableLayoutID)
                } else if (latestTableLayout.tableState != MPTableLayoutState.FREE.ordinal
                    && MPAddOrderManager.isCartEmpty(order) && latestTableLayout.isHavingTab.isNilOrZero() && latestTableLayout.isLocked != 1) {
                    // An open order with an empty cart, no tab and no lock frees the table; a lock
                    // holds the table for a terminal that is still adding items.
                    setTableFreeForLayoutID(tableLayoutID)
                } else if (latestTableLayout.tableState != MPTableLayoutState.TRANSACTION_MODE.ordinal
                    && !order.paidAmount.isNilOrZero() && (order.total
                        ?: 0.0) > 0.0 && order.isClosed != 1
                ) {
                    // A partial payment on an order with a positive total moves the table to
                    // transaction mode. Example: paid 10 of 50 on a busy table switches it to
                    // TRANSACTION_MODE.
                    setTableStateForLayout(tableLayoutID, MPTableLayoutState.TRANSACTION_MODE, order)
                } else if (latestTableLayout.tableState != MPTableLayoutState.TRANSACTION_MODE.ordinal
                    && MPAddOrderManager.isAnyCartItemPrinted(order) && order.isClosed != 1
                ) {
                    setTableStateForLayout(tableLayoutID, MPTableLayoutState.TRANSACTION_MODE, order)
                } else if (latestTableLayout.tableState != MPTableLayoutState.BUSY.ordinal
                    && order.paidAmount.isNilOrZero() && order.isClosed != 1
                    && (!MPAddOrderManager.isCartEmpty(order) || !latestTableLayout.isHavingTab.isNilOrZero())
                    && !MPAddOrderManager.isAnyCartItemPrinted(order)
                ) {
                    // Unpaid, open, nothing printed, and either items or a tab present, so the
                    // table goes back to busy.
                    setTableStateForLayout(tableLayoutID, MPTableLayoutState.BUSY, order)
                } else if (latestTableLayout.tableState == MPTableLayoutState.BUSY.ordinal && latestTableLayout.isLocked == 1
                    && !MPAddOrderManager.isCartEmpty(order)
                ) {
                    var fields: HashMap<String, Any?> = hashMapOf(
                        "isLocked" to 0
                    )
                    // Already busy but still locked once items exist, so only the lock is
                    // released.
                    updatePartialFieldsInLayoutID(latestTableLayout.layoutID, fields)
                }
                // This runs whatever branch ran above, as long as the order is open, and writes
                // the order's kitchen flag (null read as 0) when it differs or the stored value is
                // null.
                if(order.isClosed != 1 && (latestTableLayout.isAllSentToKitchen == null || latestTableLayout.isAllSentToKitchen != ( order.isAllSentToKitchen?: 0))){
                    var fields: HashMap<String, Any?> = hashMapOf(
                        "isAllSentToKitchen" to (order.isAllSentToKitchen?: 0)
                    )
                    updatePartialFieldsInLayoutID(latestTableLayout.layoutID, fields)
                }

            }
        }
    }

    /**
     * Made static for Java callers; reads the stored table under the current location.
     */
    @JvmStatic
    fun getLatestTableLayoutDocument(layoutID: String) : CBTableLayout?{
        return CouchbaseDBHelper.getTableLayoutByLayoutID(layoutID, MPLocationManager.locationID)
    }

    /**
     * Releases the lock on the current order's table once its cart is empty, so another terminal
     * can take it. It writes only if the stored table is actually locked.
     */
    fun unlockTableIfValid() {
        if (MPAddOrderManager.isCartEmpty()
            && !MPAddOrderManager.currentOrder?.tableLayoutID.isNullOrEmpty()
        ) {
            val latestTableLayout = CouchbaseDBHelper.getTableLayoutByLayoutID(MPAddOrderManager.currentOrder?.tableLayoutID ?: "", MPLocationManager.locationID ?: "")
            if (latestTableLayout != null && latestTableLayout.isLocked == 1) {
                setTableLocked(MPAddOrderManager.currentOrder?.tableLayoutID ?: "", 0)
            }
        }
    }

    /**
     * Clears all socket copies, then flips each table's isForUpdate flag. 0 becomes 1, and any
     * other value, null included, becomes 0.
     */
    fun updateTables(tableList: ArrayList<CBTableLayout>) {
        deleteSocketTables()
        for (table in tableList) {
            CouchbaseDBHelper.updateSelectedKeysForTableLayoutDocument(
                table.layoutID, hashMapOf(
                    "isForUpdate" to if (table.isForUpdate == 0) 1 else 0
                )
            )
        }
    }

    /**
     * Passes the full list of socket tables held by MPCBSocketManager back to it for deletion.
     */
    fun deleteSocketTables() {
        var socketTables = MPCBSocketManager.allSocketTableLayouts
        MPCBSocketManager.deleteAllSocketTables(socketTables)
    }
}
