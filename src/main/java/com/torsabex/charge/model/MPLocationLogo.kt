/*
 * Holds an optional logo string and an optional mid; both default to null.
 */
package com.torsabex.charge.model

data class MPLocationLogo(var logo:String? =null, var mid: String? = null)
