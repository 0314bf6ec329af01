/*
 * Cart line storing name, quantity and price as nullable strings, each defaulting to empty.
 */
package com.torsabex.charge.helpers

data class DemoCartData(
    val name: String? = "",
    val quantity: String? = "",
    val price: String? = ""
)
