/*
 * Tip prompt callbacks for choosing, entering, applying and searching tips, all with empty default
 * bodies, so implementers override only what they need.
 */
package com.torsabex.charge.callbacks

import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.datamodels.MPPredefinedTipDM
import com.torsabex.charge.model.datamodels.MPTipDM

interface TipPromptListener {

    /**
     * Reports the tip amount and its surcharge as separate values.
     */
    fun onTipSelected(tipAmount: Double, tipSurcharge: Double) {}

    fun onPreTipSelect(cbPredefinedTips: MPPredefinedTipDM) {}

    fun onSearchSelect() {}

    fun onDrawerClicked() {}

    fun onNoTip() {}

    fun onTipAmountEnter(tipAmount: Double) {}

    fun onTipAdd(tipDM: MPTipDM) {}

    fun onCloseDialog() {}

    fun onError() {}
    fun onTipApplied(obj: MPTransactionObject?) {}
    fun onOrderRefresh(offSet: Int, searchTxt: String){}
    fun onCloseTipSearchView(){}
}
