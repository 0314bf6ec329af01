/*
 * Customer record with name and mobile, both nullable strings defaulting to empty.
 */
package com.torsabex.charge.helpers

data class DemoCustomerData(
    val name: String? = "",
    val mobile: String? = ""
)
