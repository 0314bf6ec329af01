package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.cbmodels.CBAddress
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBRewardProgram
import com.torsabex.charge.model.datamodels.MPAddressDM
import com.torsabex.charge.model.datamodels.MPCustomerDM

/**
 * Customers of the location: the customer list pages, new customers and their addresses, and
 * the location's reward program.
 */
object MPCustomerManager {

    /** Reward program of the location, read by [getRewardProgram]; null when it has none. */
    var mRewardProgram: CBRewardProgram? = null

    /** A page of customers (10) matching the filter; background loads show no loader. */
    suspend fun getAllCustomers(
        offset: Int,
        filter: String,
        completion: (Pair<ArrayList<MPCustomerDM>, ArrayList<CBCustomer>>) -> Unit,
        background: Boolean? = null
    ) {
        loadAllCustomers(filter, background, offset, completion)
    }

    /** A new customer of the location; the caller saves it once its addresses are attached. */
    fun createNewCustomer(first: String, last: String, email1: String, mobile: String, email2: String, work: String?): CBCustomer {
        val now = MPUtility.getCurrentMilliSecond()
        val customer = CBCustomer()
        customer.customerID = MPUtility.getUniqueUuid()
        customer.firstName = first.trim()
        customer.lastName = last.trim()
        customer.email1 = email1.trim()
        customer.email2 = email2.trim()
        customer.mobilePhone = mobile.trim()
        customer.workPhone = work?.trim() ?: ""
        customer.createdBy = MPEmployeeManager.currentEmployeeID
        customer.modifiedBy = MPEmployeeManager.currentEmployeeID
        customer.dateCreated = now
        customer.dateModified = now
        customer.appType = MPUtility.getAndroidAppType()
        customer.locationList = arrayListOf(MPLocationManager.locationID)
        return customer
    }

    /** Saves the delivery and billing addresses typed for a customer; blank ones are skipped. */
    fun createNewAddress(delivery: MPAddressDM, billing: MPAddressDM): Pair<CBAddress?, CBAddress?> {
        return Pair(saveAddress(delivery, null, "delivery"), saveAddress(billing, null, "billing"))
    }

    /** Writes the typed addresses over the stored ones (or stores them when there were none). */
    fun updateAddress(delivery: MPAddressDM, billing: MPAddressDM, cbDelivery: CBAddress?, cbBilling: CBAddress?): Pair<CBAddress?, CBAddress?> {
        return Pair(saveAddress(delivery, cbDelivery, "delivery"), saveAddress(billing, cbBilling, "billing"))
    }

    private fun saveAddress(dm: MPAddressDM, existing: CBAddress?, type: String): CBAddress? {
        if (dm.address1.isNullOrBlank() && dm.city.isNullOrBlank() && dm.zipcode.isNullOrBlank()) return existing
        val now = MPUtility.getCurrentMilliSecond()
        val address = existing ?: CBAddress().apply {
            addressID = MPUtility.getUniqueUuid()
            createdBy = MPEmployeeManager.currentEmployeeID
            dateCreated = now
        }
        address.address1 = dm.address1 ?: ""
        address.address2 = dm.address2 ?: ""
        address.city = dm.city ?: ""
        address.state = dm.state ?: ""
        address.zip = dm.zipcode ?: ""
        address.country = dm.country ?: ""
        address.latitude = dm.latitude ?: ""
        address.longitude = dm.longitude ?: ""
        address.type = dm.type ?: type
        address.isDefault = if (dm.isDefault) 1 else 0
        address.locationID = MPLocationManager.locationID
        address.modifiedBy = MPEmployeeManager.currentEmployeeID
        address.dateModified = now
        CouchbaseDBHelper.saveAddressDocument(address)
        return address
    }

    /** Reads the reward program the location's customers collect points in. */
    fun getRewardProgram() {
        val programs = CouchbaseDBHelper.queryDocuments(CBModelObjects.CB_DocType_RewardProgram)
            .map { CBRewardProgram().getObjectFromDictonary(it) }
        mRewardProgram = programs.firstOrNull { it.locationID == MPLocationManager.locationID } ?: programs.firstOrNull { it.locationID.isEmpty() }
    }
}
