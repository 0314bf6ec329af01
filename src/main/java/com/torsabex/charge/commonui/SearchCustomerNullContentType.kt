package com.torsabex.charge.commonui

/**
 * A content-type function that returns null for every argument.
 */
object SearchCustomerNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
