/*
 * Mutable reward record with a reference number, an amount starting at 0.0, and order date and
 * type strings.
 */
package com.torsabex.charge.model.datamodels

class MPRewardsDM{
    var refNumber : String = ""
    var  amount : Double = 0.00
    var orderDate : String = ""
    var type : String = ""
}
