/*
 * Fetches a page of customers for the current location from Couchbase and maps each record into a
 * display model. It then hands both the display list and the raw records to the callback on the
 * main thread. Both lists are built in the same order, so index i in one matches index i in the
 * other.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.datamodels.MPCustomerDM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadAllCustomers(filterStr: String, background: Boolean?, offSet: Int, completionHandler: (Pair<ArrayList<MPCustomerDM>,ArrayList<CBCustomer>>) -> (Unit)) {

    // The loader is shown only for an unfiltered foreground load, and a null background counts as
    // foreground.
    if (filterStr.isEmpty() && background != true) {
        withContext(Dispatchers.Main) {
            QMessage.showLoader("Loading customers...")
        }
    }

    // Asks for 10 records starting at offSet, scoped to the current location ID.
    val cbEmployeesArray = CouchbaseDBHelper.getAllCustomers(10, offSet, filterStr, MPLocationManager.getLocationID())

    val customersArray = ArrayList<MPCustomerDM>()

    for (customer in cbEmployeesArray) {
        showLogs("customers", customer.firstName)
        val customerDM = MPCustomerDM()

        customerDM.fullName = formatName(customer.firstName + " "+ customer.lastName)
        customerDM.emailID = if (customer.email1.isEmpty()) customer.email2 else customer.email1

        // The mobile number is used when it is non-empty; otherwise the home number is used, even
        // if it is empty.
        customerDM.phoneNo = if (customer.mobilePhone.count() > 0) customer.mobilePhone else if (customer.homePhone.count() > 0) customer.homePhone else customer.homePhone

        customerDM.rewardID = customer.rewardNumber ?: "N/A"
        customerDM.customerID = customer.customerID

        customerDM.totalSpent = "N/A"
        customerDM.points = "N/A"

        // Remaining points are the loyalty points minus the amount spent
        if (customer.loyaltyPoints != null) {
            // Example: 120 loyalty points and 35.7 spent gives 84.3, which toInt truncates to
            // "84". A null totalSpent subtracts nothing.
            customerDM.points = (customer.loyaltyPoints!!.toDouble() - (customer.totalSpent ?: 0.0)).toInt().toString()
        }
        if (customer.totalSpent != null) {
            // This truncates rather than rounds, so 35.7 is shown as "35".
            customerDM.totalSpent = customer.totalSpent!!.toInt().toString()
        }


        customersArray.add(customerDM)
    }

    // The callback runs on the main thread, so it may touch views directly.
    withContext(Dispatchers.Main) {
        completionHandler(Pair(customersArray, cbEmployeesArray))
    }


}
