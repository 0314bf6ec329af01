/*
 * Handles the manager PIN result for adding an open item: approval sends the item to the
 * fragment's cart validation, and refusal shows a toast.
 */
package com.torsabex.charge.views.newinvoice

import com.torsabex.charge.R
import com.torsabex.charge.dialogs.managerpin.ManagerPinListener
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation
import com.torsabex.charge.model.cbmodels.CBItem

class AddOpenItemManagerPinListener(private val fragment: MPInvoiceAddEditFragment, private val itm: CBItem) :
    ManagerPinListener {
    override fun onAllowed(role: CBEmpRoleAssociation) {
        // This path goes through the fragment rather than MPItemManager, so the listener holds the
        // fragment as well as the item.
        fragment.validateAddItemCart(item = itm, note = null)

    }

    override fun onNotAllowed(role: CBEmpRoleAssociation) {
        QMessage.showToast(localizedString(R.string.you_dont_have_persmission_to_add_open_item))
    }

}
