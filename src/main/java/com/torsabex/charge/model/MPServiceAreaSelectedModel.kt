/*
 * Mutable holder for a chosen service area and its order details: customer, address, delivery,
 * table and bar tab fields. Unset values are null for optional fields, empty strings for text,
 * zero for guestCount and NONE for serviceAreaType.
 */
package com.torsabex.charge.model

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.cbmodels.CBCustomer

class MPServiceAreaSelectedModel {
    var addressID: String? = null
    var addressLine2: String? = null
    var barTransDetailID: String? = null
    var city: String? = null
    var custAlreadyExist = false
    var customerID: String? = null
    var customerObj: CBCustomer? = null
    var deliveryDate: Double? = null
    var deliveryZoneID: String? = null
    var guestCount = 0
    var landmark: String? = null
    var orderID: String? = null
    var phoneNum: String? = null
    var revCenterID: String? = null
    var sendTextAfterComplete: Int? = null
    var state: String? = null
    var street: String? = null
    var zipCode: String? = null
    var barTabCardType = ""
    var barTabName = ""
    var serviceAreaID = ""
    /**
     * Kept apart from the nullable deliveryDate above; nothing here keeps the two in sync, so
     * whoever sets one must update the other.
     */
    var deliveryDateStr = ""
    var firstName = ""
    var lastName = ""
    var tableNum = ""
    var tableLayoutID = ""
    var tableLabel = ""
    var serviceAreaName = ""
    var serviceAreaType: CBEnums.MPServiceAreaType = CBEnums.MPServiceAreaType.NONE
}
