/*
 * Puts adding an item behind a manager PIN check. When the positive action fires, it opens the PIN
 * pad for the given privilege name. Only an allowed result starts the add-item flow for the stored
 * item. A refused result shows a permission toast instead.
 */
package com.torsabex.charge.views.newcharge

import com.torsabex.charge.R
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.dialogs.managerpin.ManagerPinListener
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPItemManager
import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation
import com.torsabex.charge.model.cbmodels.CBItem

class AddingItemManagerPinListener(private val privName :String, private val itm: CBItem):CommonListeners {
    override fun onPositive() {
        // Ask for a manager PIN before the item may be added
        MPDialogManager.showManagerPinPadDialog(privName, 0,
            object : ManagerPinListener{
                override fun onAllowed(empRoleAssociation: CBEmpRoleAssociation) {
                    MPItemManager.startClickOfItemToAddItem(itm, "", null)
                }
                // The role association passed to a refusal is not read here.
                override fun onNotAllowed(empRoleAssociation: CBEmpRoleAssociation) {
                    QMessage.showToast(localizedString(R.string.you_dont_have_permission_to_add_item))
                }
            })
    }
}
