/*
 * Callback through which MPCheckMarkView reports a tap with its new checked state.
 */
package com.torsabex.charge.commonui

interface MPCheckMarkViewListner {

    fun clickToCheckMarkView(isCheck: Boolean)
}
