/*
 * Holds one filter menu entry: its type code, display name and icon string.
 */
package com.torsabex.charge.commonui

data class FilterFabMenuItem(val itemType : Int, val itemName : String,val icon : String)
