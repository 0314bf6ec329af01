/*
 * Record whose fields are all required except puppyImageId, which defaults to 0.
 */
package com.torsabex.charge.helpers

data class DemoData(
    val id: Int,
    val title: String,
    val sex: String,
    val age: Int,
    val description: String,
    val puppyImageId: Int = 0
    )
