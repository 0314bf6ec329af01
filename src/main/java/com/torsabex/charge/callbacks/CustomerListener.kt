/*
 * Declares callbacks for customer lookup, editing, notes, previous orders and rewards, each with
 * an empty default so that implementers override only the ones they handle.
 */
package com.torsabex.charge.callbacks

import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBTransactionReward
import com.torsabex.charge.model.datamodels.MPCustomerNoteDM
import com.torsabex.charge.model.datamodels.MPCustomerOrderDM

interface CustomerListener {

    fun onAddCustomerClicked() {}
    fun onEditCustomer() {}
    /**
     * Callers may pass only the offset, in which case filterStr defaults to an empty string and
     * background to false. Null can still be passed for background explicitly.
     */
    fun onCustomerRefresh(offSet: Int, filterStr:String = "", background:Boolean? = false) {}
    fun onCustomerSelect(customerID: String) {}
    fun onCustomerSelect(cbCustomer: CBCustomer) {}
    fun onOrderRefresh(offSet: Int) {}
    fun onCustomerOrderSelect(order: MPCustomerOrderDM) {}
    fun onShowCustomerNotes() {}
    fun onShowPreviousOrders() {}
    fun onCustomerDetailScreenSelect(type:Int) {}
    fun onRefreshCustomerNotes() {}
    fun onRewardCancel() {}
    fun onDrawerClicked() {}
    fun clickToCustomerNoteDelete(noteDM: MPCustomerNoteDM) {}
    fun onShowAddEditCustomerNote(noteID: String = "") {}
    fun onAddCustomerNote(isAddToOrder: Boolean, printReceipt: Boolean, isLookup: Boolean, title: String, description: String) {}
    /**
     * openAddress has a default but comes before customer, so a call that relies on the default
     * must name customer. A call with no arguments resolves to the overload below.
     */
    fun onAddEditCustomer(openAddress: Boolean = false, customer: CBCustomer) {}
    fun onAddEditCustomer(openAddress: Boolean = false) {}
    fun onAddAddressSelect(customerID: String) {}
    fun onRedeemRewardClicked(redeemedObj: CBTransactionReward) {}
    fun onCloseDialogg() {}
    fun onBackClickedd() {}
}
