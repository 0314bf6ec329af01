/*
 * On the positive action, opens the manager PIN pad for privName with an
 * AddItemManagerPinListener, so the item is added only once the PIN check allows it.
 */
package com.torsabex.charge.views.newinvoice

import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.cbmodels.CBItem

class AddItemManagerPinScenario(private val privName: String, private val itm: CBItem) :
    CommonListeners {
    override fun onPositive() {
        MPDialogManager.showManagerPinPadDialog(
            privName,
            0,
            AddItemManagerPinListener(itm)
        )
    }

}
