/*
 * Carries a user name and password, both empty by default.
 */
package com.torsabex.charge.model.request

data class MPRequestBin(
    val UserName: String = "",
    val Password: String = ""
)
