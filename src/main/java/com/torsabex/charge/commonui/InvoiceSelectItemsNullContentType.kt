/*
 * Content-type function that returns null for any item it receives.
 */
package com.torsabex.charge.commonui

import kotlin.jvm.internal.Lambda

object InvoiceSelectItemsNullContentType :
    Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
