/*
 * Top bar click handler that ignores its Int argument and calls onNewClick if it is set.
 */
package com.torsabex.charge.commonui

internal class TopBarNewClickLeft(private val onNewClick: (() -> Unit)?) : (Int) -> Unit {
    override fun invoke(it: Int) {
        onNewClick?.invoke()
    }
}
