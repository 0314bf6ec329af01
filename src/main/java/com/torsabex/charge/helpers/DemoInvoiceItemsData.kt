/*
 * Invoice entry whose five fields are nullable strings defaulting empty, so it builds with no
 * arguments.
 */
package com.torsabex.charge.helpers

data class DemoInvoiceItemsData(
    val name: String? = "",
    val price: String? = "",
    val dateTime: String? = "",
    val refNum: String? = "",
    val status: String? = ""
)
