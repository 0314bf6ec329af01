/*
 * Holds one customer record and converts it to and from a loosely typed Map<String, Any>, where
 * each entry is keyed by the property's own name. Typical use is to build a CBCustomer with its
 * defaults, then call getObjectFromDictonary, which overwrites only the properties whose keys are
 * present with a usable type and returns the same instance. getHashMapFromObject goes the other
 * way. It leaves out null values and empty nested lists. Nested price and reward entries are
 * converted one by one through the getObjectFromDictonary and getHashMapFromObject methods of
 * CBCustomerPrice and CBCustomerReward.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Non-null strings default to empty and status defaults to 1. docType and commChannel are filled
 * when the object is constructed, from the customer doc type constant and the channel MPSSOManager
 * returns for it. Nullable properties left at null are treated as absent, because
 * getHashMapFromObject strips null values and so never writes them out.
 */
data class CBCustomer(

    var addressList: ArrayList<String> = ArrayList(),
    var alternamePhone: String = "",
    var createdBy: String = "",
    var customerID: String = "",
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var email1: String = "",
    var email2: String = "",
    var firstName: String = "",
    var homePhone: String = "",
    var lastName: String = "",
    var locationList: ArrayList<String> = ArrayList(),
    var loyaltyID: String = "",
    var mobilePhone: String = "",
    var modifiedBy: String = "",
    var status: Int = 1,
    var notVerified: Int = 0,
    var docType: String = CBModelObjects.CB_DocType_Customer,
    var commChannel: String = MPSSOManager.getCommChannelForDocType(CBModelObjects.CB_DocType_Customer),
    var isPurged: Int = 0,
    var workPhone: String = "",
    var dlInfo: String? = null,
    var appType: String? = null,
    var isTaxExempt: Int? = null,
    var taxExemptEmpID: String? = null,
    var rewardNumber: String? = null,
    var loyaltyPoints: Double? = null,
    var totalSpent: Double? = null,
    var previousOrderID: String? = null,
    var priceListID: ArrayList<String>? = null,
    var priceListExcludedItem: ArrayList<CBCustomerPrice>? = null,
    var priceListIncludedItem: ArrayList<CBCustomerPrice>? = null,
    var companyName: String? = null,
    var saleRepID: String? = null,
    var saleRepName: String? = null,
    var tinNumber: String? = null,
    var waiverAcceptedCE : String = "",
    var signatureCE : String = "",
    var parentCustomerID : String = "",
    var dob : String = "",
    var relationToParent : String = "",
    var textMessagesAllowed : String = "",
    var isCreditActive: Int? = null,
    var defaultCard : String? = null,
    var creditLimit: Double? = null,
    var redeemedCredit: Double? = null,
    var rewardList: ArrayList<CBCustomerReward>? = null

) {
    // Mutates the receiver in place rather than building a new object. Each key is type-checked
    // before assignment, so a missing key or a value of another type leaves the current value
    // untouched. For example, {"firstName": 5} keeps firstName as "". Numeric properties go
    // through fromAnyToDouble and fromAnyToInt, and are assigned only when that helper returns
    // non-null.
    fun getObjectFromDictonary(dict: Map<String, Any>): CBCustomer {
        // Because of type erasure, the is ArrayList<*> test checks only the container, so the
        // elements are cast to String without being checked. A list value that is some other List
        // implementation fails the test and is skipped.
        if (dict["addressList"] is ArrayList<*>) {
            addressList = dict["addressList"] as ArrayList<String>
        }
        if (dict["alternamePhone"] is String) {
            alternamePhone = dict["alternamePhone"] as String
        }
        if (dict["createdBy"] is String) {
            createdBy = dict["createdBy"] as String
        }
        if (dict["customerID"] is String) {
            customerID = dict["customerID"] as String
        }
        // Only a non-null converted value is assigned, so a map without dateCreated keeps the
        // constructor value, 0.0 by default, instead of setting it to null.
        fromAnyToDouble(dict["dateCreated"])?.let {
            dateCreated = it
        }
        fromAnyToDouble(dict["dateModified"])?.let {
            dateModified = it
        }
        if (dict["email1"] is String) {
            email1 = dict["email1"] as String
        }
        if (dict["email2"] is String) {
            email2 = dict["email2"] as String
        }
        if (dict["firstName"] is String) {
            firstName = dict["firstName"] as String
        }

        if (dict["dlInfo"] is String) {
            dlInfo = dict["dlInfo"] as String
        }
        if (dict["homePhone"] is String) {
            homePhone = dict["homePhone"] as String
        }

        if (dict["lastName"] is String) {
            lastName = dict["lastName"] as String
        }
        if (dict["locationList"] is ArrayList<*>) {
            locationList = dict["locationList"] as ArrayList<String>
        }
        if (dict["loyaltyID"] is String) {
            loyaltyID = dict["loyaltyID"] as String
        }

        // A commChannel in the map replaces the one MPSSOManager supplied when the object was
        // constructed.
        if (dict["commChannel"] is String) {
            commChannel = dict["commChannel"] as String
        }
        if (dict["mobilePhone"] is String) {
            mobilePhone = dict["mobilePhone"] as String
        }
        if (dict["modifiedBy"] is String) {
            modifiedBy = dict["modifiedBy"] as String
        }
        // With no usable status in the map, the default of 1 from the constructor stays in place.
        fromAnyToInt(dict["status"])?.let {
            status = it
        }
        if (dict["docType"] is String) {
            docType = dict["docType"] as String
        }

        fromAnyToInt(dict["isPurged"])?.let {
            isPurged = it
        }

        fromAnyToInt(dict["isCreditActive"])?.let {
            isCreditActive = it
        }
        if (dict["workPhone"] is String) {
            workPhone = dict["workPhone"] as String
        }
        fromAnyToInt(dict["isTaxExempt"])?.let {
            isTaxExempt = it
        }
        if (dict["taxExemptEmpID"] is String) {
            taxExemptEmpID = dict["taxExemptEmpID"] as String
        }
        if (dict["rewardNumber"] is String) {
            rewardNumber = dict["rewardNumber"] as String
        }
        fromAnyToDouble(dict["loyaltyPoints"])?.let {
            loyaltyPoints = it
        }
        fromAnyToDouble(dict["totalSpent"])?.let {
            totalSpent = it
        }

        if (dict["previousOrderID"] is String) {
            previousOrderID = dict["previousOrderID"] as String
        }

        if (dict["appType"] is String) {
            appType = dict["appType"] as String
        }
        if (dict["priceListID"] is ArrayList<*>) {
            priceListID = dict["priceListID"] as ArrayList<String>
        }
        // A fresh list replaces any earlier one, so entries are never appended to a list from a
        // previous call. Each element is passed to CBCustomerPrice as a Map, and an element of
        // another type fails with a ClassCastException when it is passed.
        if (dict["priceListExcludedItem"] is ArrayList<*>) {
            priceListExcludedItem = ArrayList()
            val dictList =
                dict["priceListExcludedItem"] as ArrayList<Map<String, Any>>
            for (i in dictList) {
                val model = CBCustomerPrice()
                priceListExcludedItem?.add(model.getObjectFromDictonary(i))
            }
        }
        if (dict["priceListIncludedItem"] is ArrayList<*>) {
            priceListIncludedItem = ArrayList()
            val dictList =
                dict["priceListIncludedItem"] as ArrayList<Map<String, Any>>
            for (i in dictList) {
                val model = CBCustomerPrice()
                priceListIncludedItem?.add(model.getObjectFromDictonary(i))
            }
        }

        // Built the same way as the price lists, but afterwards an empty result is turned back
        // into null. So {"rewardList": []} leaves rewardList null, while {"priceListIncludedItem":
        // []} leaves an empty list.
        if (dict["rewardList"] is ArrayList<*>) {
            rewardList = ArrayList()
            val dictList = dict["rewardList"] as ArrayList<Map<String, Any>>
            for (i in dictList) {
                val model = CBCustomerReward()
                rewardList?.add(model.getObjectFromDictonary(i))
            }
            if (rewardList.isNullOrEmpty()) {
                rewardList = null
            }
        }

        if (dict["companyName"] is String) {
            companyName = dict["companyName"] as String
        }
        if (dict["saleRepID"] is String) {
            saleRepID = dict["saleRepID"] as String
        }
        if (dict["saleRepName"] is String) {
            saleRepName = dict["saleRepName"] as String
        }
        if (dict["tinNumber"] is String) {
            tinNumber = dict["tinNumber"] as String
        }
        if (dict["waiverAcceptedCE"] is String) {
            waiverAcceptedCE = dict["waiverAcceptedCE"] as String
        }
        if (dict["signatureCE"] is String) {
            signatureCE = dict["signatureCE"] as String
        }
        if (dict["parentCustomerID"] is String) {
            parentCustomerID = dict["parentCustomerID"] as String
        }
        if (dict["dob"] is String) {
            dob = dict["dob"] as String
        }
        if (dict["relationToParent"] is String) {
            relationToParent = dict["relationToParent"] as String
        }
        if (dict["textMessagesAllowed"] is String) {
            textMessagesAllowed = dict["textMessagesAllowed"] as String
        }
        if (dict["defaultCard"] is String) {
            defaultCard = dict["defaultCard"] as String
        }
        fromAnyToDouble(dict["creditLimit"])?.let {
            creditLimit = it
        }
        fromAnyToDouble(dict["redeemedCredit"])?.let {
            redeemedCredit = it
        }
        // Returning this allows CBCustomer().getObjectFromDictonary(map) to be used as a single
        // expression.
        return this
    }

    // Reads every value from the model parameter, not from the receiver, so any instance can serve
    // as the converter. The keys match the ones getObjectFromDictonary reads. The as? Any cast
    // passes a non-null value through unchanged and leaves null as null, and that null is removed
    // at the end.
    fun getHashMapFromObject(model: CBCustomer): HashMap<String, Any?> {
        val dataDictionary = HashMap<String, Any?>()
        dataDictionary["addressList"] = model.addressList as? Any
        dataDictionary["alternamePhone"] = model.alternamePhone as? Any
        dataDictionary["createdBy"] = model.createdBy as? Any
        dataDictionary["customerID"] = model.customerID as? Any
        dataDictionary["dateCreated"] = model.dateCreated as? Any
        dataDictionary["dateModified"] = model.dateModified as? Any
        dataDictionary["email1"] = model.email1 as? Any
        dataDictionary["email2"] = model.email2 as? Any
        dataDictionary["firstName"] = model.firstName as? Any
        dataDictionary["homePhone"] = model.homePhone as? Any
        dataDictionary["lastName"] = model.lastName as? Any
        dataDictionary["locationList"] = model.locationList as? Any
        dataDictionary["loyaltyID"] = model.loyaltyID as? Any
        dataDictionary["mobilePhone"] = model.mobilePhone as? Any
        dataDictionary["modifiedBy"] = model.modifiedBy as? Any
        dataDictionary["status"] = model.status as? Any
        dataDictionary["docType"] = model.docType as? Any
        dataDictionary["isPurged"] = model.isPurged as? Any
        dataDictionary["workPhone"] = model.workPhone as? Any
        dataDictionary["isTaxExempt"] = model.isTaxExempt as? Any
        dataDictionary["taxExemptEmpID"] = model.taxExemptEmpID as? Any
        dataDictionary["rewardNumber"] = model.rewardNumber as? Any
        dataDictionary["loyaltyPoints"] = model.loyaltyPoints as? Any
        dataDictionary["totalSpent"] = model.totalSpent as? Any
        dataDictionary["previousOrderID"] = model.previousOrderID as? Any
        dataDictionary["priceListID"] = model.priceListID as? Any
        dataDictionary["companyName"] = model.companyName as? Any
        dataDictionary["saleRepID"] = model.saleRepID as? Any
        dataDictionary["saleRepName"] = model.saleRepName as? Any
        dataDictionary["tinNumber"] = model.tinNumber as? Any
        dataDictionary["waiverAcceptedCE"] = model.waiverAcceptedCE as? Any
        dataDictionary["signatureCE"] = model.signatureCE as? Any
        dataDictionary["parentCustomerID"] = model.parentCustomerID as? Any
        dataDictionary["dob"] = model.dob as? Any
        dataDictionary["relationToParent"] = model.relationToParent as? Any
        dataDictionary["textMessagesAllowed"] = model.textMessagesAllowed as? Any
        dataDictionary["defaultCard"] = model.defaultCard as? Any
        dataDictionary["creditLimit"] = model.creditLimit as? Any
        dataDictionary["redeemedCredit"] = model.redeemedCredit as? Any
        dataDictionary["commChannel"] = model.commChannel as? Any
        dataDictionary["dlInfo"] = model.dlInfo as? Any
        dataDictionary["isCreditActive"] = model.isCreditActive as? Any
        dataDictionary["appType"] = model.appType as? Any

        // The nested lists are written only when they are non-null and non-empty. An empty
        // priceListExcludedItem is therefore omitted, and reading the map back leaves that
        // property null instead of an empty list.
        model.priceListExcludedItem?.let { item ->
            if (item.isNotEmpty()) {
                val modelList = ArrayList<HashMap<String, Any?>>()
                for (i in item) {
                    // The local name model shadows the method parameter inside this loop. Each
                    // element is converted through a throwaway CBCustomerPrice instance.
                    val model = CBCustomerPrice()
                    modelList.add(model.getHashMapFromObject(i))
                }
                dataDictionary["priceListExcludedItem"] = modelList as? Any
            }
        }

        model.priceListIncludedItem?.let { item ->
            if (item.isNotEmpty()) {
                val modelList = ArrayList<HashMap<String, Any?>>()
                for (i in item) {
                    val model = CBCustomerPrice()
                    modelList.add(model.getHashMapFromObject(i))
                }
                dataDictionary["priceListIncludedItem"] = modelList as? Any
            }
        }

        // The same rule applies to rewardList. Since the read side turns an empty reward list into
        // null, both sides agree that an empty reward list never appears in the map.
        model.rewardList?.let { item ->
            if (item.isNotEmpty()) {
                val modelList = ArrayList<HashMap<String, Any?>>()
                for (i in item) {
                    // A throwaway CBCustomerReward instance converts each reward entry, in the
                    // same way as the price entries above.
                    val model = CBCustomerReward()
                    modelList.add(model.getHashMapFromObject(i))
                }
                dataDictionary["rewardList"] = modelList as? Any
            }
        }

        // Removes every entry whose value is null, so unset nullable properties are left out of
        // the map rather than stored as null. For a fresh CBCustomer(), isTaxExempt, loyaltyPoints
        // and similar properties disappear, while status 1, isPurged 0 and the empty strings stay.
        dataDictionary.values.removeAll(listOf(null))

        // The map holds the top-level values and nested lists of HashMaps, ready for whatever
        // serializer the caller uses.
        return dataDictionary
    }
}
