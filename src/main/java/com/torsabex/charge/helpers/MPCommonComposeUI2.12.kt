package com.torsabex.charge.helpers

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.cbmodels.CBAddress
import com.torsabex.charge.model.cbmodels.CBCustomer

// Companion helpers that build the billing and delivery address strings for a customer.
class MPCommonComposeUI2 {
    companion object {

        fun getCustomerAddresses(customer: CBCustomer?) : Pair<String ,String>{
            val address = ArrayList<CBAddress?>()

            customer?.addressList?.forEach {
                // Lookups are scoped to the current location ID. A null result is kept and skipped
                // by the type checks below.
                address.add(CouchbaseDBHelper.getAddressByAddressID(it, MPLocationManager.getLocationID()))
            }

            // The first match in addressList order wins, and the type check is exact and
            // case-sensitive. With no match, that string comes back empty.
            val billingAddress = address?.find { it?.type == "billing" }
            val deliveryAddress = address?.find { it?.type == "delivery" }

            var billingAddressString = java.lang.StringBuilder()
            // Elvis binds tighter than ">", so this reads as (length ?: 0) > 0, skipping null and
            // empty parts alike. Example: "12 Main St", "", "Springfield", "IL", "62701" gives "12
            // Main St, Springfield, IL-62701".
            if (billingAddress?.address1?.length ?: 0 > 0) {
                billingAddressString.append("${billingAddress?.address1}, ")
            }
            if (billingAddress?.address2?.length ?: 0 > 0) {
                billingAddressString.append("${billingAddress?.address2}, ")
            }
            if (billingAddress?.city?.length ?: 0 > 0) {
                billingAddressString.append("${billingAddress?.city}, ")
            }
            if (billingAddress?.state?.length ?: 0 > 0) {
                billingAddressString.append("${billingAddress?.state}")
            }
            if (billingAddress?.zip?.length ?: 0 > 0) {
                billingAddressString.append("-${billingAddress?.zip}")
            }

            var deliveryAddressString = java.lang.StringBuilder()
            if (deliveryAddress?.address1?.length ?: 0 > 0) {
                deliveryAddressString.append("${deliveryAddress?.address1}, ")
            }
            if (deliveryAddress?.address2?.length ?: 0 > 0) {
                deliveryAddressString.append("${deliveryAddress?.address2}, ")
            }
            if (deliveryAddress?.city?.length ?: 0 > 0) {
                deliveryAddressString.append("${deliveryAddress?.city}, ")
            }
            if (deliveryAddress?.state?.length ?: 0 > 0) {
                deliveryAddressString.append("${deliveryAddress?.state}")
            }
            if (deliveryAddress?.zip?.length ?: 0 > 0) {
                deliveryAddressString.append("-${deliveryAddress?.zip}")
            }

            return Pair(billingAddressString.toString(), deliveryAddressString.toString())
        }        
    }
}
