/*
 * Catalog entry that can nest further entries through subitems, forming a tree.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.mutableStateListOf

/**
 * Each instance gets its own Compose state list, so changes to children recompose readers.
 */
data class DemoCatalogData(
    val name: String? = "",
    val price: String? = "",
    val image: Int =0,
    val quantity: String? = "",
    val isCategory: Boolean? = false,
    val subitems: MutableList<DemoCatalogData> = mutableStateListOf()
)
