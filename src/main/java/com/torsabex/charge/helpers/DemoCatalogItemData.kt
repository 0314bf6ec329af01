/*
 * Catalog row whose isCategory is a nullable Int defaulting to 0, unlike DemoCatalogData's
 * Boolean.
 */
package com.torsabex.charge.helpers

data class DemoCatalogItemData(
    val name: String? = "",
    val isCategory: Int? = 0,
    val quantity: String? = "",
)
