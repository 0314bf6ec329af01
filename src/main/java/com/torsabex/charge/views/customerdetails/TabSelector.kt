/*
 * Holds one tab's name, its position and whether it is selected.
 */
package com.torsabex.charge.views.customerdetails

data class TabSelector(var selected: Boolean, val name: String, val position: Int)
