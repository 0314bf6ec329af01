/*
 * Holds one transaction's display fields, all nullable, defaulting to empty strings or false.
 */
package com.torsabex.charge.helpers

data class DemoTransactionData(
    val dateTime:String? = "",
    val transactionType:String? = "",
    val cardNum:String? = "",
    val isRefunded:Boolean? = false,
    val refNum:String? = "",
    val price:String? = ""
)
