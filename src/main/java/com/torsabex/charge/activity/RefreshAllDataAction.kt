/*
 * A stateless singleton action that calls MPExecutionManager.refreshAllDataOnPinScreen when
 * invoked.
 */
package com.torsabex.charge.activity

import com.torsabex.charge.managers.MPExecutionManager

internal object RefreshAllDataAction : () -> Unit {
    override fun invoke() {
        MPExecutionManager.refreshAllDataOnPinScreen()
    }
}
