/*
 * Reacts to the manager PIN pad's verdict for adding the item given at construction; a refused
 * role gets only a permission toast and nothing is added.
 */
package com.torsabex.charge.views.newinvoice

import com.torsabex.charge.R
import com.torsabex.charge.dialogs.managerpin.ManagerPinListener
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.managers.MPItemManager
import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation
import com.torsabex.charge.model.cbmodels.CBItem

class AddItemManagerPinListener(private val itm: CBItem) : ManagerPinListener {

    override fun onAllowed(role: CBEmpRoleAssociation) {
        // The approving role is not passed on; only the stored item goes to MPItemManager.
        MPItemManager
            .startClickOfItemToAddItem(itm, "", null)
    }

    override fun onNotAllowed(role: CBEmpRoleAssociation) {
        QMessage.showToast(
            localizedString(R.string.you_dont_have_permission_to_add_item)
        )
    }

}
