/*
 * Applies the net-terms option picked from a list to the current order, then reruns invoice
 * validation on the new-invoice screen.
 */
package com.torsabex.charge.views.newcharge

import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.cbmodels.CBPredefinedOption
import com.torsabex.charge.utils.ChargeEnums

class NetTermsItemSelectListener(private val netTerms: ArrayList<CBPredefinedOption>) : CommonListeners {
    override fun onItemSelect(position: Int, text: String) {
        // The position indexes straight into netTerms. An option with null termDays falls back to
        // 5.
        MPAddOrderManager.currentOrder?.netTerm = netTerms[position].termDays ?: 5

        MPAddOrderManager.restoreEmptyOrder = true
        ChargeEnums.currentActiveInvoiceScreen = ChargeEnums.InvoiceScreen.NEW_INVOICE.rawValue
        MPPaymentManager.performInvoiceValidation()
    }
}
