/*
 * Holds one customer's profile in mutable properties, with every text field defaulting to an empty
 * string so reads never meet null; only the tax-exempt flag and the price-list IDs start as null.
 */
package com.torsabex.charge.model.datamodels

import java.util.ArrayList

class MPCustomerDM {
    var isSelected : Boolean = false
    var fullName : String = ""
    var emailID : String = ""
    var firstName : String = ""
    var lastName : String = ""
    var phoneNo : String = ""
    var customerID : String = ""
    var totalSpent : String = ""
    var workPhone : String = ""
    var emailAlt : String = ""
    var tinNumber : String = ""
    var points : String =""
    var type : String =""
    /**
     * A nullable Int rather than a Boolean, so an unset value stays distinct from any set one.
     */
    var isTaxExempt : Int? = null
    var rewardID : String = ""
    var priceListID: ArrayList<String>? = null
    var billingAddress : String = ""
    var companyName : String = ""
    var deliveryAddress : String = ""
    var defaultAddress : String = ""
}
