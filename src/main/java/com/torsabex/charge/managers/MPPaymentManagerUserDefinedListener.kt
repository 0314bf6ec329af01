/*
 * When the user confirms, opens the manager PIN pad for the fixed privilege key
 * applyUserDefinedPayment with type 1. Only when access is allowed does it pass the stored context
 * and user-defined payment to MPPaymentManager.doCodeToPerformUserDefinedPayment. A refusal shows
 * a permission toast, and onNegative is not overridden here.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.dialogs.managerpin.ManagerPinListener
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment

internal class MPPaymentManagerUserDefinedListener(private val context: Context, private val userDefined: CBUserDefinedPayment) :
    CommonListeners {
    override fun onPositive() {
        MPDialogManager.showManagerPinPadDialog(
            "applyUserDefinedPayment",
            1,
            object : ManagerPinListener {
                override fun onAllowed(empRoleAssociation: CBEmpRoleAssociation) {
                    // Uses the context captured at construction rather than the current top
                    // activity.
                    MPPaymentManager.doCodeToPerformUserDefinedPayment(context, userDefined)
                }

                override fun onNotAllowed(empRoleAssociation: CBEmpRoleAssociation) {
                    QMessage.showToast(localizedString(R.string.you_dont_have_permission_to_give_access_of_this_process))
                }
            })
    }
}
