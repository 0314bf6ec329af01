/*
 * Gives null as the content type for any item passed in.
 */
package com.torsabex.charge.views.newinvoice

object DefaultContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
