/*
 * No-argument click callback that forwards every invocation to the listener's onCategorySelect
 * handler.
 */
package com.torsabex.charge.helpers

import kotlin.jvm.internal.Lambda

internal class CategoryTextFieldSelectAction(
    private val onClick: OnItemClickListener
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onClick.onCategorySelect()
    }
}
