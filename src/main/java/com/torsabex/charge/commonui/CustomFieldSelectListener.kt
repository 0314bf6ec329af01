/*
 * Receives the custom ID typed into the dialog that ChargeClickAction opens. It saves the ID and
 * its label on the stored order and on the in-memory current order, then goes on to charge.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPAddOrderManager
import kotlinx.coroutines.CoroutineScope

class CustomFieldSelectListener(
    private val customField: String,
    private val scope: CoroutineScope,
    private val isCustomerProfile: MutableState<Boolean>,
    private val isChargeButton: MutableState<Boolean>,
    private val modalBottomSheetState: (Boolean) -> Unit) : CommonListeners {
    override fun onItemSelect(position: Int, text: String) {
        // The stored order is updated first, and the in-memory copy after it, so doCodeToCharge
        // sees the new ID. With no current order, an empty ID is passed and the in-memory writes
        // are skipped.
        CouchbaseDBHelper.updatePartialFieldInOrder(
            MPAddOrderManager.currentOrder?.orderID ?: "",
            hashMapOf(
                "customFieldLabel" to customField,
                "customIDField" to text
            )
        )
        MPAddOrderManager.currentOrder?.customFieldLabel = customField
        MPAddOrderManager.currentOrder?.customIDField = text
        MPCommonComposeUI.doCodeToCharge(scope, isCustomerProfile, isChargeButton, modalBottomSheetState)
    }
}
