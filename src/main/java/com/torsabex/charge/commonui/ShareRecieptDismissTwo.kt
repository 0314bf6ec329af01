/*
 * Dismiss callback identical to ShareRecieptDismissOne: it reports false to onSelected.
 */
package com.torsabex.charge.commonui

internal class ShareRecieptDismissTwo(
    private val onSelected: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        onSelected(false)
    }
}
