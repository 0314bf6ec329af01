/*
 * Holds a loading message and whether the loader should be dismissed.
 */
package com.torsabex.charge.model

data class MPLoader(
    val message: String = "",
    val dismiss: Boolean = false
)
