/*
 * Returns null for any item, so every item gets the same null content type.
 */
package com.torsabex.charge.commonui

object DefaultContentType : kotlin.Function1<kotlin.Any?, kotlin.Nothing?> {
    override operator fun invoke(item: kotlin.Any?) = null
}
