/*
 * Dismiss callback that always reports false to onSelected.
 */
package com.torsabex.charge.commonui

internal class ShareRecieptDismissOne(
    private val onSelected: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        onSelected(false)
    }
}
