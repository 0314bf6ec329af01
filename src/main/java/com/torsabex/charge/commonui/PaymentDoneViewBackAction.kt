/*
 * Sends a back press to the top activity if one exists, ignoring the argument.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.MPUtility

object PaymentDoneViewBackAction : (Int) -> Unit {
    override fun invoke(p1: Int) {
        MPUtility.topActivity?.onBackPressed()
    }
}
