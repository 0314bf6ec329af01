/*
 * Finds recent online orders for the current location, marks them as notified in the database,
 * then posts a local notification that reports how many there are. The lookup start is one day
 * before the start of the location's current day. The function stops quietly if there is no
 * terminal, notifications are off for the terminal, the location ID is empty or the query returns
 * no orders. Marking the orders happens on the calling thread before the notification is posted to
 * the main looper.
 */
package com.torsabex.charge.managers

import android.os.Handler
import android.os.Looper
import com.torsabex.charge.R
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.cbmodels.CBOrder
import java.util.Calendar

fun checkAnyOnlineOrder() {
    val terminalObject = MPTerminalManager.terminalObject
    if (terminalObject != null) {
        // A null terminal ID is passed on as an empty string, so the setting is still looked up.
        val isNotifyEnabled = MPCommonFunctions.isOnlineOrderNotifyEnabled(terminalObject.terminalID ?: "")
        val startAndEndDate = MPCommonFunctions.getLocationTodayStartEndTime()
        // The first value of the pair is the day start in milliseconds; it becomes a Calendar so a
        // whole day can be subtracted before the timestamp is read back.
        val startTime: Calendar = MPUtility.getLocalCalender().apply { timeInMillis = startAndEndDate.first.toLong() }
        // look back one day from the start of the location's current day
        startTime.add(Calendar.SECOND, -24 * 60 * 60)
        if (isNotifyEnabled) {
            val aryOnlineOrder = arrayListOf<CBOrder>()
            val startTs: Long = startTime.timeInMillis
            val locationID = MPLocationManager.getLocationID()
            if (locationID.isNotEmpty()) {
                aryOnlineOrder.addAll(
                    CouchbaseDBHelper.getAllOnlineOrders(
                        locationID,
                        startTs
                    )
                )

                if (aryOnlineOrder.isNotEmpty()) {
                    // if online orders available --> mark orders
                    val dicObject: HashMap<String, HashMap<String, Any>> = hashMapOf()
                    for (obj in aryOnlineOrder) {
                        // Each order gets its own entry keyed by order ID, so two orders sharing
                        // an ID produce a single update entry.
                        dicObject[obj.orderID] = hashMapOf("isPOSNotified" to 1)
                    }

                    // CAll update for selected key update
                    CouchbaseDBHelper.updateSelectedKeysForOrderDocument(dicObject)

                    // call notification
                    Handler(Looper.getMainLooper()).post {
                        val title = R.string.online_order.localizedString()
                        var msg = ""
                        // Picks the plural string when more than one order was found, so 3 orders
                        // give the count 3 with the plural text and 1 order gives the singular
                        // text.
                        msg = if (aryOnlineOrder.size > 1) {
                            R.string.you_have_got.localizedString() + " " + aryOnlineOrder.size + " " + R.string.new_online_orders.localizedString() + "."
                        } else {
                            R.string.you_have_got.localizedString() + " " + aryOnlineOrder.size + " " + R.string.new_online_order.localizedString() + "."
                        }
                        MPCommonFunctions.scheduleNotificationNow(title, msg, "")
                    }
                }
            }
        }
    }
}
