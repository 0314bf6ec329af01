/*
 * Handles a tap on the charge button, charging only when the current order's first check has a
 * non-empty cart and otherwise showing a toast. If a custom ID label is configured and the order
 * has no custom ID yet, it opens a text dialog whose CustomFieldSelectListener saves the entry and
 * then charges. Otherwise it calls MPCommonComposeUI.doCodeToCharge directly. The scope, both
 * state flags and the bottom-sheet callback pass unchanged to whichever path charges.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.R
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPConfigurationManager
import com.torsabex.charge.managers.MPDialogManager
import kotlinx.coroutines.CoroutineScope

class ChargeClickAction(
    private val scope: CoroutineScope,
    private val isCustomerProfile: MutableState<Boolean>,
    private val isChargeButton: MutableState<Boolean>,
    private val modalBottomSheetState: (Boolean) -> Unit) : (Int) -> Unit {

    override fun invoke(value: Int) {
        // Only the first check's cart is examined, and a null order, an order with no checks or an
        // empty cart all reach the toast.
        if (MPAddOrderManager.currentOrder != null && !MPAddOrderManager.currentOrder?.checkList?.firstOrNull()?.cartList.isNullOrEmpty()) {
            val customField = MPConfigurationManager.getConfigurationStringValueForKey("customIDField", "")
            val currentCustomField = MPAddOrderManager.currentOrder?.customIDField
            // Ask for the configured custom ID before charging if the order has none yet
            if (customField.isNotEmpty() && currentCustomField.isNullOrEmpty()) {
                MPDialogManager.showEnterTextDialog(
                    1,
                    localizedString(R.string.ok),
                    "",
                    "",
                    customField,
                    CustomFieldSelectListener(customField, scope, isCustomerProfile, isChargeButton, modalBottomSheetState),
                    false
                )
            } else {
                MPCommonComposeUI.doCodeToCharge(scope, isCustomerProfile, isChargeButton, modalBottomSheetState)
            }
        } else {
            QMessage.showToast("Add Item to Cart")
        }
    }

}
