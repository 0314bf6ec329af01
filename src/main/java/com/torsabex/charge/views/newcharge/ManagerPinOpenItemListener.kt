/*
 * Acts on the outcome of a manager PIN check for adding an open item: approval passes the item to
 * the fragment's add-to-cart validation with a null second argument, and refusal shows a localized
 * permission-denied toast.
 */
package com.torsabex.charge.views.newcharge

import com.torsabex.charge.R
import com.torsabex.charge.dialogs.managerpin.ManagerPinListener
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation
import com.torsabex.charge.model.cbmodels.CBItem

class ManagerPinOpenItemListener (private val fragment: NewChargeFragment, private val item: CBItem) : ManagerPinListener {
    override fun onAllowed(empRoleAssociation: CBEmpRoleAssociation) {
        fragment.validateAddItemCart(item, null)
    }

    override fun onNotAllowed(empRoleAssociation: CBEmpRoleAssociation) {
        QMessage.showToast(localizedString(R.string.you_dont_have_persmission_to_add_open_item))
    }
}
