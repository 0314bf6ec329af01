/*
 * Selectable item where only isSelected is a var, so selection can change in place.
 */
package com.torsabex.charge.helpers

data class DemoItemsData(
    val name: String? = "",
    val price: String? = "",
    var isSelected: Boolean? = false
)
