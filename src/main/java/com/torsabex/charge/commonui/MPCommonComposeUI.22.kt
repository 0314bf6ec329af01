package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.BiasAlignment
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.managers.MPAddOrderManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MPCommonComposeUI {
    companion object {

        fun doCodeToCharge(
            scope: CoroutineScope,
            isCustomerProfile: MutableState<Boolean>,
            isChargeButton: MutableState<Boolean>,
            modalBottomSheetState: (Boolean) -> Unit,
        ) {

            if (MPAddOrderManager.currentOrder != null) {
                // Only the first check's cart is examined, and a null check list or cart counts as
                // empty.
                val isCartHasOrder = MPAddOrderManager.currentOrder
                    ?.checkList
                    ?.firstOrNull()
                    ?.cartList?.isNotEmpty() ?: false

                if (isCartHasOrder) {
                    // Switch from the customer profile to the charge step and open the sheet
                    scope.launch {
                        isCustomerProfile.value = false
                        isChargeButton.value = true
                        modalBottomSheetState(true)
                    }
                    // Returning here keeps the toast below from showing once the sheet is opened.
                    return
                }
            }

            // Reached when there is no current order or the first check's cart is empty.
            QMessage.showToast("Add Item to Cart")
        }


        private fun customSwitchAlignment(state: State<BiasAlignment>): BiasAlignment {
            return state.value
        }

        internal fun animatedFloatValue(
            state: State<Float>,
        ): Float {
            return state.value
        }
    }
}
