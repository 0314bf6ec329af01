/*
 * Holds one customer order's summary, every field a string that defaults to empty.
 */
package com.torsabex.charge.model.datamodels

class MPCustomerOrderDM {
    var orderID : String = ""
    var orderName : String = ""
    var refNum : String = ""
    var orderDate : String = ""
    var cartItem : String = ""
    var total : String = ""
}
